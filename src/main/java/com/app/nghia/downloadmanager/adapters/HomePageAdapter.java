/*
 * Fills the home-page shortcut grid from three parallel lists set by setList: names, icon
 * locations and urls, matched by position. getView reuses cells and resets icon size, text colour,
 * image and name on each bind, since a recycled cell may hold another shortcut. Icons load from
 * the app's assets or a file path, falling back to a bundled default.
 */
package com.app.nghia.downloadmanager.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The home-page shortcut grid: one cell per shortcut (icon and name) and a trailing "+" cell
 * that adds one.
 */
public class HomePageAdapter extends BaseAdapter {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String DEFAULT_ICON = ASSET_PREFIX + "gift2.png";

    public MainActivity activity;
    public boolean isSmallScreen;
    public List<String> names;
    public List<String> imageUrls;
    public List<String> urls;

    public HomePageAdapter(MainActivity activity, boolean isSmallScreen) {
        this.activity = activity;
        this.isSmallScreen = isSmallScreen;
    }

    public void setList(List<String> names, List<String> imageUrls, List<String> urls) {
        this.names = names;
        this.imageUrls = imageUrls;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // Until setList runs the grid is empty; after it, one extra cell follows the shortcuts,
        // e.g. three names give four cells.
        return names == null ? 0 : names.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing add cell has no url, so it yields null.
        return position < names.size() ? urls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.home_page_item, parent, false);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.home_item_icon);
        TextView name = (TextView) view.findViewById(R.id.home_item_name);
        // Phones get smaller icons than tablets.
        int size = MainActivity.dpToPx(activity, isSmallScreen ? 48 : 64);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        name.setTextColor(activity.getResources().getColor(Utils.isNightMode()
                ? R.color.home_item_font_color_night : R.color.home_item_font_color));
        if (position == names.size()) {
            icon.setImageResource(R.drawable.home_page_add);
            // The name is cleared because a reused cell may still show a shortcut's name.
            name.setText("");
        } else {
            // An icon list shorter than the name list counts as no icon for the missing positions.
            Bitmap bitmap = loadIcon(imageUrls.size() > position ? imageUrls.get(position) : null);
            if (bitmap == null) {
                bitmap = loadIcon(DEFAULT_ICON);
            }
            // If the default icon also fails to load, the bitmap is null and the image is cleared.
            icon.setImageBitmap(bitmap);
            name.setText(names.get(position));
        }
        return view;
    }

    /**
     * Icons are assets (file:///android_asset/...), saved favicons (a file path), or "null" when
     * there is none.
     */
    private Bitmap loadIcon(String imageUrl) {
        // The literal string "null" counts as no icon, like a real null.
        if (imageUrl == null || imageUrl.equals("null")) {
            return null;
        }
        if (imageUrl.startsWith(ASSET_PREFIX)) {
            try {
                InputStream in = activity.getAssets().open(imageUrl.substring(ASSET_PREFIX.length()));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (IOException e) {
                // A missing asset gives null, which getView replaces with the default icon.
                return null;
            }
        }
        // Anything else is read as a file path; an unreadable file decodes to null.
        return BitmapFactory.decodeFile(imageUrl);
    }
}
