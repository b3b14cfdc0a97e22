package com.app.nghia.downloadmanager.activities;

import android.content.Intent;
import android.view.View;

/**
 * Settings row that opens the history of one day group: 1 today, 2 yesterday, 3 older.
 */
class HistoryGroupClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;
    final int group;

    HistoryGroupClickListener(BaseSettingsActivity parent, int group) {
        this.activity = parent;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The group is passed through a static field and not through the Intent, so it must be set
        // before startActivity.
        HistoryActivity.historyGroupIndex = group;
        activity.startActivity(new Intent(activity, HistoryActivity.class));
    }
}
