package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Selects the first settings page; the pager's page-change listener restyles the tabs.
 */
class SettingsFirstTabClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    SettingsFirstTabClickListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        // Page 0 is the first settings page; tab styling follows from the page-change listener.
        activity.viewPager.setCurrentItem(0);
    }
}
