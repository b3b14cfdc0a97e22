/*
 * Scrolls the tab strip, with animation, to the current tab's left edge, the same action as the
 * restore variant but holding a NewTabClickListener.
 */
package com.app.nghia.downloadmanager.activities;

class ScrollToStartAfterTabRunnable implements Runnable {

    final NewTabClickListener clickListener;

    ScrollToStartAfterTabRunnable(NewTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        MainActivity.tabScrollView.smoothScrollTo(MainActivity.currentTabText.getLeft(), 0);
    }
}
