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
        manager.showSoftInput(dialog.searchInput, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
