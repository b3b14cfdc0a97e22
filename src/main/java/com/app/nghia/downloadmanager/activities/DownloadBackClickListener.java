/*
 * On click, finishes the held DownloadFileActivity, returning to the screen beneath it in the
 * task.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Closes the downloads screen.
 */
class DownloadBackClickListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadBackClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
