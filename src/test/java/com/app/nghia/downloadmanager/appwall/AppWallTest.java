/*
 * Runs the app wall end to end under Robolectric against a local HTTP server that serves files
 * from the stubs directory and counts requests per path. The manager fetches the gift list and its
 * images from that server. The tests then drive the banner, the gift list dialog, the detail
 * dialog and the full-screen gift activity. The manager and prefs keep their state from one test
 * to the next, so setUp waits for leftover loaders and clears their lists, prefs and receiver
 * before pointing both list addresses at the new server. Loading runs on AppWallLoader threads
 * that post back to the main looper, so tests join or poll those threads and then idle the looper
 * before asserting.
 */
package com.app.nghia.downloadmanager.appwall;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.appwall.dialog.GiftDetailDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app wall, with the stand-in gift list (stubs/appwall) served on 127.0.0.1. GiftManager.init runs once per JVM
 * (App.onCreate); each test starts from an empty wall and points the list's addresses (the setting) at its server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWallTest {
    /**
     * The server maps each request path onto this directory. For example, "/icons/notes.png" reads
     * ROOT/icons/notes.png. The path is relative, so it resolves against the working directory of
     * the test run.
     */
    private static final File ROOT = new File("stubs/appwall");
    /**
     * These are the titles in the order the loaded list must keep. Assertions compare whole lists,
     * so order counts.
     */
    private static final List<String> ALL = Arrays.asList("Sample Notes", "Sample Weather", "Sample Clock");

    /**
     * Holds the number of requests per path. The server's thread writes it while the test thread
     * reads it.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    private final GiftManager manager = GiftManager.getInstance();
    private final AppWallPrefs prefs = AppWallPrefs.getInstance();
    private Application app;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's native graphics must first run on this thread: the image pools decode on theirs.
        BitmapFactory.decodeFile(new File(ROOT, "icons/notes.png").getPath());
        waitForLoaders(); // a loader that App.onCreate started (setting's address, nothing there)
        manager.listeners.clear(); // banners of earlier tests' activities
        manager.clickedPackages.clear();
        manager.rewardedPackages.clear();
        manager.clearCurrentGift();
        // With no data and a last update of 0, the next refreshIfExpired sees a never-loaded wall
        // and fetches from the first address.
        prefs.setAppWallData(null);
        prefs.setLastAppWallUpdate(0);
        prefs.setUseSecondUrl(false);
        prefs.setClickedPackageNames(null);
        // Robolectric forgets receivers registered in earlier tests: register the app's again.
        manager.packageReceiver = null;
        manager.registerPackageReceiver();

        // Port 0 lets the system pick a free port. The real port is read back into base once the
        // server starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            File file = new File(ROOT, path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file answers 404. A length of -1 tells HttpServer there is no body, which
            // also happens for a present but empty file.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // base ends in "/", so the list is requested as "/appwall.json" and icon addresses resolve
        // under it, as the assertions on getIconPath show.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        manager.urls.setFirstUrl(base);
        manager.urls.setSecondUrl(base);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listLoadsIsCachedAndAnUnchangedListKeepsTheGifts() throws Exception {
        manager.refreshIfExpired(); // never loaded: fetches
        waitForLoaders();
        assertEquals(ALL, titles(manager.gifts));
        assertEquals(base + "icons/notes.png", manager.gifts.get(0).getIconPath());
        String body = new String(Files.readAllBytes(new File(ROOT, "appwall.json").toPath()), "UTF-8");
        // The raw list is stored with its newlines removed, so the comparison strips them from the
        // file too.
        assertEquals(body.replace("\n", ""), prefs.getAppWallData());

        Gift first = manager.gifts.get(0);
        manager.refreshIfExpired(); // loaded just now: no fetch
        waitForLoaders();
        assertEquals(Integer.valueOf(1), hits.get("/appwall.json"));

        // 8 × 24 × 3600 × 1000 = 691,200,000 ms is eight days back, which puts the last update
        // past a week.
        prefs.setLastAppWallUpdate(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        manager.refreshIfExpired(); // a week old: fetches the same list again
        waitForLoaders();
        assertEquals(Integer.valueOf(2), hits.get("/appwall.json"));
        // Refetching an identical list keeps the same Gift objects rather than replacing them, so
        // per-gift state such as a click mark survives.
        assertSame(first, manager.gifts.get(0));
        assertEquals(3, manager.gifts.size());
    }

    @Test
    public void secondAddressServesWhenTheFirstFailsAndBothFailingKeepsTheList() throws Exception {
        // The test relies on the "down/" prefix answering 404, which forces the loader onto the
        // second address.
        manager.urls.setFirstUrl(base + "down/");
        manager.startLoad();
        waitForLoaders();
        assertEquals(Integer.valueOf(1), hits.get("/down/appwall.json"));
        assertEquals(ALL, titles(manager.gifts));
        assertTrue(prefs.isUseSecondUrl());
        assertEquals(base + "icons/notes.png", manager.gifts.get(0).getIconPath());

        long stamped = prefs.getLastAppWallUpdate();
        manager.urls.setSecondUrl(base + "down/");
        manager.startLoad();
        waitForLoaders();
        // The count goes from 1 to 3 because this load tries each of the two addresses once, and
        // both now point at "down/".
        assertEquals(Integer.valueOf(3), hits.get("/down/appwall.json"));
        assertEquals(ALL, titles(manager.gifts));
        // A load where both addresses fail leaves the timestamp alone and keeps the list already
        // in memory.
        assertEquals(stamped, prefs.getLastAppWallUpdate());
    }

    @Test
    public void bannerRotatesTheGiftsAndATapOpensTheGiftList() throws Exception {
        loadWithImages();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AppWallLayout banner = (AppWallLayout) activity.findViewById(R.id.app_wall);
        TextView name = (TextView) banner.findViewById(R.id.appwall_item_name);
        assertEquals("Sample Notes", name.getText().toString());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.appwall_item_new).getVisibility());
        assertTrue(((ImageView) banner.findViewById(R.id.appwall_item_image)).getDrawable() instanceof BitmapDrawable);
        // The name is dark on the white bar, and whole within the banner.
        View decor = activity.getWindow().getDecorView();
        // Without a measure and layout pass, the views have no size, so the width and height
        // checks below would prove nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertNotEquals(Color.WHITE, name.getCurrentTextColor());
        assertTrue(name.getRight() <= banner.getWidth());
        // The text's laid-out height must fit inside the view's content height, which means the
        // name is not clipped vertically.
        assertTrue(name.getLayout().getHeight() <= name.getHeight() - name.getTotalPaddingTop() - name.getTotalPaddingBottom());
        // Advancing the main looper clock by one switch interval moves the banner to the next
        // gift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.switchInterval));
        assertEquals("Sample Weather", name.getText().toString());
        // Two more switches go Weather, then Clock, then back to Notes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.switchInterval * 2L));
        assertEquals("Sample Notes", name.getText().toString()); // all three shown, then round again

        // An installed package's gift leaves the rotation; removing the package brings it back.
        installWeather(true);
        // Four switches with Weather hidden cycle through Notes and Clock only.
        assertFalse(bannerNames(banner, 4).contains("Sample Weather"));
        installWeather(false);
        assertTrue(bannerNames(banner, 3).contains("Sample Weather"));

        banner.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDetailDialog);
        assertTrue(dialog.isShowing());
        assertEquals(ALL, rowTitles((ListView) dialog.findViewById(R.id.gift_list)));
    }

    @Test
    public void giftDetailShowsAndDownloadOpensItsLinkAndMarksItClicked() throws Exception {
        loadWithImages();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openGiftList(activity);
        assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.new_image).getVisibility());

        list.performItemClick(rows(list).get(1), 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Sample Weather", ((TextView) detail.findViewById(R.id.appwall_name)).getText().toString());
        assertEquals("The forecast for your town.",
                ((TextView) detail.findViewById(R.id.appwall_details)).getText().toString());
        // This is the download button. The checks after it expect the dialog to close, the store
        // link to open and the gift to be marked clicked.
        detail.findViewById(R.id.appwall_dialog_button2).performClick();
        idle();
        assertFalse(detail.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.weather", intent.getDataString());
        assertNull(intent.getComponent()); // the store opens it, not this app
        assertNull(intent.getPackage());
        assertTrue(manager.gifts.get(1).isClicked());
        // Only one gift has been clicked, so the stored value is that single package name.
        assertEquals("com.example.weather", prefs.getClickedPackageNames());
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.new_image).getVisibility());
        // Only the clicked row loses its "new" marker. The other rows keep theirs.
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.new_image).getVisibility());
    }

    @Test
    public void installedPackageHidesItsGiftAndRemovingItShowsItAgain() throws Exception {
        loadWithImages();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openGiftList(activity);
        installWeather(true);
        assertEquals(Arrays.asList("Sample Notes", "Sample Clock"), rowTitles(list));
        installWeather(false);
        assertEquals(ALL, rowTitles(list));
    }

    /** Installs or removes the weather gift's package, with the broadcast that the system sends. */
    private void installWeather(boolean install) {
        if (install) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.weather";
            // The shadow only changes what the package manager reports. The broadcast below is
            // sent by hand so that the receiver registered in setUp runs.
            shadowOf(app.getPackageManager()).installPackage(info);
        } else {
            shadowOf(app.getPackageManager()).removePackage("com.example.weather");
        }
        app.sendBroadcast(new Intent(install ? Intent.ACTION_PACKAGE_ADDED : Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.weather")));
        // Idling delivers the broadcast on the main looper before the caller checks the banner or
        // the list.
        idle();
    }

    @Test
    public void startShowsTheFeaturedGiftFullScreen() throws Exception {
        loadWithImages();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // currentGift is already set once MainActivity is set up, and the intent the activity
        // started is replayed to build GiftShowActivity.
        GiftItem item = manager.currentGift;
        assertEquals("Sample Notes", item.getGift().getTitle());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GiftShowActivity show = Robolectric.buildActivity(GiftShowActivity.class, intent).setup().get();
        assertFalse(show.isFinishing());
        View content = ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap picture = ((BitmapDrawable) ((ImageView) content).getDrawable()).getBitmap();
        // The shown picture keeps the size of the served picture, 120 by 200.
        assertEquals(120, picture.getWidth());
        assertEquals(200, picture.getHeight());
        assertTrue(item.isClaimed());
    }

    @Test
    public void imagesAreDownloadedOnceAndCached() throws Exception {
        loadWithImages();
        for (String name : new String[] {"notes", "weather", "clock"}) {
            String path = "icons/" + name + ".png";
            assertArrayEquals(Files.readAllBytes(new File(ROOT, path).toPath()),
                    Files.readAllBytes(new File(AppWallUtils.buildHashedPath(base + path)).toPath()));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openGiftList(activity);
        // The row icon loads asynchronously, so this polls until the third row has a bitmap.
        waitFor(() -> ((ImageView) rows(list).get(2).findViewById(R.id.iv_gift_icon)).getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) ((ImageView) rows(list).get(2).findViewById(R.id.iv_gift_icon)).getDrawable()).getBitmap();
        assertEquals(48, icon.getWidth());
        // Each icon is requested exactly once, even though both the banner and the list show it,
        // because later loads read the cache.
        assertEquals(Integer.valueOf(1), hits.get("/icons/notes.png"));
        assertEquals(Integer.valueOf(1), hits.get("/icons/clock.png"));
    }

    /** Loads the list and waits for the icons and the featured picture that the manager fetches after it. */
    private void loadWithImages() throws Exception {
        manager.refreshIfExpired();
        waitForLoaders();
        assertEquals(ALL, titles(manager.gifts));
        waitFor(() -> {
            for (Gift gift : manager.gifts) {
                if (!new File(AppWallUtils.buildHashedPath(gift.getIconPath())).isFile()) return false;
            }
            // Only the first gift's picture is awaited, since that gift is the featured one shown
            // at start.
            return new File(AppWallUtils.buildHashedPath(manager.gifts.get(0).getPicturePath())).isFile();
        });
    }

    private ListView openGiftList(MainActivity activity) {
        // Idling first lets the activity's posted setup run, so the banner has its gifts before it
        // is tapped.
        idle();
        activity.findViewById(R.id.app_wall).performClick();
        idle();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_list);
    }

    /** The names that the banner shows over the next switches. */
    private static List<String> bannerNames(AppWallLayout banner, int switches) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < switches; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.switchInterval));
            names.add(((TextView) banner.findViewById(R.id.appwall_item_name)).getText().toString());
        }
        return names;
    }

    private static List<View> rows(ListView list) {
        // ListView creates row views only during layout. Laying it out again on each call picks up
        // rows hidden or shown since the last call. Only rows that fit the 2000 px limit are
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (View row : rows(list)) titles.add(((TextView) row.findViewById(R.id.tv_gift_title)).getText().toString());
        return titles;
    }

    private static List<String> titles(List<Gift> gifts) {
        List<String> titles = new ArrayList<String>();
        for (Gift gift : gifts) titles.add(gift.getTitle());
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the loader threads, then runs what they posted to the main thread. */
    private static void waitForLoaders() throws InterruptedException {
        // This joins only the loader threads alive at this moment, each for at most 10 s. A thread
        // still running after its timeout is left behind.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AppWallLoader) thread.join(10000);
        }
        idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls up to 500 times every 20 ms, about 10 s in all, idling the main looper
        // each time. The final assert fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
