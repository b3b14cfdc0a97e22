/*
 * Builds and shows a full-screen bookmark editor: the constructor inflates a day or night layout,
 * fills a draggable checkbox list from MainActivity.loadBookmarks, and wires the back, select-all
 * and delete controls to small listener classes that each hold a reference back to this object.
 * Drag moves go to BookmarkPositionListener, selection changes go to SelectionStateListener, and
 * the delete path writes selectedUrls and confirmDialog here. The window actually shown is a
 * separate PopupWindow created inside the constructor, not this object, and setCallback is called
 * only after construction, when that window is already on screen.
 */
package com.app.nghia.downloadmanager.menu;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;
import com.app.nghia.downloadmanager.View.draglistview.DragListView;
import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.callbacks.ConfirmCallback;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;

public class BookmarkEditPopup extends PopupWindow {
    public View anchorView;
    /**
     * Set by BookmarkDeleteClickListener when delete is pressed with at least one row checked.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Holds the URLs of the checked rows as a raw list and is rebuilt on each delete click.
     */
    public ArrayList selectedUrls;

    /**
     * Filled by setCallback after the constructor has already shown the window.
     */
    public ConfirmCallback dismissCallback;



    public BookmarkEditPopup(final MainActivity activity, final View view) {
        this.anchorView = view;
        View editView;
        if (Utils.isNightMode()) {
            editView = LayoutInflater.from(activity).inflate(R.layout.editor_bookmark_popwindow_night, null);

        } else {
            editView = LayoutInflater.from(activity).inflate(R.layout.editor_bookmark_popwindow, null);
        }
        // The final true makes the window focusable.
        final PopupWindow popWindow = new PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Each item is a 1x3 array with bookmarks[i][1] at [0][0] and bookmarks[i][0] at [0][1],
        // while [0][2] stays null; rows whose column 0 is null are skipped, and a null result from
        // loadBookmarks leaves the list empty.
        ArrayList items = new ArrayList<>();
        String bookmarks[][] = MainActivity.loadBookmarks();
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.length; i++) {
                if (bookmarks[i][0] != null) {
                    String item[][] = new String[1][3];
                    item[0][0] = bookmarks[i][1];
                    item[0][1] = bookmarks[i][0];
                    items.add(item);
                }
            }
        }

        ImageView back = (ImageView) editView.findViewById(R.id.title_back);
        CheckBox selectAllCheckBox = (CheckBox) editView.findViewById(R.id.all);
        ImageView deleteButton = (ImageView) editView.findViewById(R.id.delete);
        RelativeLayout titleLayout = (RelativeLayout) editView.findViewById(R.id.title_layout);
        DragListView listView = (DragListView) editView.findViewById(R.id.DragListView);
        // Drag moves are handed to BookmarkPositionListener, which passes them on to
        // MainActivity.editBookmark.
        listView.setListener(new BookmarkPositionListener(this));
        // SelectionStateListener keeps the select-all box and the delete icon in step with the row
        // checks.
        final DragListAdapter dragAdapter = new DragListAdapter(activity, items, true,
                new SelectionStateListener(this, selectAllCheckBox, deleteButton, activity));
        listView.setAdapter(dragAdapter);
        // The two branches differ only in whether select-all is enabled; both set the enable
        // delete drawable for the current theme.
        if (items.size() > 0) {
            selectAllCheckBox.setEnabled(true);
            if (Utils.isNightMode()) {
                deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        } else {
            selectAllCheckBox.setEnabled(false);
            if (Utils.isNightMode()) {
                deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
            } else {
                deleteButton.setBackground(activity.getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
            }
        }
        selectAllCheckBox.setOnClickListener(new BookmarkSelectAllListener(this, dragAdapter));
        deleteButton.setOnClickListener(new BookmarkDeleteClickListener(this,
                dragAdapter, activity, deleteButton, selectAllCheckBox));

        // Back receives both this object and popWindow, the window that is on screen.
        back.setOnClickListener(new DismissOnClickListener(this, popWindow));

        // PopupWindow needs a non-null background to close on outside touches on older Android
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setAnimationStyle(R.style.AnimationFadeleft);
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // The dismiss listener is attached after showAtLocation; it matters only when the window
        // later closes.
        popWindow.setOnDismissListener(new DismissCallbackListener(this));
    }

    /**
     * Builds the same title and URL list as the constructor from a fresh loadBookmarks call,
     * without touching the adapter.
     */
    public ArrayList getBookmarks() {
        ArrayList items = new ArrayList<>();
        String bookmarks[][] = MainActivity.loadBookmarks();
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.length; i++) {
                if (bookmarks[i][0] != null) {
                    String item[][] = new String[1][3];
                    item[0][0] = bookmarks[i][1];
                    item[0][1] = bookmarks[i][0];
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Only stores the callback; nothing in this class calls it.
     */
    public void setCallback(ConfirmCallback confirmCallback) {
        this.dismissCallback = confirmCallback;
    }
}
