/*
 * Drives MenuActivity through its options menu, list rows and back key, checking stored
 * preferences, toasts and started Intents, and checks the ad banner on an item screen. menu starts
 * the service before building the screen; phrases opens the table 7 item screen with hand-written
 * EXTRAS, and adsView returns that screen's banner container. Stored changes are read by screens
 * built afterwards, so order inside a test matters, e.g. a flag is tapped before phrases opens the
 * list. The static night mode is put back in a finally block.
 */
package com.oblenia.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;
import com.oblenia.conversation.helper.LocaleHelper;
import com.oblenia.conversation.util.StorageUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu's jobs: night mode, language, remove ads, the store and mail intents, double BACK and
 * the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private ActivityController<MenuActivity> menu() {
        AppTestSupport.startService();
        return Robolectric.buildActivity(MenuActivity.class).setup();
    }

    /**
     * Runs everything queued on the main looper so the effects of a click are in place before
     * asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the language sheet from the menu and taps one flag. */
    private static void tapFlag(MenuActivity activity, int flagId) {
        shadowOf(activity).clickMenuItem(R.id.menu_language);
        idle();
        // The language sheet is a DialogFragment added under the tag language; its dialog holds
        // the flag views.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("language");
        sheet.getDialog().findViewById(flagId).performClick();
        idle();
    }

    /** The common phrases of category 1 (table 7), once loaded. */
    private static ItemActivity phrases() {
        // EXTRAS is written by hand with id 1 and its title, so no database row is read to build
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class)
                .putExtra("TABLE_INDEX", 7).putExtra("EXTRAS", "{\"id\":1,\"title\":\"Everyday life\"}");
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    private static LinearLayout adsView() {
        return phrases().findViewById(R.id.adsView);
    }

    @Test
    public void nightModeTogglesRecreatesAndIsKeptAcrossStarts() {
        ActivityController<MenuActivity> controller = menu();
        try {
            MenuActivity before = controller.get();
            // Night mode stores NIGHT_MODE, sets the static default mode and recreates the
            // activity, so controller.get returns a new instance.
            shadowOf(before).clickMenuItem(R.id.menu_day_night_node);
            idle();

            assertTrue(StorageUtil.loadBool(app, "NIGHT_MODE", false));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            MenuActivity after = controller.get();
            assertNotSame(before, after);
            // The recreated screen's configuration carries the night bit, read by masking uiMode
            // with UI_MODE_NIGHT_MASK.
            assertEquals(Configuration.UI_MODE_NIGHT_YES,
                    after.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

            // A new process starts with the system's mode until the application applies the stored one.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            // Running the application's onCreate again reads the stored NIGHT_MODE and restores
            // MODE_NIGHT_YES.
            app.onCreate();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // The mode is static: back to day with no live screen, so later tests start as usual.
            controller.pause().stop().destroy();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            idle();
        }
    }

    @Test
    public void languageFlagStoresCodeAndListsShowItsTranslation() {
        // The es flag stores es through LocaleHelper and confirms with a toast.
        tapFlag(menu().get(), R.id.flagView_es);
        assertEquals("es", LocaleHelper.getLanguage(app));
        assertEquals("Language changed!", ShadowToast.getTextOfLatestToast());

        // A list opened after the change shows row 0's Spanish translation as its subtitle.
        ListView list = phrases().findViewById(android.R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Nice to meet you.", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Mucho gusto.", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
    }

    /** The Vietnamese flag hides the sheet, and the hidden sheet closes its dialog. */
    @Test
    public void vietnameseFlagClosesTheSheet() {
        MenuActivity activity = menu().get();
        tapFlag(activity, R.id.flagView_vi);
        assertEquals("vi", LocaleHelper.getLanguage(app));
        // The sheet may be removed after the click returns, so the test waits until the tag is
        // gone.
        AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("language") == null);
    }

    @Test
    public void currentLanguageIsOnlyReportedAsSelected() {
        // en is stored before any tap.
        assertEquals("en", LocaleHelper.getLanguage(app));
        // Tapping the current flag only shows a toast and leaves the stored code as it was.
        tapFlag(menu().get(), R.id.flagView_en);
        assertEquals("Language already selected!", ShadowToast.getTextOfLatestToast());
        assertEquals("en", LocaleHelper.getLanguage(app));
    }

    @Test
    public void removeAdsIsAnsweredUnpaidAndAdsStayOn() {
        MenuActivity activity = menu().get();
        shadowOf(activity).clickMenuItem(R.id.menu_purchase);
        idle();
        // The purchase item answers with the billing_unavailable toast, and the paid flag, a
        // boolean stored under the package name, stays false.
        assertEquals(app.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(StorageUtil.loadBool(app, "com.oblenia.conversation", false));
    }

    @Test
    public void shareRateMoreAppsAndFeedbackStartTheirIntents() {
        MenuActivity activity = menu().get();
        // Share goes through a chooser that wraps an ACTION_SEND whose text includes the package
        // name.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        ListView list = activity.findViewById(android.R.id.list);
        // The three rows open the app's store page, the publisher's store search and a mail draft
        // to the feedback address.
        assertStarted(activity, list, 26, Intent.ACTION_VIEW, "market://details?id=" + app.getPackageName());
        assertStarted(activity, list, 27, Intent.ACTION_VIEW,
                "market://search?q=pub:" + app.getString(R.string.store_publisher));
        assertStarted(activity, list, 28, Intent.ACTION_SENDTO, "mailto:" + app.getString(R.string.feedback_email));
    }

    private static void assertStarted(MenuActivity activity, ListView list, int row, String action, String uri) {
        // Taps the row and checks the next Intent the activity started, by action and data string.
        shadowOf(list).performItemClick(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    @Test
    public void backWarnsFirstAndExitsOnASecondPressWithinTwoSeconds() {
        MenuActivity activity = menu().get();
        // The first press only warns; the activity keeps running.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After 2 s the first press has expired: the next one only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clearing the toast record shows the warning below is a new toast, not the first one
        // still reported.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The third press comes with no time advanced since the second, so it falls within two
        // seconds and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsWhenUnpaidAndOnline() {
        // With the paid flag false and the default network, the item screen adds exactly one
        // AdView.
        LinearLayout adsView = adsView();
        assertEquals(1, adsView.getChildCount());
        assertTrue(adsView.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noBannerWhenPaidOrOffline() {
        // Paid flag on: no banner.
        StorageUtil.storeBool(app, "com.oblenia.conversation", true);
        assertEquals(0, adsView().getChildCount());

        StorageUtil.storeBool(app, "com.oblenia.conversation", false);
        // Unpaid but with no active network: still no banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, adsView().getChildCount());
    }
}
