/*
 * Gathers the IDs to delete first, while list positions still match the adapter, and only then
 * removes each one from the DownloadManager and from the saved ID list. The list is saved back,
 * the screen is refreshed, and the dialog is closed. Each downloadList entry is a HashMap whose
 * "id" holds a decimal string; a value that does not parse throws NumberFormatException.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Removes the download at position, or every checked one when position is -1, from the
 * DownloadManager (which deletes its file) and from the saved id list.
 */
class DownloadDeleteConfirmListener implements View.OnClickListener {
    final DownloadFileActivity activity;
    final int position;

    DownloadDeleteConfirmListener(DownloadFileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<Long> removed = new ArrayList<Long>();
        for (int i = 0; i < activity.downloadList.size(); i++) {
            if (i == position || (position == -1 && activity.fileAdapter.isChecked(i))) {
                // For example, position 2 collects only row 2, while position -1 collects every
                // checked row.
                removed.add(Long.parseLong((String) ((HashMap) activity.downloadList.get(i)).get("id")));
            }
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Long> downloadIds = new ArrayList<Long>();
        Utils.loadDownloadIds(downloadIds);
        for (Long id : removed) {
            downloadManager.remove(id);
            // The id is a Long, so this calls remove(Object) and removes by value, not by index.
            downloadIds.remove(id);
        }
        // The shortened list is written back so removed downloads do not reappear after
        // refreshList.
        Utils.saveDownloadIds(downloadIds);
        activity.refreshList();
        activity.deleteDialog.dismiss();
    }
}
