/*
 * Bottom-styled dialog that shows a text message with two actions whose click behaviour comes
 * entirely from the caller. It attaches no logic of its own, so the passed listeners must dismiss
 * it themselves if that is wanted.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

public class LocationDialog extends Dialog {

    private TextView cancelView,closeView,contentView;
    private View.OnClickListener closeListener,cancelListener;
    private String content;
    private boolean isHandled = false;
    private Activity activity;

    /**
     * The theme is fixed to bottom_menu_dialog, and the context must be an Activity or the cast
     * throws.
     */
    public LocationDialog(Context context, String content, View.OnClickListener closeListener, View.OnClickListener cancelListener) {
        super(context, R.style.bottom_menu_dialog);
        this.activity = (Activity) context;
        this.content = content;
        this.closeListener = closeListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.location_dialog_night);
        }else{
            this.setContentView(R.layout.location_dialog);
        }
        cancelView = (TextView) this.findViewById(R.id.bottom_cancel);
        closeView = (TextView) this.findViewById(R.id.bottom_close);
        contentView = (TextView) this.findViewById(R.id.content_text);
        contentView.setText(content);
        // The listeners are attached as given; passing null leaves that text view with no click
        // action.
        cancelView.setOnClickListener(cancelListener);
        closeView.setOnClickListener(closeListener);
    }
}
