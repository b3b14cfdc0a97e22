package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A new tab label is added invisible; it shows once its appear animation starts.
 */
class TabAppearListener implements Animation.AnimationListener {

    final TextView tabText;

    TabAppearListener(TextView tabText) {
        this.tabText = tabText;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        tabText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set again at the end, so the label stays shown once the animation is over.
        tabText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
