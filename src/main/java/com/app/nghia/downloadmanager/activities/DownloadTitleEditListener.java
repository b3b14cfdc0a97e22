package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Enters edit mode: the rows get checkboxes, and select-all, delete and done are shown.
 */
class DownloadTitleEditListener implements View.OnClickListener {
    final DownloadFileActivity activity;

    DownloadTitleEditListener(DownloadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The editing flag is set first. The tap and long-press listeners read it, so taps then
        // check rows and long presses show no menu.
        activity.editing = true;
        activity.titleEditView.setVisibility(View.GONE);
        activity.titleOkView.setVisibility(View.VISIBLE);
        activity.deleteImage.setVisibility(View.VISIBLE);
        activity.allCheckBox.setVisibility(View.VISIBLE);
        activity.fileAdapter.setEditMode(true);
    }
}
