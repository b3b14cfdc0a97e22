/*
 * Clears the activity's editing flag so row taps open files again, swaps the done view back for
 * the edit view, hides the delete icon and select-all box, and turns off the adapter's edit mode.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Leaves edit mode, the reverse of DownloadTitleEditListener.
 */
class DownloadTitleOkListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadTitleOkListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editing = false;
        activity.titleOkView.setVisibility(View.GONE);
        activity.titleEditView.setVisibility(View.VISIBLE);
        activity.deleteImage.setVisibility(View.GONE);
        activity.allCheckBox.setVisibility(View.GONE);
        activity.fileAdapter.setEditMode(false);
    }
}
