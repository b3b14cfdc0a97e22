/*
 * Closes the frequent-history screen when its back control is clicked, by finishing the
 * CommonHistoryActivity given to the constructor.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    final CommonHistoryActivity activity;

    HistoryBackClickListener(CommonHistoryActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
