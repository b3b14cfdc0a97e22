package com.app.nghia.downloadmanager.activities;

/**
 * Removes the closed tab's text view from the tab strip.
 */
class RemoveTabViewRunnable implements Runnable {

    final int index;

    RemoveTabViewRunnable(int index) {
        this.index = index;
    }

    @Override
    public void run() {
        // The index is fixed at construction, but the array slot is read only when this runs.
        MainActivity.tabLayout.removeView(MainActivity.tabTextViews[index]);
    }
}
