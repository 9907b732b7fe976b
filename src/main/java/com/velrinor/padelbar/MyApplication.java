/*
 * Stores the application context in a static field at startup, so code without a Context of its
 * own, such as the preferences store, can reach it. On Android 8 and later it also registers the
 * default notification channel.
 */
package com.velrinor.padelbar;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application
     * object is created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // the channel that push notifications are posted to (Android 8 and later show nothing without it)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static Context getContext() {
        return context;
    }
}
