package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread after the delay, not on the UI thread, and first cancels that Timer so
 * its thread ends.
 */
class ShowKeyboardTask extends TimerTask {
    final SearchDialog dialog;
    final Timer timer;

    ShowKeyboardTask(SearchDialog searchDialog, Timer keyboardTimer) {
        dialog = searchDialog;
        timer = keyboardTimer;
    }

    public void run() {
        timer.cancel();
        InputMethodManager manager = (InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is SHOW_FORCED; the toggle then forces the keyboard open with HIDE_IMPLICIT_ONLY
        // on hide.
        manager.showSoftInput(dialog.searchInput, 2);
        manager.toggleSoftInput(2, 1);
    }
}
