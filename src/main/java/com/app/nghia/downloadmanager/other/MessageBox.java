/*
 * Builds the default MaterialDialog that DialogUtility gives for the activity, adds an OK button
 * and the message as plain or HTML-styled text, and shows it at once.
 */
package com.app.nghia.downloadmanager.other;

import android.content.DialogInterface;
import android.text.Html;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

/**
 * A one-button message dialog. The OK listener, when given, runs once the dialog is gone, whether
 * it was closed by the button or by back.
 */
public class MessageBox {

    public interface OnOkListener {
        void onClick();
    }

    /**
     * Only the activity passed in is used; each show call builds a fresh dialog, so one MessageBox
     * can be shown more than once.
     */
    private MyBase activity;

    public MessageBox(MyBase activity) {
        this.activity = activity;
    }

    public void show(String message, boolean isHtml, OnOkListener onOkListener) {
        MaterialDialog.Builder builder = DialogUtility.getDefaultBuilder(activity)
                .positiveText(R.string.ok);
        if (isHtml) {
            // Html.fromHtml turns tags such as <b> into styled spans; without isHtml the markup
            // would appear as literal text.
            builder.content(Html.fromHtml(message));
        } else {
            builder.content(message);
        }
        MaterialDialog dialog = builder.build();
        if (onOkListener != null) {
            dialog.setOnDismissListener(new OkOnDismissListener(onOkListener));
        }
        dialog.show();
    }

    class OkOnDismissListener implements DialogInterface.OnDismissListener {

        private OnOkListener onOkListener;

        OkOnDismissListener(OnOkListener onOkListener) {
            this.onOkListener = onOkListener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            onOkListener.onClick();
        }
    }
}
