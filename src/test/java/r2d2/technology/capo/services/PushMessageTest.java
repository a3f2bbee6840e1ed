/*
 * Checks how MyFirebaseMessaging turns a received push message into a notification. Each test
 * builds a RemoteMessage, hands it straight to a service set up by Robolectric, and reads the
 * notification posted under id 0 from the shadow NotificationManager. The checks cover title,
 * text, channel and small icon, and the intent wrapped by the content PendingIntent: it must
 * target SplashActivity and carry the title and text as extras. Both data payloads and
 * notification payloads are covered.
 */
package r2d2.technology.capo.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.SplashActivity;
import r2d2.technology.capo.notification.MyFirebaseMessaging;

/** Up to the tap: a push message becomes a notification on the app's channel that opens SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(RemoteMessage message) {
        // setupService creates the service and runs onCreate; the message is then delivered
        // directly, without any FCM connection.
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only id 0 is read, so when two messages are posted under that id the later one is what
        // comes back; the second test relies on this.
        return shadowOf(manager).getNotification(0);
    }

    private static void assertOpensSplash(Notification n, String title, String text) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        // The shadow exposes the Intent the PendingIntent was built from, which is what a tap
        // would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The title travels as "notification_type" and the text as "noti_message".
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
    public void eachNotificationsTapCarriesItsOwnMessage() {
        // The first notification is posted and then replaced; the assertion on the second confirms
        // its tap intent holds "Reminder" and "Rate your host" rather than extras left over from
        // the first PendingIntent.
        receive(new RemoteMessage.Builder("capo@fcm.example")
                .addData("title", "Ride Created successfully.").addData("message", "Koramangala to Whitefield at 7:45").build());
        assertOpensSplash(receive(new RemoteMessage.Builder("capo@fcm.example")
                .addData("title", "Reminder").addData("message", "Rate your host").build()), "Reminder", "Rate your host");
    }

    @Test
    public void notificationPayloadKeepsItsTitleAndText() {
        Bundle bundle = new Bundle();
        // With the "gcm.n." keys the bundle is a notification payload rather than a data payload,
        // so the title and body arrive through RemoteMessage's notification part instead of
        // "title" and "message" data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Booking confirmed");
        bundle.putString("gcm.n.body", "Your seat is booked");
        assertOpensSplash(receive(new RemoteMessage(bundle)), "Booking confirmed", "Your seat is booked");
    }
}
