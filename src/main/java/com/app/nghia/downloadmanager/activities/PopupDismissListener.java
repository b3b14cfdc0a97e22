package com.app.nghia.downloadmanager.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Undoes the popup dimming when the popup closes: full opacity again and FLAG_DIM_BEHIND cleared.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The attributes are written back after the flag change, so the alpha reset takes effect.
        activity.getWindow().setAttributes(layoutparams);
    }

    final MainActivity activity;

    PopupDismissListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }
}
