package com.app.nghia.downloadmanager.View;

import android.view.View;

import com.app.nghia.downloadmanager.activities.MainActivity;

/**
 * Opens a new tab on the home page and closes the tab list.
 */
class NewTabRowClickListener implements View.OnClickListener {

    final BottomTabPopup popup;

    NewTabRowClickListener(BottomTabPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // After the new tab opens, the list is dismissed rather than rebuilt to show the new row.
        MainActivity.openTab(MainActivity.homeAssetUrl, true);
        popup.dismiss();
    }
}
