/*
 * Shows a one-field dialog prefilled with a model's current link and reports a new link through
 * OnSaveListener. setDownloadModel has to be called before show(), which reads the model's
 * fileUrl. close() dismisses the dialog once it has been shown.
 */
package com.app.nghia.downloadmanager.other;

import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

/**
 * Edits the link of a download. Save hands the new link to the listener, which closes the dialog.
 */
public class DownloadUrlChangerDialog {

    public interface OnSaveListener {
        void onSave(DownloadUrlChangerDialog dialog, String refreshedLink);
    }

    private MyBase activity;
    private DownloadModel downloadModel;
    private OnSaveListener onSaveListener;
    /**
     * Null until show(), so calling close() before that does nothing.
     */
    private MaterialDialog dialog;

    public DownloadUrlChangerDialog(MyBase activity) {
        this.activity = activity;
    }

    public void registerOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void setDownloadModel(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
    }

    public void show() {
        // With autoDismiss off, Save never dismisses the dialog itself; it stays open until
        // close() is called.
        dialog = DialogUtility.getDefaultBuilder(activity)
                .title(R.string.str_change_download_link)
                .customView(R.layout.dialog_single_edit_text, false)
                .positiveText(R.string.str_save)
                .negativeText(R.string.str_cancel)
                .autoDismiss(false)
                .callback(new SaveCallback())
                .build();
        EditText input = (EditText) dialog.findViewById(R.id.input_edit);
        input.setTypeface(Font.OpenSansRegular);
        input.setText(downloadModel.fileUrl);
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    class SaveCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            String link = ((EditText) dialog.findViewById(R.id.input_edit)).getText().toString().trim();
            // An empty or all-space link, or no listener, leaves the dialog open and nothing is
            // saved.
            if (link.length() > 0 && onSaveListener != null) {
                onSaveListener.onSave(DownloadUrlChangerDialog.this, link);
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            // Cancel has to dismiss the dialog itself because autoDismiss is off.
            dialog.dismiss();
        }
    }
}
