package com.app.nghia.downloadmanager.activities;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;

/**
 * Saves a drag in the bookmark list by handing source and target entries to
 * MainActivity.editBookmark.
 */
class BookMarkPositionChangeListener implements DragListener {
    final BookMarkEditActivity activity;

    BookMarkPositionChangeListener(BookMarkEditActivity parent) {
        this.activity = parent;
    }

    @Override
    public void swapBookMarks(int positionSource, int positionTarget) {
        Log.i("OnPositionChangeListener", positionSource + "");
        Log.i("OnPositionChangeListener", positionTarget + "");
        // Both positions index the shared bookmark arrays directly and must lie within their
        // bounds.
        MainActivity.editBookmark(MainActivity.bookmarkUrls[positionSource], MainActivity.bookmarkTitles[positionSource],
                MainActivity.bookmarkUrls[positionTarget], MainActivity.bookmarkTitles[positionTarget]);
    }
}
