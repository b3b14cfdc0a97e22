/*
 * Per-download options menu. It is one MaterialDialog built once, with six text buttons that all
 * send clicks to the same onClick. showDownloadOptionsFor stores the target model and shows that
 * same dialog, so each click acts on the model from the most recent call. Pause and resume call
 * DownloadTaskStarter at once. Restart, remove and delete close the menu and open a confirmation
 * dialog whose callback keeps its own reference to the model. "More" closes the menu and opens
 * DownloadMoreOptions.
 */
package com.app.nghia.downloadmanager.other;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

public class QueueDownloadOptionDialog implements View.OnClickListener {
    private TextView deleteBnt;
    private MaterialDialog dialog;
    private DownloadModel downloadModel;
    private TextView moreOptionBnt;
    private MyBase activity;
    private TextView pauseBnt;
    private TextView removeBnt;
    private TextView restartBnt;
    private TextView resumeBnt;

    /**
     * Positive deletes the task through DownloadTaskStarter.deleteTask; negative only dismisses
     * the confirmation.
     */
    class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {
        /**
         * Captured when the confirmation is created, so a later showDownloadOptionsFor call cannot
         * change which download this acts on.
         */
        final DownloadModel downloadModel;

        DeleteConfirmCallback(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            DownloadTaskStarter.deleteTask(QueueDownloadOptionDialog.this.activity, this.downloadModel);
        }

        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Same pattern as the delete callback, but the positive button calls removeTask, which takes
     * the entry out of the list.
     */
    class RemoveConfirmCallback extends MaterialDialog.ButtonCallback {
        final DownloadModel downloadModel;

        RemoveConfirmCallback(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            DownloadTaskStarter.removeTask(QueueDownloadOptionDialog.this.activity, this.downloadModel);
        }

        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    /**
     * On confirm, restart deletes the old task and opens a fresh DownloadTaskEditor prefilled with
     * the same name, path and URL.
     */
    class RestartConfirmCallback extends MaterialDialog.ButtonCallback {
        final DownloadModel downloadModel;

        RestartConfirmCallback(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            // Name, path and URL are copied into the editor before deleteTask runs, and the editor
            // is shown only afterwards, so the old entry is gone before the new one can be
            // started.
            DownloadTaskEditor downloadTaskEditor = new DownloadTaskEditor(QueueDownloadOptionDialog.this.activity);
            downloadTaskEditor.setFileName(this.downloadModel.fileName);
            downloadTaskEditor.setFilePath(this.downloadModel.filePath);
            downloadTaskEditor.setFileUrl(this.downloadModel.fileUrl);
            DownloadTaskStarter.deleteTask(QueueDownloadOptionDialog.this.activity, this.downloadModel);
            downloadTaskEditor.show();
        }

        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    public QueueDownloadOptionDialog(MyBase activity) {
        this.activity = activity;
        initialize();
    }

    /**
     * The buttons are looked up on the built dialog, so customView must be set before build();
     * each button gets the Lato font and this class as its click listener.
     */
    private void initialize() {
        this.dialog = DialogUtility.getDefaultBuilder(this.activity).customView(R.layout.dialog_download_options, false).build();
        this.pauseBnt = (TextView) this.dialog.findViewById(R.id.pause_bnt);
        this.resumeBnt = (TextView) this.dialog.findViewById(R.id.resume_bnt);
        this.restartBnt = (TextView) this.dialog.findViewById(R.id.restart_bnt);
        this.removeBnt = (TextView) this.dialog.findViewById(R.id.remove_bnt);
        this.deleteBnt = (TextView) this.dialog.findViewById(R.id.delete_bnt);
        this.moreOptionBnt = (TextView) this.dialog.findViewById(R.id.more_bnt);
        this.pauseBnt.setTypeface(Font.LatoRegular);
        this.resumeBnt.setTypeface(Font.LatoRegular);
        this.restartBnt.setTypeface(Font.LatoRegular);
        this.removeBnt.setTypeface(Font.LatoRegular);
        this.deleteBnt.setTypeface(Font.LatoRegular);
        this.moreOptionBnt.setTypeface(Font.LatoRegular);
        this.pauseBnt.setOnClickListener(this);
        this.resumeBnt.setOnClickListener(this);
        this.restartBnt.setOnClickListener(this);
        this.removeBnt.setOnClickListener(this);
        this.deleteBnt.setOnClickListener(this);
        this.moreOptionBnt.setOnClickListener(this);
    }

    /**
     * Only stores the model and reopens the same dialog instance; the model is read later, when a
     * button is clicked.
     */
    public void showDownloadOptionsFor(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Matches the clicked view's id against each button's id. Actions read this.downloadModel, so
     * a click that comes before any showDownloadOptionsFor call passes null.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == this.pauseBnt.getId()) {
            pause(this.downloadModel);
        }
        if (id == this.resumeBnt.getId()) {
            resume(this.downloadModel);
        }
        if (id == this.restartBnt.getId()) {
            restart(this.downloadModel);
        }
        if (id == this.removeBnt.getId()) {
            remove(this.downloadModel);
        }
        if (id == this.deleteBnt.getId()) {
            delete(this.downloadModel);
        }
        if (id == this.moreOptionBnt.getId()) {
            // The menu is dismissed before the more-options dialog opens, so the two are never on
            // screen together.
            this.dialog.dismiss();
            new DownloadMoreOptions(this.activity).showOptionsFor(this.downloadModel);
        }
    }

    private void pause(DownloadModel downloadModel) {
        closeOptions();
        DownloadTaskStarter.pauseTask(this.activity, downloadModel);
    }

    private void resume(DownloadModel downloadModel) {
        closeOptions();
        DownloadTaskStarter.addOrResumeTask(this.activity, downloadModel);
    }

    private void restart(DownloadModel downloadModel) {
        closeOptions();
        // The model is passed to the callback now, so the confirmation keeps acting on this
        // download even if the menu is later reused for another one.
        DialogUtility.getDefaultBuilder(this.activity).content("Want to restart the download?").positiveText("Restart").negativeText("Cancel").callback(new RestartConfirmCallback(downloadModel)).build().show();
    }

    private void remove(DownloadModel downloadModel) {
        closeOptions();
        DialogUtility.getDefaultBuilder(this.activity).content("Want to remove the download from list?").positiveText("Remove").negativeText("Cancel").callback(new RemoveConfirmCallback(downloadModel)).build().show();
    }

    private void delete(DownloadModel downloadModel) {
        closeOptions();
        DialogUtility.getDefaultBuilder(this.activity).content("Want to delete the download file? ").positiveText("Delete").negativeText("Cancel").callback(new DeleteConfirmCallback(downloadModel)).build().show();
    }

    /**
     * Public so that code outside this class can also close the menu; it is safe to call when the
     * dialog is already dismissed.
     */
    public void closeOptions() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
