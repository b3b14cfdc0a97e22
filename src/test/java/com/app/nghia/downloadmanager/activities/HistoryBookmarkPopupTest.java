/*
 * Drives MainActivity's history/bookmark popup end to end under Robolectric. It seeds history and
 * a bookmark through the BrowserSteps helpers, then opens the popup, switches its two pager tabs,
 * opens a row, selects and deletes rows in edit mode, clears all history and closes the popup. The
 * open helper shows the popup and lays out its content, and the page helper lays out the window
 * before it reads a list from MainActivity's static pager pages. Every assertion reads static
 * MainActivity state such as isEditMode, titleOkText, currentWebView and viewPager, so each step
 * depends on the ones before it.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's history/bookmarks side popup (its `history` button). */
@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkPopupTest {

    /**
     * Clicks the history button, then idles the main looper so any posted work runs before the
     * popup is checked. It returns the content view laid out, so findViewById and getChildAt on
     * its lists return real rows.
     */
    private View open(MainActivity activity) {
        activity.findViewById(R.id.history).performClick();
        idle();
        assertTrue(activity.popupWindow.isShowing());
        return laidOut(activity.popupWindow.getContentView());
    }

    private ListView page(int index) {
        // Lays out the root first so the ListView has built its child rows. Index 0 is the history
        // list and index 1 the bookmark list, as the tab assertions below confirm.
        laidOut(MainActivity.viewPager.getRootView());
        return (ListView) ((MainActivity) MainActivity.instance).viewPagerPages.get(index);
    }

    @Test
    public void tabsOpenEditDeleteClearAndClose() throws Exception {
        MainActivity activity = start();
        visit("http://one.test/", "One");
        visit("http://two.test/", "Two");
        visit("http://three.test/", "Three");
        visit("http://four.test/", "Four");
        MainActivity.addBookmark("Mark", "http://mark.test/");

        View popup = open(activity);
        TextView title = (TextView) popup.findViewById(R.id.title_text);
        popup.findViewById(R.id.history_tab).performClick();
        // The history tab selects pager item 0 and sets the shared title text to "History".
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals("History", title.getText().toString());
        ListView history = page(0);
        assertEquals(4, history.getCount());
        // Four visits are listed newest first, so row 0 holds "Four".
        assertEquals("Four", ((TextView) history.getChildAt(0).findViewById(R.id.text)).getText().toString());
        popup.findViewById(R.id.bookmark_tab).performClick();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals("Bookmarks", title.getText().toString());
        assertEquals("http://mark.test/", ((TextView) page(1).getChildAt(0).findViewById(R.id.url)).getText().toString());

        // a tap opens the row's page and closes the popup
        page(1).performItemClick(page(1).getChildAt(0), 0, 0);
        // Opening the bookmark row loads its URL in the current web view and closes the popup; a
        // window alpha of 1.0 shows the dimming was undone.
        assertEquals("http://mark.test/", shadowOf(MainActivity.currentWebView).getLastLoadedUrl());
        assertFalse(activity.popupWindow.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);

        // long-press: edit mode; taps select; delete asks, then removes the selected rows
        visit("http://five.test/", "Five");
        // After visiting "Five", history reads Five, Four, Three, Two, One from the top.
        popup = open(activity);
        popup.findViewById(R.id.history_tab).performClick();
        history = page(0);
        history.getChildAt(0).performLongClick();
        assertTrue(MainActivity.isEditMode);
        assertEquals(View.VISIBLE, MainActivity.titleOkText.getVisibility());
        // The list is fetched again after the long-press so the rows are laid out in edit mode
        // with their radio buttons shown.
        history = page(0);
        assertEquals(View.VISIBLE, history.getChildAt(0).findViewById(R.id.radio_btn).getVisibility());
        // a row deleted by its own icon takes its place in the selection with it
        history.performItemClick(history.getChildAt(1), 1, 0);
        history.getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        confirm();
        history = page(0);
        // Row 2 is now "Two", so the bottom delete removes Four and Two and leaves Three, One.
        history.performItemClick(history.getChildAt(2), 2, 0);
        assertTrue(activity.popupWindow.isShowing());
        popup.findViewById(R.id.history_bookmark_bottom_delete).performClick();
        idle();
        confirm();
        assertEquals(Arrays.asList("http://three.test/", "http://one.test/"), historyUrls());
        assertEquals(2, page(0).getCount());
        // A confirmed bottom delete also leaves edit mode.
        assertFalse(MainActivity.isEditMode);
        // a second delete in the same popup removes the row chosen now
        page(0).getChildAt(0).performLongClick();
        // Only "One" is tapped here, and only it is removed, so neither the earlier selection nor
        // the long-pressed row is deleted.
        history = page(0);
        history.performItemClick(history.getChildAt(1), 1, 0);
        popup.findViewById(R.id.history_bookmark_bottom_delete).performClick();
        idle();
        confirm();
        assertEquals(Arrays.asList("http://three.test/"), historyUrls());

        // long-press again, then done leaves edit mode
        page(0).getChildAt(0).performLongClick();
        // The title's done button leaves edit mode, hides the done text and hides each row's radio
        // button.
        popup.findViewById(R.id.title_ok).performClick();
        assertFalse(MainActivity.isEditMode);
        assertEquals(View.GONE, MainActivity.titleOkText.getVisibility());
        assertEquals(View.GONE, page(0).getChildAt(0).findViewById(R.id.radio_btn).getVisibility());

        // clear all history after a confirm
        popup.findViewById(R.id.history_bookmark_bottom_delete_all).performClick();
        // Delete-all asks first; after the confirm, both the stored history and the list are
        // empty.
        idle();
        confirm();
        assertTrue(historyUrls().isEmpty());
        assertEquals(0, page(0).getCount());

        // close
        popup.findViewById(R.id.title_back).performClick();
        // Closing restores full window alpha and clears FLAG_DIM_BEHIND, so no dimming stays
        // behind the popup.
        idle();
        assertFalse(activity.popupWindow.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
