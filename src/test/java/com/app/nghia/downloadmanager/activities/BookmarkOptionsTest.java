/*
 * Drives the bookmarks page's long-press dialog the way the WebView would: after the long click
 * the test fills the pending href message with the link and delivers it, and MainActivity answers
 * with an AlertDialog whose positive, negative and neutral buttons edit, open and delete that
 * bookmark.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The bookmarks page's long-press options: edit, open and delete. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkOptionsTest {

    /** Long-presses a link of the bookmarks page; the WebView answers the href request with the link. */
    private AlertDialog longPress(MainActivity activity, String link) {
        MainActivity.currentWebView.loadUrl("file://" + activity.getFilesDir() + "/bookmarks.html");
        assertTrue(shadowOf(MainActivity.currentWebView).getOnLongClickListener().onLongClick(MainActivity.currentWebView));
        // The href request the long click left behind; a real WebView would put the link under the
        // url key before sending it.
        Message href = MainActivity.pendingMessage;
        href.getData().putString("url", link);
        href.sendToTarget();
        // Running the main looper delivers the message, and its handler opens the options dialog
        // that getLatestAlertDialog then returns.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void editOpenAndDelete() throws Exception {
        MainActivity activity = start();
        MainActivity.addBookmark("First", "http://first.test/");
        MainActivity.addBookmark("Second", "http://second.test/");

        longPress(activity, "http://second.test/").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog's view is the name field, prefilled with the bookmark's current title.
        EditText name = (EditText) shadowOf(edit).getView();
        assertEquals("Second", name.getText().toString());
        name.setText("Renamed");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Renamed", MainActivity.bookmarkTitles[1]);
        // Only the title changes: the url list keeps both entries in their original order.
        assertEquals(Arrays.asList("http://first.test/", "http://second.test/"), bookmarkUrls());

        longPress(activity, "http://first.test/").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("http://first.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());

        longPress(activity, "http://first.test/").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Arrays.asList("http://second.test/"), bookmarkUrls());
        // Deleting the first row shifts the rest up, so the renamed bookmark is now at index 0.
        assertEquals("Renamed", MainActivity.bookmarkTitles[0]);
    }
}
