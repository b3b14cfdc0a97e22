/*
 * Posted through the controller's handler on every publish. It reads the latest four strings
 * (speed, downloaded size, total size and percent) and writes them to the bound views.
 */
package com.app.nghia.downloadmanager.tasks;

import android.util.Log;
import android.view.View;

class ProgressUpdater implements Runnable {

    final DownloadProgressController controller;

    ProgressUpdater(DownloadProgressController controller) {
        this.controller = controller;
    }

    public void run() {
        Log.i("changle-id", "" + controller.downloadId);
        String speed = (String) controller.progressValues.get(0);
        String currentSize = (String) controller.progressValues.get(1);
        String maxSize = (String) controller.progressValues.get(2);
        String progress = (String) controller.progressValues.get(3);
        Log.i("changle-dadada", "speed:" + speed + ",currentSize:" + currentSize + ",maxSize:" + maxSize + ",progress:" + progress);
        // Each view is updated only if it is already bound, so runs before ViewBinder executes
        // change nothing. A speed string equal to "null" is skipped.
        if (controller.speedText != null && speed != null && !speed.equals("null")) controller.speedText.setText(speed + "/s");

        // The percent is an integer string. For example, 512 of 1024 bytes gives "50".
        if (controller.progressBar != null && progress != null) controller.progressBar.setProgress(Integer.parseInt(progress));

        if (controller.sizeText != null && maxSize != null && currentSize != null) controller.sizeText.setText(currentSize + "/" + maxSize);

        // At exactly "100" the row switches to its finished form. The bar, speed and cancel button
        // are hidden, the size text shows only the total, and an open stop dialog is closed.
        if (progress != null && progress.equals("100") && controller.progressBar != null) {
            controller.progressBar.setVisibility(View.GONE);
            controller.speedText.setVisibility(View.GONE);
            controller.cancelButton.setVisibility(View.GONE);
            controller.sizeText.setText(maxSize);
            if (controller.confirmDialog != null) controller.confirmDialog.dismiss();
        }
    }
}
