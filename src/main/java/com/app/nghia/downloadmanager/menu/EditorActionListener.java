/*
 * Submits the search field when the keyboard's search action or an Enter key arrives. It hides the
 * keyboard, turns the typed text into a URL with UrlBuilder and the search prefix, loads it into
 * the current web view and closes the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.UrlBuilder;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SearchDialog dialog;

    EditorActionListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    /**
     * Both the keyboard search action and a hardware Enter submit.
     */
    public boolean onEditorAction(TextView searchField, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            String url = dialog.searchInput.getText().toString();
            // The raw text goes through UrlBuilder together with MainActivity.searchUrlPrefix,
            // which decides whether it is treated as an address or as a search.
            url = UrlBuilder.buildUrl(url, true, MainActivity.searchUrlPrefix);
            MainActivity.currentWebView.loadUrl(url);
            dialog.dismiss();
        }
        // Returns false in every case, including after a submit, so the event is never marked as
        // consumed.
        return false;
    }
}
