/*
 * Shows the stored bookmarks in a DragListView and lets the user reorder, select and delete them.
 * Rows come from getBookmarks, which reloads the bookmarks each time it is called.
 * BookMarkPositionChangeListener handles drags. BookMarkCheckCallback receives the select-all box
 * and delete icon so it can update them as checks change, and DeleteBookMarkConfirmClickListener
 * gets the adapter, icon and box to run the delete. selectedUrls and confirmDialog are public
 * fields that listener classes can reach.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.View.draglistview.DragListAdapter;
import com.app.nghia.downloadmanager.View.draglistview.DragListView;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark editor: drag rows to reorder them, select all, and delete the checked ones after a
 * confirm.
 */
public class BookMarkEditActivity extends Activity {

    public List<String> selectedUrls;
    public ConfirmDialog confirmDialog;

    /**
     * Rows in the order title then URL, as String[1][3], from freshly loaded bookmarks. Rows with a
     * null URL are skipped.
     */
    public ArrayList getBookmarks() {
        // An empty list is returned when loadBookmarks gives null, so the screen still opens with
        // no rows.
        ArrayList items = new ArrayList<>();
        String bookmarks[][] = MainActivity.loadBookmarks();
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.length; i++) {
                if (bookmarks[i][0] != null) {
                    // Each item is a 1-by-3 array whose single row is the entry; its third slot is
                    // left null.
                    String item[][] = new String[1][3];
                    item[0][0] = bookmarks[i][1];
                    item[0][1] = bookmarks[i][0];
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            setContentView(R.layout.editor_bookmark_popwindow_night);
        } else {
            setContentView(R.layout.editor_bookmark_popwindow);
        }
        // The status bar is tinted only on API 19 and above; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintDrawable(Utils.getBackgroundDrawable(this));
        }
        ArrayList items = getBookmarks();
        ImageView backImage = (ImageView) findViewById(R.id.title_back);
        backImage.setOnClickListener(new BookMarkBackClickListener(this));
        CheckBox checkAll = (CheckBox) findViewById(R.id.all);
        Utils.applyStyleCheckBox(this, checkAll);
        ImageView deleteImage = (ImageView) findViewById(R.id.delete);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        Utils.applyStyleBackgroundResource(titleLayout);
        DragListView listView = (DragListView) findViewById(R.id.DragListView);
        listView.setListener(new BookMarkPositionChangeListener(this));
        // The callback holds the select-all box and delete icon so check changes can update both.
        DragListAdapter adapter = new DragListAdapter(this, items, true,
                new BookMarkCheckCallback(this, checkAll, deleteImage));
        listView.setAdapter(adapter);
        // With no bookmarks there is nothing to select, so the select-all box is disabled.
        checkAll.setEnabled(items.size() > 0);
        if (Utils.isNightMode()) {
            deleteImage.setBackground(getResources().getDrawable(R.drawable.title_bookmark_delete_enable_night));
        } else {
            deleteImage.setBackground(getResources().getDrawable(R.drawable.title_bookmark_delete_enable));
        }
        // Select-all clicks go to DeleteBookMarkClickListener with the adapter.
        checkAll.setOnClickListener(new DeleteBookMarkClickListener(this, adapter));
        deleteImage.setOnClickListener(new DeleteBookMarkConfirmClickListener(this, adapter, deleteImage, checkAll));
    }
}
