package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the url bar on top as soon as it starts sliding in, and hides it again a few seconds
 * after it is in place.
 */
class SlideDownListener implements Animation.AnimationListener {

    final MainActivity activity;

    SlideDownListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MainActivity.urlBarLayout.setVisibility(View.VISIBLE);
        // bringToFront keeps the bar above the page views while it slides in.
        MainActivity.urlBarLayout.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The pending hide is removed first, so repeated slides restart the 3-second timer instead
        // of queuing several hides.
        activity.delayHandler.removeCallbacks(activity.hideBarRunnable);
        activity.delayHandler.postDelayed(activity.hideBarRunnable, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
