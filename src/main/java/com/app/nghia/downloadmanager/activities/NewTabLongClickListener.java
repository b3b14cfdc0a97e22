/*
 * A long press on the new-tab button reopens the page saved under the oldPage setting, if there is
 * one, in a new tab. It clears the setting so the page reopens only once, then scrolls the tab
 * strip after 100 ms.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class NewTabLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    NewTabLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (MainActivity.settingsPrefs.getString("oldPage", "").length() > 0) {
            MainActivity.openTab(MainActivity.settingsPrefs.getString("oldPage", ""), true);
            MainActivity.settingsEditor.putString("oldPage", "");
            MainActivity.settingsEditor.commit();

            MainActivity.tabScrollView.postDelayed(new ScrollToStartAfterRestoreRunnable(this), 100);
        }
        // Returns true to consume the long press even when nothing was restored.
        return true;
    }

}
