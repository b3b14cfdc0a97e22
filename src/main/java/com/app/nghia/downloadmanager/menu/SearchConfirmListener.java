/*
 * Handles the button beside the search field, whose action depends on its label. When the label
 * reads the search string, the typed text is built into a URL and loaded before the dialog closes;
 * otherwise the dialog just closes. The keyboard is hidden in both cases.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.UrlBuilder;

class SearchConfirmListener implements View.OnClickListener {
    final SearchDialog dialog;

    SearchConfirmListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onClick(View cancel) {
        ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(cancel.getWindowToken(), 0);
        // The label is written by updateCancelButton from this same resource string, so the
        // comparison follows that method's last call.
        if (dialog.cancelText.getText().toString().equals(dialog.activity.getResources().getString(R.string.cl_search))) {
            String url = dialog.searchInput.getText().toString();
            url = UrlBuilder.buildUrl(url, true, MainActivity.searchUrlPrefix);
            MainActivity.currentWebView.loadUrl(url);
            dialog.dismiss();
            return;
        }
        dialog.dismiss();
    }
}
