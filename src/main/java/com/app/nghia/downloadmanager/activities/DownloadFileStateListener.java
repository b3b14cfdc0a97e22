package com.app.nghia.downloadmanager.activities;

import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;

/**
 * Syncs the select-all box and the delete icon with the adapter's selection.
 */
class DownloadFileStateListener implements DownloadStateListener {
    final DownloadFileActivity activity;

    DownloadFileStateListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(boolean allSelected, boolean anySelected) {
        // Both are set on every call, so select-all unchecks as soon as any row is cleared.
        activity.setAllChecked(allSelected);
        activity.setDeleteEnabled(anySelected);
    }
}
