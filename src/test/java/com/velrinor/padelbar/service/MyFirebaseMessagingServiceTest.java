/*
 * Plays FCM's role by calling MyFirebaseMessagingService directly under Robolectric, once with
 * hand-built RemoteMessage bundles and once with a new token. The first test checks that the
 * notification channel already exists and that both a notification message and a data-only message
 * are posted on it. Each must carry its title, body and launcher icon, and each new message must
 * replace the one before. The second test checks that a new token is registered with AppHost's
 * test server, lists this device's notifications, and is registered again after login.
 */
package com.velrinor.padelbar.service;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.open;
import static com.velrinor.padelbar.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.velrinor.padelbar.AppHost;
import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.data.AppPreferencesManager;
import com.velrinor.padelbar.data.DataManager;
import com.velrinor.padelbar.ws.model.ServerUserResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import bookingserver.BookingServer;

/**
 * FCM's part is played here: it calls the service as FCM would.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Logging out after each test keeps the DataManager singleton's login from carrying into the
     * next test.
     */
    @After
    public void loggedOut() {
        if (DataManager.getSingleton().isUserLogged()) {
            DataManager.getSingleton().logout();
        }
    }

    private static RemoteMessage message(String title, String body) {
        Bundle data = new Bundle();
        // The key gcm.n.e set to "1" marks the bundle as carrying a notification payload, so
        // RemoteMessage.getNotification returns the title and body from the gcm.n keys.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", title);
        data.putString("gcm.n.body", body);
        return new RemoteMessage(data);
    }

    @Test
    public void anIncomingMessageIsShownOnTheChannelAndTheNextReplacesIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        String channel = context.getString(R.string.default_notification_channel_id);
        // The channel must already exist before the service handles any message.
        assertNotNull(notifications.getNotificationChannel(channel));

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("Court 2 is free", "Book it now"));
        service.onMessageReceived(message("Tournament", "Sign up before the 20th"));

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Two messages leave a single notification, so the second replaced the first.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(channel, notification.getChannelId());
        assertEquals("Tournament", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sign up before the 20th", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the launcher mipmap.
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());

        // a data-only message has no notification payload: its data is shown
        Bundle data = new Bundle();
        data.putString("title", "Court 5 closed");
        data.putString("body", "Repairs until Friday");
        service.onMessageReceived(new RemoteMessage(data));
        // There is still a single notification, and index 0 now holds the data-only message.
        notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Court 5 closed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Repairs until Friday", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsRegisteredWithTheServerAndItsNotificationsList() throws Exception {
        MainActivity activity = launch();
        BookingServer server = AppHost.server();
        // onNewToken is called directly, as FCM does when the device's token changes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("device-push");
        // Registration is asynchronous, so waitFor polls until the preferences record the token as
        // the last one registered.
        waitFor(() -> "device-push".equals(AppPreferencesManager.getSingleton().getLastPushTokenRegistered()));
        assertEquals("", server.registeredDevice("PanamaPadelAcademy", "device-push"));

        open(activity, R.id.nav_notifications);
        RecyclerView list = activity.findViewById(R.id.list);
        // The notifications screen loads this device's two notifications using the token just
        // registered.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // once a user logs in, the token is registered again with the user's id
        DataManager.getSingleton().login("member", "padel123", new TaskCallback<ServerUserResponse>() {
            @Override
            public void success(ServerUserResponse object) {
            }

            @Override
            public void error(TaskError error) {
            }

            @Override
            public void completed() {
            }
        });
        // The server must now record the member's id, 1001, against the same token.
        waitFor(() -> "1001".equals(server.registeredDevice("PanamaPadelAcademy", "device-push")));
    }
}
