/*
 * Keeps the header of the history and bookmark pager in step with the selected page. Selecting
 * page 1 shows the bookmark title and one pair of tab backgrounds; any other page shows the
 * history title and the opposite pair. Night mode picks the _night variant of each drawable. The
 * left control button is hidden on every page, and the right one shows only off page 1. The scroll
 * callbacks have empty bodies.
 */
package com.app.nghia.downloadmanager.activities;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class HistoryPageChangeListener implements ViewPager.OnPageChangeListener {

    HistoryPageChangeListener(MainActivity mainActivity, TextView textView, TextView left, TextView right)
    {
        activity = mainActivity;
        titleView = textView;
        leftControlButton = left;
        rightControlButton = right;
    }

    /**
     * Left empty: the header changes only when a page is selected.
     */
    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    /**
     * Left empty for the same reason; scroll offsets do not affect the header.
     */
    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    /**
     * Not part of ViewPager.OnPageChangeListener, so the pager never calls it, and it has no body.
     */
    public void onPageScrolledCompat(int i, float f, int j)
    {
    }

    /**
     * Also not an interface method, and empty.
     */
    public void onPageScrollStateCompat(int i)
    {
    }

    /**
     * Index i: 1 is the bookmark page, and every other value, including 0, is the history page.
     */
    @Override
    public void onPageSelected(int i)
    {
        // Appending "" turns the int into a string for the log line.
        Log.i("changle", (new StringBuilder()).append(i).append("").toString());
        // On the bookmark page the history tab gets right_up and the bookmark tab left_down; the
        // history page uses right_down and left_up, so the two tabs always show opposite states.
        if(i == 1)
        {
            titleView.setText(MainActivity.appContext.getResources().getString(R.string.cl_bookmark));
            // Utils.isNightMode chooses between the _night and plain drawable sets for the same
            // pairing.
            if(Utils.isNightMode())
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up_night));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down_night));
            } else
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down));
            }
        } else
        {
            // Any index other than 1 lands here, so an index past the last page still shows the
            // history header.
            titleView.setText(MainActivity.appContext.getResources().getString(R.string.cl_history));
            if(Utils.isNightMode())
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down_night));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up_night));
            } else
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up));
            }
        }
        // Example: i = 0 leaves the right button visible for history; i = 1 hides both buttons.
        if(i == 1)
        {
            leftControlButton.setVisibility(TextView.GONE);
            rightControlButton.setVisibility(TextView.GONE);
        } else
        {
            // The left button is hidden in both branches, so no selection ever shows it.
            leftControlButton.setVisibility(TextView.GONE);
            rightControlButton.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Runs the same steps as onPageSelected for page i; since it is not an interface method, only
     * direct calls reach it.
     */
    public void onPageSelectedCompat(int i)
    {
        Log.i("changle", (new StringBuilder()).append(i).append("").toString());
        if(i == 1)
        {
            titleView.setText(MainActivity.appContext.getResources().getString(R.string.cl_bookmark));
            if(Utils.isNightMode())
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up_night));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down_night));
            } else
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_up));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_down));
            }
        } else
        {
            titleView.setText(MainActivity.appContext.getResources().getString(R.string.cl_history));
            if(Utils.isNightMode())
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down_night));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up_night));
            } else
            {
                MainActivity.historyTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.right_down));
                MainActivity.bookmarkTab.setBackgroundDrawable(MainActivity.appContext.getResources().getDrawable(R.drawable.left_up));
            }
        }
        if(i == 1)
        {
            leftControlButton.setVisibility(TextView.GONE);
            rightControlButton.setVisibility(TextView.GONE);
        } else
        {
            leftControlButton.setVisibility(TextView.GONE);
            rightControlButton.setVisibility(TextView.VISIBLE);
        }
    }

    final MainActivity activity;
    /**
     * Shown only while the history page is selected.
     */
    final TextView rightControlButton;
    /**
     * Hidden by every selection.
     */
    final TextView leftControlButton;
    /**
     * Set to the history or bookmark string from MainActivity.appContext resources.
     */
    final TextView titleView;
}
