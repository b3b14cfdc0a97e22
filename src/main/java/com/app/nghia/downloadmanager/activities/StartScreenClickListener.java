/*
 * Each click starts the stored activity class from the parent with an explicit Intent carrying no
 * extras, so one listener type serves any such row.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Settings row that opens another screen.
 */
class StartScreenClickListener implements View.OnClickListener {
    final Activity activity;
    final Class screen;

    StartScreenClickListener(Activity parent, Class screen) {
        this.activity = parent;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, screen));
    }
}
