/*
 * Robolectric tests that drive MainActivity through its real views, and through the WebView's
 * client callbacks, which the test calls by hand. The helpers start the activity and drain the
 * main looper, and force a 1080x1920 layout. Another replays one page load in the order a WebView
 * reports it, and two read the app's history table straight from the database. Each test reads the
 * static MainActivity fields (currentWebView, webViews, tabTextViews) after start, since they hold
 * the tab that the activity made. History rows are polled for, because the test does not wait on
 * the write itself.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.database.DatabaseHelper;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's browser jobs: the start, the URL bar, page callbacks, back/forward/home, a URL from another app. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {

    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs the work those steps posted, so the views are filled before any assert.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // A GridView makes its child views only during layout. Without this exact 1080x1920
        // measure and layout, getChildCount would report no cells at all.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The page as the WebView reports it: load started, title, progress done, load finished. */
    static void showPage(WebView view, String url, String title) {
        view.loadUrl(url);
        // loadUrl on the shadow only records the last loaded URL. Pushing the entry is what gives
        // getUrl and the back/forward state a page to see.
        shadowOf(view).pushEntryToHistory(url);
        // The callbacks are called directly in the order a real load reports them, so the activity
        // sees start, title, full progress and finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    static List<String> historyUrls() {
        List<String> urls = new ArrayList<>();
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Rows are ordered by _id, so the URLs come back in insertion order and can be compared to
        // a list.
        Cursor c = helper.getReadableDatabase().query("history", new String[]{"url"}, null, null, null, null, "_id");
        while (c.moveToNext()) urls.add(c.getString(0));
        c.close();
        helper.close();
        return urls;
    }

    static List<String> waitForHistory(int rows) throws InterruptedException {
        List<String> urls = historyUrls();
        // Polls up to 100 times at 100 ms, about ten seconds, until at least rows entries exist.
        // It returns the last read either way, so a failing assert shows the rows actually stored.
        for (int i = 0; i < 100 && urls.size() < rows; i++) {
            Thread.sleep(100);
            urls = historyUrls();
        }
        return urls;
    }

    @Test
    public void startShowsHomeGridWithFourShortcutsAndAddCell() {
        MainActivity activity = start(null);
        layout(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_layout).getVisibility());
        GridView grid = (GridView) activity.findViewById(R.id.homepage_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.home_item_name)).getText().toString());
        }
        // Four shortcut cells, then the add cell, whose name text is empty.
        assertEquals(Arrays.asList("Google", "Facebook", "Twitter", "Amazon", ""), names);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tab_num)).getText().toString());
        assertEquals(MainActivity.homeAssetUrl, shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
    }

    @Test
    public void typedUrlLoadsAndTypedWordsSearchWithChosenEngine() {
        // DuckDuckGo is chosen in the settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SearchEngine", 4).commit();
        MainActivity activity = start(null);
        TextView urlBar = (TextView) activity.findViewById(R.id.enterUrl);

        urlBar.setText("example.com");
        urlBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.com/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        urlBar.setText("cheap flights & hotels?");
        // Words are sent with the IME search action instead of Enter. Each reserved character is
        // percent-encoded (space %20, & %26, ? %3F), so the words cannot break the query string.
        urlBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://duckduckgo.com/?q=cheap%20flights%20%26%20hotels%3F", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
    }

    @Test
    public void pageCallbacksUpdateTabAndRecordHistoryButNotInNoTraceMode() throws Exception {
        MainActivity activity = start(null);
        WebView view = MainActivity.currentWebView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The tab's label is found by using the WebView's id as its index in tabTextViews.
        TextView tab = MainActivity.tabTextViews[view.getId()];
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.progressBar);

        // While this is true, a.test loads fully but is not written to history. Only b.test,
        // loaded after it is set false, must appear in the table.
        Utils.setTraceEnabled(true);
        view.loadUrl("http://a.test/");
        shadowOf(view).pushEntryToHistory("http://a.test/");
        client.onPageStarted(view, "http://a.test/", null);
        assertEquals("http://a.test/", ((TextView) activity.findViewById(R.id.enterUrl)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.homepage_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.holder).getVisibility());
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onReceivedTitle(view, "Page A");
        // The tab shows the title with a leading space.
        assertEquals(" Page A", tab.getText().toString());
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        chrome.onReceivedIcon(view, icon);
        // The received icon becomes the tab's left compound drawable, as the same Bitmap object.
        assertSame(icon, ((BitmapDrawable) tab.getCompoundDrawables()[0]).getBitmap());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageFinished(view, "http://a.test/");
        // Only a.test was pushed to history here (the home page was loaded but never pushed), so
        // Back has nothing to go to.
        assertFalse(activity.findViewById(R.id.bottom_back).isEnabled());

        Utils.setTraceEnabled(false);
        showPage(view, "http://b.test/", "Page B");
        // With a.test and b.test in history, Back is enabled; b.test is the newest, so Forward is
        // not.
        assertTrue(activity.findViewById(R.id.bottom_back).isEnabled());
        assertFalse(activity.findViewById(R.id.bottom_forward).isEnabled());
        assertEquals(Arrays.asList("http://b.test/"), waitForHistory(1));
    }

    @Test
    public void backForwardAndHomeButtonsAndBackKey() {
        MainActivity activity = start(null);
        WebView view = MainActivity.currentWebView;
        showPage(view, "http://a.test/", "A");
        showPage(view, "http://b.test/", "B");
        showPage(view, "http://c.test/", "C");

        // One press of the Back key steps back one page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full press needs both DOWN and UP, and the looper is idled in case the handling is
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://b.test/", view.getUrl());

        activity.findViewById(R.id.bottom_back_layout).performClick();
        assertEquals("http://a.test/", view.getUrl());
        // Button states are refreshed by onPageFinished. With b.test and c.test ahead of a.test,
        // Forward turns on.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://a.test/");
        assertTrue(activity.findViewById(R.id.bottom_forward).isEnabled());
        activity.findViewById(R.id.bottom_forward_layout).performClick();
        assertEquals("http://b.test/", view.getUrl());

        activity.findViewById(R.id.bottom_home_layout).performClick();
        assertEquals(MainActivity.homeAssetUrl, shadowOf(view).getLastLoadedUrl());
        // Replaying the home page's callbacks is what swaps the page holder for the home grid and
        // clears the URL bar.
        shadowOf(view).getWebViewClient().onPageStarted(view, MainActivity.homeAssetUrl, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, MainActivity.homeAssetUrl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homepage_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.holder).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.enterUrl)).getText().toString());

        // Tab, Escape and F5 keep the tabs and the browser open.
        for (int key : new int[]{KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_TAB}) {
            // Only ACTION_DOWN is sent for each key. The checks after the loop confirm the tab's
            // WebView is still in its slot, nothing finishes and no activity is started.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertSame(view, MainActivity.webViews[view.getId()]);
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void urlFromAnotherAppOpensInNewTab() {
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sent.test/first")));
        // A VIEW intent given at start is loaded into the current tab instead of the home page.
        assertEquals("http://sent.test/first", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        Intent later = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sent.test/second"));
        // A later VIEW intent opens a second tab, so the tab count becomes 2.
        activity.onNewIntent(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://sent.test/second", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_num)).getText().toString());
    }
}
