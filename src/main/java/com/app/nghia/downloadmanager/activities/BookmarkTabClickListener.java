/*
 * Switches the popup to the bookmarks page when the bookmark tab is tapped. It moves the view
 * pager, sets the bookmark title, and gives both tabs the right-up/left-down backgrounds. The
 * night-mode drawables are used when Utils reports night mode.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class BookmarkTabClickListener implements View.OnClickListener {

    BookmarkTabClickListener(MainActivity mainActivity, TextView textView)
    {
        activity = mainActivity;
        titleView = textView;
    }

    @Override
    public void onClick(View view)
    {
        // Page 1 is bookmarks; this must match the index HistoryPageChangeListener checks, or swiping
        // and tapping would disagree.
        activity.viewPager.setCurrentItem(1);
        titleView.setText(activity.getResources().getString(R.string.cl_bookmark));
        // Both tabs are always restyled together so their shapes stay paired; the drawable set
        // depends only on Utils.isNightMode().
        if(Utils.isNightMode())
        {
            MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up_night));
            MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down_night));
        } else
        {
            MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up));
            MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down));
        }
    }

    final MainActivity activity;
    final TextView titleView;
}
