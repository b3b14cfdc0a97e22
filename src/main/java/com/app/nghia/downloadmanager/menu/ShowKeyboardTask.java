package com.app.nghia.downloadmanager.menu;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread after the delay, not on the UI thread.
 */
class ShowKeyboardTask extends TimerTask {
    final SearchDialog dialog;

    ShowKeyboardTask(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void run() {
        InputMethodManager manager = (InputMethodManager) dialog.activity.getSystemService("input_method");
        // Flag 2 is SHOW_FORCED; the toggle then forces the keyboard open with HIDE_IMPLICIT_ONLY
        // on hide.
        manager.showSoftInput(dialog.searchInput, 2);
        manager.toggleSoftInput(2, 1);
    }
}
