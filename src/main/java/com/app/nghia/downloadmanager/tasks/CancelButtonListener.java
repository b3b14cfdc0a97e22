/*
 * Handles a tap on a download row's cancel button by asking for confirmation before anything is
 * stopped.
 */
package com.app.nghia.downloadmanager.tasks;

import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;

class CancelButtonListener implements View.OnClickListener {
    final ViewBinder binder;

    CancelButtonListener(ViewBinder binder) {
        this.binder = binder;
    }

    public void onClick(View view) {
        // The dialog is stored on the controller, so ConfirmStopListener can close it and
        // ProgressUpdater can dismiss it once the download reaches 100 percent.
        binder.controller.confirmDialog = new ConfirmDialog(binder.controller.activity, null, binder.controller.activity.getResources().getString(R.string.stop_download), new ConfirmStopListener(this));
        binder.controller.confirmDialog.show();
    }
}
