package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Closes the tab at index once its closing animation has finished.
 */
class TabCloseAnimationListener implements Animation.AnimationListener {

    final int index;

    TabCloseAnimationListener(int index) {
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MainActivity.tabLayout.post(new RemoveTabViewRunnable(index));

        MainActivity.removeTab(index);
        if (MainActivity.webViews[index] != null) {
            if (MainActivity.sdkVersion > 11)
                MainActivity.webViews[index].onPause();
            if (MainActivity.webViews[index].isShown())
                MainActivity.webViewHolder.removeView(MainActivity.webViews[index]);
            MainActivity.webViews[index].removeAllViews();
            MainActivity.webViews[index] = null;
            MainActivity.tabCountText.setText("" + MainActivity.openTabIds.size());
        }
        MainActivity.tabScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
