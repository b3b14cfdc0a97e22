package com.app.nghia.downloadmanager;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.mywebview.MyWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the history/bookmark tests share: a user's page loads, popups and confirm dialogs. */
public final class BrowserSteps {
    /**
     * Holds static steps only and is never instantiated.
     */
    private BrowserSteps() {}

    /**
     * Builds MainActivity through create, start and resume, then runs the main-thread work queued
     * during setup so the activity is ready to use.
     */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main-thread tasks queued so far, so UI work posted by a callback has happened
     * before the next check.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page load as the WebView reports it; the history row is written on a thread. */
    public static void visit(String url, String title) throws InterruptedException {
        MyWebView view = MainActivity.currentWebView;
        view.loadUrl(url);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        // Polls up to 100 times at 100 ms, about 10 s in all. It idles the main looper between
        // polls so work the writer thread posts back can run.
        for (int i = 0; i < 100 && !historyUrls().contains(url); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(url + " recorded", historyUrls().contains(url));
    }

    /** The history as the app reads it, newest first. */
    public static List<String> historyUrls() {
        List<String> urls = new ArrayList<>();
        for (String[] row : MainActivity.loadHistory(MainActivity.appContext)) {
            // Rows with a null address are left out.
            if (row[0] != null) urls.add(row[0]);
        }
        return urls;
    }

    /** The stored bookmark addresses, in file order. */
    public static List<String> bookmarkUrls() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bookurl");
        // No file yet means no bookmarks, so this returns an empty list rather than throwing.
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Lays a popup's or dialog's views out on a phone-sized screen, as the window would. */
    public static View laidOut(View root) {
        // Views built off-screen have zero size until measured and laid out. EXACTLY fixes the
        // root at 1080 by 1920 pixels whatever it asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Taps OK on the confirm dialog that is showing. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idles after the click so the dialog's posted work has run.
        dialog.findViewById(R.id.bottom_close).performClick();
        idle();
    }
}
