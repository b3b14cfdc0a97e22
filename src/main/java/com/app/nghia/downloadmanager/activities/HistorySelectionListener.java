package com.app.nghia.downloadmanager.activities;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Syncs the master checkbox and delete icon of the history-by-day screen with the adapter's
 * selection state.
 */
class HistorySelectionListener implements DownloadStateListener {
    final HistoryActivity activity;
    final CheckBox checkBox;
    final ImageView imageView;

    HistorySelectionListener(HistoryActivity parent, CheckBox checkBox, ImageView imageView) {
        this.activity = parent;
        this.checkBox = checkBox;
        this.imageView = imageView;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, boolean anySelected) {
        checkBox.setChecked(allSelected);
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
