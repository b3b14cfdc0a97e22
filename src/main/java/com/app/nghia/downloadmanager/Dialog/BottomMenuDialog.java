/*
 * Shows a menu of four buttons (new tab, add to home, delete, edit bookmark) and turns each tap
 * into a numeric action code for a ContextMenuListener, then closes itself. The caller builds it
 * with a theme and a flag. It may register a listener with setActionListener before the user taps.
 * onCreate picks the layout from the night-mode setting and uses the flag to decide whether the
 * edit-bookmark button and its edit_bookmark_line view are shown.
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

public class BottomMenuDialog extends Dialog implements View.OnClickListener{

    Button newTabButton,addHomeButton,deleteButton,editBookmarkButton;
    private View editBookmarkLine;
    private ContextMenuListener listener;
    private boolean isHandled = false;
    private boolean hideEditBookmark;
    private MainActivity activity;

    /**
     * The context is cast to MainActivity, so building this dialog from any other context throws
     * ClassCastException at once.
     */
    public BottomMenuDialog(Context context, int theme, boolean hideEditBookmark) {
        super(context,theme);
        this.hideEditBookmark = hideEditBookmark;
        activity = (MainActivity) context;
    }

    /**
     * May be called before or after show; with no listener set, every button only closes the
     * dialog.
     */
    public void setActionListener(ContextMenuListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Codes sent are new tab 0, add home 1, delete 2 and edit bookmark 3. The listener runs
        // before dismiss, so it is called while the dialog is still showing; ids other than these
        // four do nothing.
        switch (v.getId()) {
            case R.id.delete:
                if (listener != null)
                    listener.onAction(2);
                this.dismiss();
                break;
            case R.id.new_tab:
                if (listener != null)
                    listener.onAction(0);
                this.dismiss();
                break;
            case R.id.edit_bookmark:
                if (listener !=null)
                    listener.onAction(3);
                this.dismiss();
                break;
            case R.id.add_home:
                if (listener != null)
                    listener.onAction(1);
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.history_and_bookmark_dialog_night);
        }else{
            this.setContentView(R.layout.history_and_bookmark_dialog);
        }
        // These lookups work only after setContentView, so they must stay below the layout choice;
        // each layout must hold all five ids, or the casts and listener calls below fail.
        newTabButton = (Button) this.findViewById(R.id.new_tab);
        addHomeButton = (Button) this.findViewById(R.id.add_home);
        deleteButton = (Button) this.findViewById(R.id.delete);
        editBookmarkButton = (Button) this.findViewById(R.id.edit_bookmark);
        editBookmarkLine = this.findViewById(R.id.edit_bookmark_line);
        newTabButton.setOnClickListener(this);
        addHomeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editBookmarkButton.setOnClickListener(this);
        // The button and its line are hidden together with GONE so no gap is left; the else branch
        // sets VISIBLE explicitly rather than relying on the layout's own setting.
        if(hideEditBookmark){
            editBookmarkLine.setVisibility(View.GONE);
            editBookmarkButton.setVisibility(View.GONE);
        }else{
            editBookmarkLine.setVisibility(View.VISIBLE);
            editBookmarkButton.setVisibility(View.VISIBLE);
        }
    }
}
