/*
 * Drives MainActivity under Robolectric and checks what the user sees: the start page and banner,
 * the drawer and the pages its rows open, the fares and exit rows, when full-screen ads appear,
 * and the page kept across recreation. start and choose are package-level so the other screen
 * tests can reuse them. choose clicks a drawer row and then runs the main looper, so posted work
 * such as ad loads and their callbacks is done before any assertion. Ad counts come from
 * Robolectric's list of dialogs shown in the test, so each test compares against a count taken
 * after start.
 */
package com.lorvitia.malaysiakltrainsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ActivityController<MainActivity> start() {
        // setup runs the activity through create, start, resume and visible, so the returned
        // activity is already on screen.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void choose(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.list_slidermenu);
        // The row view is built fresh with a null convertView because performItemClick needs one;
        // position and id are both the row index, matching the adapter's position-based ids.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the map bitmap's top-left pixel; the tests compare it to tell which page's map is
     * drawn.
     */
    private static int mapColour(MainActivity activity) {
        ImageView map = activity.findViewById(R.id.line_map);
        return ((BitmapDrawable) map.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Runs the drawer's slide, which only moves while it is drawn. */
    private static void settle(DrawerLayout drawer) {
        // Thirty steps of 20 ms give the slide 600 ms of looper time, with computeScroll called by
        // hand in place of the draw that would drive it.
        for (int i = 0; i < 30; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Closes the latest dialog, which here is a full-screen ad, then idles so its dismiss callback
     * and any load it starts finish.
     */
    private static void dismissAd() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets pending loads land before the activity is paused, stopped, restarted and
     * resumed as if the user left and came back.
     */
    private static void toBackgroundAndBack(ActivityController<MainActivity> controller) {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().resume();
    }

    private static int adsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void startShowsTheNetworkPageWithABanner() {
        // The manifest's application class must be the one built for the test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SubwayApplication);
        MainActivity activity = start().get();

        assertEquals("Kuala Lumpur Integrated Rail", text(activity, R.id.toolbar_title));
        assertEquals("Kuala Lumpur Integrated Rail", text(activity, R.id.line_title));
        assertTrue(((ImageView) activity.findViewById(R.id.line_map)).getDrawable() instanceof BitmapDrawable);
        // The start page is expected to hide the hours button, and the banner container to hold
        // exactly one AdView showing the text loadAd sets.
        assertEquals(View.GONE, activity.findViewById(R.id.button_hours).getVisibility());
        ViewGroup adContainer = activity.findViewById(R.id.ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertEquals("Ad", ((AdView) adContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void drawerOpensAndItsRowsShowTheirPages() {
        MainActivity activity = start().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.list_slidermenu);
        View menu = activity.findViewById(R.id.toolbar_menu);

        // Every menu click is followed by settle, because isDrawerOpen only changes once the slide
        // has finished.
        menu.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        menu.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Thirteen rows in all; row 11 opens the fares site and row 12 exits.
        assertEquals(13, list.getAdapter().getCount());
        menu.performClick();
        settle(drawer);
        // Choosing row 1 is expected to close the drawer, fill title, subtitle, icon and map for
        // that line, check the row and show the hours button; row 4 then hides the button again.
        choose(activity, 1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("KL Monorail Line", text(activity, R.id.line_title));
        assertEquals("KL Sentral to Titiwangsa", text(activity, R.id.line_subtitle));
        ImageView icon = activity.findViewById(R.id.line_icon);
        assertEquals(R.drawable.route_monorail, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFDCEDC8, mapColour(activity));
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_hours).getVisibility());

        choose(activity, 4);
        assertEquals("KTM Komuter Line", text(activity, R.id.line_title));
        assertEquals(View.GONE, activity.findViewById(R.id.button_hours).getVisibility());
    }

    @Test
    public void faresRowOpensTheFareSiteAndExitRowFinishes() {
        MainActivity activity = start().get();

        choose(activity, 11);
        // The fares row starts FareWebActivity instead of changing the page; the intent is
        // replayed into a new activity to check what it loads.
        Intent fares = shadowOf(activity).getNextStartedActivity();
        assertEquals(FareWebActivity.class.getName(), fares.getComponent().getClassName());
        FareWebActivity web = Robolectric.buildActivity(FareWebActivity.class, fares).setup().get();
        // setContentView puts the WebView directly under the content frame, so it is child 0.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web.getString(R.string.fare_url), shadowOf(page).getLastLoadedUrl());

        choose(activity, 12);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsOnTheFourthPageChangeAndRetriesAfterAFailedLoad() {
        MainActivity activity = start().get();
        int shown = adsShown();

        // Changes to rows 1, 2 and 3 show nothing, row 2 chosen twice counting once, and the
        // fourth change, to row 4, shows one interstitial.
        choose(activity, 1);
        choose(activity, 2);
        choose(activity, 2); // the current page again: no change
        choose(activity, 3);
        assertEquals(shown, adsShown());
        choose(activity, 4);
        assertEquals(shown + 1, adsShown());

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the ad load reports onAdFailedToLoad; the old network info is
        // kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dismissAd(); // the next interstitial fails to load
        // Four more changes, rows 5 to 8, show nothing because no ad loaded; once the network is
        // back, row 9 only starts a new load and row 10 shows the second ad.
        for (int row = 5; row <= 8; row++) {
            choose(activity, row);
        }
        assertEquals(shown + 1, adsShown());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        choose(activity, 9); // loads again
        assertEquals(shown + 1, adsShown());
        choose(activity, 10);
        assertEquals(shown + 2, adsShown());
    }

    @Test
    public void appOpenAdShowsOnForegroundAndHoldsBackTheInterstitial() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // Coming back from the background is expected to show an app-open dialog owned by this
        // activity.
        toBackgroundAndBack(controller);
        Dialog appOpen = ShadowDialog.getLatestDialog();
        assertTrue(appOpen.isShowing());
        assertSame(activity, appOpen.getOwnerActivity());

        // Five page changes while the app-open ad is up add no interstitial, so the latest dialog
        // is still the same one.
        for (int row = 1; row <= 5; row++) {
            choose(activity, row);
        }
        assertSame(appOpen, ShadowDialog.getLatestDialog());

        dismissAd();
        // After dismissal the next return to the foreground shows a new app-open dialog.
        toBackgroundAndBack(controller);
        assertNotSame(appOpen, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void currentPageSurvivesRecreationWithNoAppOpenAd() {
        ActivityController<MainActivity> controller = start();
        choose(controller.get(), 3);
        int shown = adsShown(); // the app-open ad has loaded by now

        // Row 3's page must come back after recreate, and recreation must not count as a return
        // from the background, so no new dialog appears.
        controller.recreate();
        assertEquals("Ampang / Sri Petaling Line", text(controller.get(), R.id.line_title));
        assertEquals(shown, adsShown());
    }
}
