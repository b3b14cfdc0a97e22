/*
 * Clears the cache of each open web view in the shared MainActivity.webViews array when clicked,
 * then shows a short toast.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;

class ClearCacheClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    ClearCacheClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        // Slots in the shared array may be null, so only filled ones are cleared; clearCache(true)
        // also removes disk files.
        for (int i = 0; i < MainActivity.webViews.length; i++)
            if (MainActivity.webViews[i] != null) {
                MainActivity.webViews[i].clearCache(true);
            }
        Toast.makeText(activity.context, R.string.clear_cache,
                Toast.LENGTH_SHORT).show();
    }
}
