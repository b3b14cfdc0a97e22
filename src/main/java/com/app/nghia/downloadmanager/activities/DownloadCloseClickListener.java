/*
 * Sets pendingPosition to -1, meaning no row, then hides bottomWindow with GONE, which also frees
 * the space it took in the layout.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Close of the bottom window: drops the pending row.
 */
class DownloadCloseClickListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadCloseClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingPosition = -1;
        activity.bottomWindow.setVisibility(View.GONE);
    }
}
