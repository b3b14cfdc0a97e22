package com.app.nghia.downloadmanager.View;

import android.graphics.Rect;
import android.view.View;

import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Starts the drag once the finger has stayed on a tile for dragResponseMS.
 */
class LongPressRunnable implements Runnable {

    final DragGridView grid;

    LongPressRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        grid.isDragging = true;
        grid.vibrator.vibrate(50);
        // The real tile is hidden while its bitmap is dragged in its place, starting from the
        // press point.
        grid.dragItemView.setVisibility(View.INVISIBLE);
        grid.startDrag(grid.dragBitmap, grid.downX, grid.downY);
        MainActivity.setRemoveBarVisible(true);
        grid.hitRect = new Rect();
    }
}
