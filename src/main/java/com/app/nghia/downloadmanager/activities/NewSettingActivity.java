package com.app.nghia.downloadmanager.activities;

/**
 * The settings screen as the navigation drawer and the main menu open it. The text-size dialog
 * reaches it as its secondary target.
 */
public class NewSettingActivity extends BaseSettingsActivity {

    /**
     * Entry point for the text-size dialog. All the work happens in applyTextSize.
     */
    void updateTextSize(int size) {
        applyTextSize(size);
    }
}
