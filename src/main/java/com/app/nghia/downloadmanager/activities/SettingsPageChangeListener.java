/*
 * Highlights the settings tab that matches the pager's page. On each page selection,
 * updateTabColors paints the selected tab's strip and label with the style colour and fades the
 * other tab. In night mode fixed night colours are used; otherwise Utils applies the current
 * style. The scroll callbacks do nothing.
 */
package com.app.nghia.downloadmanager.activities;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

class SettingsPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseSettingsActivity activity;

    SettingsPageChangeListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabColors(position);
    }

    /**
     * The selected tab's strip and label get the same colour, while the other tab's strip is set
     * to R.color.trans and its label is dimmed.
     */
    public void updateTabColors(int position) {
        // Position 0 picks tab 0; every other value, such as 1 or 2, picks tab 1, so only two tabs
        // are handled.
        if (position == 0) {
            if (Utils.isNightMode()) {
                activity.tab0Layout.setBackgroundResource(R.color.style_night);
                activity.tab0Text.setTextColor(activity.context.getResources().getColor(R.color.style_night));
                activity.tab1Layout.setBackgroundResource(R.color.trans);
                activity.tab1Text.setTextColor(activity.context.getResources().getColor(R.color.font_color_night));
            } else {
                Utils.applyStyleBackgroundResource(activity.tab0Layout);
                Utils.applyStyleTextColor(activity.context, activity.tab0Text);
                activity.tab1Layout.setBackgroundResource(R.color.trans);
                // In day mode an unselected label is grey #999999; night mode uses
                // font_color_night instead.
                activity.tab1Text.setTextColor(Color.parseColor("#999999"));
            }
        } else {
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

    public void onPageScrollEvent(int x, float y, int primaryX) {
    }

    public void onPageScrollStateEvent(int state) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
