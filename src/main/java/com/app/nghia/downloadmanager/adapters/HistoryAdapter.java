/*
 * Keeps a check flag per row beside the row list and inflates a fresh checkbox row on every
 * getView; toggles from a row's box or from select-all update the flags and report (all, any) to
 * the listener. The title and url column indexes are fields so a subclass can read rows in another
 * layout.
 */
package com.app.nghia.downloadmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable history rows. Each row is a String[3] from MainActivity.loadHistoryByDate: [0] URL,
 * [1] title. One flag per row is kept in checkedStates and reported to the listener.
 */
public class HistoryAdapter extends BaseAdapter {
    public Context context;
    public List rows;
    public DownloadStateListener selectListener;
    List<Boolean> checkedStates;
    /**
     * Defaults read [1] as title and [0] as URL; a subclass may swap them.
     */
    int titleColumn = 1;
    int urlColumn = 0;

    public HistoryAdapter(Context context, List rows, DownloadStateListener listener) {
        this.context = context;
        this.selectListener = listener;
        setData(rows);
    }

    /**
     * Replaces the rows and clears every check.
     */
    public void setData(List rows) {
        this.rows = rows;
        checkedStates = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            checkedStates.add(false);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see and change the live flags.
     */
    public List<Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Unchecks every row when all are checked, otherwise checks all of them.
     */
    public void toggleSelectAll() {
        // Example: flags [true, false] are not all checked, so both become true; calling again
        // sets both false.
        boolean check = !isAllChecked();
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, check);
        }
        // Both values are true only when everything was just checked and the list is non-empty; an
        // empty list reports (false, false).
        selectListener.onSelectionChanged(check && checkedStates.size() > 0, check && checkedStates.size() > 0);
    }

    public boolean isAllChecked() {
        // True for an empty list, since no false flag is present.
        return !checkedStates.contains(false);
    }

    public boolean isAnyChecked() {
        return checkedStates.contains(true);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // convertView is not reused; each call inflates a new row view.
        if (Utils.isNightMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.history_edit_item_night, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.history_edit_item, null);
        }
        String[] row = (String[]) rows.get(position);
        ((TextView) view.findViewById(R.id.item_title)).setText(row[titleColumn]);
        ((TextView) view.findViewById(R.id.item_url)).setText(row[urlColumn]);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_del);
        Utils.applyStyleCheckBox(context, checkBox);
        // The saved state is set before the listener is attached, so restoring it fires no
        // callback.
        checkBox.setChecked(checkedStates.get(position));
        checkBox.setOnCheckedChangeListener(new HistoryRowCheckListener(this, position));
        return view;
    }
}
