/*
 * Closes the settings screen when clicked, by finishing the BaseSettingsActivity given to the
 * constructor.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    FinishClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
