/*
 * Smoothly scrolls the tab strip horizontally to the current tab's left edge; the stored
 * long-click listener is not read.
 */
package com.app.nghia.downloadmanager.activities;

class ScrollToStartAfterRestoreRunnable implements Runnable {

    final NewTabLongClickListener longClickListener;

    ScrollToStartAfterRestoreRunnable(NewTabLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void run() {
        MainActivity.tabScrollView.smoothScrollTo(MainActivity.currentTabText.getLeft(), 0);
    }
}
