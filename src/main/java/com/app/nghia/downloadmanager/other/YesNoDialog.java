/*
 * Builds the default MaterialDialog for the activity with the message and two caller-named
 * buttons, and routes each tap through YesNoCallback to the subclass's onYes or onNo, passing the
 * dialog along so the answer can use it.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A two-button question. The subclass says what Yes and No do; either answer closes the dialog.
 */
public abstract class YesNoDialog {

    private MyBase activity;

    public YesNoDialog(MyBase activity) {
        this.activity = activity;
    }

    public void show(String yesText, String noText, String message) {
        DialogUtility.getDefaultBuilder(activity)
                .content(message)
                .positiveText(yesText)
                .negativeText(noText)
                .callback(new YesNoCallback())
                .build().show();
    }

    public abstract void onYes(Dialog dialog);

    public abstract void onNo(Dialog dialog);

    class YesNoCallback extends MaterialDialog.ButtonCallback {
        @Override
        public void onPositive(MaterialDialog dialog) {
            // The library's own positive handling runs first, so onYes comes after it; onNegative
            // keeps the same order for onNo.
            super.onPositive(dialog);
            onYes(dialog);
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            onNo(dialog);
        }
    }
}
