package com.app.nghia.downloadmanager.menu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.activities.MainActivity;

class HistoryResultClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog dialog;

    HistoryResultClickListener(SearchDialog searchDialog) {
        dialog = searchDialog;
    }

    /**
     * Position indexes historyResults, which is exactly the data given to the history adapter;
     * index 1 of the record holds the URL.
     */
    public void onItemClick(AdapterView adapterView, View historyView, int position, long id) {
        ((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(historyView.getWindowToken(), 0);
        // This fails if the position falls outside historyResults, so the adapter must be given
        // exactly this list.
        String url = ((String[][]) dialog.historyResults.get(position))[0][1];
        // Logs the chosen URL before loading it.
        Log.i("changle-url", url);
        MainActivity.currentWebView.loadUrl(url);
        dialog.dismiss();
    }
}
