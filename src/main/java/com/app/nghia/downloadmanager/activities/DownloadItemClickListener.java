package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap opens the file; in edit mode it checks or unchecks the row.
 */
class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadFileActivity activity;

    DownloadItemClickListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap never opens a file; it only flips the check on that row.
        if (activity.editing) {
            activity.fileAdapter.toggleCheck(position);
        } else {
            activity.openFile(position);
        }
    }
}
