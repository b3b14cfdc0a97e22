/*
 * Runs when the user confirms the stop. It removes the download, cancels polling, refreshes the
 * list and closes the dialog, reaching everything through the cancel listener's binder and
 * controller.
 */
package com.app.nghia.downloadmanager.tasks;

import android.view.View;

class ConfirmStopListener implements View.OnClickListener {
    final CancelButtonListener parent;

    ConfirmStopListener(CancelButtonListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        parent.binder.controller.downloadManager.remove(parent.binder.controller.downloadId);
        // The polling loop in ProgressPollTask checks isCancelled on every pass, so this ends it
        // at the next check.
        parent.binder.controller.progressTask.cancel(true);
        parent.binder.controller.activity.refreshList();
        parent.binder.controller.confirmDialog.dismiss();
    }
}
