/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens HomeActivity, with selected data fields passed as extras. Messages that carry a
 * notification payload use its title and body. Data-only messages take title and body from the
 * data map and have their own fallbacks. Messages with neither produce nothing. sendNotification
 * builds the tap intent, creates the channel and posts the notification, while token refreshes go
 * straight to FcmTokenManager for upload.
 */
package com.dorritro.creatbotmoblie.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dorritro.creatbotmoblie.R;
import com.dorritro.creatbotmoblie.util.fcm.FcmTokenManager;
import com.dorritro.creatbotmoblie.v3.ui.activity.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM_Service";
    
    // Notification types
    private static final String TYPE_NOTIFICATION = "NOTIFICATION";
    private static final String TYPE_ERROR = "ERROR";
    
    // Intent extras
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_LINK_URL = "linkUrl";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Timber.tag(TAG).d("From: %s", remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            Timber.tag(TAG).d("Message data payload: %s", data);
        }

        // A notification payload takes priority over the data-only path. Its data map is still
        // passed along, so the extras are forwarded in both cases.
        if (remoteMessage.getNotification() != null) {
            Timber.tag(TAG).d("Message Notification Body: %s", remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getTitle(), 
                           remoteMessage.getNotification().getBody(), 
                           data);
        } else if (data.size() > 0) {
            // Handle data messages
            handleDataMessage(data);
        }
    }
    
    /**
     * Missing or empty title and body are replaced here before sendNotification runs, so that
     * method's own defaults only ever apply to notification payloads.
     */
    private void handleDataMessage(Map<String, String> data) {
        String title = data.get("title");
        String body = data.get("body");
        
        // Create notification from data message
        sendNotification(
            TextUtils.isEmpty(title) ? "CreatCloud" : title,
            TextUtils.isEmpty(body) ? "您有一条新消息" : body,
            data
        );
    }

    private void sendNotification(String title, String messageBody, Map<String, String> data) {
        // Use default title/body if not provided
        if (TextUtils.isEmpty(title)) {
            title = "CreatCloud Notification";
        }
        if (TextUtils.isEmpty(messageBody)) {
            messageBody = "New message received";
        }
        
        // Create intent for notification tap
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP brings an
        // existing HomeActivity forward by finishing the activities above it instead of stacking
        // another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
        
        // Forward the known data fields to the activity
        if (data != null) {
            if (data.containsKey(EXTRA_TYPE)) {
                intent.putExtra(EXTRA_TYPE, data.get(EXTRA_TYPE));
            }
            if (data.containsKey(EXTRA_NOTIFICATION_ID)) {
                intent.putExtra(EXTRA_NOTIFICATION_ID, data.get(EXTRA_NOTIFICATION_ID));
            }
            if (data.containsKey(EXTRA_MESSAGE_ID)) {
                intent.putExtra(EXTRA_MESSAGE_ID, data.get(EXTRA_MESSAGE_ID));
            }
            if (data.containsKey(EXTRA_LINK_URL)) {
                intent.putExtra(EXTRA_LINK_URL, data.get(EXTRA_LINK_URL));
            }
        }
        
        // Android 12 and later require an explicit mutability flag. FLAG_ONE_SHOT lets the intent
        // be sent only once.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags);

        String channelId = "device_notifications";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.cb_logo)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs on every message. For an id that already exists, Android keeps the user's channel
        // settings, so repeating the call does not reset them.
        NotificationChannel channel = new NotificationChannel(
                channelId,
                "Device Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        notificationManager.createNotificationChannel(channel);

        // The cast of notificationId keeps the low 32 bits of the millisecond clock, which gives each post its own
        // id. Notifications therefore stack instead of replacing each other, unless two arrive in
        // the same millisecond.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.tag(TAG).d("Refreshed token: %s", token);
        
        // Upload the new token to server
        FcmTokenManager.uploadToken(token);
    }
}
