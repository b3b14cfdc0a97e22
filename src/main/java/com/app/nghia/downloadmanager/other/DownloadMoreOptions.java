/*
 * Shows an options dialog for one download, with rename, replace-link and details buttons, and
 * carries out the chosen change. The constructor builds the dialog and shows it at once, but the
 * target is set only by showOptionsFor, so that call must come before any button is used. Rename
 * and replace-link are refused while the model matches a running task. A rename goes from the
 * prompt, to RenameDialogCallback, which cleans the name and shows a progress dialog, to
 * RenameFileJob on a background thread. That job calls renameDownloadFile, which posts exactly one
 * of three main-thread jobs; each closes the progress dialog and reports the outcome.
 */
package com.app.nghia.downloadmanager.other;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

import java.io.File;

public class DownloadMoreOptions {
    private MyBase activity;
    private MaterialDialog dialog;
    private DownloadModel downloadModel;

    public DownloadMoreOptions(MyBase activity) {
        this.activity = activity;
        initialize();
    }

    /**
     * Sets fonts and click listeners on the three buttons of the custom layout, then shows the
     * dialog straight away.
     */
    private void initialize() {
        dialog = DialogUtility.getDefaultBuilder(activity)
                .customView(R.layout.dialog_download_more_options, false).build();

        ((TextView) dialog.findViewById(R.id.rename_bnt)).setTypeface(Font.LatoRegular);
        ((TextView) dialog.findViewById(R.id.replace_link_bnt)).setTypeface(Font.LatoRegular);
        ((TextView) dialog.findViewById(R.id.detail_bnt)).setTypeface(Font.LatoRegular);

        dialog.findViewById(R.id.rename_bnt).setOnClickListener(new RenameClickListener());
        dialog.findViewById(R.id.replace_link_bnt).setOnClickListener(new ReplaceLinkClickListener());
        dialog.findViewById(R.id.detail_bnt).setOnClickListener(new DetailsClickListener());

        dialog.show();
    }

    private void showChangeDownloadNamePrompt() {

        // autoDismiss(false) keeps the prompt open when the input is rejected.
        // RenameDialogCallback dismisses it itself on accepted input or cancel. This local dialog
        // shadows the options dialog field.
        MaterialDialog dialog = DialogUtility.getDefaultBuilder(activity)
                .title("Change download file name")
                .customView(R.layout.dialog_single_edit_text, false)
                .negativeText("Cancel")
                .positiveText("Change")
                .autoDismiss(false)
                .callback(new RenameDialogCallback())
                .build();
        ((EditText) dialog.findViewById(R.id.input_edit)).setTypeface(Font.OpenSansRegular);
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(downloadModel.fileName);
        // The edit box starts filled with the current file name.
        dialog.show();
    }

    private void showChangeDownloadLinkDialogPrompt() {
        // The dialog's save result reaches the model through UrlSaveListener.
        DownloadUrlChangerDialog dialogPrompter = new DownloadUrlChangerDialog(activity);
        dialogPrompter.registerOnSaveListener(new UrlSaveListener());
        dialogPrompter.setDownloadModel(downloadModel);
        dialogPrompter.show();
    }

    /**
     * The text is built as HTML from the model's fields, with the file URL as a link and the time
     * formatted by DownloadTools.calculateTime.
     */
    private void showDownloadDetailsDialog() {
        DialogUtility.getDefaultBuilder(activity)
                .title("Download task details")
                .content(Html.fromHtml("<b>Download Id : </b>" + downloadModel.id +
                        "<br/><br/><b>Number of download part : </b>" + downloadModel.numberOfPart +
                        "<br/><br/><b>File Path : </b>" + downloadModel.filePath +
                        "<br/><br/><b>File Name : </b>" + downloadModel.fileName +
                        "<br/><br/><b>File Url : </b><a href=\"" + downloadModel.fileUrl + "\">" + downloadModel.fileUrl + "</a>" +
                        "<br/><br/><b>Downloaded Time : </b>" + DownloadTools.calculateTime(downloadModel.totalTime))
                )
                .positiveText("Close")
                .callback(new DetailsDialogCallback())
                .build().show();
    }

    /**
     * Runs on a background thread via RenameFileJob, so all UI work is posted with
     * AsyncJob.doInMainThread. Each exit path closes the progress dialog through one job:
     * FileExistsJob, RenameDoneJob or RenameFailedJob.
     */
    private void renameDownloadFile(ProgressDialog progressDialog, String saveFileName) {
        String oldFileName = downloadModel.fileName;
        try {
            // The model is renamed before the existence check; if the name is taken or the move
            // fails, the old name is put back.
            downloadModel.fileName = saveFileName;
            File oldDownloadFile = new File(downloadModel.filePath, oldFileName);
            File newDownloadFile = new File(downloadModel.filePath, downloadModel.fileName);
            // A case-sensitive exact name match in the target folder stops the rename. If the
            // folder is missing, listFiles returns null, the loop throws, and the catch reports
            // failure.
            for (File childFiles : newDownloadFile.getParentFile().listFiles()) {
                if (childFiles.getName().equals(downloadModel.fileName)) {
                    downloadModel.fileName = oldFileName;
                    AsyncJob.doInMainThread(new FileExistsJob(progressDialog));
                    return;
                }
            }

            DownloadSystem dm = activity.app.getDownloadSystem();
            // The file is moved to the new name, then any old file left behind is deleted.
            DeviceTool.move(oldDownloadFile, newDownloadFile);
            oldDownloadFile.delete();

            // A throwaway model carrying only the old name deletes the record stored under that
            // name. The real model is then saved with its new name.
            DownloadModel oldModel = new DownloadModel();
            oldModel.fileName = oldFileName;
            oldModel.deleteFromDisk(DownloadSystem.RUNNING_MODEL_EXTENSION);

            downloadModel.updateDataInDisk();

            AsyncJob.doInMainThread(new RenameDoneJob(dm, progressDialog));

        } catch (Exception error) {
            // Any exception puts the old name back on the model in memory. Disk steps already
            // finished, such as the move, are not reversed here.
            downloadModel.fileName = oldFileName;
            AsyncJob.doInMainThread(new RenameFailedJob(progressDialog));
            error.printStackTrace();
        }
    }

    /**
     * Reshows the dialog built in the constructor, now acting on the given model.
     */
    public void showOptionsFor(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
        if (dialog != null)
            dialog.show();
    }

    class RenameFailedJob implements AsyncJob.MainThreadJob {
        final ProgressDialog progressDialog;

        RenameFailedJob(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void doInUIThread() {
            progressDialog.close();
            activity.showSimpleMessageBox("Operation failed, try again later.");
        }
    }

    class RenameDoneJob implements AsyncJob.MainThreadJob {
        final DownloadSystem downloadSystem;
        final ProgressDialog progressDialog;

        RenameDoneJob(DownloadSystem downloadSystem, ProgressDialog progressDialog) {
            this.downloadSystem = downloadSystem;
            this.progressDialog = progressDialog;
        }

        @Override
        public void doInUIThread() {
            // Refreshes the download's row in the UI so it shows the new name.
            downloadSystem.getDownloadUiManager().updateDownloadProgressWith(downloadModel);
            progressDialog.close();
            activity.showSimpleMessageBox("Changing the download file name is done successfully");
        }
    }

    class FileExistsJob implements AsyncJob.MainThreadJob {
        final ProgressDialog progressDialog;

        FileExistsJob(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void doInUIThread() {
            progressDialog.close();
            activity.showSimpleMessageBox("A file already exists with the file name.");
        }
    }

    class DetailsDialogCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Closes the URL dialog, then stores the new link on the model and saves it to disk. The
     * running-task check was already made in ReplaceLinkClickListener.
     */
    class UrlSaveListener implements DownloadUrlChangerDialog.OnSaveListener {
        @Override
        public void onSave(DownloadUrlChangerDialog downloadUrlChangerDialog, String refreshedLink) {
            downloadUrlChangerDialog.close();
            downloadModel.fileUrl = refreshedLink;
            downloadModel.updateDataInDisk();
        }
    }

    class RenameDialogCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            String inputName = ((EditText) dialog.findViewById(R.id.input_edit)).getText().toString();
            // Names of length 0 or 1 are rejected: "a" shows a toast and keeps the prompt open,
            // while "ab" goes ahead.
            if (inputName.length() > 1) {
                // Every character other than ASCII letters, digits, '.' and '-' becomes '_'. For
                // example, "my file(1).mp4" becomes "my_file_1_.mp4".
                final String saveFileName = inputName.replaceAll("[^a-zA-Z0-9.-]", "_");
                final ProgressDialog progress = new ProgressDialog(activity, false, "Assembling...");
                // The progress dialog is shown before the prompt is dismissed and the background
                // job starts. It is closed later by whichever result job runs.
                progress.showInMainThread();
                dialog.dismiss();

                AsyncJob.doInBackground(new RenameFileJob(progress, saveFileName));
            } else {
                activity.toast("Please type new file name");
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }

        class RenameFileJob implements AsyncJob.BackgroundJob {
            final ProgressDialog progress;
            final String saveFileName;

            RenameFileJob(ProgressDialog progressDialog, String saveFileName) {
                this.progress = progressDialog;
                this.saveFileName = saveFileName;
            }

            @Override
            public void doInBackground() {
                // Runs off the main thread. renameDownloadFile posts its own UI results.
                renameDownloadFile(progress, saveFileName);
            }
        }
    }

    class DetailsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            showDownloadDetailsDialog();
        }
    }

    class ReplaceLinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // Changing the link is refused while the model matches a running task. Otherwise the
            // URL dialog opens for this model.
            if (activity.app.getDownloadSystem().isMatchesRunningTaskWith(downloadModel))
                activity.showSimpleHtmlMessageBox("The feature can not work on a running download task.");
            else
                showChangeDownloadLinkDialogPrompt();
        }
    }

    class RenameClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The same running-task check as replace-link, guarding the rename prompt.
            if (activity.app.getDownloadSystem().isMatchesRunningTaskWith(downloadModel))
                activity.showSimpleHtmlMessageBox("The feature can not work on a running download task.");
            else
                showChangeDownloadNamePrompt();
        }
    }
}
