/*
 * Resets the colour list's adapter when the reset control is clicked, then calls
 * notifyDataSetChanged so the list redraws in its reset state.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class ChangColorResetClickListener implements View.OnClickListener {
    final ChangColorActivity activity;

    ChangColorResetClickListener(ChangColorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.colorAdapter.reset();
        activity.colorAdapter.notifyDataSetChanged();
    }
}
