/*
 * Caches one row's icon, title and new-badge views, plus its adapter, so GiftAdapter.getView finds
 * them again through the view tag.
 */
package com.app.nghia.downloadmanager.appwall;

import android.widget.ImageView;
import android.widget.TextView;

class GiftViewHolder {

    final GiftAdapter adapter;
    public ImageView icon;
    public TextView title;
    public ImageView newBadge;

    public GiftViewHolder(GiftAdapter adapter) {
        this.adapter = adapter;
    }
}
