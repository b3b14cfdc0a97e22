/*
 * Checks the bottom video bar of MainActivity by feeding the current tab's client the resources a
 * page would load. visit() opens the page, reports each resource, touches the page and gives the
 * main looper 1100 ms. Only after that are the bar's visibility, its count and the list read.
 * openVideoList() presses Open and returns the list dialog's adapter. The other helpers here are
 * reused by VideoFileUrlOptionTest.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.mywebview.MyWebView;
import com.app.nghia.downloadmanager.webviewclasses.MyWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: videos that a page loads are counted in the bottom bar; Open lists them, Clear forgets
 * them. Robolectric's WebView loads nothing, so the test reports the page's resources to the tab's
 * own client as the WebView would; nothing is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoUriParserTest {
    /**
     * A loopback address on port 8; pages are only named, never fetched.
     */
    static final String SITE = "http://127.0.0.1:8/";

    /** Opens url in the current tab, reports the resources it loads, and touches the page. */
    static MainActivity visit(MainActivity activity, String url, String... resources) {
        // Acts on the static current tab, so after a tab switch visit() reports to whichever tab
        // is current.
        MyWebView web = MainActivity.currentWebView;
        web.loadUrl(url);
        MyWebViewClient client = (MyWebViewClient) shadowOf(web).getWebViewClient();
        for (String resource : resources) {
            client.onLoadResource(web, resource);
        }
        // A touch-down at (10, 10) on the page, then 1100 ms of main-looper time; the tests read
        // the bar only after both.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    static ListAdapter openVideoList(MainActivity activity) {
        activity.openButton.performClick();
        // Returns the adapter of the dialog that Open just showed, so it fails if Open showed
        // none.
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.video_list)).getAdapter();
    }

    @Test
    public void barCountsTheVideosOpenListsThemClearHidesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five resources give two videos: the repeated a.mp4 counts once, style.css is skipped,
        // the upper-case ".WEBM" counts, and the list keeps the order of first load.
        visit(activity, SITE + "page.html", SITE + "v/a.mp4", SITE + "style.css", SITE + "b.WEBM", SITE + "v/a.mp4");
        assertEquals(View.VISIBLE, activity.videoGrabbingBottomLayout.getVisibility());
        assertEquals("2 " + activity.getString(R.string.str_videos_are_found), activity.totalVideoFoundPreview.getText().toString());

        ListAdapter list = openVideoList(activity);
        assertEquals(2, list.getCount());
        assertEquals(SITE + "v/a.mp4", list.getItem(0));
        assertEquals(SITE + "b.WEBM", list.getItem(1));
        Dialog listDialog = ShadowDialog.getLatestDialog();
        listDialog.dismiss();

        activity.clearButton.performClick();
        assertEquals(View.GONE, activity.videoGrabbingBottomLayout.getVisibility());
        activity.openButton.performClick();
        // After Clear, Open shows no dialog: the newest is still the list dismissed above.
        assertSame(listDialog, ShadowDialog.getLatestDialog());

        // A YouTube watch page loading a googlevideo .mp4 must leave the bar hidden.
        visit(activity, "https://m.youtube.com/watch?v=1", "https://r1.googlevideo.com/clip.mp4");
        assertEquals(View.GONE, activity.videoGrabbingBottomLayout.getVisibility());
    }

    @Test
    public void offeredLinkIsTheOneThePageLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link carries %20 in its path and %2B and %26 in its query; it must be listed exactly
        // as loaded, neither decoded nor re-encoded.
        String signed = SITE + "v/my%20clip.mp4?sig=a%2Bb%26c";
        visit(activity, SITE + "page.html", signed);
        assertEquals(signed, openVideoList(activity).getItem(0));
    }

    @Test
    public void barButtonsActOnTheTabWhoseVideosItShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int first = MainActivity.currentTabIndex;
        visit(activity, SITE + "page.html", SITE + "a.mp4");
        MyWebView firstPage = MainActivity.currentWebView;
        // Opens a second tab, which becomes the current one.
        MainActivity.openTab(SITE + "other.html", true);
        // back to the first tab from the tab list, as its row does
        activity.touchX = Integer.MIN_VALUE;
        activity.touchY = Integer.MIN_VALUE;
        activity.switchTab(first);
        // Back on the first tab, its WebView and the videos it found are shown again.
        assertSame(firstPage, MainActivity.currentWebView);
        assertEquals(View.VISIBLE, activity.videoGrabbingBottomLayout.getVisibility());
        assertEquals(SITE + "a.mp4", openVideoList(activity).getItem(0));
    }
}
