/*
 * Switches the settings pager to page 1 when clicked. It paints tab 1 as selected and tab 0 as
 * unselected, with the same colours that SettingsPageChangeListener.updateTabColors uses for any
 * position other than 0.
 */
package com.app.nghia.downloadmanager.activities;

import android.graphics.Color;
import android.view.View;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class SettingsTabClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    SettingsTabClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        // If the page changes, a page-change listener on the pager also receives
        // onPageSelected(1).
        activity.viewPager.setCurrentItem(1);
        if (Utils.isNightMode()) {
            activity.tab1Layout.setBackgroundResource(R.color.style_night);
            activity.tab1Text.setTextColor(activity.context.getResources().getColor(R.color.style_night));
            activity.tab0Layout.setBackgroundResource(R.color.trans);
            activity.tab0Text.setTextColor(activity.context.getResources().getColor(R.color.font_color_night));
        } else {
            Utils.applyStyleBackgroundResource(activity.tab1Layout);
            Utils.applyStyleTextColor(activity.context, activity.tab1Text);
            activity.tab0Layout.setBackgroundResource(R.color.trans);
            activity.tab0Text.setTextColor(Color.parseColor("#999999"));
        }
    }
}
