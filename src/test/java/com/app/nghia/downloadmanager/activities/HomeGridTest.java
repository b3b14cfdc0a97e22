/*
 * Tests MainActivity's home shortcut grid under Robolectric. Tapping a cell loads its URL. The
 * trailing "+" cell and the add_home button add shortcuts whose icons become a favicon served by a
 * local HTTP server. A long-press drag reorders cells or, dropped on the remove bar, deletes them.
 * The static helpers idle and lay out before reading cells, build touch events, and poll for saved
 * icons, while results are read from MainActivity's static lists homePageUrls, homePageImageUrls
 * and homePageItemName.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.Dialog.MenuDialog;
import com.app.nghia.downloadmanager.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.nghia.downloadmanager.activities.BrowserPageTest.layout;
import static com.app.nghia.downloadmanager.activities.BrowserPageTest.showPage;
import static com.app.nghia.downloadmanager.activities.BrowserPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid: open a shortcut, add one, drag to reorder, drop on the remove bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    /**
     * Runs pending main-looper work and lays out the activity before returning the grid, so its
     * children match the current adapter data; callers fetch it again after each change.
     */
    static GridView grid(MainActivity activity) {
        idle();
        layout(activity);
        return (GridView) activity.findViewById(R.id.homepage_gridview);
    }

    static List<String> cells(GridView grid) {
        List<String> names = new ArrayList<>();
        // Reads only the laid-out children; the "+" cell has an empty name, which is why expected
        // lists end with "".
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.home_item_name)).getText().toString());
        }
        return names;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Long-presses a cell, then moves the finger to (x, y) and lifts it there. */
    static void drag(MainActivity activity, GridView grid, int from, float x, float y) {
        View cell = grid.getChildAt(from);
        // The finger goes down at the centre of the source cell, in grid coordinates.
        touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        // Advancing the looper clock by 1100 ms lets the long-press fire; the visible remove bar
        // shows drag mode has started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, MainActivity.removeLayout.getVisibility());
        // Layout runs again because showing the bar can move the views that the drop lands on.
        layout(activity);
        // One move straight to (x, y) and a lift there is enough to choose the drop position.
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The cell's icon once the favicon thread has saved the site's icon (bounded wait). */
    static String savedIcon(int index) throws InterruptedException {
        // Polls up to 100 times at 100 ms each, about ten seconds, until the stored icon path
        // contains "/homeicons/". On timeout it returns the current value, which the caller's
        // assertion then prints.
        for (int i = 0; i < 100 && !MainActivity.homePageImageUrls.get(index).contains("/homeicons/"); i++) {
            Thread.sleep(100);
            idle();
        }
        return MainActivity.homePageImageUrls.get(index);
    }

    @Test
    public void tappingShortcutOpensItsSite() {
        MainActivity activity = start(null);
        GridView grid = grid(activity);
        // Cell 1 of the default grid is the Facebook shortcut.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("https://www.facebook.com", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
    }

    @Test
    public void plusCellAndAddHomeAddShortcutsWhoseIconsBecomeTheSiteFavicon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16x16 PNG is the favicon body the server returns.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 on loopback lets the system choose a free port, which is read back to build the
        // site address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/favicon.ico", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) { out.write(png.toByteArray()); }
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            MainActivity activity = start(null);
            GridView grid = grid(activity);
            // The trailing "+" cell opens the add dialog.
            grid.performItemClick(grid.getChildAt(4), 4, 4);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MenuDialog);
            ((TextView) dialog.findViewById(R.id.name)).setText("Local");
            ((TextView) dialog.findViewById(R.id.address)).setText(site + "/Start");
            dialog.findViewById(R.id.OK).performClick();
            assertEquals(activity.getString(R.string.add_home_success), ShadowToast.getTextOfLatestToast());
            // The new URL is appended after the four defaults.
            assertEquals(site + "/Start", MainActivity.homePageUrls.get(4));
            // The new cell's icon is the gift placeholder until the site's favicon is saved.
            assertTrue(savedIcon(4), savedIcon(4).endsWith("/homeicons/Local.png"));
            // The same address again, under the same name, adds no second tile.
            grid = grid(activity);
            // After the first add, the "+" cell has moved to index 5.
            grid.performItemClick(grid.getChildAt(5), 5, 5);
            dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.name)).setText("Local");
            ((TextView) dialog.findViewById(R.id.address)).setText(site + "/Start");
            dialog.findViewById(R.id.OK).performClick();
            // A repeated name and address leaves the list at five entries.
            assertEquals(5, MainActivity.homePageUrls.size());

            // add_home takes the page that is showing; Robolectric's WebView gives the URL as the page title.
            showPage(MainActivity.currentWebView, site + "/news", "News");
            // add_home takes the page the current web view shows; its saved icon is named from the
            // URL's path, as the assertion below expects.
            activity.findViewById(R.id.add_home).performClick();
            assertEquals(Arrays.asList("Google", "Facebook", "Twitter", "Amazon", "Local", site + "/news"), MainActivity.homePageItemName);
            assertTrue(savedIcon(5), savedIcon(5).endsWith("/news.png"));
        } finally {
            // Stopping with no delay in finally closes the server even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void dragReordersAndDropOnRemoveBarDeletes() {
        MainActivity activity = start(null);
        GridView grid = grid(activity);
        View target = grid.getChildAt(3);
        // Drags Facebook (cell 1) onto Amazon's centre (cell 3): Facebook lands at index 3, and
        // Twitter and Amazon move up one place.
        drag(activity, grid, 1, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
        grid = grid(activity);
        assertEquals(Arrays.asList("Google", "Twitter", "Amazon", "Facebook", ""), cells(grid));
        // The URL list is reordered along with the names.
        assertEquals("https://www.facebook.com", MainActivity.homePageUrls.get(3));

        View bar = activity.findViewById(R.id.remove_loyout);
        // Cell 2 is now Amazon; dropped on the remove bar, it is deleted.
        drag(activity, grid, 2, bar.getLeft() + bar.getWidth() / 2f, bar.getTop() + bar.getHeight() / 2f);
        assertEquals(Arrays.asList("Google", "Twitter", "Facebook", ""), cells(grid(activity)));
        // The remove bar hides again once the drag ends.
        assertEquals(View.GONE, bar.getVisibility());

        // The "+" cell is no shortcut: dropped on the bar, it removes nothing.
        drag(activity, grid(activity), 3, bar.getLeft() + bar.getWidth() / 2f, bar.getTop() + bar.getHeight() / 2f);
        // After that drop on the bar, the "+" cell at index 3 is still there and the list is
        // unchanged.
        assertEquals(Arrays.asList("Google", "Twitter", "Facebook", ""), cells(grid(activity)));
    }
}
