/*
 * Drives the app's launch and phone sign-in screens under Robolectric against the backend that the
 * class setup starts. Each test builds an activity, then acts on it in one of three ways: it
 * clicks its views, sends it a broadcast, or delivers a push message. It then checks which
 * activity was started next through the next helper and reads what sign-in stored through
 * SharedPreference. The signIn helper types a ten-digit number, waits for the OTP section, then
 * fetches the code the server issued for that number with +91 prefixed. Numbers come from
 * HomeTestSupport.number so tests don't share backend users.
 */
package r2d2.technology.capo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.SplashActivity;
import r2d2.technology.capo.activity.refurnish.NotificationActivity;
import r2d2.technology.capo.activity.refurnish.PhoneNumberAuth;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.fragments.CreateRideFragment;
import r2d2.technology.capo.notification.MyFirebaseMessaging;
import r2d2.technology.capo.notification.UploadFcmService;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * JUnit runs this once before every test in the class, so all tests talk to the same
     * TestBackend server.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * Robolectric hands out each started intent once, so a second call sees the following start or
     * null.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails with the source activity named, rather than a NullPointerException on getComponent
        // later.
        assertTrue("no activity started from " + a, i != null);
        return i;
    }

    private static String pref(String key) {
        // Reads through the Robolectric application context, which is where the sign-in code under
        // test stores its values.
        return SharedPreference.getInstance().getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void startLoggedOutOpensPhoneSignIn() {
        // Nothing is signed in here, so splash sends the user to phone sign-in and finishes
        // itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(PhoneNumberAuth.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startLoggedInOpensHomeOnTheCreateTab() throws Exception {
        // Signing in first is what turns splash's choice from phone sign-in to home.
        TestBackend.signIn("+91" + HomeTestSupport.number());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = next(splash);
        assertEquals(HomeDrawerActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the exact intent splash produced; waitFor is needed because the
        // create tab may not be in frame_container right after setup.
        HomeDrawerActivity a = Robolectric.buildActivity(HomeDrawerActivity.class, home).setup().get();
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CreateRideFragment);
    }

    /** Types the number, asks for the OTP and types it (or a wrong one). */
    private static PhoneNumberAuth signIn(String number, boolean rightOtp) {
        PhoneNumberAuth a = Robolectric.buildActivity(PhoneNumberAuth.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_number)).setText(number);
        a.findViewById(R.id.send_otp).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        // The field takes the bare ten digits, while the server keys its codes by the +91 number.
        String otp = TestBackend.SERVER.otpFor("+91" + number);
        ((EditText) a.findViewById(R.id.otp_box)).setText(rightOtp ? otp : String.valueOf((Integer.parseInt(otp) + 1) % 10000));
        // A wrong code is the real one plus one, wrapped at 10000, so it can never match: for
        // example 9999 becomes 0 and 0123 becomes 124.
        a.findViewById(R.id.verify_otp).performClick();
        return a;
    }

    @Test
    public void newNumberSignsInAndGoesToOnboarding() {
        String number = HomeTestSupport.number();
        PhoneNumberAuth a = signIn(number, true);
        TestBackend.waitFor(a::isFinishing);
        assertEquals(SelectionProcessActivity.class.getName(), next(a).getComponent().getClassName());
        // A number the backend has never seen is saved with status bignner and sent on to
        // onboarding.
        assertEquals("bignner", pref("LOGED_IN_STATUS"));
        assertEquals("+91" + number, pref("PHONE_NUMBER_WithPlus"));
        assertFalse(pref("USER_ID").isEmpty());
        assertTrue(SharedPreference.getInstance().getStoreObjectUserData(a).contains("+91" + number));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records started services, so the queued UploadFcmService is pulled from
        // the application and run by hand below.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadFcmService.class.getName(), upload.getComponent().getClassName());
        // The service runs as on a device; with no Play services here its token fetch ends in the failure branch.
        Robolectric.buildIntentService(UploadFcmService.class, upload).create().handleIntent();
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("bgservice").stream().anyMatch(l -> l.msg.equals("getInstanceId failed")));
        // After the failed token fetch nothing is written, so the stored FCM token stays empty.
        assertEquals("", pref("FCM_TOKEN"));
    }

    @Test
    public void knownNumberSignsInToHome() throws Exception {
        String number = HomeTestSupport.number();
        // Registering with a name first makes the number known, so sign-in skips onboarding and
        // stores that same user id.
        String id = HomeTestSupport.knownUser("+91" + number, "Kiran");
        PhoneNumberAuth a = signIn(number, true);
        TestBackend.waitFor(a::isFinishing);
        assertEquals(HomeDrawerActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(id, pref("USER_ID"));
    }

    @Test
    public void otpReadFromTheSmsSignsIn() {
        String number = HomeTestSupport.number();
        PhoneNumberAuth a = Robolectric.buildActivity(PhoneNumberAuth.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_number)).setText(number);
        a.findViewById(R.id.send_otp).performClick();
        TestBackend.waitFor(() -> a.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        // As Play services would, holding the permission the receiver asks of its sender.
        shadowOf(a.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        // No code is typed into otp_box; the broadcast alone carries the server's code, and the
        // screen must finish on its strength.
        a.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your CAPO code is " + TestBackend.SERVER.otpFor("+91" + number) + " FA+9qCX9VSu"));
        TestBackend.waitFor(a::isFinishing);
        assertEquals(SelectionProcessActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void emptyNumberAndWrongOtpGetTheirMessages() {
        PhoneNumberAuth empty = Robolectric.buildActivity(PhoneNumberAuth.class).setup().get();
        empty.findViewById(R.id.send_otp).performClick();
        // The empty-number toast is checked without waiting, since it appears directly from the
        // click.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());

        PhoneNumberAuth a = signIn(HomeTestSupport.number(), false);
        TestBackend.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open and stores no user id.
        assertFalse(a.isFinishing());
        assertEquals("", pref("USER_ID"));
    }

    @Test
    public void notificationTapOpensNotificationsThroughSplash() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        MyFirebaseMessaging messaging = Robolectric.buildService(MyFirebaseMessaging.class).create().get();
        messaging.onMessageReceived(new RemoteMessage.Builder("capo@fcm").addData("title", "Booking Accepted")
                .addData("message", "Your booking was accepted.").build());
        NotificationManager nm = (NotificationManager) messaging.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent reads the intent inside the notification's PendingIntent without firing
        // it, so splash can be built with exactly what a tap would deliver.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent home = next(splash);
        // Splash passes the message title on to home as not_title; home then forwards to
        // NotificationActivity and finishes.
        assertEquals("Booking Accepted", home.getStringExtra("not_title"));
        HomeDrawerActivity a = Robolectric.buildActivity(HomeDrawerActivity.class, home).setup().get();
        assertEquals(NotificationActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
