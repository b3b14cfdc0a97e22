package com.app.nghia.downloadmanager.adapters;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Child views of one history row, which the check listener updates.
 */
class HistoryViewHolder {
    TextView title;
    ImageView icon;
    TextView url;
    RadioButton radio;
    ImageView deleteIcon;
}
