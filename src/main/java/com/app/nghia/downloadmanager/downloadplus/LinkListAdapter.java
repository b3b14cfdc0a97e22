/*
 * Lists the grabbed links, one TextView row per array element, keeping the array reference it was
 * given. A row layout is inflated only when no recycled view is passed in; otherwise only its text
 * is replaced. Item ids are the positions.
 */
package com.app.nghia.downloadmanager.downloadplus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;

/**
 * One row per grabbed link; the item is the link's URL.
 */
public class LinkListAdapter extends BaseAdapter {
    private Context context;
    private Object[] links;

    public LinkListAdapter(Context context, Object[] links) {
        this.context = context;
        this.links = links;
    }

    public int getCount() {
        return this.links.length;
    }

    public Object getItem(int position) {
        return this.links[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every element must be a String; getView casts it, and any other type throws
     * ClassCastException.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.layout_video_url_list_row, null);
        }
        ((TextView) view.findViewById(R.id.video_name)).setText((String) this.links[position]);
        return view;
    }
}
