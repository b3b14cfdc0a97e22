/*
 * Drives the search dialog that a touch on the URL bar opens. It covers the dialog's history and
 * bookmark tabs, live filtering while text is typed, loading a result, searching typed words with
 * the selected engine, clearing and cancelling, deleting a history row, and picking each of the
 * eight engines. touchUrlBar finds the dialog by its fragment tag after a touch on urlEditText.
 * type advances 300 ms of looper time after setting text, so work the dialog posts with a delay
 * has run. The test reads the dialog's fields directly and checks what was loaded through the web
 * view's shadow.
 */
package com.app.nghia.downloadmanager.menu;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The search dialog that touching the URL bar opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {

    static SearchDialog touchUrlBar(MainActivity activity) {
        // A single ACTION_DOWN at (5, 5) on the URL field is what opens the dialog.
        MainActivity.urlEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        // The dialog is a fragment added under the tag "cl", so it is found by that tag.
        SearchDialog dialog = (SearchDialog) activity.getFragmentManager().findFragmentByTag("cl");
        assertTrue(dialog.getDialog().isShowing());
        // Lays the dialog out so its list rows exist as children.
        laidOut(dialog.rootView);
        return dialog;
    }

    static void type(SearchDialog dialog, String text) {
        dialog.searchInput.setText(text);
        // Advances the main looper clock by 300 ms instead of only idling, so delayed posts
        // triggered by the text change run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        laidOut(dialog.rootView);
    }

    private static String loaded() {
        return shadowOf(MainActivity.currentWebView).getLastLoadedUrl();
    }

    @Test
    public void tabsFilterSearchCancelRowsDeleteAndEngines() throws Exception {
        MainActivity activity = start();
        visit("http://two.test/", "Two");
        visit("http://other.test/", "Other");
        MainActivity.addBookmark("Twofold", "http://fold.test/");
        // The current page is the home asset, and for it the search input starts empty.
        MainActivity.currentWebView.loadUrl(MainActivity.homeAssetUrl);

        SearchDialog dialog = touchUrlBar(activity);
        assertEquals("", dialog.searchInput.getText().toString());
        assertEquals("Cancel", dialog.cancelText.getText().toString());
        // Both visited pages are listed under history, and the one bookmark under bookmarks.
        assertEquals(2, dialog.historyAdapter.getCount());
        dialog.bookmarkTab.performClick();
        assertEquals(1, dialog.viewPager.getCurrentItem());
        assertEquals(1, dialog.bookmarkAdapter.getCount());
        dialog.historyTab.performClick();
        assertEquals(0, dialog.viewPager.getCurrentItem());

        // live filtering: history hits first, then bookmark hits, over the pager
        type(dialog, "TWO");
        // "TWO" matches without regard to case: the two.test history page and the Twofold bookmark
        // match, and other.test does not.
        assertEquals(View.VISIBLE, dialog.searchList.getVisibility());
        assertEquals("Search", dialog.cancelText.getText().toString());
        // History hits come first, so item 0 is two.test and item 1 is the Twofold bookmark; the
        // action button turns from Cancel to Search.
        assertEquals(2, dialog.searchAdapter.getCount());
        assertEquals("http://two.test/", ((String[][]) dialog.searchAdapter.getItem(0))[0][1]);
        // The history tab's adapter is narrowed to the same single match.
        assertEquals(1, dialog.historyAdapter.getCount());
        // Row 1 is the bookmark hit, so its address fold.test is loaded and the dialog goes away.
        dialog.searchList.performItemClick(dialog.searchList.getChildAt(1), 1, 0);
        idle();
        assertEquals("http://fold.test/", loaded());
        assertFalse(dialog.isAdded());

        // search loads the typed words with the engine; cleared text cancels
        dialog = touchUrlBar(activity);
        type(dialog, "cats and dogs");
        dialog.cancelButton.performClick();
        idle();
        // The typed words are appended to the engine's prefix with spaces encoded as %20.
        assertEquals(MainActivity.searchUrlPrefix + "cats%20and%20dogs", loaded());
        dialog = touchUrlBar(activity);
        // Reopening shows the previously loaded search URL as the input text.
        assertEquals(MainActivity.searchUrlPrefix + "cats%20and%20dogs", dialog.searchInput.getText().toString());
        dialog.clearButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Once clearing empties the input, the button reads Cancel again, and pressing it loads
        // nothing new.
        assertEquals("Cancel", dialog.cancelText.getText().toString());
        dialog.cancelButton.performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(MainActivity.searchUrlPrefix + "cats%20and%20dogs", loaded());

        // a history row loads its page; a row's delete icon asks, then deletes
        dialog = touchUrlBar(activity);
        // Pager page 0 holds the history list, newest visit first, so row 1 is two.test.
        ListView historyList = (ListView) dialog.viewPager.getChildAt(0).findViewById(R.id.search_list);
        historyList.performItemClick(historyList.getChildAt(1), 1, 0);
        idle();
        assertEquals("http://two.test/", loaded());
        dialog = touchUrlBar(activity);
        // The row is built through the adapter to reach its delete icon.
        View row = dialog.historyAdapter.getView(0, null, historyList);
        row.findViewById(R.id.delete).performClick();
        idle();
        confirm();
        // Row 0 was other.test, so only two.test is left.
        assertEquals(Arrays.asList("http://two.test/"), historyUrls());
        assertEquals(1, dialog.historyAdapter.getCount());

        // the 8 engines
        String[] hosts = {"google.com", "bing.com", "yahoo.com", "startpage.com", "duckduckgo.com/?",
                "baidu.com", "yandex.ru", "duckduckgo.com/lite"};
        int[] ids = {R.id.google, R.id.bing, R.id.yahoo, R.id.startpage, R.id.duckduckgo, R.id.baidu,
                R.id.yandex, R.id.duckduckgo_lite};
        // Counts down from 7 so every engine is picked once and Google at index 0 is last. The
        // stored engine index must equal the position in ids, and the prefix must contain the
        // matching host; the prefix is also the failure message.
        for (int i = 7; i >= 0; i--) {
            dialog.engineIcon.performClick();
            idle();
            latestPopup().getContentView().findViewById(ids[i]).performClick();
            idle();
            assertFalse(latestPopup().isShowing());
            assertEquals(i, Utils.getSearchEngine());
            assertTrue(MainActivity.searchUrlPrefix, MainActivity.searchUrlPrefix.contains(hosts[i]));
        }
    }
}
