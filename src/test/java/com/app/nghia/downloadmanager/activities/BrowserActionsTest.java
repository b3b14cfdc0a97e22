/*
 * Robolectric tests that start MainActivity through BrowserPageTest's start helper, act on it as a
 * user would (drawer items, the title-bar popup menu, bottom bar buttons, long presses on the web
 * view, new-window requests) and then check the static state on MainActivity and Utils, view
 * visibility, started intents, toasts, dialogs and the bookmark file. Several helpers run the main
 * looper afterwards because the activity posts its work there, and idleFor advances the looper
 * clock to fire delayed tasks.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.app.nghia.downloadmanager.BrowserSteps;
import com.app.nghia.downloadmanager.Dialog.ContextMenuDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.mywebview.MyWebView;
import com.app.nghia.downloadmanager.other.DownloadActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static com.app.nghia.downloadmanager.activities.BrowserPageTest.layout;
import static com.app.nghia.downloadmanager.activities.BrowserPageTest.showPage;
import static com.app.nghia.downloadmanager.activities.BrowserPageTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's page actions: bookmark, night mode, full screen, drawer, main menu, long-press menus, new windows. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActionsTest {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, so delayed
     * hides and shows are reached without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent nextStarted(MainActivity activity) {
        // Pops the oldest intent the activity started, so successive calls see successive starts
        // and an unchecked intent would shift every later check.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void drawer(MainActivity activity, int item) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.navigation_view);
        // Performs the item's action as a tap in the navigation drawer would, without opening the
        // drawer first.
        nav.getMenu().performIdentifierAction(item, 0);
        BrowserSteps.idle();
    }

    /** Opens the main menu from the title bar and taps one of its items. */
    static void mainMenu(MainActivity activity, int item) {
        activity.findViewById(R.id.title_menu).performClick();
        PopupWindow menu = BrowserSteps.latestPopup();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        BrowserSteps.idle();
        // Each menu item is expected to close the popup once tapped.
        assertFalse(menu.isShowing());
    }

    /** A long press as the web view reports it to its own long-click listener. */
    static boolean longPress(MyWebView view) {
        // Calls the listener the activity installed on the view directly; the result tells whether
        // the long press was taken.
        boolean handled = shadowOf(view).getOnLongClickListener().onLongClick(view);
        BrowserSteps.idle();
        return handled;
    }

    static View clickable(MainActivity activity, int id) {
        // A detached view carrying only the given id; it is never added to a layout.
        View view = new View(activity);
        view.setId(id);
        return view;
    }

    @Test
    public void bottomBookmarkButtonSavesThePageButNotTheHomePage() throws Exception {
        MainActivity activity = start(null);
        // On the start page the bookmark button refuses with a toast, and the later file check
        // shows it stored nothing.
        activity.findViewById(R.id.bottom_bookmark_layout).performClick();
        assertEquals(activity.getString(R.string.can_not_add), ShadowToast.getTextOfLatestToast());
        idleFor(2100);

        showPage(MainActivity.currentWebView, "http://page.test/a", "A");
        activity.findViewById(R.id.bottom_bookmark_layout).performClick();
        assertEquals(activity.getString(R.string.add_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singletonList("http://page.test/a"), BrowserSteps.bookmarkUrls());
    }

    @Test
    public void nightModeRecoloursTheBrowserAndItsPagesAndOffReloadsThem() {
        MainActivity activity = start(null);
        showPage(MainActivity.currentWebView, "http://page.test/a", "A");
        // Turning night mode on recolours the background view and loads a javascript: url into the
        // current page.
        mainMenu(activity, R.id.night);
        assertTrue(Utils.isNightMode());
        assertEquals(activity.getResources().getColor(R.color.night),
                ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
        assertEquals("javascript:le()", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        // The same item toggles the mode off; the background then differs from the night colour.
        mainMenu(activity, R.id.night);
        assertFalse(Utils.isNightMode());
        assertFalse(activity.getResources().getColor(R.color.night)
                == ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
    }

    @Test
    public void drawerFullScreenHidesTheBarsAndFloatingButtonBringsThemBack() {
        MainActivity activity = start(null);
        // Full screen hides the title bar (relativeLayout1) and the bottom bar and shows the
        // floating button menu_show_image, whose click reverses all three.
        drawer(activity, R.id.full);
        assertTrue(Utils.isFullScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        View floating = activity.findViewById(R.id.menu_show_image);
        assertEquals(View.VISIBLE, floating.getVisibility());

        floating.performClick();
        assertFalse(Utils.isFullScreen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.GONE, floating.getVisibility());
    }

    @Test
    public void autoHidingUrlBarSlidesAwayOnScrollAndBackAtPageStart() {
        // Committed before the activity starts, so the saved setting is already in place when the
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("fullscreen", true).commit();
        MainActivity activity = start(null);
        View urlBar = activity.findViewById(R.id.urlBar);
        // With auto-hide on, the url bar sits under the holder view.
        assertSame(activity.findViewById(R.id.holder), urlBar.getParent());
        MyWebView page = MainActivity.currentWebView;
        showPage(page, "http://page.test/a", "A");
        // Laying the activity out gives the views real sizes before the page is scrolled.
        layout(activity);

        // A scroll of 400 px down hides the bar within a second.
        page.scrollTo(0, 400);
        idleFor(1000);
        assertEquals(View.GONE, urlBar.getVisibility());

        // A new page start shows the bar again, and four seconds later it hides by itself.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://page.test/b", null);
        idleFor(1000);
        assertEquals(View.VISIBLE, urlBar.getVisibility());
        idleFor(4000);
        assertEquals(View.GONE, urlBar.getVisibility());
    }

    @Test
    public void drawerItemsCloseTheDrawerAndAct() {
        MainActivity activity = start(null);
        drawer(activity, R.id.settings);
        assertEquals(NewSettingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        drawer(activity, R.id.file_downloaded);
        assertEquals(DownloadActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        drawer(activity, R.id.share);
        // The drawer's share starts a chooser; the ACTION_SEND intent it offers sits under
        // EXTRA_INTENT and its text carries the store link.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.gplay_web_url)));
        drawer(activity, R.id.rate);
        // Rate opens the store page for the app's own package name; more opens a publisher search.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
        drawer(activity, R.id.more);
        assertTrue(nextStarted(activity).getDataString().startsWith("market://search?q=pub:"));
        drawer(activity, R.id.add);
        assertTrue(BrowserSteps.latestPopup().isShowing());
        // Each popup is dismissed so the next latestPopup check must find a newly shown one.
        BrowserSteps.latestPopup().dismiss();
        drawer(activity, R.id.bookmark);
        assertTrue(BrowserSteps.latestPopup().isShowing());
        BrowserSteps.latestPopup().dismiss();
        // No ad is ever ready, so exit goes on at once.
        drawer(activity, R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainMenuItemsActSharePageReloadAndExit() {
        MainActivity activity = start(null);
        MyWebView page = MainActivity.currentWebView;
        showPage(page, "http://page.test/a", "A");

        mainMenu(activity, R.id.no_pic);
        // No pictures turns off both the saved setting and automatic image loading in the open
        // page's settings.
        assertFalse(Utils.isLoadImagesEnabled());
        assertFalse(page.settings.getLoadsImagesAutomatically());
        mainMenu(activity, R.id.no_trace);
        assertTrue(Utils.isNoHistoryMode());
        // Traceless mode takes no cookies, also after a pause; leaving it restores the setting.
        assertFalse(MainActivity.cookieManager.acceptCookie());
        activity.onPause();
        activity.onResume();
        assertFalse(MainActivity.cookieManager.acceptCookie());
        mainMenu(activity, R.id.no_trace);
        assertTrue(MainActivity.cookieManager.acceptCookie());
        mainMenu(activity, R.id.download);
        // Download, settings and share each start one activity, checked in order through
        // nextStarted.
        assertEquals(DownloadFileActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        mainMenu(activity, R.id.settings);
        assertEquals(NewSettingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        mainMenu(activity, R.id.share);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // The main menu's share sends the current page's url as the text, unlike the drawer's
        // share, which carries the store link.
        assertEquals("http://page.test/a", share.getStringExtra(Intent.EXTRA_TEXT));
        mainMenu(activity, R.id.full);
        assertTrue(Utils.isFullScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
        // full toggles, so the second tap brings the bottom bar back.
        mainMenu(activity, R.id.full);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
        mainMenu(activity, R.id.add);
        assertTrue(BrowserSteps.latestPopup().isShowing());
        BrowserSteps.latestPopup().dismiss();
        mainMenu(activity, R.id.bookmark);
        assertTrue(BrowserSteps.latestPopup().isShowing());
        BrowserSteps.latestPopup().dismiss();

        // Counted before and after the tap, since earlier steps may already have reloaded the
        // page.
        int reloads = shadowOf(page).getReloadInvocations();
        activity.findViewById(R.id.reload).performClick();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        mainMenu(activity, R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnLinkAndImageOpensTheirMenus() {
        MainActivity activity = start(null);
        MyWebView page = MainActivity.currentWebView;
        showPage(page, "http://page.test/a", "A");

        // A link hit: the menu hides download, and copy puts the link on the clipboard and closes
        // the menu.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://page.test/link"));
        assertTrue(longPress(page));
        ContextMenuDialog menu = (ContextMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.download).getVisibility());
        menu.findViewById(R.id.copy).performClick();
        assertEquals("http://page.test/link", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(menu.isShowing());
        longPress(page);
        // The same long press again; new tab opens a second tab that becomes current and loads the
        // link.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_tab).performClick();
        BrowserSteps.idle();
        assertEquals(2, MainActivity.openTabIds.size());
        assertEquals("http://page.test/link", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        MyWebView second = MainActivity.currentWebView;
        // Set before the page is shown, and reused by each long press on this tab below.
        shadowOf(second).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://page.test/cat.png"));
        showPage(second, "http://page.test/b", "B");
        longPress(second);
        menu = (ContextMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.copy).getVisibility());
        menu.findViewById(R.id.download).performClick();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // An image hit hides copy; download queues one request with the system DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        longPress(second);
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        // open loads the image url into this tab.
        assertEquals("http://page.test/cat.png", shadowOf(second).getLastLoadedUrl());
    }

    @Test
    public void newWindowLinksOpenInNewTabUpToTheTabLimit() {
        start(null);
        MyWebView opener = MainActivity.currentWebView;
        showPage(opener, "http://page.test/a", "A");
        Handler target = new Handler(Looper.getMainLooper());
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        // The chrome client takes the request by returning true, and the transport inside the
        // message is where the new tab's view is handed back.
        assertTrue(shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, Message.obtain(target, 0, transport)));
        // The new tab is opened from posted work, so the looper clock is advanced before checking.
        idleFor(600);
        assertEquals(2, MainActivity.openTabIds.size());
        // The transport now holds the new tab's view, which has also become the current one.
        assertSame(MainActivity.currentWebView, transport.getWebView());
        assertNotNull(transport.getWebView());

        while (MainActivity.openTabIds.size() < 12) MainActivity.openTab("http://page.test/more", true);
        // Twelve open tabs is the cap: a further window request adds no tab and leaves the
        // transport's view null.
        WebView.WebViewTransport full = opener.new WebViewTransport();
        shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, Message.obtain(target, 0, full));
        idleFor(600);
        assertEquals(12, MainActivity.openTabIds.size());
        assertEquals(null, full.getWebView());

        // A link's "new tab" at the limit leaves the shown tab current.
        MyWebView shown = MainActivity.currentWebView;
        shadowOf(shown).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://page.test/link"));
        longPress(shown);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_tab).performClick();
        assertSame(shown, MainActivity.currentWebView);
    }
}
