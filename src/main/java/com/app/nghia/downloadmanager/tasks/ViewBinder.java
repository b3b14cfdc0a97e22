/*
 * Runnable that DownloadProgressController.bindViews posts to attach a row's views. It copies them
 * into the controller's view fields, makes each one visible and gives the cancel button a
 * CancelButtonListener. That listener reaches the controller through this binder.
 */
package com.app.nghia.downloadmanager.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewBinder implements Runnable {
    final ProgressBar progressBar;
    final TextView sizeText;
    final TextView speedText;
    final DownloadProgressController controller;
    final ImageView cancelButton;

    ViewBinder(DownloadProgressController controller, final ProgressBar progressBar, final TextView sizeText, final TextView speedText, final ImageView cancelButton) {
        this.controller = controller;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.speedText = speedText;
        this.cancelButton = cancelButton;
    }

    public void run() {
        controller.progressBar = this.progressBar;
        controller.sizeText = this.sizeText;
        controller.speedText = this.speedText;
        controller.cancelButton = this.cancelButton;
        // All four views must be non-null by this point, because the null checks in
        // ProgressUpdater only cover the period before this runs.
        controller.progressBar.setVisibility(View.VISIBLE);
        controller.sizeText.setVisibility(View.VISIBLE);
        controller.speedText.setVisibility(View.VISIBLE);
        controller.cancelButton.setVisibility(View.VISIBLE);
        controller.cancelButton.setOnClickListener(new CancelButtonListener(this));
    }
}
