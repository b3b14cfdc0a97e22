/*
 * When the rename dialog is dismissed, joins the dialog's directory and file name with a slash
 * into the row map's "url" entry in downloadList, then redraws the list.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.DialogInterface;

import com.app.nghia.downloadmanager.Dialog.FileMenuDialog;

import java.util.HashMap;

/**
 * After the rename dialog closes, the row shows the file under its current name.
 */
class DownloadRenameDismissListener implements DialogInterface.OnDismissListener {
    final DownloadFileActivity activity;
    /**
     * Index into activity.downloadList whose map is rewritten on dismiss.
     */
    final int position;
    final FileMenuDialog dialog;

    DownloadRenameDismissListener(DownloadFileActivity activity, int position, FileMenuDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ((HashMap) activity.downloadList.get(position)).put("url", dialog.directory + "/" + dialog.fileName);
        // Redraws the rows so the updated path shows.
        activity.fileAdapter.notifyDataSetChanged();
    }
}
