package com.app.nghia.downloadmanager.other;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtility {

    /**
     * A builder in the app's font; callers add their own title, content and buttons.
     */
    public static MaterialDialog.Builder getDefaultBuilder(Context context) {
        // The same face is used for title and content; each call returns a new builder.
        return new MaterialDialog.Builder(context)
                .typeface(Font.LatoRegular, Font.LatoRegular);
    }
}
