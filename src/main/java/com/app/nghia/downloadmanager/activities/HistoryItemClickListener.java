package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.nghia.downloadmanager.adapters.BookmarkAdapter;

import java.util.List;

/**
 * While edit mode is on (isEditMode), a tap toggles the row's selection; otherwise it loads the row's
 * URL and closes the popup.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    HistoryItemClickListener(MainActivity mainActivity, BookmarkAdapter listadapter, List list)
    {
        activity = mainActivity;
        adapter = listadapter;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(MainActivity.isEditMode)
        {
            adapter.toggleSelection(i);
            adapter.notifyDataSetChanged();
        } else
        {
            // Each item is a String[][] whose [0][1] holds the URL; a different shape throws here.
            MainActivity.currentWebView.loadUrl(((String[][])items.get(i))[0][1]);
            activity.popupWindow.dismiss();
        }
    }

    final MainActivity activity;
    final BookmarkAdapter adapter;
    final List items;
}
