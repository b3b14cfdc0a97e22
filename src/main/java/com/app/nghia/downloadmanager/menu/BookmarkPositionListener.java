package com.app.nghia.downloadmanager.menu;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;
import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Stores a drag reorder in the edit popup through MainActivity.editBookmark.
 */
class BookmarkPositionListener implements DragListener {
    final BookmarkEditPopup popup;

    BookmarkPositionListener(BookmarkEditPopup editPopup) {
        this.popup = editPopup;
    }

    @Override
    public void onItemMoved(int firstPos, int finalPos) {
        Log.i("OnPositionChangeListener", firstPos + "");
        Log.i("OnPositionChangeListener", finalPos + "");
        // The positions index the global bookmark arrays, so the adapter order must match them.
        // The list moves the row, so the move is stored as a run of neighbour swaps.
        int step = firstPos < finalPos ? 1 : -1;
        for (int i = firstPos; i != finalPos; i += step) {
            MainActivity.editBookmark(MainActivity.bookmarkUrls[i], MainActivity.bookmarkTitles[i], MainActivity.bookmarkUrls[i + step], MainActivity.bookmarkTitles[i + step]);
        }
    }
}
