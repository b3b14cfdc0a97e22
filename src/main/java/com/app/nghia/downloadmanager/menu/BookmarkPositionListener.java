package com.app.nghia.downloadmanager.menu;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;
import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Reports a drag reorder in the edit popup to MainActivity.editBookmark with the entries at both
 * positions.
 */
class BookmarkPositionListener implements DragListener {
    final BookmarkEditPopup popup;

    BookmarkPositionListener(BookmarkEditPopup editPopup) {
        this.popup = editPopup;
    }

    @Override
    public void onPositionChanged(int fristPos, int finalPos) {
        Log.i("OnPositionChangeListener", fristPos + "");
        Log.i("OnPositionChangeListener", finalPos + "");
        // The positions index the global bookmark arrays, so the adapter order must match them.
        MainActivity.editBookmark(MainActivity.bookmarkUrls[fristPos], MainActivity.bookmarkTitles[fristPos], MainActivity.bookmarkUrls[finalPos], MainActivity.bookmarkTitles[finalPos]);
    }
}
