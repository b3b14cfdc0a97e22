/*
 * Handles the url bar's keyboard actions: go, done, send, search and next, or an Enter key event.
 * For each one it hides the soft keyboard, puts the typed text at the front of pendingHistoryList,
 * loads it with loadUrlOrSearch and clears focus.
 */
package com.app.nghia.downloadmanager.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {

    final MainActivity activity;

    UrlEditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        // event can be null for editor actions, so it is checked before its key code is read.
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager immEnter = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            immEnter.hideSoftInputFromWindow(MainActivity.urlEditText.getWindowToken(), 0);
            MainActivity.pendingHistoryList.add(0, MainActivity.urlEditText.getText().toString());
            // Keeps at most five entries: after a sixth is added at index 0, the one at index 5,
            // the oldest, is removed.
            if(MainActivity.pendingHistoryList.size()>5)
                MainActivity.pendingHistoryList.remove(5);

            MainActivity.loadUrlOrSearch(MainActivity.urlEditText.getText().toString(), MainActivity.appContext);

            MainActivity.urlEditText.clearFocus();

            // True marks the action as consumed; every other action returns false and gets the
            // default handling.
            result = true;
        }
        return result;
    }
}
