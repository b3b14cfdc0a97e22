/*
 * Shows three actions, open, open_new and delete, for the list entry at a given position. It
 * forwards the tapped action, together with that position, to a DownloadActionListener before
 * closing. The position and the listener are fixed at construction.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.callbacks.DownloadActionListener;
import com.app.nghia.downloadmanager.tasks.Utils;

public class DownloadLongPressDialog extends Dialog implements View.OnClickListener{

    Button openButton,openNewButton,deleteButton;
    int position;
    private Context context;
    private DownloadActionListener listener;
    private boolean isHandled = false;

    /**
     * The listener is required: onClick calls it without a null check, so a null listener makes
     * any tap throw NullPointerException.
     */
    public DownloadLongPressDialog(Context context, int theme,int position, DownloadActionListener listener) {
        super(context,theme);
        this.context = context;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Codes are open 0, open_new 1 and delete 2, each paired with the stored position; tapping
        // delete for row 5 calls onAction(2, 5).
        switch (v.getId()) {
            case R.id.delete:
                listener.onAction(2,position);
                this.dismiss();
                break;
            case R.id.open:
                listener.onAction(0,position);
                this.dismiss();
                break;
            case R.id.open_new:
                listener.onAction(1,position);
                this.dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows night mode, and both layouts must contain the open, open_new and
        // delete ids.
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.download_longpressdiaolog_night);
        }else{
            this.setContentView(R.layout.download_longpressdiaolog);
        }
        openButton = (Button) this.findViewById(R.id.open);
        openNewButton = (Button) this.findViewById(R.id.open_new);
        deleteButton = (Button) this.findViewById(R.id.delete);
        openButton.setOnClickListener(this);
        openNewButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }
}
