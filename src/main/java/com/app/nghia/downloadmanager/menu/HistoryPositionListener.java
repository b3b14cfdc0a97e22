package com.app.nghia.downloadmanager.menu;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;
import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Reports a drag reorder to MainActivity.editBookmark with the entries at the start and end
 * positions.
 */
class HistoryPositionListener implements DragListener {
    final BookmarkPanel panel;

    HistoryPositionListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onPositionChanged(int fristPos, int finalPos) {
        Log.i("OnPositionChangeListener", fristPos + "");
        Log.i("OnPositionChangeListener", finalPos + "");
        // Both positions index bookmarkUrls and bookmarkTitles, so the list order must match those
        // arrays.
        MainActivity.editBookmark(MainActivity.bookmarkUrls[fristPos], MainActivity.bookmarkTitles[fristPos], MainActivity.bookmarkUrls[finalPos], MainActivity.bookmarkTitles[finalPos]);
    }
}
