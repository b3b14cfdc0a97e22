/*
 * Lists frequent-history entries with a select-all checkbox and a delete icon, using a night or
 * day layout. The rows come from MainActivity.loadFrequentHistory and feed a CommonHistoryAdapter.
 * The adapter also gets a HistoryCheckCallback that holds the checkbox and the delete image. The
 * select-all and delete listeners both hold that same adapter. context must be set before
 * loadHistoryItems runs, because that method passes it to the loader.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.adapters.CommonHistoryAdapter;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommonHistoryActivity extends Activity {

    public List<String> items;
    public ConfirmDialog confirmDialog;
    public Context context;

    /**
     * Builds rows from the frequent-history table. Rows whose column 0 is null are skipped, and
     * the two columns are swapped into row[0] and row[1]. row[2] is always left null.
     */
    public List loadHistoryItems() {
        List historyList = new ArrayList();
        String[][] history = MainActivity.loadFrequentHistory(context);
        // Every history row needs at least two entries, since both index 0 and index 1 are read.
        // The length of the result equals the number of rows whose index 0 is not null.
        for (int i = 0; i < history.length; i++) {
            if (history[i][0] != null) {
                String[] row = new String[3];
                row[0] = history[i][1];
                row[1] = history[i][0];
                historyList.add(row);
            }
        }
        return historyList;
    }

    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View contentView = null;
        if (Utils.isNightMode()) {
            contentView = LayoutInflater.from(this)
                    .inflate(R.layout.editor_common_history_popwindow_night, null);
        } else {
            contentView = LayoutInflater.from(this)
                    .inflate(R.layout.editot_common_history_popwindow, null);
        }
        setContentView(contentView);
        // Assigned before loadHistoryItems, which reads context.
        context = this;
        List historyList = loadHistoryItems();
        ImageView backImage = (ImageView) findViewById(R.id.title_back);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        Utils.applyStyleBackgroundResource(titleLayout);
        backImage.setOnClickListener(new HistoryBackClickListener(this));
        ListView listView = (ListView) findViewById(R.id.ListView);
        CheckBox checkAll = (CheckBox) findViewById(R.id.all);
        Utils.applyStyleCheckBox(this, checkAll);
        ImageView deleteImage = (ImageView) findViewById(R.id.delete);
        CommonHistoryAdapter adapter = new CommonHistoryAdapter(this, historyList,
                new HistoryCheckCallback(this, checkAll, deleteImage));
        listView.setAdapter(adapter);
        // With no rows, select-all is disabled. Both branches give the delete image the same
        // drawable for each mode, so only the checkbox's enabled state depends on the row count.
        if (historyList.size() > 0) {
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
        checkAll.setOnClickListener(new HistoryClearClickListener(this, adapter));
        deleteImage.setOnClickListener(new CommonHistoryDeleteListener(this, adapter, deleteImage, checkAll));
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
