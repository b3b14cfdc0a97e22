package com.app.nghia.downloadmanager.menu;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;

/** The drawer's "Add to" popup for the current page. */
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
        MainActivity.currentWebView.loadUrl("http://page.test/");
        int tiles = MainActivity.homePageUrls.size();

        tap(activity, R.id.addHome);
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());
        assertEquals("http://page.test/", MainActivity.homePageUrls.get(tiles));
        assertEquals("Added to home page", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(activity, R.id.addHome);
        assertEquals(tiles + 1, MainActivity.homePageUrls.size());
        assertEquals(0, ShadowToast.shownToastCount());

        tap(activity, R.id.addBookmark);
        tap(activity, R.id.addBookmark);
        assertEquals(Arrays.asList("http://page.test/"), bookmarkUrls());

        tap(activity, R.id.cancel);
        MainActivity.currentWebView.loadUrl(MainActivity.homeAssetUrl);
        tap(activity, R.id.addBookmark);
        assertEquals(Arrays.asList("http://page.test/"), bookmarkUrls());
        assertEquals(activity.getString(R.string.can_not_add), ShadowToast.getTextOfLatestToast());
    }
}
