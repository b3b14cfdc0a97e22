/*
 * Smoothly scrolls the shared tab strip horizontally so the current tab's label sits at its left
 * edge.
 */
package com.app.nghia.downloadmanager.activities;

class ScrollTabsRunnable implements Runnable {

    final MainActivity activity;

    ScrollTabsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.tabScrollView.smoothScrollTo(MainActivity.currentTabText.getLeft(), 0);
    }
}
