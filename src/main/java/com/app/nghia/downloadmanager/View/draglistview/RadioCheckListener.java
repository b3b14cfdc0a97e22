/*
 * Keeps the popup's addType in step with the radio group: 1 when the bookmark button is checked
 * and 2 for any other checked button. OkClickListener reads this value to decide where to save the
 * entry.
 */
package com.app.nghia.downloadmanager.View.draglistview;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final AddToPopupWindow popup;
    private final RadioButton radioBookmark;

    RadioCheckListener(AddToPopupWindow popup, RadioButton radioBookmark) {
        this.popup = popup;
        this.radioBookmark = radioBookmark;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == radioBookmark.getId()) {
            // Bookmark selected.
            popup.addType = 1;
        } else {
            // Home page selected.
            popup.addType = 2;
        }
    }
}
