/*
 * Keeps the bookmark edit screen's title bar in step with the list's selection. Each selection
 * change ticks the select-all box only when every row is selected, and swaps the delete icon
 * between its two drawables. Day or night versions are chosen from Utils.isNightMode at the time
 * of the call.
 */
package com.app.nghia.downloadmanager.activities;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

class BookMarkCheckCallback implements DownloadStateListener {
    final BookMarkEditActivity activity;
    final CheckBox checkBox;
    final ImageView imageView;

    BookMarkCheckCallback(BookMarkEditActivity parent, CheckBox checkBox, ImageView imageView) {
        this.activity = parent;
        this.checkBox = checkBox;
        this.imageView = imageView;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, boolean anySelected) {
        // The box follows the caller's flag directly, so it is never left ticked once allSelected
        // is false, even right after a select-all.
        checkBox.setChecked(allSelected);
        // When anySelected is true, the normal delete icon is shown; otherwise the _enable variant
        // is used. Each has a night version chosen by the current mode.
        if (anySelected) {
            if (Utils.isNightMode())
                imageView.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_night));
            else
                imageView.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete));
        } else {
            if (Utils.isNightMode())
                imageView.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            else
                imageView.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
    }
}
