/*
 * Listens to the url bar's slide-up animation and, once it ends, sets the shared bar to GONE so it
 * no longer takes space; start and repeat do nothing.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.animation.Animation;

class SlideUpListener implements Animation.AnimationListener {

    final MainActivity activity;

    SlideUpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.urlBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
