/*
 * Switches the popup to the history page when the history tab is tapped. It moves the view pager
 * to page 0, sets the history title, and gives both tabs the right-down/left-up backgrounds, the
 * opposite pair to the bookmark tab's handler.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class HistoryTabClickListener implements View.OnClickListener {

    HistoryTabClickListener(MainActivity mainActivity, TextView textView) {
        activity = mainActivity;
        titleView = textView;
    }

    @Override
    public void onClick(View view) {
        // Page 0 is history here; HistoryPageChangeListener treats every page other than 1 the same
        // way, so the title and backgrounds stay in step.
        activity.viewPager.setCurrentItem(0);
        titleView.setText(activity.getResources().getString(R.string.cl_history));
        // The night-mode check picks the _night variants, and both tabs are set together so they
        // never show mismatched shapes.
        if (Utils.isNightMode()) {
            MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down_night));
            MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up_night));
        } else {
            MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down));
            MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up));
        }
    }

    final MainActivity activity;
    final TextView titleView;
}
