/*
 * Hosts the app's drawer navigation: a NavigationView bound to a NavController, plus the handling
 * of logout, Back and WebView file-chooser results. onCreate wires the toolbar and drawer to the
 * navigation graph, gives close-session its own handler and hides menu items. The fragment in
 * front is found through the nav host's child fragment manager and is used by both logout and
 * Back. uploadMessage and mPathPhotoUploadedFromCamera are public fields that onActivityResult
 * reads for REQUEST_SELECT_FILE results.
 */
package com.velrinor.padelbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.velrinor.padelbar.data.DataManager;
import com.velrinor.padelbar.databinding.ActivityMainBinding;
import com.velrinor.padelbar.ui.FragmentExAbs;
import com.velrinor.padelbar.ui.web_view.WebViewFragment;

public class MainActivity extends AppCompatActivity {

    private static final String TAG_LOG = "MainActivity";
    public static final int REQUEST_WEB_VIEW_CHOOSER = 2;
    /**
     * This is the only request code handled here; other results go to the superclass.
     */
    public static final int REQUEST_SELECT_FILE = 1234;

    private AppBarConfiguration mAppBarConfiguration;
    private DrawerLayout drawer;

    // For the file chooser of the WebView
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Used as the upload result when the chooser's intent yields no Uri.
     */
    public Uri mPathPhotoUploadedFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, as the splash screen library requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBarMain.toolbar);
        drawer = binding.drawerLayout;
        NavigationView navView = binding.navView;

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_promotions, R.id.nav_contact_info, R.id.nav_notifications,
                R.id.nav_booking_online, R.id.nav_my_bookings, R.id.nav_automatic_court, R.id.nav_charge_bono,
                R.id.nav_my_data, R.id.nav_login)
                .setOpenableLayout(drawer)
                .build();

        // The ids listed above are top-level, so on them the toolbar shows the drawer toggle
        // instead of an Up arrow.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);

        // close session with own listener for execute some extra code
        MenuItem closeMenuItem = navView.getMenu().findItem(R.id.nav_close_session);
        // Returning true consumes the click, so NavigationUI does not also try to navigate for
        // this item, which is not a destination.
        closeMenuItem.setOnMenuItemClickListener(menuItem -> {
            onClickCloseSession(navController);
            return true;
        });

        hideFromNavViewActionsNotVisible(navView);
    }

    private void hideFromNavViewActionsNotVisible(NavigationView navView) {
        // Each id must exist in the drawer menu; otherwise findItem returns null and setVisible
        // throws.
        for (int idOptionVisible : AppVariant.MENU_OPTIONS_NOT_VISIBLE) {
            MenuItem item = navView.getMenu().findItem(idOptionVisible);
            item.setVisible(false);
        }
        // Restrict visibility by login
        navView.getMenu().findItem(R.id.nav_close_session).setVisible(false); // default
        // The observer is tied to the activity's lifecycle. The emitted value is ignored and
        // visibility is re-read from isUserLogged on each change.
        DataManager.getSingleton().getUserLogged().observe(MainActivity.this, s -> {
            navView.getMenu().findItem(R.id.nav_close_session).setVisible(DataManager.getSingleton().isUserLogged());
        });
    }

    private void onClickCloseSession(NavController navController) {
        DataManager dm = DataManager.getSingleton();
        dm.logout();
        drawer.closeDrawer(GravityCompat.START);

        Fragment currentFragment = getFragmentInFront();

        // Only a WebViewFragment in front is replaced by home; on any other screen the user stays
        // where they are.
        if (currentFragment instanceof WebViewFragment) {
            // Popping before navigating keeps the web page out of the back stack, so Back from
            // home cannot return to it.
            navController.popBackStack();      // remove the web view from the back stack

            // force navigate to home fragment
            navController.navigate(R.id.nav_home);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        // Falls back to the default Up handling when the nav controller has nothing to go up to.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: the first Back press only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment currentFragment = getFragmentInFront();

            if (currentFragment instanceof FragmentExAbs) {
                boolean locked = ((FragmentExAbs) currentFragment).isBackKeyBlocked();
                // When the fragment blocks Back, the press is dropped entirely.
                if (!locked) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    private Fragment getFragmentInFront() {
        Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        // Returns null when there is no nav host; get(0) throws if the host has no child
        // fragments. Callers' instanceof checks treat null as an ordinary screen.
        return (navHost == null) ?
                null :
                navHost.getChildFragmentManager()    // the current destination is the nav host's first child fragment
                        .getFragments()
                        .get(0);
    }

    // For choosing gallery or camera to upload an image, ---------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_SELECT_FILE) {
            // With no pending WebView callback, the result is dropped.
            if (uploadMessage == null) return;

            if (resultCode == RESULT_CANCELED) {
                // Answering with null still completes the WebView request, so the page can open
                // the chooser again.
                uploadMessage.onReceiveValue(null);
            } else if (resultCode == RESULT_OK) {

                // parseResult gives null when the intent carries no data, as happens after a
                // camera capture.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);  // Is choose from GalleryApp?

                if (results == null) {                                                      // No, is choose from CameraApp
                    if (mPathPhotoUploadedFromCamera != null) {
                        results = new Uri[]{mPathPhotoUploadedFromCamera};  // Pass TempFile
                    } else {
                        Toast.makeText(this, R.string.error_uploading_file, Toast.LENGTH_SHORT).show();
                        // The page is still answered, with no file, so its input can be used again.
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                        return;
                    }
                }

                // pass the result back to WebView
                uploadMessage.onReceiveValue(results);
                // Clearing the callback makes any later result with no pending request exit at the
                // null check above.
                uploadMessage = null;
            }

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    // ---------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true only keeps the options menu enabled.
        return true;
    }
}
