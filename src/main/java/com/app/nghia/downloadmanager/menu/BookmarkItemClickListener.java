/*
 * Opens a tapped bookmark. It hides the keyboard, takes the URL from slot [0][1] of the record at
 * the clicked position in the dialog's bookmarkResults, loads it into the current web view and
 * closes the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.activities.MainActivity;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    BookmarkItemClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    public void onItemClick(AdapterView adapterView, View bookmarksView, int position, long id) {
        ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bookmarksView.getWindowToken(), 0);
        // The clicked position indexes bookmarkResults directly, so that list must hold the same
        // rows, in the same order, as the bookmark adapter shows.
        String url = ((String[][]) dialog.bookmarkResults.get(position))[0][1];
        MainActivity.currentWebView.loadUrl(url);
        dialog.dismiss();
    }
}
