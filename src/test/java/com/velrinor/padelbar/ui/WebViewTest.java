/*
 * Robolectric tests of the online booking screen's web view: each test launches MainActivity
 * through AppHost, opens the booking drawer entry and then calls the web view's client, chrome
 * client, JavaScript interface and download listener directly, since no real page runs here.
 * Results are read back through Robolectric shadows: loaded URLs, toasts, dialogs, activities
 * started for a result, permission requests and queued DownloadManager requests. The two shadows
 * in @Config stand in for the browser engine: one reports every page as fully loaded and the other
 * turns a chooser result into the Uri array the page receives. Every test starts its own activity,
 * and the file chooser test has to point external storage at a real folder before it launches.
 */
package com.velrinor.padelbar.ui;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.nav;
import static com.velrinor.padelbar.AppHost.open;
import static com.velrinor.padelbar.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.velrinor.padelbar.AppConstants;
import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.ui.web_view.MyChromeWebViewClient;
import com.velrinor.padelbar.ui.web_view.MyWebViewClient;
import com.velrinor.padelbar.ui.web_view.WebAppInterface;
import com.velrinor.padelbar.ui.web_view.WebViewViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Because ShadowLoadedWebView extends ShadowWebView, Robolectric uses it for every WebView in
 * these tests in place of its own default shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebViewTest.ShadowLoadedWebView.class, WebViewTest.ShadowFileChooserParams.class})
public class WebViewTest {

    /** The browser engine's part: each page that the web view reports finished was loaded whole. */
    @Implements(WebView.class)
    public static class ShadowLoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            // Gives 100 whatever has been loaded, so every web view in this class reads as holding
            // a fully loaded page.
            return 100;
        }
    }

    /** The browser engine's part: the chooser's result carries the picked file, if any. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) ? null : new Uri[]{data.getData()};
        }
    }

    // AppHost.open picks the drawer entry and idles the main looper, so by the time findViewById
    // runs, the booking destination has been shown.
    private static WebView openBookingOnline(MainActivity activity) {
        open(activity, R.id.nav_booking_online);
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void aPublicPageOpensWithItsClientsAndInterfaces() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        ShadowWebView shadow = shadowOf(webView);
        // The expected URL comes from the app's own AppConstants lookup, so this checks which page
        // loadUrl was given, not its text.
        assertEquals(AppConstants.getTargetUrl("AppConstants.URL_BOOKING_ONLINE"), shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebChromeClient() instanceof MyChromeWebViewClient);
        assertTrue(shadow.getWebViewClient() instanceof MyWebViewClient);
        // The page reaches this object under the name "android", which is the name it was
        // registered with.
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
        // Only onPageFinished tells the app that a page was shown here. The three calls below
        // stand for visiting first, courts and prices, in that order.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String first = AppConstants.getTargetUrl("AppConstants.URL_BOOKING_ONLINE");
        String courts = AppConstants.SERVER_URL + "courts.html";
        client.onPageFinished(webView, first);
        client.onPageFinished(webView, courts);
        client.onPageFinished(webView, AppConstants.SERVER_URL + "prices.html");

        // Back from prices has to load courts. The test then reports courts as finished, as a real
        // load would, so that the next Back starts from there.
        activity.onBackPressed();
        assertEquals(courts, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, courts);
        activity.onBackPressed();
        assertEquals(first, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, first);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // A one-element array lets the anonymous listener record a value that the test can read
        // afterwards.
        boolean[] closing = {false};
        // The listener is added only after the drawer is already open without animation, so it
        // sees only the state changes that Back causes.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // STATE_SETTLING means the drawer has started to move, so after Back this shows
                // the drawer began closing.
                closing[0] = newState == DrawerLayout.STATE_SETTLING;
            }
        });
        activity.onBackPressed();
        assertTrue(closing[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Still on the booking destination after idling, so this Back closed the drawer and
        // neither left the screen nor stepped back in the page history.
        assertEquals(R.id.nav_booking_online, nav(activity).getCurrentDestination().getId());

        // one page in the history: Back leaves the screen
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer closed and no earlier page left, Back pops the booking destination and
        // the user lands on home.
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void aPageAlertShowsAsADialogAndOkConfirmsIt() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        boolean[] confirmed = {false};
        // The receiver runs when the JsResult completes, so confirmed turns true only once the
        // dialog has answered the page.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // Returning true means the chrome client handles the alert itself instead of leaving it to
        // the default behaviour.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "Court 3 is booked", result));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Court 3 is booked", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handlers can post work to the main looper, so the looper is idled before
        // the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    // Builds a single-file input with exactly one accept type. Only getMode and getAcceptTypes
    // carry information, and the other methods give false or null, createIntent included.
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void aFileInputStartsTheChooserAndThePickedFileReachesThePage() throws Exception {
        // Creating Pictures and setting its parent as external storage gives the app a real folder
        // for the camera's photo file, whose existence is checked further down.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());   // as on a device
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();

        // without the camera permission it is asked for, and no chooser opens
        assertFalse(chrome.onShowFileChooser(webView, received::add, accepting("image/*")));
        // The camera permission is the first one requested.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivityForResult();   // the permission's own screen
        // After the permission screen is taken off the queue nothing else has been started, so no
        // chooser opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a document: no camera entry, and a result with no file is an error that still answers the page
        assertTrue(chrome.onShowFileChooser(webView, received::add, accepting("application/pdf")));
        // Taking the started chooser off the queue leaves the queue empty for the next input.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_SELECT_FILE, chooser.requestCode);
        // No initial intents means the chooser offers no camera entry for a PDF.
        assertNull(chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
        // An empty Intent parses to null through the shadow above, so the app shows its upload
        // error and still answers the page.
        activity.onActivityResult(MainActivity.REQUEST_SELECT_FILE, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.error_uploading_file), ShadowToast.getTextOfLatestToast());
        // The page's callback gets exactly one call, with null.
        assertEquals(Collections.singletonList((Uri[]) null), received);

        // an image: the camera is offered too, and the picked file reaches the page
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Robolectric's package manager resolves no activity for an intent until one is added, so
        // the app can find a camera only from this point on.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(capture, camera);

        // no accept attribute: any file, or the camera, which writes through the app's content Uri
        received.clear();
        assertTrue(chrome.onShowFileChooser(webView, received::add, accepting("")));
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("*/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The camera capture intent is the first of the chooser's initial intents.
        Intent photoCapture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = photoCapture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a content Uri, and its last segment names a file that already
        // exists in Pictures. This shows the app creates the file before it starts the chooser.
        assertEquals("content", photo.getScheme());
        assertTrue(new File(pictures, photo.getLastPathSegment()).isFile());
        // The write grant lets the camera app write to that content Uri.
        assertTrue((photoCapture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // This is the same empty result as in the document case, but now the page receives the
        // photo's Uri instead of an error.
        activity.onActivityResult(MainActivity.REQUEST_SELECT_FILE, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, received.get(0));

        received.clear();
        assertTrue(chrome.onShowFileChooser(webView, received::add, accepting("image/*")));
        // The first chooser is only taken off the queue and never answered, so a second input
        // opens while the first is still pending.
        shadowOf(activity).getNextStartedActivityForResult();
        List<Uri[]> receivedImage = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(webView, receivedImage::add, accepting("image/*")));
        // Opening the second input answers the pending one once, with null.
        assertEquals(Collections.singletonList((Uri[]) null), received);    // the pending input is cancelled
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent offered = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, offered.getAction());
        Uri picked = Uri.parse("content://media/external/images/42");
        // A picked file arrives as the result's data and reaches only the latest callback.
        activity.onActivityResult(MainActivity.REQUEST_SELECT_FILE, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, receivedImage.get(0));

        // cancelled: the page gets no file
        List<Uri[]> receivedCancel = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(webView, receivedCancel::add, accepting("image/*")));
        // A cancelled result with no Intent gives the page null.
        activity.onActivityResult(MainActivity.REQUEST_SELECT_FILE, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList((Uri[]) null), receivedCancel);
    }

    @Test
    public void aDownloadIsQueuedWithThePagesSessionOnceStorageIsAllowed() throws Exception {
        MainActivity activity = launch();
        WebView webView = openBookingOnline(activity);
        String url = AppConstants.SERVER_URL + "docs/rules.pdf";
        // The session cookie is set for the file's URL, so a request built for that URL can carry
        // it.
        CookieManager.getInstance().setCookie(url, "PHPSESSID=abc");
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);

        shadowOf(webView).getDownloadListener().onDownloadStart(url, "TestAgent", "attachment; filename=rules.pdf", "application/pdf", 1000);
        // Without storage permission the listener only asks for WRITE_EXTERNAL_STORAGE. Nothing is
        // queued, and this download is not resumed when permission is granted later.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a blob link is made in the page: DownloadManager can't fetch it, and it is left alone
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:" + url, "TestAgent", "", "application/pdf", 1000);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // The file name in the toast and in the request title comes from the Content-Disposition
        // value "attachment; filename=rules.pdf".
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "TestAgent", "attachment; filename=rules.pdf", "application/pdf", 1000);
        assertEquals(activity.getString(R.string.downloading_file_name, "rules.pdf"), ShadowToast.getTextOfLatestToast());
        // The first child fragment of the nav host is the page being shown, and the view model is
        // looked up with that fragment as its owner.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getFragments().get(0);
        WebViewViewModel viewModel = new ViewModelProvider(page).get(WebViewViewModel.class);
        // waitFor runs the main looper in 10 ms steps and fails after 10 seconds if the download
        // is still not pending.
        waitFor(() -> viewModel.isDownloadPending(0));     // Robolectric's download manager numbers from 0
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("rules.pdf", shadowOf(request).getTitle().toString());
        List<Pair<String, String>> headers = shadowOf(request).getRequestHeaders();
        // The cookie header name is lower case, and the User-Agent is the one passed to
        // onDownloadStart.
        assertTrue(headers.contains(Pair.create("cookie", "PHPSESSID=abc")));
        assertTrue(headers.contains(Pair.create("User-Agent", "TestAgent")));
    }
}
