/*
 * Shows a borderless about dialog whose text is built in onCreate from the app name, the installed
 * version and a description; its OK button dismisses it.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * About dialog of the settings screen: app name, version and a short description.
 */
public class SettingsInfoDialog extends Dialog implements View.OnClickListener {
    final BaseSettingsActivity activity;

    public SettingsInfoDialog(BaseSettingsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            setContentView(R.layout.settings_info_dialog_night);
        } else {
            setContentView(R.layout.settings_info_dialog);
        }
        // If the package lookup fails, the version stays empty and the first line reads just the
        // name and a space.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.info_text)).setText(activity.getString(R.string.app_name) + " "
                + version + "\n" + activity.getString(R.string.info_text));
        // The dialog itself is the button's listener; onClick dismisses on any click it receives.
        findViewById(R.id.info_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
