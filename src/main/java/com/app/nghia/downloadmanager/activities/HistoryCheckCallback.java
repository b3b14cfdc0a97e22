package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Syncs the history master checkbox and delete icon with the adapter's selection state.
 */
class HistoryCheckCallback implements DownloadStateListener {
    final Activity activity;
    final CheckBox checkBox;
    final ImageView imageView;

    HistoryCheckCallback(Activity parent, CheckBox checkBox, ImageView imageView) {
        this.activity = parent;
        this.checkBox = checkBox;
        this.imageView = imageView;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, boolean anySelected) {
        checkBox.setChecked(allSelected);
        // When anySelected is true, the normal delete icon is shown; otherwise the _enable variant
        // is used. The icons are shared with the bookmark screen, with night versions chosen by
        // the current mode.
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
