/*
 * Shows one date group of browsing history with select-all and delete controls, using a day or
 * night layout and tinting the status bar on API 19 and above. onCreate loads every group from
 * MainActivity.loadHistoryByDate and keeps only the one chosen by the static index, storing it in
 * the static historyItems. A HistoryAdapter shows those items. HistorySelectionListener gets the
 * checkbox and the delete image, and the select-all and delete listeners get the same adapter.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.HistoryAdapter;
import com.app.nghia.downloadmanager.tasks.StatusBarTinter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.List;

public class HistoryActivity extends Activity {
    /**
     * Static state shared across instances; historyGroupIndex (1 today, 2 yesterday, 3 older) must
     * be set before this activity starts, and onCreate loads historyItems from that group.
     */
    public static int historyGroupIndex;
    /**
     * Static, so every instance sees one list; each onCreate replaces it.
     */
    public static List historyItems;
    public List<String> items;
    public ConfirmDialog confirmDialog;
    public Context context;

    /**
     * The position is 1-based, so 1 is subtracted to get the list index; for example, 2 reads
     * index 1. A position outside 1 to size throws IndexOutOfBoundsException. Every call reloads
     * all groups.
     */
    public List getHistoryGroup(int position) {
        List historyList = MainActivity.loadHistoryByDate(this);
        return (List) historyList.get(position - 1);
    }

    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            setContentView(inflater
                    .inflate(R.layout.editor_history_popwindow_night, null));
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            setContentView(inflater.inflate(R.layout.editor_history_popwindow,
                    null));
        }
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintDrawable(Utils.getBackgroundDrawable(this));
        }

        context = this;
        // If historyGroupIndex was never set it is 0, and getHistoryGroup then calls get(-1),
        // which throws.
        historyItems = getHistoryGroup(historyGroupIndex);
        ImageView backImage = (ImageView) findViewById(R.id.title_back);
        backImage.setOnClickListener(new HistoryGroupBackClickListener(this));

        ListView listView = (ListView) findViewById(R.id.ListView);
        CheckBox checkAll = (CheckBox) findViewById(R.id.all);
        Utils.applyStyleCheckBox(this, checkAll);
        ImageView deleteImage = (ImageView) findViewById(R.id.delete);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        Utils.applyStyleBackgroundResource(titleLayout);
        HistoryAdapter adapter = new HistoryAdapter(this, historyItems,
                new HistorySelectionListener(this, checkAll, deleteImage));
        listView.setAdapter(adapter);
        // Select-all is enabled only when the group has entries. The delete image gets the same
        // drawable either way.
        if (historyItems.size() > 0) {
            checkAll.setEnabled(true);
            if (Utils.isNightMode()) {
                deleteImage.setBackground(getResources().getDrawable(
                        R.drawable.title_bookmark_delete_enable_night));
            } else {
                deleteImage.setBackground(getResources().getDrawable(
                        R.drawable.title_bookmark_delete_enable));
            }
        } else {
            checkAll.setEnabled(false);
            if (Utils.isNightMode()) {
                deleteImage.setBackground(getResources().getDrawable(
                        R.drawable.title_bookmark_delete_enable_night));
            } else {
                deleteImage.setBackground(getResources().getDrawable(
                        R.drawable.title_bookmark_delete_enable));
            }
        }
        checkAll.setOnClickListener(new HistoryCheckListener(this, adapter));
        deleteImage.setOnClickListener(new HistoryDeleteListener(this, adapter,
                deleteImage, checkAll));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
