/*
 * Click handler that dismisses the activity's popupWindow, which must already be set on the
 * activity when the click arrives.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

class PopupBackClickListener implements View.OnClickListener {

    PopupBackClickListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.popupWindow.dismiss();
    }

    final MainActivity activity;
}
