/*
 * Opens a SettingsInfoDialog when clicked; the activity's context field is cast to
 * BaseSettingsActivity, so it must hold that activity.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class OpenInfoDialogClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    OpenInfoDialogClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        new SettingsInfoDialog((BaseSettingsActivity) activity.context).show();
    }
}
