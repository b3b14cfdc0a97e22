/*
 * Opens a SettingsDialog when clicked; the activity's context field is cast to
 * BaseSettingsActivity, so it must hold that activity.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class OpenSettingsDialogClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    OpenSettingsDialogClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        new SettingsDialog((BaseSettingsActivity) activity.context).show();
    }
}
