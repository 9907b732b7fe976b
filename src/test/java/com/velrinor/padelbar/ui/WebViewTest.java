package com.velrinor.padelbar.ui;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.nav;
import static com.velrinor.padelbar.AppHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velrinor.padelbar.AppConstants;
import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.ui.web_view.MyChromeWebViewClient;
import com.velrinor.padelbar.ui.web_view.MyWebViewClient;
import com.velrinor.padelbar.ui.web_view.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTest.ShadowLoadedWebView.class)
public class WebViewTest {

    /** The browser engine's part: each page that the web view reports finished was loaded whole. */
    @Implements(WebView.class)
    public static class ShadowLoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    private static WebView openBookingOnline(MainActivity activity) {
        open(activity, R.id.nav_booking_online);
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void aPublicPageOpensWithItsClientsAndInterfaces() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(AppConstants.getTargetUrl("AppConstants.URL_BOOKING_ONLINE"), shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebChromeClient() instanceof MyChromeWebViewClient);
        assertTrue(shadow.getWebViewClient() instanceof MyWebViewClient);
        assertTrue(shadow.getJavascriptInterface("android") instanceof WebAppInterface);
        assertTrue(shadow.getDownloadListener() != null);

        // the page's android.showToast("…")
        ((WebAppInterface) shadow.getJavascriptInterface("android")).showToast("See you on court");
        assertEquals("See you on court", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesThroughThePageHistoryAndClosesAnOpenDrawerFirst() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String first = AppConstants.getTargetUrl("AppConstants.URL_BOOKING_ONLINE");
        String courts = AppConstants.SERVER_URL + "courts.html";
        client.onPageFinished(webView, first);
        client.onPageFinished(webView, courts);
        client.onPageFinished(webView, AppConstants.SERVER_URL + "prices.html");

        activity.onBackPressed();
        assertEquals(courts, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, courts);
        activity.onBackPressed();
        assertEquals(first, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, first);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        boolean[] closing = {false};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                closing[0] = newState == DrawerLayout.STATE_SETTLING;
            }
        });
        activity.onBackPressed();
        assertTrue(closing[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_booking_online, nav(activity).getCurrentDestination().getId());

        // one page in the history: Back leaves the screen
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void aPageAlertShowsAsADialogAndOkConfirmsIt() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "Court 3 is booked", result));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Court 3 is booked", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
