/*
 * Drives the login flows under Robolectric against AppHost's test server. A page behind login
 * first shows the login screen and loads once the right password is given. Forgot password shows
 * the server's answer for a known and an unknown e-mail, and register opens its page with no
 * login. Close session ends the server session and goes home. The helpers fill and submit the
 * login form, find the close-session drawer item, and read the URL last loaded in the WebView.
 */
package com.velrinor.padelbar.ui;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.nav;
import static com.velrinor.padelbar.AppHost.open;
import static com.velrinor.padelbar.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.velrinor.padelbar.AppConstants;
import com.velrinor.padelbar.AppHost;
import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.data.DataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bookingserver.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Logging out after each test keeps the DataManager singleton's login from reaching the next
     * test.
     */
    @After
    public void loggedOut() {
        if (DataManager.getSingleton().isUserLogged()) {
            DataManager.getSingleton().logout();
        }
    }

    private static void logIn(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        // The click reads both fields at that moment, so they are set first.
        activity.findViewById(R.id.button_login).performClick();
    }

    private static MenuItem closeSession(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_close_session);
    }

    private static String loadedUrl(MainActivity activity) {
        // The shadow records the last URL passed to the WebView, not what a real page did with it.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aPageThatNeedsLoginLoadsOnceTheUserLogsIn() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_my_bookings);
        // While logged out, asking for my bookings lands on the login screen instead.
        assertEquals(R.id.nav_login, nav(activity).getCurrentDestination().getId());

        logIn(activity, "member", "wrong");
        // The answer is asynchronous, so waitFor polls until a toast appears; a wrong password
        // must leave nobody logged in.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The user or the password is not right.", ShadowToast.getTextOfLatestToast());
        assertFalse(DataManager.getSingleton().isUserLogged());

        logIn(activity, "member", "padel123");
        // After login the app pops to home and goes on to the page that asked for login, here my
        // bookings.
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_my_bookings);
        // Idling the main looper lets the page's queued load run before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConstants.getTargetUrl("AppConstants.URL_MY_BOOKINGS"), loadedUrl(activity));
        assertTrue(closeSession(activity).isVisible());
        // The login left a session cookie for the server's URL.
        assertTrue(CookieManager.getInstance().getCookie(AppConstants.SERVER_URL).contains("PHPSESSID="));

        // logged in, the other pages open straight away, each at its own page code
        int[] entries = {R.id.nav_my_data, R.id.nav_charge_bono, R.id.nav_automatic_court};
        String[] pageCodes = {"AppConstants.URL_MY_DATA", "AppConstants.URL_CHARGE_BONO", "AppConstants.URL_AUTOMATIC_COURT"};
        // entries[i] and pageCodes[i] belong together, so both arrays must keep the same order.
        for (int i = 0; i < entries.length; i++) {
            open(activity, entries[i]);
            assertEquals(AppConstants.getTargetUrl(pageCodes[i]), loadedUrl(activity));
        }
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_login);
        for (String[] emailAndAnswer : new String[][]{
                {"member@booking.example", "We have sent a new password to member@booking.example."},
                {"nobody@booking.example", "There is no user with that e-mail."}}) {
            // Each round opens a fresh dialog, so the latest dialog is the one just shown.
            activity.findViewById(R.id.button_forgot_password).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's EditText has no id, so it is found by walking the decor view.
            findEditText(dialog.getWindow().getDecorView()).setText(emailAndAnswer[0]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The known and the unknown address each get the server's own text as a toast.
            waitFor(() -> emailAndAnswer[1].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Searches depth-first and returns the first EditText found, or null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerOpensTheRegisterPageWithoutLogin() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_login);
        activity.findViewById(R.id.button_register).performClick();
        // Idling lets the navigation and the page load finish before both are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_register, nav(activity).getCurrentDestination().getId());
        assertEquals(AppConstants.getTargetUrl("AppConstants.URL_REGISTER_NEW_USER"), loadedUrl(activity));
    }

    @Test
    public void closeSessionLogsOutOnTheServerAndGoesHomeFromAWebPage() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_login);
        logIn(activity, "member", "padel123");
        waitFor(() -> closeSession(activity).isVisible());
        // The regex keeps only the PHPSESSID value; with no such cookie, replaceAll would return
        // the whole string unchanged.
        String session = CookieManager.getInstance().getCookie(AppConstants.SERVER_URL).replaceAll(".*PHPSESSID=([^;]*).*", "$1");
        BookingServer server = AppHost.server();
        assertTrue(server.isSessionOpen(session));
        open(activity, R.id.nav_charge_bono);
        assertEquals(R.id.nav_charge_bono, nav(activity).getCurrentDestination().getId());

        // Close session is a drawer entry that logs out instead of opening a page.
        open(activity, R.id.nav_close_session);
        waitFor(() -> !server.isSessionOpen(session));
        assertFalse(DataManager.getSingleton().isUserLogged());
        assertFalse(closeSession(activity).isVisible());
        // The app goes home even though a web page was showing.
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
    }
}
