/*
 * Saves the cache setting through Utils.setCacheEnabled each time its switch changes, passing the
 * new checked state straight through.
 */
package com.app.nghia.downloadmanager.activities;

import android.widget.CompoundButton;

import com.app.nghia.downloadmanager.tasks.Utils;

class ToggleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingsActivity activity;

    ToggleCheckedChangeListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Utils.setCacheEnabled(isChecked);
    }
}
