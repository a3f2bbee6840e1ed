package r2d2.technology.capo.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.SplashActivity;
import r2d2.technology.capo.notification.MyFirebaseMessaging;
import r2d2.technology.capo.notification.SMSReceiver;

/** J25 up to the tap (a push message becomes a notification that opens SplashActivity) and the OTP read by SMSReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushAndSmsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static void assertOpensSplash(Notification n, String title, String text) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(title, tap.getStringExtra("notification_type"));
        assertEquals(text, tap.getStringExtra("noti_message"));
    }

    @Test
    public void dataMessagePostsNotificationThatOpensSplash() {
        Notification n = receive(new RemoteMessage.Builder("capo@fcm.example")
                .addData("title", "Ride Created successfully.").addData("message", "Pune to Mumbai at 9:00").build());
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals(R.drawable.notification_show, n.getSmallIcon().getResId());
        assertOpensSplash(n, "Ride Created successfully.", "Pune to Mumbai at 9:00");
    }

    @Test
    public void notificationPayloadKeepsItsTitleAndText() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Booking confirmed");
        bundle.putString("gcm.n.body", "Your seat is booked");
        assertOpensSplash(receive(new RemoteMessage(bundle)), "Booking confirmed", "Your seat is booked");
    }

    private List<String> broadcast(int statusCode, String sms) {
        List<String> heard = new ArrayList<>();
        SMSReceiver receiver = new SMSReceiver();
        receiver.setOTPListener(new SMSReceiver.OTPReceiveListener() {
            @Override public void onOTPReceived(String otp) { heard.add(otp); }
            @Override public void onOTPTimeOut() { heard.add("timeout"); }
            @Override public void onOTPReceivedError(String error) { heard.add("error " + error); }
        });
        app.registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        return heard;
    }

    @Test
    public void smsRetrieverBroadcastGivesTheOtpOrTheTimeout() {
        assertEquals("[4711]", broadcast(CommonStatusCodes.SUCCESS, "<#> Your CAPO code is 4711 FA+9qCX9VSu").toString());
        assertEquals("[timeout]", broadcast(CommonStatusCodes.TIMEOUT, null).toString());
        assertEquals("[error NETWORK ERROR]", broadcast(CommonStatusCodes.NETWORK_ERROR, null).toString());
    }
}
