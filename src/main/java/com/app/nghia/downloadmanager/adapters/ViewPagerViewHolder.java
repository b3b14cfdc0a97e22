/*
 * Holds the child views of one bookmark row, stored as the row's tag so a recycled row skips
 * findViewById.
 */
package com.app.nghia.downloadmanager.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewPagerViewHolder {
    TextView title;
    ImageView icon;
    TextView url;
    RadioButton radio;
    LinearLayout deleteButton;
}
