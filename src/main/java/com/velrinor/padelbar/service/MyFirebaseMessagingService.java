/*
 * Handles push messaging. Each received message becomes a local notification on the default
 * channel, built from the notification payload or, failing that, from the title and body data
 * keys. Each new registration token is passed to the DataManager singleton so the device can be
 * registered.
 */
package com.velrinor.padelbar.service;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.data.DataManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Context context = getApplicationContext();
        String channelId = context.getString(R.string.default_notification_channel_id);
        // A data-only message has no notification payload; its title and body come in its data.
        RemoteMessage.Notification payload = remoteMessage.getNotification();
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(payload != null ? payload.getTitle() : remoteMessage.getData().get("title"))
                .setContentText(payload != null ? payload.getBody() : remoteMessage.getData().get("body"))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Every message uses the same ID, so a new notification replaces the one still shown
        // instead of stacking beside it.
        int notificationId = 123456;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Called whenever the messaging library issues a new token, so registration is repeated
        // after each token change.
        DataManager.getSingleton().registerDeviceForPushNotifications(token);

    }
}
