/*
 * Tap handler for one engine icon. It stores code 1 via Utils.setSearchEngine and lets the
 * activity update. It then notifies pageCallback when set, otherwise engineHandler's icon, and
 * dismisses the owning popup.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class BingListener implements View.OnClickListener {
    final SearchEnginePopup owner;

    BingListener(SearchEnginePopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View v) {
        Utils.setSearchEngine(1);
        this.owner.activity.updateSearchEngine();
        if (this.owner.pageCallback != null) {
            this.owner.pageCallback.onSearchEngineChanged();
        } else {
            this.owner.engineHandler.updateEngineIcon();
        }
        this.owner.popupWindow.dismiss();
    }
}
