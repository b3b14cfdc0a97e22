package com.app.nghia.downloadmanager.menu;

import android.util.Log;

import com.app.nghia.downloadmanager.View.DragListener;
import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Stores a drag reorder through MainActivity.editBookmark.
 */
class PanelPositionListener implements DragListener {
    final BookmarkPanel panel;

    PanelPositionListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public void onItemMoved(int firstPos, int finalPos) {
        Log.i("OnPositionChangeListener", firstPos + "");
        Log.i("OnPositionChangeListener", finalPos + "");
        // Both positions index bookmarkUrls and bookmarkTitles, so the list order must match those
        // arrays.
        // The list moves the row, so the move is stored as a run of neighbour swaps.
        int step = firstPos < finalPos ? 1 : -1;
        for (int i = firstPos; i != finalPos; i += step) {
            MainActivity.editBookmark(MainActivity.bookmarkUrls[i], MainActivity.bookmarkTitles[i], MainActivity.bookmarkUrls[i + step], MainActivity.bookmarkTitles[i + step]);
        }
    }
}
