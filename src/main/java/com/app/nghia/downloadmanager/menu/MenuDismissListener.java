/*
 * Receives the menu popup's dismiss event and keeps a reference to the MainMenuPopup that
 * registered it.
 */
package com.app.nghia.downloadmanager.menu;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {

    final MainMenuPopup menu;

    MenuDismissListener(MainMenuPopup menu) {
        this.menu = menu;
    }
    @Override
    public void onDismiss() {

    }
}
