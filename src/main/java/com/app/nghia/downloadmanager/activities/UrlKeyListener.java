/*
 * Watches the url bar for Enter: on key-down it hides the soft keyboard and passes the text to
 * loadUrlOrSearch. Unlike the editor-action listener, it adds nothing to pendingHistoryList and
 * keeps focus.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class UrlKeyListener implements View.OnKeyListener {

    final MainActivity activity;

    UrlKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // The key-up of the same press is consumed without loading again.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;
                InputMethodManager immEnter = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                immEnter.hideSoftInputFromWindow(MainActivity.urlEditText.getWindowToken(), 0);
                MainActivity.loadUrlOrSearch(MainActivity.urlEditText.getText().toString(), MainActivity.appContext);
                result = true;
                break;
        }
        // Only Enter is consumed; every other key returns false, so the text field still handles
        // normal typing.
        return result;
    }
}
