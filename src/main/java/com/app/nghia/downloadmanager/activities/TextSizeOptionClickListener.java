/*
 * Saves the text size picked in a settings dialog and applies it to the dialog's target. The five
 * options are checked in order, and the first checked one gives an index from 0 to 4. That index
 * goes to Utils.setTextSize and then to one target, primaryTarget if set or else secondaryTarget.
 * The dialog is always dismissed afterwards.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class TextSizeOptionClickListener implements View.OnClickListener {
    final  SettingsDialog host;
    TextSizeOptionClickListener(SettingsDialog dialogHost) {
        this.host = dialogHost;
    }

    @Override
    public void onClick(View v) {
        // Only the first checked option counts. If none is checked, nothing is saved, but the
        // dialog is still dismissed at the end.
        if (host.firstOption.isChecked()) {
            Utils.setTextSize(0);
            // Only one target is updated: when both are set, primaryTarget wins and
            // secondaryTarget gets nothing.
            if (host.primaryTarget != null) {
                host.primaryTarget.applyTextSize(0);
            } else if (host.secondaryTarget != null) {
                host.secondaryTarget.updateTextSize(0);
            }
        } else if ( host.secondOption.isChecked()) {
            Utils.setTextSize(1);
            if (host.primaryTarget != null) {
                host.primaryTarget.applyTextSize(1);
            } else if (host.secondaryTarget != null) {
                host.secondaryTarget.updateTextSize(1);
            }
        } else if (host.thirdOption.isChecked()) {
            Utils.setTextSize(2);
            if (host.primaryTarget != null) {
                host.primaryTarget.applyTextSize(2);
            } else if (host.secondaryTarget != null) {
                host.secondaryTarget.updateTextSize(2);
            }
        } else if (host.fourthOption.isChecked()) {
            Utils.setTextSize(3);
            if (host.primaryTarget != null) {
                host.primaryTarget.applyTextSize(3);
            } else if (host.secondaryTarget != null) {
                host.secondaryTarget.updateTextSize(3);
            }
        } else if (host.fifthOption.isChecked()) {
            Utils.setTextSize(4);
            if (host.primaryTarget != null) {
                host.primaryTarget.applyTextSize(4);
            } else if (host.secondaryTarget != null) {
                host.secondaryTarget.updateTextSize(4);
            }
        }
        host.dialog.dismiss();
    }
}
