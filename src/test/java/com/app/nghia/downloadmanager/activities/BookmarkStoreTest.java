/*
 * Fills the store to 100 bookmarks, then runs replace, edit and remove against the first and last
 * rows and reads the url file back, so a rewrite that drops a row shows up as a wrong size or last
 * line.
 */
package com.app.nghia.downloadmanager.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.app.nghia.downloadmanager.BrowserSteps.*;
import static org.junit.Assert.*;

/** The bookmark files hold up to 100 rows; each rewrite (delete, edit, move) must keep all of them. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkStoreTest {

    @Test
    public void rewritesKeepTheHundredthBookmark() throws Exception {
        start();
        for (int i = 0; i < 100; i++) MainActivity.addBookmark("b" + i, "http://b" + i + ".test/");
        MainActivity.loadBookmarks();
        assertEquals("http://b99.test/", MainActivity.bookmarkUrls[99]);

        MainActivity.replaceBookmark("renamed", "http://b99.test/", "http://b99.test/");
        assertEquals("renamed", MainActivity.bookmarkTitles[99]);
        // Replacing onto a url already held by row 0 leaves row 0's url where it was.
        MainActivity.replaceBookmark("clash", "http://b99.test/", "http://b0.test/");
        assertEquals("http://b0.test/", MainActivity.bookmarkUrls[0]);
        // The edit targets the last row, so the 100th line must read b98 while the count stays
        // 100.
        MainActivity.editBookmark("http://b98.test/", "b98", "http://b99.test/", "renamed");
        List<String> urls = bookmarkUrls();
        assertEquals(100, urls.size());
        assertEquals("http://b98.test/", urls.get(99));
        MainActivity.removeBookmark("http://b0.test/");
        urls = bookmarkUrls();
        // Removing row 0 leaves 99 lines with b98 moved up to index 98.
        assertEquals(99, urls.size());
        assertEquals("http://b98.test/", urls.get(98));
    }
}
