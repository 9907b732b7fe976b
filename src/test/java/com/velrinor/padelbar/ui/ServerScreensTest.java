/*
 * Checks the screens fed by the server (home, promotions and notifications) under Robolectric
 * against AppHost's test server, both when it answers and when it has been stopped. A stopped
 * server shows the error, leaves lists empty and hides what has no data, and a refresh loads again
 * once the server is back. Notification items show unread and read states that hold across a
 * reload. The text helper reads any TextView's text by id.
 */
package com.velrinor.padelbar.ui;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.open;
import static com.velrinor.padelbar.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrinor.padelbar.AppHost;
import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.data.AppPreferencesManager;
import com.velrinor.padelbar.data.DataManager;
import com.velrinor.padelbar.ui.home.HomeViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {

    @After
    public void serverBack() throws Exception {
        // Tests that stop the server rely on this to bring it back for the next test.
        AppHost.server();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsLoadingThenTheClubsFirstFourSections() throws Exception {
        AppHost.server();
        // Before any answer arrives, the first section already holds the default title and the
        // loading text.
        HomeViewModel viewModel = new HomeViewModel();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.fragment_home_default_title_section_1),
                viewModel.getTextContentSectionTitle(0).getValue());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loading),
                viewModel.getTextContentSectionContent(0).getValue().toString());

        MainActivity activity = launch();
        // Loading is asynchronous, so waitFor polls until the club's title replaces the default
        // one.
        waitFor(() -> text(activity, R.id.text_home_section_title_1).equals("Panama Padel Academy"));
        assertTrue(text(activity, R.id.text_home_section_content_2).contains("Monday to Friday 7:00 - 23:00"));
        // A fourth section is present and visible, with both its title and its content.
        assertEquals("School", text(activity, R.id.text_home_section_title_4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_home_section_content_4).getVisibility());
        // HTML rendered: the link's markup is gone, its text stays
        assertEquals("The winter league starts in January: sign up.", text(activity, R.id.text_home_section_content_3).trim());
    }

    @Test
    public void homeShowsTheErrorWhenTheServerFails() throws Exception {
        AppHost.stopServer();
        MainActivity activity = AppHost.launchWithoutServer();
        String loading = activity.getString(R.string.loading);
        // The content first shows the loading text, so any other text means the failure has
        // arrived.
        waitFor(() -> !text(activity, R.id.text_home_section_content_1).equals(loading));
        assertEquals(activity.getString(R.string.fragment_home_default_title_section_1), text(activity, R.id.text_home_section_title_1));
        // On failure the default title stays and the first content holds the error, which names
        // the unreachable host.
        assertTrue(text(activity, R.id.text_home_section_content_1).contains("localhost"));
        // Sections after the first are hidden when the load fails.
        assertEquals(View.GONE, activity.findViewById(R.id.text_home_section_title_2).getVisibility());
    }

    @Test
    public void promotionsListTheOffersWithTheirImages() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_promotions);
        RecyclerView list = activity.findViewById(R.id.list);
        // getChildCount counts the item views laid out, one per offer.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("Two for one on Tuesdays", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Book a court on Tuesday and your second hour is free.",
                ((TextView) first.findViewById(R.id.description)).getText().toString());
        ImageView image = first.findViewById(R.id.image);
        // Picasso loads the image asynchronously, and it counts as loaded once Picasso's drawable
        // is in the view.
        waitFor(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // With offers on screen, both the empty text and the spinner are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.text_promotions_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // tapping an offer opens its link outside the app
        first.performClick();
        // The shadow records started activities instead of starting them.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://booking.example/offers/tuesday", opened.getDataString());

        // a link that nothing can open: the screen's error
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.fragment_promotions_error_link_for_promotion_not_valid),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionsShowTheErrorAndAnEmptyListWhenTheServerFailsAndLoadAgainOnRefresh() throws Exception {
        AppHost.stopServer();
        MainActivity activity = AppHost.launchWithoutServer();
        open(activity, R.id.nav_promotions);
        TextView empty = activity.findViewById(R.id.text_promotions_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The toast carries the connection error, which names the unreachable host.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("localhost"));
        RecyclerView list = activity.findViewById(R.id.list);
        // The failed load leaves the adapter with no items.
        assertEquals(0, list.getAdapter().getItemCount());

        // The server is brought back before the refresh.
        AppHost.server();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a swipe would call it.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Once items load, the empty text is hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void notificationsOfThisDeviceShowAndStayReadOnceTapped() throws Exception {
        MainActivity activity = launch();
        // The list is fetched for this device's token, so the token must be registered first.
        DataManager.getSingleton().registerDeviceForPushNotifications("device-notifications");
        waitFor(() -> "device-notifications".equals(AppPreferencesManager.getSingleton().getLastPushTokenRegistered()));

        open(activity, R.id.nav_notifications);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("Courts closed for cleaning", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Courts 1 and 2 are closed on Monday morning.", ((TextView) first.findViewById(R.id.description)).getText().toString());
        // Date and time are joined with " - " and the seconds dropped, as RulesTest checks for the
        // model.
        assertEquals("2026-12-14 - 09:30", ((TextView) first.findViewById(R.id.date_time)).getText().toString());
        ImageView icon = first.findViewById(R.id.image);
        // An unread notification shows the active bell.
        assertEquals(R.drawable.ic_baseline_notifications_active_24, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Tapping marks the item read: the icon turns to the empty bell and the background to
        // secondary_soft_extra.
        first.performClick();
        waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.image)).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_baseline_notifications_none_24);
        assertTrue(list.getChildAt(0).getBackground() instanceof ColorDrawable);
        assertEquals(activity.getColor(R.color.secondary_soft_extra), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        // loaded again, the first stays read and the second unread
        open(activity, R.id.nav_home);
        open(activity, R.id.nav_notifications);
        RecyclerView reloaded = activity.findViewById(R.id.list);
        waitFor(() -> reloaded.getChildCount() == 2);
        assertEquals(R.drawable.ic_baseline_notifications_none_24,
                shadowOf(((ImageView) reloaded.getChildAt(0).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // The second item, never tapped, keeps a different icon.
        assertNotEquals(R.drawable.ic_baseline_notifications_none_24,
                shadowOf(((ImageView) reloaded.getChildAt(1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationsOfAnUnknownDeviceShowTheServersMessage() throws Exception {
        MainActivity activity = launch();
        open(activity, R.id.nav_notifications);
        // No token is registered in this test, so the list stays empty with its empty text shown
        // and the server's message appears as a toast.
        waitFor(() -> activity.findViewById(R.id.text_notifications_empty).getVisibility() == View.VISIBLE);
        assertEquals("This device is not registered for notifications.", ShadowToast.getTextOfLatestToast());
    }
}
