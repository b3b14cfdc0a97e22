package com.app.nghia.downloadmanager.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.Dialog.OptionsDialog;
import com.app.nghia.downloadmanager.R;

/**
 * Text dialog asking to confirm an action, with an optional title: cancel closes it, OK runs the
 * listener (which dismisses the dialog itself).
 */
public class ConfirmDialog extends OptionsDialog {

    /**
     * Fixed at construction; onCreate reads it when the dialog is first shown.
     */
    private String title;

    public ConfirmDialog(Context context, String content, View.OnClickListener okListener) {
        // A null title hides the title view entirely.
        this(context, null, content, okListener);
    }

    public ConfirmDialog(Context context, String title, String content, View.OnClickListener okListener) {
        super(context, content, okListener);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_text must exist in the dialog's layout, or findViewById returns null and the calls
        // below throw.
        TextView titleView = (TextView) this.findViewById(R.id.title_text);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
