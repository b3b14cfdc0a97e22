/*
 * On click, makes the shared url field focusable again, both by keys and by touch.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

final class UrlClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        MainActivity.urlEditText.setFocusable(true);
        MainActivity.urlEditText.setFocusableInTouchMode(true);
    }
}
