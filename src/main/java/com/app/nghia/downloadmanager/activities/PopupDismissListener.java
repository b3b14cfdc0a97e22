package com.app.nghia.downloadmanager.activities;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Undoes the popup dimming when the popup closes: full opacity again and flag 2 cleared, which in
 * WindowManager.LayoutParams is FLAG_DIM_BEHIND.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams layoutparams = activity.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        activity.getWindow().clearFlags(2);
        // The attributes are written back after the flag change, so the alpha reset takes effect.
        activity.getWindow().setAttributes(layoutparams);
    }

    final MainActivity activity;

    PopupDismissListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }
}
