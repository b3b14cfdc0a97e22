package com.app.nghia.downloadmanager.activities;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;

/**
 * Saves a drag in the bookmark list by handing neighbouring entries to
 * MainActivity.editBookmark.
 */
class BookMarkPositionChangeListener implements DragListener {
    final BookMarkEditActivity activity;

    BookMarkPositionChangeListener(BookMarkEditActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onItemMoved(int positionSource, int positionTarget) {
        Log.i("OnPositionChangeListener", positionSource + "");
        Log.i("OnPositionChangeListener", positionTarget + "");
        // Both positions index the shared bookmark arrays directly and must lie within their
        // bounds. The list moves the row, so it is swapped one step at a time towards the target.
        int step = positionSource < positionTarget ? 1 : -1;
        for (int i = positionSource; i != positionTarget; i += step) {
            MainActivity.editBookmark(MainActivity.bookmarkUrls[i], MainActivity.bookmarkTitles[i],
                    MainActivity.bookmarkUrls[i + step], MainActivity.bookmarkTitles[i + step]);
        }
    }
}
