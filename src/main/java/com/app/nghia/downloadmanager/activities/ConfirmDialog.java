package com.app.nghia.downloadmanager.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Text dialog asking to confirm an action: cancel closes it, OK runs the listener
 * (which dismisses the dialog itself).
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, cancelView, okView, contentView;
    private View.OnClickListener okListener;
    private String title, content;

    public ConfirmDialog(Context context, String content, View.OnClickListener okListener) {
        this(context, null, content, okListener);
    }

    public ConfirmDialog(Context context, String title, String content, View.OnClickListener okListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.okListener = okListener;
    }

    @Override
    public void onClick(View v) {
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
        } else {
            this.setContentView(R.layout.my_text_dialog);
        }
        titleView = (TextView) this.findViewById(R.id.title_text);
        cancelView = (TextView) this.findViewById(R.id.bottom_cancel);
        okView = (TextView) this.findViewById(R.id.bottom_close);
        contentView = (TextView) this.findViewById(R.id.content_text);
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        contentView.setText(content);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(okListener);
    }
}
