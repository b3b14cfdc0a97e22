/*
 * Drives the settings screens reached from MainActivity under Robolectric. The settings button's
 * BaseSettingsActivity covers tabs, cache, Flash, text size and info. The drawer's
 * NewSettingActivity leads through its second page to the theme colour, frequent history,
 * history-by-day and bookmark editor screens, and a night-mode pass repeats some of them.
 * Robolectric does not launch started activities, so follow takes the intent the last screen sent
 * and builds the target from it; settingsButton, drawerSettings and settingsRow chain on follow.
 * Data is seeded through BrowserSteps, MainActivity.addBookmark, Utils.addToDatabase or a direct
 * SQLite update, then checked on screen and in stored settings or tables.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListView;
import com.app.nghia.downloadmanager.database.DatabaseHelper;
import com.app.nghia.downloadmanager.mywebview.MyWebView;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the theme colour, history and bookmark screens that its second page opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** The screen that `from` started last, built from the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next started intent from the shadow; the class name check fails the test if
        // another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume with the real intent, and the
        // decor is then laid out so rows have sizes and positions.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        laidOut(activity.getWindow().getDecorView());
        idle();
        return activity;
    }

    /** MainActivity's settings button. */
    private static BaseSettingsActivity settingsButton(MainActivity main) {
        // Clearing first makes follow read only the intent this click sends, not one left from an
        // earlier step.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.settings).performClick();
        return follow(main, BaseSettingsActivity.class);
    }

    /** The drawer's Settings. */
    private static NewSettingActivity drawerSettings(MainActivity main) {
        // Cleared for the same reason; performIdentifierAction runs the drawer's handler for its
        // Settings item without opening the drawer.
        shadowOf(main).clearNextStartedActivities();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        return follow(main, NewSettingActivity.class);
    }

    /** The drawer's Settings, then a row of the second page. */
    private static <T extends Activity> T settingsRow(MainActivity main, int row, Class<T> screen) {
        // Goes to the second page, lays out again so its rows get positions, then clicks the
        // requested row.
        BaseSettingsActivity settings = drawerSettings(main);
        settings.tab1Text.performClick();
        laidOut(settings.getWindow().getDecorView());
        settings.findViewById(row).performClick();
        return follow(settings, screen);
    }

    private static int color(int id) {
        // Resolves a colour resource to the int that ColorDrawable backgrounds are compared
        // against.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static int background(View view) {
        // Expects a plain ColorDrawable background; any other drawable type fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<String> rows(ListView list, int textId) {
        // Lays out first and reads only the visible children, in screen order.
        laidOut(list.getRootView());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Sends a down at fromX, ten moves 10 ms apart that each cover a tenth of the distance, and an
     * up at 110 ms, all at the view's vertical middle; for 100 to 1000, each move adds 90 px. The
     * idle lets the pager settle.
     */
    private static void swipe(View view, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    @Test
    public void settingsTabsCacheFlashSwitchTextSizeInfoAndBack() {
        MainActivity main = start();
        MyWebView first = MainActivity.currentWebView;
        main.findViewById(R.id.newTab).performClick();
        idle();
        // newTab makes a second web view, so cache clearing and text zoom can be checked on both.
        MyWebView second = MainActivity.currentWebView;
        BaseSettingsActivity settings = settingsButton(main);

        // tabs: tap, then swipe back; the chosen tab takes the theme colour, the other turns grey
        assertEquals(color(R.color.style_green), background(settings.tab0Layout));
        settings.tab1Text.performClick();
        assertEquals(1, settings.viewPager.getCurrentItem());
        assertEquals(color(R.color.style_green), background(settings.tab1Layout));
        // The unselected tab's text turns grey (0xFF999999).
        assertEquals(0xFF999999, settings.tab0Text.getCurrentTextColor());
        // A rightward swipe from x=100 to x=1000 pages the pager back to page 0.
        swipe(settings.viewPager, 100, 1000);
        assertEquals(0, settings.viewPager.getCurrentItem());
        assertEquals(color(R.color.style_green), background(settings.tab0Layout));
        assertEquals(0xFF999999, settings.tab1Text.getCurrentTextColor());

        settings.findViewById(R.id.clear_cache_row).performClick();
        for (MyWebView tab : new MyWebView[]{first, second}) {
            // Each open tab has its cache cleared, disk files included, before the toast shows.
            assertTrue(shadowOf(tab).wasClearCacheCalled() && shadowOf(tab).didClearCacheIncludeDiskFiles());
        }
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());

        // Flash: without the plugin a warning and the switch goes back; with it, the platform warning
        CompoundButton flash = (CompoundButton) settings.findViewById(R.id.flash_switch);
        // With no Flash package installed, the toggle shows a warning, the switch stays off and
        // the stored setting is 0.
        flash.performClick();
        idle();
        assertEquals("Adobe Flash Player is not installed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(flash.isChecked());
        assertEquals(0, Utils.getFlash());
        // A PackageInfo with only the plugin's package name is enough for the package manager
        // lookup to find it.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.adobe.flashplayer";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(settings.getPackageManager()).installPackage(plugin);
        flash.performClick();
        idle();
        // With the package present, the switch stays on and the setting becomes 1, though the
        // platform warning still shows.
        assertEquals("Flash Player is not supported on Android 4.3 and later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(flash.isChecked());
        assertEquals(1, Utils.getFlash());

        settings.findViewById(R.id.cache_switch).performClick();
        // The cache switch turns on clearing the cache on exit.
        assertTrue(Utils.isClearCacheOnExit());

        // text size: each of the five options is stored, shown on the row and applied to every open page
        int[] zoom = {50, 75, 100, 150, 200};
        // Option ids match the zoom values and names by index, so index 2 is "Normal" at 100%.
        int[] options = {R.id.text_size_option1, R.id.text_size_option2, R.id.text_size_option3,
                R.id.text_size_option4, R.id.text_size_option5};
        String[] names = {"Smallest", "Small", "Normal", "Large", "Largest"};
        // For each option: open the dialog, pick it, and check that the dialog closed, the index
        // is stored, the row label changed and both tabs use the zoom.
        for (int size = 0; size < 5; size++) {
            settings.findViewById(R.id.text_size_row).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(options[size]).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(size, Utils.getTextSize());
            assertEquals("Text size: " + names[size], ((TextView) settings.findViewById(R.id.text_size_row)).getText().toString());
            assertEquals(zoom[size], first.getSettings().getTextZoom());
            assertEquals(zoom[size], second.getSettings().getTextZoom());
        }

        settings.findViewById(R.id.info_row).performClick();
        idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(R.id.info_text)).getText().toString().startsWith("Download Manager"));
        // The info dialog's OK button dismisses it.
        info.findViewById(R.id.info_ok).performClick();
        assertFalse(info.isShowing());

        settings.findViewById(R.id.title_back).performClick();
        // The back button finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void themeColourPickResetAndGalleryPicture() throws Exception {
        MainActivity main = start();
        // Night mode is on before the colour screen opens, so picking a colour must turn it off.
        Utils.setNightMode(true);
        ChangColorActivity colours = settingsRow(main, R.id.change_color_row, ChangColorActivity.class);

        // Orange: night mode off, title bar, check mark and status bar follow
        shadowOf(colours.gridView).performItemClick(4);
        laidOut(colours.getWindow().getDecorView());
        assertFalse(Utils.isNightMode());
        assertEquals(4, Utils.getStyle());
        assertEquals(color(R.color.style_orange), background(colours.titleLayout));
        for (int i = 0; i < 6; i++) {
            // Of the six colour cells, only the chosen one shows its check mark.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, colours.gridView.getChildAt(i).findViewById(R.id.color_check).getVisibility());
        }
        ViewGroup decor = (ViewGroup) colours.getWindow().getDecorView();
        // The status bar tint is read from the decor's last child, whose background follows the
        // theme.
        View statusBar = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        assertEquals(color(R.color.style_orange), background(statusBar));

        // The title's edit button resets the style to 2, green, in the title, status bar and check
        // mark.
        colours.findViewById(R.id.title_edit).performClick();
        laidOut(decor);
        assertEquals(2, Utils.getStyle());
        assertEquals(color(R.color.style_green), background(colours.titleLayout));
        assertEquals(color(R.color.style_green), background(decor.getChildAt(decor.getChildCount() - 1)));
        assertEquals(View.VISIBLE, colours.gridView.getChildAt(2).findViewById(R.id.color_check).getVisibility());

        // the last cell asks the gallery for a picture; its result becomes a new cell
        int cells = colours.gridView.getCount();
        // The last cell sends an ACTION_PICK request for images instead of choosing a colour.
        colours.gridView.getChildAt(cells - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(colours).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picture = new File(colours.getFilesDir(), "sky.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 4x4 PNG so the returned file URI points to a picture that can be
            // decoded.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file URI as the answer to that pick request.
        shadowOf(colours).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        laidOut(decor);
        List<String> saved = new ArrayList<>();
        Utils.loadStyleList(saved);
        // The stored style list now holds just the picture's path.
        assertEquals(Arrays.asList(picture.getPath()), saved);
        // The grid gains one cell, and the cell at the old last index shows a drawable.
        assertEquals(cells + 1, colours.gridView.getCount());
        assertNotNull(((ImageView) colours.gridView.getChildAt(cells - 1).findViewById(R.id.color_image)).getDrawable());
    }

    /** Waits until the history table counts the url as visited more than once. */
    private static void waitFrequent(String url) throws InterruptedException {
        // Polls up to 100 times at 100 ms until the URL counts as frequent, then returns either
        // way; a timeout shows up in the later assertions.
        for (int i = 0; i < 100 && !frequentUrls().contains(url); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static List<String> frequentUrls() {
        List<String> urls = new ArrayList<>();
        // Each row's first column is the URL; rows whose URL is null are skipped.
        for (String[] row : MainActivity.loadFrequentHistory(MainActivity.appContext)) {
            if (row[0] != null) urls.add(row[0]);
        }
        return urls;
    }

    @Test
    public void frequentlyVisitedSelectAllAndDelete() throws Exception {
        MainActivity main = start();
        visit("http://often.test/", "Often");
        visit("http://once.test/", "Once");
        visit("http://often.test/", "Often");
        // "often" is visited twice and "once" only once, so only "often" should qualify.
        waitFrequent("http://often.test/");
        CommonHistoryActivity screen = settingsRow(main, R.id.common_history_row, CommonHistoryActivity.class);

        ListView list = (ListView) screen.findViewById(R.id.ListView);
        assertEquals(Arrays.asList("Often"), rows(list, R.id.item_title));
        assertEquals(Arrays.asList("http://often.test/"), rows(list, R.id.item_url));
        CheckBox all = (CheckBox) screen.findViewById(R.id.all);
        // Select-all checks the visible row and stays checked itself.
        all.performClick();
        laidOut(list.getRootView());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_del)).isChecked());
        assertTrue(all.isChecked());
        screen.findViewById(R.id.delete).performClick();
        idle();
        assertEquals("Delete the selected history?", ((TextView) screen.confirmDialog.findViewById(R.id.content_text)).getText().toString());
        // confirm accepts the dialog, after which the list is empty, select-all is disabled, and
        // only the once-visited URL remains in history.
        confirm();
        assertEquals(0, list.getCount());
        assertFalse(all.isEnabled());
        assertEquals(Arrays.asList("http://once.test/"), historyUrls());
    }

    /** Moves a history row's last visit back by whole days. */
    private static void age(String url, int days) {
        // The current time minus whole days, in milliseconds, goes into the time column of every
        // history row with that URL.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -days);
        ContentValues values = new ContentValues();
        values.put("time", time.getTimeInMillis());
        new DatabaseHelper(MainActivity.appContext).getWritableDatabase()
                .update("history", values, "url = ?", new String[]{url});
    }

    @Test
    public void historyByDayTodayYesterdayOlderSelectAllAndDelete() throws Exception {
        MainActivity main = start();
        // Visits four pages in order; the next lines move "yesterday" back one day and "old" back
        // five, leaving "one" and "two" on today.
        for (String name : new String[]{"old", "yesterday", "one", "two"}) visit("http://" + name + ".test/", name);
        age("http://yesterday.test/", 1);
        age("http://old.test/", 5);

        HistoryActivity day = settingsRow(main, R.id.history_yesterday_row, HistoryActivity.class);
        // The yesterday row lists only the page aged by one day, and the older row lists the one
        // aged by five.
        assertEquals(Arrays.asList("yesterday"), rows((ListView) day.findViewById(R.id.ListView), R.id.item_title));
        day = settingsRow(main, R.id.history_older_row, HistoryActivity.class);
        assertEquals(Arrays.asList("http://old.test/"), rows((ListView) day.findViewById(R.id.ListView), R.id.item_url));
        day.findViewById(R.id.title_back).performClick();
        assertTrue(day.isFinishing());

        day = settingsRow(main, R.id.history_today_row, HistoryActivity.class);
        ListView list = (ListView) day.findViewById(R.id.ListView);
        // Today's list shows the newest visit first.
        assertEquals(Arrays.asList("two", "one"), rows(list, R.id.item_title));
        CheckBox all = (CheckBox) day.findViewById(R.id.all);
        all.performClick();
        laidOut(list.getRootView());
        // Select-all also checks the second row.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_del)).isChecked());
        day.findViewById(R.id.delete).performClick();
        idle();
        assertEquals("Delete the selected history?", ((TextView) day.confirmDialog.findViewById(R.id.content_text)).getText().toString());
        confirm();
        assertEquals(0, list.getCount());
        assertFalse(all.isEnabled());
        // Deleting all of today's rows leaves the yesterday and older history.
        assertEquals(Arrays.asList("http://yesterday.test/", "http://old.test/"), historyUrls());
    }

    private static int centre(ListView list, int row) {
        // getChildAt counts visible children, so the adapter position is offset by the first
        // visible one; the result is the row's vertical centre.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        return child.getTop() + child.getHeight() / 2;
    }

    @Test
    public void bookmarkEditorDragSelectAllAndDeleteChecked() throws Exception {
        MainActivity main = start();
        for (String name : new String[]{"a", "b", "c", "d"}) MainActivity.addBookmark(name, "http://" + name + ".test/");
        BookMarkEditActivity editor = settingsRow(main, R.id.edit_bookmarks_row, BookMarkEditActivity.class);
        DragListView list = (DragListView) editor.findViewById(R.id.DragListView);
        assertEquals(Arrays.asList("a", "b", "c", "d"), rows(list, R.id.drag_list_item_text));

        // drag the first row by its handle down two rows: the move is shown and saved
        int x = list.getWidth() - 2;
        // The x two pixels from the right edge presses the drag handle; the finger moves over rows
        // 1 and 2 at 50 ms steps and lifts on row 2 at 500 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, centre(list, 0), 0));
        for (int row = 1; row <= 2; row++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50 * row, MotionEvent.ACTION_MOVE, x, centre(list, row), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, centre(list, 2), 0));
        idle();
        // Row "a" moves from index 0 to 2, giving b, c, a, d on screen and in the stored order.
        assertEquals(Arrays.asList("b", "c", "a", "d"), rows(list, R.id.drag_list_item_text));
        assertEquals(Arrays.asList("http://b.test/", "http://c.test/", "http://a.test/", "http://d.test/"), bookmarkUrls());

        // select all checks every row; again clears them; then one row is checked and deleted
        CheckBox all = (CheckBox) editor.findViewById(R.id.all);
        // Select-all checks all four rows; a second click unchecks them.
        all.performClick();
        laidOut(list.getRootView());
        for (int i = 0; i < 4; i++) assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.check_del)).isChecked());
        all.performClick();
        laidOut(list.getRootView());
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.check_del)).isChecked());
        // Row 2 is now "a", so the confirmed delete leaves b, c, d.
        list.getChildAt(2).findViewById(R.id.check_del).performClick();
        editor.findViewById(R.id.delete).performClick();
        idle();
        assertEquals("Delete the selected bookmarks?", ((TextView) editor.confirmDialog.findViewById(R.id.content_text)).getText().toString());
        confirm();
        assertEquals(Arrays.asList("http://b.test/", "http://c.test/", "http://d.test/"), bookmarkUrls());
        assertEquals(Arrays.asList("b", "c", "d"), rows(list, R.id.drag_list_item_text));

        editor.findViewById(R.id.title_back).performClick();
        // The back button finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void historyByDayShowsAllOfMoreThanFiftyRows() {
        MainActivity main = start();
        // 55 history rows all dated today are added directly through Utils.
        for (int i = 0; i < 55; i++) Utils.addToDatabase(MainActivity.appContext, "http://page" + i + ".test/");
        HistoryActivity day = settingsRow(main, R.id.history_today_row, HistoryActivity.class);
        // The today screen lists all 55 rows, more than fifty.
        assertEquals(55, ((ListView) day.findViewById(R.id.ListView)).getCount());
    }

    @Test
    public void nightModeDrawerSettingsAndScreens() throws Exception {
        MainActivity main = start();
        visit("http://night.test/", "Night");
        MainActivity.addBookmark("n", "http://n.test/");
        // Night mode is turned on before any settings screen opens.
        Utils.setNightMode(true);

        NewSettingActivity settings = drawerSettings(main);
        settings.tab1Text.performClick();
        // The selected tab takes the night colour, and the other tab's text uses the night font
        // colour.
        assertEquals(color(R.color.style_night), background(settings.tab1Layout));
        assertEquals(color(R.color.font_color_night), settings.tab0Text.getCurrentTextColor());
        settings.findViewById(R.id.text_size_row).performClick();
        idle();
        // Option 4 is "Large", so the current tab's zoom becomes 150.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_size_option4).performClick();
        assertEquals("Text size: Large", settings.textSizeText.getText().toString());
        assertEquals(150, MainActivity.currentWebView.getSettings().getTextZoom());
        settings.findViewById(R.id.info_row).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        HistoryActivity day = settingsRow(main, R.id.history_today_row, HistoryActivity.class);
        assertEquals(Arrays.asList("Night"), rows((ListView) day.findViewById(R.id.ListView), R.id.item_title));
        CommonHistoryActivity often = settingsRow(main, R.id.common_history_row, CommonHistoryActivity.class);
        // The single visit to "night" does not make it frequent, so the list is empty and
        // select-all is disabled.
        assertFalse(often.findViewById(R.id.all).isEnabled());
        BookMarkEditActivity editor = settingsRow(main, R.id.edit_bookmarks_row, BookMarkEditActivity.class);
        // The bookmark editor lists the one bookmark added before night mode was turned on.
        assertEquals(Arrays.asList("n"), rows((ListView) editor.findViewById(R.id.DragListView), R.id.drag_list_item_text));
    }
}
