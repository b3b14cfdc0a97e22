/*
 * Applies a colour style picked from the colour list. It leaves night mode first if active, stores
 * the chosen index, repaints the title bar and selected row, and tints the status bar on KitKat
 * and later.
 */
package com.app.nghia.downloadmanager.activities;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final ChangColorActivity activity;

    ColorItemClickListener(ChangColorActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long itemId) {
        // Night mode is switched off and the views rebuilt before the style is set, so the chosen
        // day colour shows.
        if (Utils.isNightMode()) {
            Utils.setNightMode(false);
            activity.initViews();
        }
        Utils.setStyle(index);
        Utils.applyStyleBackgroundResource(activity.titleLayout);
        activity.colorAdapter.select(index);
        activity.colorAdapter.notifyDataSetChanged();
        // The tint uses the background of the style just stored, so this must follow setStyle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter tinter = new StatusBarTinter(activity);
            tinter.setTintEnabled(true);
            tinter.setTintDrawable(Utils.getBackgroundDrawable(activity));
        }
    }
}
