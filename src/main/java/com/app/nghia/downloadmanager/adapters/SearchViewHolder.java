package com.app.nghia.downloadmanager.adapters;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Child views of one SearchListAdapter row, stored as the row's tag.
 */
class SearchViewHolder {
    TextView title;
    ImageView icon;
    TextView url;
    RadioButton radio;
    ImageView deleteIcon;
}
