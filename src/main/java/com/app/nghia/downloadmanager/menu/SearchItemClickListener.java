/*
 * Opens a tapped row of the filtered result list. It hides the keyboard, takes the URL at [0][1]
 * of the record at that position in searchResults, loads it into the current web view and closes
 * the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.activities.MainActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    SearchItemClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onItemClick(AdapterView adapterView, View searchResultsView, int position, long l) {
        ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchResultsView.getWindowToken(), 0);
        // History and bookmark records share the same layout, so this one lookup serves rows on
        // either side of the history count.
        String url = ((String[][]) dialog.searchResults.get(position))[0][1];
        MainActivity.currentWebView.loadUrl(url);
        dialog.dismiss();
    }
}
