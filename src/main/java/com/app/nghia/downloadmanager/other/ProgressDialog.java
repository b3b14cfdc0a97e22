/*
 * Wraps an indeterminate, spinner-style MaterialDialog that carries one fixed message, and offers
 * show and dismiss helpers around it. showInMainThread posts the show through AsyncJob, so it can
 * be called from a thread other than the UI thread.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

public final class ProgressDialog {
    private MaterialDialog dialog;
    protected TextView progressMessage;

    class ShowDialogOnMainThreadJob implements AsyncJob.MainThreadJob {
        ShowDialogOnMainThreadJob() {
        }

        public void doInUIThread() {
            ProgressDialog.this.show();
        }
    }

    public ProgressDialog(Activity context, boolean cancelable, String progressMessage) {
        // progress(true, 0) makes the spinner indeterminate, with no numeric progress; the message
        // is fixed at construction.
        this.dialog = new MaterialDialog.Builder(context).typeface(Font.LatoRegular, Font.LatoRegular).cancelable(cancelable).content(progressMessage).progress(true, 0).build();
        // The window exists only after build(), so the animation style has to be set here rather
        // than on the builder.
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public void showInMainThread() {
        AsyncJob.doInMainThread(new ShowDialogOnMainThreadJob());
    }

    public void show() {
        // Any exception from show is printed and swallowed, so the caller gets no sign that the
        // dialog failed to appear.
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeInMainThread() {
        // Calls close directly on the current thread and swallows any exception it throws.
        try {
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        this.dialog.dismiss();
    }

    public MaterialDialog getDialog() {
        return this.dialog;
    }
}
