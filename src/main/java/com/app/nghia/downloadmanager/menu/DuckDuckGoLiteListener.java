/*
 * Stores engine code 7 on a tap, the highest code among the popup's eight listeners. It then
 * updates the activity, refreshes pageCallback or engineHandler, whichever applies, and dismisses
 * the popup.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class DuckDuckGoLiteListener implements View.OnClickListener {
    final SearchEnginePopup owner;

    DuckDuckGoLiteListener(SearchEnginePopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        Utils.setSearchEngine(7);
        this.owner.activity.updateSearchEngine();
        if (this.owner.pageCallback != null) {
            this.owner.pageCallback.onSearchEngineChanged();
        } else {
            this.owner.engineHandler.updateEngineIcon();
        }
        this.owner.popupWindow.dismiss();
    }
}
