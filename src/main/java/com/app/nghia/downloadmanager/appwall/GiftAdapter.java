/*
 * Feeds an AdapterView from an untyped list of Gift objects. It inflates one row layout per
 * recycled view and caches the row's child views in a GiftViewHolder kept as the view's tag. Each
 * row shows the title, a badge while the gift is unclicked, and the icon loaded through
 * ImageLoader.
 */
package com.app.nghia.downloadmanager.appwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.appwall.image.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List gifts;

    public GiftAdapter(Context context, List gifts) {
        this.gifts = gifts;
        this.inflater = LayoutInflater.from(context);
    }

    public int getPosition(Gift item) {
        // indexOf goes through Gift.equals, so this returns the first position with the same
        // package name, or -1.
        return this.gifts.indexOf(item);
    }

    public Gift getGift(int position) {
        return (Gift) this.gifts.get(position);
    }

    public void setGifts(List gifts) {
        // Keeps the list reference itself and redraws the rows.
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void markGiftClicked(int position) {
        // Out-of-range positions are ignored; the changed flag shows once that row is next bound.
        if (position >= 0 && position < getCount()) {
            ((Gift) this.gifts.get(position)).setClicked(true);
        }

    }

    @Override
    public int getCount() {
        return this.gifts != null ? this.gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getGift(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different gift after setGifts reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.gift_list_view_item, null);
            holder = new GiftViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_gift_title);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.new_image);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        Gift gift = (Gift) this.gifts.get(position);
        holder.title.setText(gift.getTitle());
        holder.newBadge.setVisibility(gift.isClicked() ? View.GONE : View.VISIBLE);
        ImageLoader.display(holder.icon, gift.getIconPath());
        return convertView;
    }
}
