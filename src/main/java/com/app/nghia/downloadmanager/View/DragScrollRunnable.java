package com.app.nghia.downloadmanager.View;

/**
 * Scrolls the grid while the dragged tile is held in the top or bottom quarter.
 */
class DragScrollRunnable implements Runnable {

    final DragGridView grid;

    DragScrollRunnable(DragGridView grid) {
        this.grid = grid;
    }

    @Override
    public void run() {
        int scrollY;
        // Any queued copy is dropped first so only one stays pending; while moveY stays past a
        // bound it reposts every 25 ms, scrolling 20 px each time.
        grid.handler.removeCallbacks(this);
        if (grid.moveY > grid.lowerBound) {
            scrollY = 20;
            grid.handler.postDelayed(this, 25);
        } else if (grid.moveY < grid.upperBound) {
            scrollY = -20;
            grid.handler.postDelayed(this, 25);
        } else {
            scrollY = 0;
        }
        grid.smoothScrollBy(scrollY, 10);
    }
}
