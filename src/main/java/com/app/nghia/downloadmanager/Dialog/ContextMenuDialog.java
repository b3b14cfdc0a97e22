/*
 * Presents a long-press menu with open, open in new tab, download and copy, and reports the tapped
 * one to a ContextMenuListener as a number before the dialog closes. The constructor flag picks
 * which one of copy and download is visible; the other is hidden, so exactly one of the two is
 * offered. The listener is optional and is set with setListener.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ContextMenuListener;
import com.app.nghia.downloadmanager.tasks.Utils;

public class ContextMenuDialog extends Dialog implements View.OnClickListener{

    Button openButton,newTabButton,copyButton,downloadButton;
    private ContextMenuListener listener;
    private boolean isHandled = false;
    private boolean hideCopy;
    private MainActivity activity;

    /**
     * The cast to MainActivity means the dialog can only be built from that activity.
     */
    public ContextMenuDialog(Context context, int theme, boolean hideCopy) {
        super(context,theme);
        this.hideCopy = hideCopy;
        activity = (MainActivity) context;
    }

    public void setListener(ContextMenuListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Codes are open 0, download 1, copy 2 and new tab 3. This numbering differs from
        // BottomMenuDialog's, so a listener must know which dialog it serves.
        switch (v.getId()) {
            case R.id.open:
                if (listener != null)
                    listener.onAction(0);
                this.dismiss();
                break;
            case R.id.new_tab:
                if (listener != null)
                    listener.onAction(3);
                this.dismiss();
                break;
            case R.id.download:
                if (listener != null)
                    listener.onAction(1);
                this.dismiss();
                break;
            case R.id.copy:
                if (listener !=null)
                    listener.onAction(2);
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.web_long_click_dialog);
        }else{
            this.setContentView(R.layout.web_long_click_dialog);
        }
        openButton = (Button) this.findViewById(R.id.open);
        downloadButton = (Button) this.findViewById(R.id.download);
        copyButton = (Button) this.findViewById(R.id.copy);
        newTabButton = (Button) this.findViewById(R.id.new_tab);
        openButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        newTabButton.setOnClickListener(this);
        // hideCopy true shows download and hides copy; false does the reverse, so a flag of false
        // yields open, new tab and copy.
        if(hideCopy){
            copyButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }else{
            copyButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        }
    }
}
