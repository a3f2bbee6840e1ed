/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * SplashActivity when tapped. onMessageReceived checks the notification payload and the data
 * payload separately, so a message carrying both calls sendNotification twice. sendNotification
 * builds the tap intent and the notification, and creates the channel on Android 8.0 and later.
 */
package r2d2.technology.capo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.SplashActivity;

public class MyFirebaseMessaging extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessaging";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {


            Log.d("getnotification", "Message Notification Body: " + remoteMessage.getNotification ().getBody ());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // The notification title is passed as notification_type, so it becomes both the
            // displayed title and the "notification_type" extra that SplashActivity receives.
            sendNotification (remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());

        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d("getnotification", "Message data payload: " + remoteMessage.getData());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try
            {

                // Data messages supply the title under the key "title" and the body under
                // "message". A missing key gives null through Map.get, and any exception thrown in
                // this call is swallowed.
                sendNotification (remoteMessage.getData ().get ("title"),
                        remoteMessage.getData ().get ("message"));


            }
            catch (Exception e)
            {


            }

        }
    }


    private void sendNotification(String notification_type, String messageBody) {

        Intent intent = new Intent(this, SplashActivity.class);
        // SplashActivity receives the title as "notification_type" and the body as "noti_message".
        intent.putExtra("notification_type", notification_type);
        intent.putExtra("noti_message", messageBody);
        // If SplashActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it before the intent is delivered.
        intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once; FLAG_UPDATE_CURRENT gives it this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The launcher icon is decoded again on every call and used as the large icon.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        // The same id names the builder's channel and the channel created below. They must match
        // for the notification to show on Android 8.0 and later.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,channelId)
                        .setSmallIcon(R.drawable.notification_show)
                        .setLargeIcon(icon)
                        .setContentTitle(notification_type)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel does not reset its importance, so running this for
            // every message keeps the user's channel settings.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The id is always 0, so each new notification replaces the previous one rather than
        // stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
