/*
 * Drives the two ways MainActivity adds the current page. The drawer's "add" item opens a popup
 * with home, bookmark and cancel buttons. The add_bookmark button opens a form with an address, a
 * name and a home or bookmark choice. The tests check that a page is added once, that a repeat
 * adds nothing, and that the home asset page or an entry with no URL is refused with a can_not_add
 * toast. Counts are taken relative to the tiles already present before each test.
 */
package com.app.nghia.downloadmanager.menu;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "Add to" popups for the current page: the drawer's, and MainActivity's add_bookmark form. */
@RunWith(RobolectricTestRunner.class)
public class AddToPopupTest {

    private static void tap(MainActivity activity, int button) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.add, 0);
        idle();
        View popup = latestPopup().getContentView();
        assertTrue(latestPopup().isShowing());
        popup.findViewById(button).performClick();
        idle();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void addsToHomeAndBookmarksOnce() throws Exception {
        MainActivity activity = start();
        MainActivity.currentWebView.loadUrl("http://page.test/Page?Id=A");
        // The home list may already hold tiles, so the assertions count from this size.
        int tiles = MainActivity.homePageUrls.size();

        tap(activity, R.id.addHome);
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());
        assertEquals("http://page.test/Page?Id=A", MainActivity.homePageUrls.get(tiles));
        assertEquals("Added to home page", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(activity, R.id.addHome);
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());
        // Adding the same address again adds nothing and shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        tap(activity, R.id.addBookmark);
        tap(activity, R.id.addBookmark);
        assertEquals(Arrays.asList("http://page.test/Page?Id=A"), bookmarkUrls());

        // Cancel closes the popup without adding anything.
        tap(activity, R.id.cancel);
        MainActivity.currentWebView.loadUrl(MainActivity.homeAssetUrl);
        tap(activity, R.id.addBookmark);
        assertEquals(Arrays.asList("http://page.test/Page?Id=A"), bookmarkUrls());
        assertEquals(activity.getString(R.string.can_not_add), ShadowToast.getTextOfLatestToast());

        // a tab whose page has not arrived yet has no URL or title to add
        shadowOf(MainActivity.currentWebView).pushEntryToHistory(null);
        ShadowToast.reset();
        tap(activity, R.id.addBookmark);
        assertEquals(activity.getString(R.string.can_not_add), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarkUrls().size());
    }

    private static View form(MainActivity activity) {
        activity.findViewById(R.id.add_bookmark).performClick();
        idle();
        assertTrue(latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    @Test
    public void formAddsToHomeOnceOrToBookmarks() throws Exception {
        MainActivity activity = start();
        MainActivity.currentWebView.loadUrl("http://form.test/Form?Id=B");
        int tiles = MainActivity.homePageUrls.size();

        View form = form(activity);
        assertEquals("http://form.test/Form?Id=B", ((EditText) form.findViewById(R.id.address)).getText().toString());
        ((EditText) form.findViewById(R.id.name)).setText("Form");
        ((RadioButton) form.findViewById(R.id.radio_home)).setChecked(true);
        // With radio_home checked, OK adds a home tile that uses the typed name.
        form.findViewById(R.id.OK).performClick();
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());
        assertEquals("Form", MainActivity.homePageItemName.get(tiles));
        form = form(activity);
        ((RadioButton) form.findViewById(R.id.radio_home)).setChecked(true);
        form.findViewById(R.id.OK).performClick();
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());

        // Left at its default choice, the form adds a bookmark. The page is bookmarked only once.
        form(activity).findViewById(R.id.OK).performClick();
        idle();
        assertFalse(latestPopup().isShowing());
        assertEquals(Arrays.asList("http://form.test/Form?Id=B"), bookmarkUrls());
        // Once the form closes, the window must be back at full opacity.
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
