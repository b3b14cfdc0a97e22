/*
 * When a tab's hide animation ends, tears the tab down: posts its view removal, calls
 * MainActivity.removeTab and, if a WebView exists for the index, pauses it on newer SDKs, detaches
 * it if shown, empties and drops it, then hides the tab strip.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.view.animation.Animation;

class TabHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    final int index;
    final boolean removeOnEnd;

    TabHideAnimationListener(MainActivity activity, int index, boolean removeOnEnd) {
        this.activity = activity;
        this.index = index;
        this.removeOnEnd = removeOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than run here, so the view removal happens after this animation callback
        // returns.
        MainActivity.tabLayout.post(new RemoveHiddenTabViewRunnable(this));

        MainActivity.removeTab(index);
        if (MainActivity.webViews[index] != null) {
            if (MainActivity.sdkVersion > 11)
                MainActivity.webViews[index].onPause();
            if (MainActivity.webViews[index].isShown())
                MainActivity.webViewHolder.removeView(MainActivity.webViews[index]);
            MainActivity.webViews[index].removeAllViews();
            MainActivity.webViews[index] = null;
            // The counter is refreshed only when a WebView existed for this index.
            MainActivity.tabCountText.setText("" + MainActivity.openTabIds.size());
        }
        // The close subclass passes false, so only other users of this class hide the bottom tab
        // popup.
        if (removeOnEnd)
            activity.bottomTabPopup.hidePopup();
        MainActivity.tabScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
