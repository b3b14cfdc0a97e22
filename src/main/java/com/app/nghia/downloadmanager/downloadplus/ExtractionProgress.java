package com.app.nghia.downloadmanager.downloadplus;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

/**
 * The one progress dialog shown while the links of the pages are grabbed; progress is in percent.
 */
public class ExtractionProgress {
    private static MaterialDialog dialog;

    public static void show(Activity activity, boolean cancelable) {
        // Dismissing first keeps a single dialog: a second show replaces the first one.
        dismiss();
        dialog = new MaterialDialog.Builder(activity).content(R.string.str_grabbing_links).progress(false, 100).cancelable(cancelable).build();
        dialog.show();
    }

    public static void setProgress(int percent) {
        if (dialog != null) {
            // Calls made before show or after dismiss are ignored.
            dialog.setProgress(percent);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
