/*
 * Binds the merged search results to list rows. getView inflates a day or night row only when no
 * recycled view is passed in, keeps its child views in a SearchResultViewHolder tag, and on every
 * bind fills title and URL, picks the icon by position against historyCount, and sets the radio
 * button from checkMode and checkedStates. Each bind also attaches new check and delete listeners
 * that hold this adapter, so they read and change its shared state. setData swaps the list and
 * count without calling notifyDataSetChanged.
 */
package com.app.nghia.downloadmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter for the merged search results, String[][] items with the title at [0][0] and the
 * URL at [0][1]. The first historyCount rows are history hits, the rest bookmark hits.
 */
public class SearchResultAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public int historyCount;
    boolean checkMode;
    /**
     * Check marks keyed by row position as a decimal string, e.g. "3", with Boolean values; a
     * missing key reads as unchecked.
     */
    public HashMap checkedStates;
    public ConfirmDialog deleteDialog;

    public SearchResultAdapter(MainActivity mainActivity, List nData, int historyCount) {
        checkedStates = new HashMap();
        checkMode = false;
        context = mainActivity;
        this.items = nData;
        this.historyCount = historyCount;
    }

    public void setData(List list, int historyCount) {
        this.items = list;
        this.historyCount = historyCount;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * Every row reports id 0, so rows are told apart by position only.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;
        View rowView;
        // The night-mode choice applies only when a row is inflated; a recycled row keeps the
        // layout it was made with.
        if (convertView == null) {
            holder = new SearchResultViewHolder();
            if (Utils.isNightMode()) {
                rowView = LayoutInflater.from(context).inflate(R.layout.search_view_list_item_night, null);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.search_view_list_item, null);
            }
            holder.title = (TextView) rowView.findViewById(R.id.text);
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            holder.url = (TextView) rowView.findViewById(R.id.url);
            holder.radio = (RadioButton) rowView.findViewById(R.id.radio_btn);
            holder.deleteIcon = (ImageView) rowView.findViewById(R.id.delete);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (SearchResultViewHolder) convertView.getTag();
        }
        String[][] row = (String[][]) items.get(position);
        holder.title.setText(row[0][0]);
        holder.url.setText(row[0][1]);
        // With historyCount 3, positions 0 to 2 get the history icon and position 3 onward the
        // bookmark icon.
        if (position < historyCount) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.history_icon));
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark_icon));
        }
        if (checkMode) {
            holder.radio.setVisibility(View.VISIBLE);
        } else {
            holder.radio.setVisibility(View.GONE);
        }
        // The radio is set on every bind because a recycled row may still show the previous row's
        // check; a missing entry and a false entry both give unchecked.
        if (checkedStates.get("" + position) == null) {
            holder.radio.setChecked(false);
        } else if ((boolean) checkedStates.get("" + position)) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        holder.radio.setOnClickListener(new SearchResultCheckListener(this, position, holder));
        holder.deleteIcon.setOnClickListener(new SearchResultDeleteListener(this, row, position));
        return rowView;
    }
}
