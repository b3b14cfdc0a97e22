package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Checks or unchecks every row, following the select-all box.
 */
class DownloadAllCheckListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadAllCheckListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click has already toggled the box, so the rows follow its new state.
        activity.fileAdapter.setAllChecked(activity.allCheckBox.isChecked());
    }
}
