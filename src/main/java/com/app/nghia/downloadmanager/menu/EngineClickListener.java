/*
 * Tapping the engine icon hides the keyboard and opens a SearchEnginePopup anchored on the icon,
 * passing it the activity and the dialog instance.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EngineClickListener implements View.OnClickListener {
    final SearchDialog dialog;

    EngineClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onClick(View engineIcon) {
        ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(engineIcon.getWindowToken(), 0);
        new SearchEnginePopup(dialog.activity, engineIcon, dialog.dialog).show();
    }
}
