/*
 * Shows bookmark entries as list rows with a title, URL, icon, multi-select radio button and
 * delete control. getView binds each row and attaches new per-row listeners: BookmarkCheckListener
 * flips the row's flag in checkedStates, and ViewPagerDeleteListener opens a ConfirmDialog whose
 * confirm step deletes the item. Those listeners read and write the adapter's public fields
 * directly, so items, checkedStates and deleteDialog are state shared with them.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkAdapter extends BaseAdapter {
    public Context context;
    /**
     * Each element is a String[][]; a row shows [0][0] as its title and [0][1] as its URL.
     */
    public List items;
    public List selectedList;
    /**
     * Starts at -1; getView logs it but does not branch on it.
     */
    public int lastPosition;
    boolean checkMode;
    /**
     * A position as a decimal string, e.g. "3", maps to a Boolean; a missing key means unchecked.
     */
    public HashMap checkedStates;
    public Drawable icon;
    public ConfirmDialog deleteDialog;
    /**
     * Called with 0 when a delete empties the list; null if the three-argument constructor was
     * used.
     */
    public ContextMenuListener callback;

    public BookmarkAdapter(MainActivity mainActivity, List nData, Drawable image, ContextMenuListener listener) {
        selectedList = new ArrayList();
        checkedStates = new HashMap();
        checkMode = false;
        context = mainActivity;
        this.items = nData;
        this.lastPosition = -1;
        icon = image;
        callback = listener;
    }

    public BookmarkAdapter(MainActivity mainActivity, List nData, Drawable image) {
        selectedList = new ArrayList();
        checkedStates = new HashMap();
        checkMode = false;
        context = mainActivity;
        this.items = nData;
        this.lastPosition = -1;
        icon = image;
    }

    public List getItems() {
        return this.items;
    }

    /**
     * Changes only the flag, not any view, so a redraw is needed to show it; an absent entry
     * becomes true.
     */
    public void toggleSelection(int position) {
        if (checkedStates.get(position + "") == null) {
            checkedStates.put(position + "", true);
        } else if ((boolean) checkedStates.get(position + "")) {
            checkedStates.put(position + "", false);
        } else {
            checkedStates.put(position + "", true);
        }
    }

    public void setItems(List list) {
        this.items = list;
    }

    public void setEditMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * Replaces the map, so every row reads as unchecked after the next redraw.
     */
    public void clearSelection() {
        checkedStates = new HashMap();
    }

    /**
     * Scans 0 to items.size() - 1 and returns Integer positions in ascending order; e.g. 4 items
     * with {"0":true,"2":false,"3":true} give [0, 3].
     */
    public List getSelectedPositions() {
        List tmp = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i + "") != null && (boolean) checkedStates.get(i + "")) {
                tmp.add(i);
            }
        }
        return tmp;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewPagerViewHolder holder;
        View rowView;
        // Only a new row is inflated, from the night or day layout; a recycled row keeps the
        // layout and holder it was built with.
        if (convertView == null) {
            holder = new ViewPagerViewHolder();
            if (Utils.isNightMode()) {
                rowView = LayoutInflater.from(context).inflate(R.layout.viewpager_list_item_night, null);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.viewpager_list_item, null);
            }
            holder.title = (TextView) rowView.findViewById(R.id.text);
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            holder.url = (TextView) rowView.findViewById(R.id.url);
            holder.radio = (RadioButton) rowView.findViewById(R.id.radio_btn);
            holder.deleteButton = (LinearLayout) rowView.findViewById(R.id.delete);
            rowView.setTag(holder);
        } else {
            holder = (ViewPagerViewHolder) convertView.getTag();
            rowView = convertView;
        }
        String[][] texts = (String[][]) items.get(position);
        holder.title.setText(texts[0][0]);
        holder.url.setText(texts[0][1]);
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
        // The state is set on every bind because a recycled row still shows the previous
        // position's check.
        if (checkedStates.get(position + "") == null) {
            holder.radio.setChecked(false);
        } else if ((boolean) checkedStates.get(position + "")) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // New listeners are made on each bind, since a recycled row now stands for a different
        // position and item.
        holder.radio.setOnClickListener(new BookmarkCheckListener(BookmarkAdapter.this, position, holder));
        holder.deleteButton.setOnClickListener(new ViewPagerDeleteListener(BookmarkAdapter.this, texts, position));
        return rowView;
    }
}
