/*
 * Lists search history entries with the same row behaviour as the bookmark list: getView binds a
 * title, URL, icon and radio button, then attaches a SearchCheckListener that flips the row's flag
 * in checkedStates and a SearchDeleteListener that confirms and removes the entry. Those listeners
 * use the adapter's fields directly.
 */
package com.app.nghia.downloadmanager.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Elements are String[][]; a row shows [0][0] as its title and [0][1] as its URL.
     */
    public List items;
    public int lastPosition;
    boolean checkMode;
    public List selectedList;
    /**
     * Maps a position string to a Boolean, and a missing key means unchecked;
     * SearchDeleteConfirmListener renumbers it after a delete.
     */
    public HashMap checkedStates;
    public Drawable icon;
    public ConfirmDialog deleteDialog;


    public SearchListAdapter(MainActivity mainActivity, List nData, Drawable image) {
        selectedList = new ArrayList();
        checkedStates = new HashMap();
        checkMode = false;
        context = mainActivity;
        this.items = nData;
        this.lastPosition = -1;
        icon = image;
    }

    /**
     * Swaps the list reference without redrawing or resetting checkedStates, so the caller must
     * call notifyDataSetChanged, and existing flags stay tied to their positions.
     */
    public void setData(List list) {
        this.items = list;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        View rowView;
        // Inflates only for a new row, picking the night or day layout; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new SearchViewHolder();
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
            holder = (SearchViewHolder) convertView.getTag();
        }
        String[][] history = (String[][]) items.get(position);
        holder.title.setText(history[0][0]);
        holder.url.setText(history[0][1]);
        if (Utils.isNightMode()) {
            holder.icon.setImageDrawable(icon);
        } else {
            holder.icon.setImageDrawable(icon);
        }
        if (checkMode) {
            holder.radio.setVisibility(View.VISIBLE);
        } else {
            holder.radio.setVisibility(View.GONE);
        }
        Log.i("jdoe-ppp1", position + "");
        Log.i("jdoe-ppp2", lastPosition + "");
        // Checked state is reset on every bind because a recycled row shows its previous
        // position's state; e.g. no entry for "5" gives unchecked.
        if (checkedStates.get("" + position) == null) {
            holder.radio.setChecked(false);
        } else if ((boolean) checkedStates.get("" + position)) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // Fresh listeners capture this bind's position and history entry.
        holder.radio.setOnClickListener(new SearchCheckListener(this, position, holder));
        holder.deleteIcon.setOnClickListener(new SearchDeleteListener(this, history, position));
        return rowView;
    }
}
