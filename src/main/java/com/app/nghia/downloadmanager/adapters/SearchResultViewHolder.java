package com.app.nghia.downloadmanager.adapters;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Child views of one search result row, which the check listener updates.
 */
class SearchResultViewHolder {
    /**
     * These fields stay null until the row's views are looked up and assigned.
     */
    TextView title;
    ImageView icon;
    TextView url;
    RadioButton radio;
    ImageView deleteIcon;
}
