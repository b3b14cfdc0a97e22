package com.app.nghia.downloadmanager.activities;

/**
 * In the auto-hiding url bar mode, slides the url bar away again unless the user is typing in it.
 */
class HideBarRunnable implements Runnable {

    final MainActivity activity;

    HideBarRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // isShown is true only when every parent is visible too, so the slide-up runs only on a
        // bar that is actually on screen.
        if (MainActivity.fullScreen && MainActivity.urlBarLayout.isShown()
                && !MainActivity.urlEditText.hasFocus()) {
            MainActivity.urlBarLayout.startAnimation(MainActivity.slideUpAnimation);
        }
    }
}
