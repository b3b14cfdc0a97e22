/*
 * Binds download rows and keeps a parallel list of check flags for edit mode, reporting each
 * change as (all checked, any checked) to the selection listener. Running rows share one progress
 * controller per download id from the controllers map; getView attaches that controller to the
 * row's views and starts its task, and detaches the views from a controller the recycled row no
 * longer shows. Rows that are not running show just the stored size.
 */
package com.app.nghia.downloadmanager.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.DownloadFileActivity;
import com.app.nghia.downloadmanager.callbacks.DownloadStateListener;
import com.app.nghia.downloadmanager.tasks.DownloadProgressController;
import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the DownloadManager list. Each item is a Map with the keys id, url, isDownload, maxSize
 * and status from Utils.getCompletedDownloads; status "1" is a running download, which gets a
 * DownloadProgressController. In edit mode every row shows a checkbox.
 */
public class DownloadFileAdapter extends BaseAdapter {
    public DownloadFileActivity activity;
    public List items;
    public DownloadStateListener selectListener;
    public boolean editMode = false;
    /**
     * One flag per item, by position. Rebuilt whenever the list is replaced.
     */
    List<Boolean> checkStates;
    DownloadManager downloadManager;
    /**
     * One controller per running download id, so that each id is polled once however often its
     * row is bound.
     */
    HashMap<Long, DownloadProgressController> controllers = new HashMap<Long, DownloadProgressController>();

    public DownloadFileAdapter(DownloadFileActivity activity, List list, DownloadStateListener listener) {
        this.activity = activity;
        this.items = list;
        this.selectListener = listener;
        // The system DownloadManager is fetched once and handed to every controller created later.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The flags must exist before the first getView, which reads them by position.
        initCheckStates();
    }

    /**
     * Sized to items, so flag indexes match positions; every flag starts false.
     */
    void initCheckStates() {
        checkStates = new ArrayList<Boolean>();
        for (int i = 0; i < items.size(); i++) {
            checkStates.add(false);
        }
    }

    public void setList(List list) {
        this.items = list;
        initCheckStates();
        // A new list starts with nothing checked, so the listener is told (false, false).
        selectListener.onSelectionChanged(false, false);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode also drops every check.
        initCheckStates();
        selectListener.onSelectionChanged(false, false);
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return checkStates.get(position);
    }

    public void toggleCheck(int position) {
        checkStates.set(position, !checkStates.get(position));
        // Example: with flags [false, true, false], toggling 0 and then 2 reports (false, true),
        // then (true, true).
        selectListener.onSelectionChanged(isAllChecked(), isAnyChecked());
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.set(i, checked);
        }
        selectListener.onSelectionChanged(isAllChecked(), isAnyChecked());
        notifyDataSetChanged();
    }

    /**
     * False for an empty list, so select-all shows unchecked there.
     */
    public boolean isAllChecked() {
        return !checkStates.isEmpty() && !checkStates.contains(false);
    }

    public boolean isAnyChecked() {
        // True while at least one flag is set; false for an empty list.
        return checkStates.contains(true);
    }

    /**
     * Stops the polling of every running row; the list is closing.
     */
    public void stopTasks() {
        // Only the polling is cancelled; the controllers stay in the map.
        for (DownloadProgressController controller : controllers.values()) {
            if (controller.progressTask != null) controller.progressTask.cancel(true);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        View rowView;
        // New rows find their child views once and keep them in a holder stored as the tag;
        // recycled rows read the holder back.
        if (convertView == null) {
            holder = new DownloadViewHolder();
            // The night layout is chosen only when a row is created, so recycled rows keep the
            // layout they were built with.
            if (Utils.isNightMode()) {
                rowView = LayoutInflater.from(activity).inflate(R.layout.download_file_list_item_night, parent, false);
            } else {
                rowView = LayoutInflater.from(activity).inflate(R.layout.download_file_list_item, parent, false);
            }
            holder.name = (TextView) rowView.findViewById(R.id.file_name);
            holder.size = (TextView) rowView.findViewById(R.id.file_size);
            holder.speed = (TextView) rowView.findViewById(R.id.download_speed);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.download_progress);
            holder.cancel = (ImageView) rowView.findViewById(R.id.download_cancel);
            holder.check = (CheckBox) rowView.findViewById(R.id.download_check);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (DownloadViewHolder) convertView.getTag();
        }
        Map item = (Map) items.get(position);
        // The id is stored as a string; a non-numeric value makes parseLong throw.
        long id = Long.parseLong((String) item.get("id"));
        // The name is the last path segment of the url, e.g. a/b/file.zip gives file.zip.
        holder.name.setText(new File((String) item.get("url")).getName());
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Outside edit mode the box is hidden and also unchecked.
        holder.check.setChecked(editMode && checkStates.get(position));

        DownloadProgressController controller = controllers.get(id);
        // A recycled row lets go of the controller of the download it showed before.
        if (holder.controller != null && holder.controller != controller) {
            holder.controller.progressBar = null;
            holder.controller.sizeText = null;
            holder.controller.speedText = null;
            holder.controller.cancelButton = null;
        }
        // Cleared here and set again only for a running row, so a row that is not running holds no
        // controller.
        holder.controller = null;
        boolean running = "1".equals(item.get("status"));
        // && binds tighter than ||: the task must exist and either have finished or its fourth
        // value must be 100.
        if (running && controller != null && controller.progressTask != null
                && (controller.progressTask.getStatus() == AsyncTask.Status.FINISHED
                || controller.progressValues != null && "100".equals(controller.progressValues.get(3)))) {
            // Polling ended, or its last values said complete (the task's status lags behind them):
            // the download finished (or its row went away) since the list was read.
            running = false;
        }
        if (running) {
            // The first bind of a running id creates its controller; later binds, of this or any
            // row, reuse the one in the map.
            if (controller == null) {
                controller = new DownloadProgressController(activity, downloadManager, id);
                controllers.put(id, controller);
            }
            holder.controller = controller;
            controller.bindViews(holder.progressBar, holder.size, holder.speed, holder.cancel);
            // Called on every bind of a running row, including repeat binds of the same id.
            controller.startTask();
        } else {
            // A row that is not running hides the progress widgets, which a recycled running row
            // may have shown, and shows the saved size instead.
            holder.progressBar.setVisibility(View.GONE);
            holder.speed.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText((String) item.get("maxSize"));
        }
        return rowView;
    }
}
