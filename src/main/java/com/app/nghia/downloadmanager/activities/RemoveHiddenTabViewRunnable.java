/*
 * Removes the tab text view at the animation listener's index from MainActivity.tabLayout; it does
 * not clear that tabTextViews entry.
 */
package com.app.nghia.downloadmanager.activities;

class RemoveHiddenTabViewRunnable implements Runnable {

    final TabHideAnimationListener animationListener;

    RemoveHiddenTabViewRunnable(TabHideAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        MainActivity.tabLayout.removeView(MainActivity.tabTextViews[animationListener.index]);
    }
}
