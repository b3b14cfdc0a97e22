package com.app.nghia.downloadmanager.menu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the dialog's query in step with the input and runs the filter once typing pauses.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchDialog dialog;

    SearchTextWatcher(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Each edit drops the pending filter run and reschedules it. A burst of typing therefore
        // filters once, 100 ms after the last keystroke.
        dialog.query = s;
        dialog.handler.removeCallbacks(dialog.filterRunnable);
        dialog.handler.postDelayed(dialog.filterRunnable, 100);
    }
}
