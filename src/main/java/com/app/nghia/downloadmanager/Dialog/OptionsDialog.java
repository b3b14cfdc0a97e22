/*
 * Shows a text message with a cancel action and a close action. Close runs the listener given to
 * the constructor. When no cancel listener is present, cancel is handled by this dialog's own
 * onClick, which only dismisses it.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

public class OptionsDialog extends Dialog implements View.OnClickListener{

    private TextView cancelView,closeView,contentView;
    private View.OnClickListener closeListener,cancelListener;
    private String content;

    public OptionsDialog(Context context, String content, View.OnClickListener closeListener) {
        // Uses the default dialog theme, unlike LocationDialog, which fixes bottom_menu_dialog.
        super(context);
        this.content = content;
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id is handled; taps from any other view routed here are ignored.
        switch (v.getId()) {
            case R.id.bottom_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.my_text_dialog_night);
        }else{
            this.setContentView(R.layout.my_text_dialog);
        }
        cancelView = (TextView) this.findViewById(R.id.bottom_cancel);
        closeView = (TextView) this.findViewById(R.id.bottom_close);
        contentView = (TextView) this.findViewById(R.id.content_text);
        contentView.setText(content);
        if(cancelListener!=null) {
            cancelView.setOnClickListener(cancelListener);
        }else{
            cancelView.setOnClickListener(this);
        }
        // The close listener is attached as given, so whether the dialog closes is up to that
        // listener.
        closeView.setOnClickListener(closeListener);
    }
}
