/*
 * Launches the main activity through AppHost under Robolectric and checks the start destination
 * and its action-bar title. It also checks which drawer entries are visible when no login has
 * happened, that choosing promotions changes both destination and title, and that the contact card
 * shows the club address with tappable links.
 */
package com.velrinor.padelbar;

import static com.velrinor.padelbar.AppHost.launch;
import static com.velrinor.padelbar.AppHost.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsHomeAndTheDrawerEntriesThatApply() throws Exception {
        MainActivity activity = launch();

        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.menu_home), activity.getSupportActionBar().getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_promotions).isVisible());
        // These entries stay hidden because no login happens in this test; close session shows
        // once a user logs in, as LoginTest checks.
        assertFalse(menu.findItem(R.id.nav_automatic_court).isVisible());
        assertFalse(menu.findItem(R.id.nav_contact_info).isVisible());
        assertFalse(menu.findItem(R.id.nav_close_session).isVisible());

        AppHost.open(activity, R.id.nav_promotions);
        assertEquals(R.id.nav_promotions, nav(activity).getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.menu_promotions), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void contactInfoShowsTheClubsContactsWithWorkingLinks() throws Exception {
        MainActivity activity = launch();
        AppHost.open(activity, R.id.nav_contact_info);
        TextView card = activity.findViewById(R.id.card_content);
        assertTrue(card.getText().toString().contains("Calle del Deporte 12, 20001 Donostia"));
        // Spans in a TextView only react to taps when LinkMovementMethod is set.
        assertTrue(card.getMovementMethod() instanceof LinkMovementMethod);
        // getSpans over the whole text collects every URLSpan, and the first must be the phone
        // number as a tel: link.
        URLSpan[] links = ((Spanned) card.getText()).getSpans(0, card.length(), URLSpan.class);
        assertEquals("tel:+34943000000", links[0].getURL());
    }
}
