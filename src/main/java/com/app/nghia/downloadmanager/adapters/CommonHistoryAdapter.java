package com.app.nghia.downloadmanager.adapters;

import android.content.Context;

import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;

import java.util.List;

/**
 * Checkable rows of frequently visited pages. Rows come from CommonHistoryActivity.loadHistoryItems
 * with [0] title and [1] URL.
 */
public class CommonHistoryAdapter extends HistoryAdapter {

    public CommonHistoryAdapter(Context context, List rows, DownloadStateListener listener) {
        super(context, rows, listener);
        // Set after the super call; each row must hold at least two entries for these indexes.
        titleColumn = 0;
        urlColumn = 1;
    }
}
