/*
 * Checks with Robolectric the rules the app's screens depend on. getTargetUrl must build a page
 * URL from a page code and the default locale, and ServerResponse must read success and message
 * from the JSON keys it accepts. A notification's date and time must be joined correctly, and the
 * bundled club info must hold its sections. With AppHost's test server running, an HTTP error and
 * a refused push token must reach the right place.
 */
package com.velrinor.padelbar;

import static com.velrinor.padelbar.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velrinor.padelbar.common.TaskCallback;
import com.velrinor.padelbar.common.TaskError;
import com.velrinor.padelbar.data.AppPreferencesManager;
import com.velrinor.padelbar.data.DataManager;
import com.velrinor.padelbar.ws.ServerManager;
import com.velrinor.padelbar.ws.model.ServerClubInfoModel;
import com.velrinor.padelbar.ws.model.ServerNotificationModel;
import com.velrinor.padelbar.ws.model.ServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The rules that the app rests on: page URLs, the server's answers, the bundled club info.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pageUrlsCarryTheClubAndTheServersLanguage() {
        // The default locale is restored in finally, so a failing assertion does not leave another
        // locale in place for later tests.
        Locale locale = Locale.getDefault();
        try {
            // A Basque default locale gives lang=eus, while under English the URL still ends with
            // lang=spanish.
            Locale.setDefault(new Locale("eu", "ES"));
            assertEquals(AppConstants.SERVER_URL + "/index.php?client=bookings&scid=DemoClub&appmovil=1&iframe=iframe&lang=eus",
                    AppConstants.getTargetUrl("AppConstants.URL_MY_BOOKINGS"));
            Locale.setDefault(Locale.ENGLISH);
            assertTrue(AppConstants.getTargetUrl("AppConstants.URL_CHARGE_BONO").endsWith("&lang=spanish"));
        } finally {
            Locale.setDefault(locale);
        }
        // Placed outside the try, so the locale is already restored; an unknown page code throws
        // instead of building a URL.
        assertThrows(RuntimeException.class, () -> AppConstants.getTargetUrl("AppConstants.URL_UNKNOWN"));
    }

    @Test
    public void serverAnswersTellSuccessAndTheirMessage() {
        Gson gson = new Gson();
        // success may be the string "1" and status the number 1; either one alone marks success.
        assertTrue(gson.fromJson("{\"success\":\"1\"}", ServerResponse.class).isSuccess());
        assertTrue(gson.fromJson("{\"status\":1}", ServerResponse.class).isSuccess());
        // When both keys are present and success says false, the answer is a failure even with
        // status 1.
        assertFalse(gson.fromJson("{\"success\":\"false\",\"status\":1}", ServerResponse.class).isSuccess());
        // The key msg is read as the message, and an empty message falls back to the default
        // passed in.
        assertEquals("from msg", gson.fromJson("{\"msg\":\"from msg\"}", ServerResponse.class).getMessage("default"));
        assertEquals("default", gson.fromJson("{\"message\":\"\"}", ServerResponse.class).getMessage("default"));
    }

    @Test
    public void notificationDateTimeDropsTheSeconds() {
        ServerNotificationModel model = new ServerNotificationModel();
        // Surrounding spaces are trimmed and the seconds dropped; with no date, only the time is
        // shown.
        model.setTime(" 18:05:00 ");
        assertEquals("18:05", model.getDateTimeFormatted());
        model.setDate("2026-12-10");
        // A time that is not in hours, minutes and seconds is kept as given and joined to the date
        // with " - ".
        model.setTime("evening");
        assertEquals("2026-12-10 - evening", model.getDateTimeFormatted());
    }

    @Test
    public void theBundledClubInfoHasItsSections() throws Exception {
        ServerClubInfoModel info = AppVariant.getHomeInfo();
        assertEquals(2, info.getSections().size());
        assertEquals("Welcome to the club", info.getSections().get(0).getTitle());
    }

    @Test
    public void anHttpErrorReachesTheCallersError() throws Exception {
        AppHost.server();
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        String[] error = {null};
        ServerManager.getSingleton().getClubInfo("NoSuchClub", new TaskCallback<ServerClubInfoModel>() {
            @Override
            public void success(ServerClubInfoModel object) {
                error[0] = "success";
            }

            @Override
            public void error(TaskError taskError) {
                error[0] = taskError.getError();
            }

            @Override
            public void completed() {
            }
        });
        waitFor(() -> error[0] != null);
        // The unknown club makes the server answer 404, which arrives through error rather than
        // success.
        assertTrue(error[0].startsWith("HTTP 404"));
    }

    @Test
    public void aTokenThatTheServerRefusesIsNotKept() throws Exception {
        AppHost.server();
        DataManager.getSingleton().registerDeviceForPushNotifications("device-kept");
        waitFor(() -> "device-kept".equals(AppPreferencesManager.getSingleton().getLastPushTokenRegistered()));
        // The empty token must not replace the stored one; settle just waits, since there is no
        // change to wait for.
        DataManager.getSingleton().registerDeviceForPushNotifications("");
        AppHost.settle(500);
        assertEquals("device-kept", AppPreferencesManager.getSingleton().getLastPushTokenRegistered());
    }
}
