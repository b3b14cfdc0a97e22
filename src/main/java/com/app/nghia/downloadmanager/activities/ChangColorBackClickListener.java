/*
 * Closes the colour picker screen when its back control is clicked, by finishing the
 * ChangColorActivity given to the constructor.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class ChangColorBackClickListener implements View.OnClickListener {
    final ChangColorActivity activity;

    ChangColorBackClickListener(ChangColorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
