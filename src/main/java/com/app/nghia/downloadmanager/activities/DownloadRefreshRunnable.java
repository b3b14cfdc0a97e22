/*
 * Reads the completed downloads through Utils into the activity's shared downloadList and binds a
 * new adapter built on it to fileList. The other listeners in this package read and change
 * downloadList and fileAdapter after this has run.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.adapters.DownloadFileAdapter;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * First load of the list. An empty list shows the no-data picture and text instead.
 */
class DownloadRefreshRunnable implements Runnable {
    final DownloadFileActivity activity;

    DownloadRefreshRunnable(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Replaces the field, so the adapter built below must come after this assignment to see
        // the new list.
        activity.downloadList = Utils.getCompletedDownloads(activity);
        activity.fileAdapter = new DownloadFileAdapter(activity, activity.downloadList, activity.stateListener);
        activity.fileList.setAdapter(activity.fileAdapter);
        // The size check runs on each refresh, so the no-data views hide again once any download
        // exists.
        if (activity.downloadList.size() > 0) {
            activity.noDataImage.setVisibility(View.GONE);
            activity.noDataText.setVisibility(View.GONE);
        } else {
            activity.noDataImage.setVisibility(View.VISIBLE);
            activity.noDataText.setVisibility(View.VISIBLE);
        }
    }
}
