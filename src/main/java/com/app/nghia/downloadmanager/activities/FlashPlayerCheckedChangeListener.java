/*
 * Stores the Flash setting whenever its switch changes, then checks whether the Adobe Flash Player
 * package is installed. Turning it on without that package shows a warning and turns both the
 * switch and the setting back off. Turning it on above SDK 17 with the package installed only
 * shows an unsupported warning and keeps the setting.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.DeviceInfo;
import com.app.nghia.downloadmanager.tasks.Utils;

class FlashPlayerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BaseSettingsActivity activity;

    FlashPlayerCheckedChangeListener(BaseSettingsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int mode = isChecked ? 1 : 0;
        Utils.setFlash(mode);
        boolean isAdobePluginInstalled;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // the catch treats as not installed.
            ApplicationInfo flashInfo = activity.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0);
            isAdobePluginInstalled = flashInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            isAdobePluginInstalled = false;
        }
        if (!isAdobePluginInstalled && isChecked) {
            Utils.showAlertDialog(activity, activity.getResources().getString(R.string.set_warning), activity.getResources().getString(R.string.set_dialog_adobe_not_installed));
            // Unchecking fires this listener again with isChecked false, which stores 0 and shows
            // no dialog.
            buttonView.setChecked(false);
            Utils.setFlash(0);
        } else if (DeviceInfo.sdkInt > 17 && isChecked) {
            Utils.showAlertDialog(activity, activity.getResources().getString(R.string.set_warning), activity.getResources().getString(R.string.set_dialog_adobe_unsupported));
        }
    }
}
