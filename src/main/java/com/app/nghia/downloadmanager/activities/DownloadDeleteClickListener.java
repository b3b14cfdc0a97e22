package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Asks to delete the checked rows; position -1 stands for all checked rows.
 */
class DownloadDeleteClickListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadDeleteClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing checked, the tap does nothing; -1 asks for every checked row.
        if (activity.fileAdapter.isAnyChecked()) {
            activity.showDeleteDialog(-1);
        }
    }
}
