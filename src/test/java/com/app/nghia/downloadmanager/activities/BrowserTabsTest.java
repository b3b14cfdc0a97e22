/*
 * Robolectric tests for MainActivity's tabs, reusing start and showPage from BrowserPageTest. Tabs
 * are picked and closed through the popup that the bottom tab button opens. Its rows are read from
 * activity.bottomTabPopup.tabList, and the current tab is checked through MainActivity's static
 * currentWebView, webViews and openTabIds. Closing a row runs an animation, so settle moves the
 * looper's clock on before any assert. The last test pauses the activity, waits for the tabs to
 * appear in the "memory" string of the "settings" preferences, then starts a new activity that
 * reads them back.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.mywebview.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.app.nghia.downloadmanager.activities.BrowserPageTest.showPage;
import static com.app.nghia.downloadmanager.activities.BrowserPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs: new, switch, close, the 12-tab limit, reopening the last closed page, saved and restored. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {

    static String tabCount(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tab_num)).getText().toString();
    }

    static LinearLayout openTabList(MainActivity activity) {
        activity.findViewById(R.id.bottom_tab).performClick();
        // The popup list is built by this click; idling lets its rows be added before the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.bottomTabPopup.tabList;
    }

    /** Lets the closing tab's animation run out. */
    static void settle() {
        // idleFor moves the looper's clock on two seconds, running delayed work such as the end of
        // the close animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void newSwitchCloseLimitAndReopenLastClosed() {
        MainActivity activity = start(null);
        View newTab = activity.findViewById(R.id.newTab);
        MyWebView first = MainActivity.currentWebView;
        showPage(first, "http://one.test/", "One");

        newTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyWebView second = MainActivity.currentWebView;
        assertNotSame(first, second);
        assertEquals(MainActivity.homeAssetUrl, shadowOf(second).getLastLoadedUrl());
        assertEquals("2", tabCount(activity));

        LinearLayout rows = openTabList(activity);
        assertEquals(2, rows.getChildCount());
        // Row 0 is the first tab, titled "One" by showPage.
        assertEquals("One", ((TextView) rows.getChildAt(0).findViewById(R.id.tab_item_title)).getText().toString());
        rows.getChildAt(0).performClick();
        assertSame(first, MainActivity.currentWebView);
        assertEquals("http://one.test/", ((TextView) activity.findViewById(R.id.enterUrl)).getText().toString());

        // Closing the current first tab makes the second tab current and drops the count to 1.
        openTabList(activity).getChildAt(0).findViewById(R.id.tab_item_close).performClick();
        settle();
        assertEquals("1", tabCount(activity));
        assertSame(second, MainActivity.currentWebView);

        // A long press on the new-tab button reopens the last closed page, one.test, in a new tab.
        newTab.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", tabCount(activity));
        assertEquals("http://one.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        // From 2 tabs, ten clicks reach 12. The eleventh is refused with the max_tab toast, and
        // the count stays at 12.
        for (int i = 0; i < 11; i++) newTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", tabCount(activity));
        assertEquals(activity.getString(R.string.max_tab), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGridAndBackButtonFollowShownTab() {
        MainActivity activity = start(null);
        MyWebView loading = MainActivity.currentWebView;
        showPage(loading, "http://one.test/", "One");
        loading.loadUrl("http://one.test/next");
        // The first tab starts loading a second page and has not finished it when the new tab
        // opens.
        shadowOf(loading).getWebViewClient().onPageStarted(loading, "http://one.test/next", null);
        // A new tab opens on the home grid while the first tab is still loading.
        activity.findViewById(R.id.newTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyWebView shown = MainActivity.currentWebView;
        shadowOf(shown).getWebViewClient().onPageStarted(shown, MainActivity.homeAssetUrl, null);
        shadowOf(shown).getWebViewClient().onPageFinished(shown, MainActivity.homeAssetUrl);

        // The hidden tab now has two history entries. Its finish callback must not change the home
        // grid or the Back button, which follow the shown home tab.
        shadowOf(loading).pushEntryToHistory("http://one.test/next");
        shadowOf(loading).getWebViewClient().onPageStarted(loading, "http://one.test/next", null);
        shadowOf(loading).getWebViewClient().onPageFinished(loading, "http://one.test/next");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.holder).getVisibility());
        assertFalse(activity.findViewById(R.id.bottom_back).isEnabled());

        // Closing the page tab shows the home tab again, whose Back has nothing to go to.
        openTabList(activity).getChildAt(0).performClick();
        // Showing the page tab enables Back, since it has two history entries.
        assertTrue(activity.findViewById(R.id.bottom_back).isEnabled());
        // Row 0 is that page tab, now current; closing it makes the home tab current again.
        openTabList(activity).getChildAt(0).findViewById(R.id.tab_item_close).performClick();
        settle();
        assertSame(shown, MainActivity.currentWebView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_layout).getVisibility());
        assertFalse(activity.findViewById(R.id.bottom_back).isEnabled());
    }

    @Test
    public void tabsSavedOnPauseReopenAtNextStart() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        showPage(MainActivity.currentWebView, "http://one.test/", "One");
        activity.findViewById(R.id.newTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        showPage(MainActivity.currentWebView, "http://two.test/", "Two");

        controller.pause();
        String memory = "";
        // Polls up to ten seconds until the saved string mentions the second tab's page.
        for (int i = 0; i < 100 && !memory.contains("two.test"); i++) {
            Thread.sleep(100);
            memory = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                    .getString("memory", "");
        }
        controller.stop().destroy();

        MainActivity again = start(null);
        assertEquals("2", tabCount(again));
        // On restart the first saved tab is current, and openTabIds at index 1 gives the webViews
        // slot of the second.
        assertEquals("http://one.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
        assertEquals("http://two.test/",
                shadowOf(MainActivity.webViews[MainActivity.openTabIds.get(1)]).getLastLoadedUrl());
    }
}
