package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * OK of the bottom window: opens the pending row's file, then closes the window.
 */
class DownloadOkClickListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadOkClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 means no row is pending. The value is reset after every OK, so a later OK opens
        // nothing.
        if (activity.pendingPosition != -1) {
            activity.openFile(activity.pendingPosition);
        }
        activity.pendingPosition = -1;
        activity.bottomWindow.setVisibility(View.GONE);
    }
}
