/*
 * Tests the floating button that scans the page in the current web view for video links. A local
 * server serves two pages with links, one page with none, and one that answers 500. Each tap shows
 * a "grabbing links" dialog, and the helper waits for that dialog to close. It then hands back
 * whatever dialog followed: a chooser for several links, an option dialog for one link, or
 * nothing, in which case a "no link" toast must appear.
 */
package com.app.nghia.downloadmanager.downloadplus;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: the "grab links" FAB scans the current page and offers the video links it names. */
@RunWith(RobolectricTestRunner.class)
public class LinkExtractorTest {
    private HttpServer server;
    private String base;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // many.html has a relative mp4 link twice, a non-video page link and a root-relative
            // webm. The expected two results show relative addresses resolved against the page,
            // duplicates merged and the page link dropped. one.html checks that an upper-case HREF
            // is still found.
            String body = path.equals("/many.html")
                    ? "<a href=\"v/a.mp4\">a</a> <a href='page.html'>p</a> <video src=\"/b.webm\"></video> <a href=\"v/a.mp4\">again</a>"
                    : path.equals("/one.html") ? "<a HREF=\"clip.mkv\">one</a>" : "<p>no links</p>";
            // The failing page still sends a body with no links, so only the 500 status makes it
            // fail.
            int code = path.equals("/broken.html") ? 500 : 200;
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // base has no trailing slash because every page name passed in starts with "/".
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Dialog tapFabOn(String page) throws Exception {
        MainActivity.currentWebView.loadUrl(base + page);
        // Resetting here means the toast checked afterwards can only come from this scan.
        ShadowToast.reset();
        activity.findViewById(R.id.fab).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MaterialDialog && shown.isShowing());
        assertEquals(activity.getString(R.string.str_grabbing_links), ((MaterialDialog) shown).getContentView().getText().toString());
        // The loop polls up to 200 times at 50 ms, about 10 s, for the scan to close the progress
        // dialog.
        for (int i = 0; i < 200 && shown.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(!shown.isShowing());
        // It returns null when no dialog opened after the progress one.
        return ShadowDialog.getLatestDialog() == shown ? null : ShadowDialog.getLatestDialog();
    }

    private static String optionName(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.video_name)).getText().toString();
    }

    @Test
    public void fabListsTheLinksOfThePageOrOffersTheOnlyOne() throws Exception {
        Dialog list = tapFabOn("/many.html");
        ListView links = (ListView) list.findViewById(R.id.lvFile);
        // The chooser may show before its adapter is set, so this polls again until the links
        // arrive.
        for (int i = 0; i < 200 && links.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The links are compared as sets because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList(base + "/v/a.mp4", base + "/b.webm")),
                new HashSet<>(Arrays.asList(links.getAdapter().getItem(0), links.getAdapter().getItem(1))));
        assertEquals(2, links.getAdapter().getCount());
        String first = (String) links.getAdapter().getItem(0);
        links.performItemClick(null, 0, 0);
        assertTrue(!list.isShowing());
        // The option name is the link's last path segment. For example, ".../v/a.mp4" gives
        // "a.mp4".
        assertEquals(first.substring(first.lastIndexOf('/') + 1), optionName(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals("clip.mkv", optionName(tapFabOn("/one.html")));
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(null, tapFabOn("/none.html"));
        assertEquals(activity.getString(R.string.no_link_to_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageThatFailsToLoadEndsTheScanWithNoLinks() throws Exception {
        assertEquals(null, tapFabOn("/broken.html"));
        assertEquals(activity.getString(R.string.no_link_to_download), ShadowToast.getTextOfLatestToast());
    }
}
