/*
 * Renders incomplete downloads as rows and keeps a map from each model to its row.
 * notifyDownloadDataChange rebuilds every row from DownloadSystem's list, while
 * updateDownloadProgressWith rebinds only the given model's row through that map. The activity and
 * container are injected and released along with the activity. Without both, a rebuild does
 * nothing, and after the map is cleared, progress updates do nothing until the next rebuild. The
 * options dialog is made on the first tap and dropped with its activity.
 */
package com.app.nghia.downloadmanager.other;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the incomplete downloads into the queue's container, one row each, and keeps the rows'
 * progress current. Every call comes on the UI thread. A tap on a row opens the task's options.
 */
public class DownloadUiManager {

    private DownloadSystem downloadSystem;
    private LinearLayout inCompleteDownloadLayoutContainer;
    private DownloadActivity downloadActivity;
    private QueueDownloadOptionDialog queueDownloadOptionDialog;
    /**
     * Holds the rows of the latest rebuild only.
     */
    private final Map<DownloadModel, View> rowViews = new HashMap<DownloadModel, View>();

    public DownloadUiManager(DownloadSystem downloadSystem) {
        this.downloadSystem = downloadSystem;
    }

    public void injectInCompleteDownloadLayoutContainer(LinearLayout container) {
        this.inCompleteDownloadLayoutContainer = container;
        // The rows in the map belong to the old container.
        rowViews.clear();
    }

    public void injectDownloadActivity(DownloadActivity activity) {
        this.downloadActivity = activity;
        // A dialog built on the old activity is not reused.
        this.queueDownloadOptionDialog = null;
    }

    /**
     * Lets go of the activity and its views when that activity goes away.
     */
    public void releaseDownloadActivity(DownloadActivity activity) {
        // Only the activity currently held is released, so a late release from an old activity
        // does not drop a newer one.
        if (this.downloadActivity == activity) {
            this.downloadActivity = null;
            this.queueDownloadOptionDialog = null;
            this.inCompleteDownloadLayoutContainer = null;
            rowViews.clear();
        }
    }

    public void notifyDownloadDataChange() {
        if (inCompleteDownloadLayoutContainer == null || downloadActivity == null) {
            return;
        }
        // Rebuilds from scratch, so removed downloads disappear and the rows follow the list
        // order.
        inCompleteDownloadLayoutContainer.removeAllViews();
        rowViews.clear();

        List<DownloadModel> downloadModels = downloadSystem.getTotalIncompleteDownloadModels();
        LayoutInflater inflater = LayoutInflater.from(downloadActivity);
        // With no downloads, a placeholder text is shown instead of rows.
        if (downloadModels.isEmpty()) {
            TextView emptyText = new TextView(downloadActivity);
            emptyText.setText(R.string.str_no_downloads);
            emptyText.setTypeface(Font.LatoLight);
            emptyText.setPadding(24, 24, 24, 24);
            inCompleteDownloadLayoutContainer.addView(emptyText);
            return;
        }
        for (DownloadModel downloadModel : downloadModels) {
            // The row is inflated without attaching, so the container's layout params apply, and
            // is then added explicitly.
            View rowView = inflater.inflate(R.layout.layout_queue_download_row, inCompleteDownloadLayoutContainer, false);
            ((TextView) rowView.findViewById(R.id.txt_file_name)).setTypeface(Font.LatoRegular);
            ((TextView) rowView.findViewById(R.id.txt_download_status)).setTypeface(Font.LatoLight);
            rowView.setOnClickListener(new RowClickListener(downloadModel));
            inCompleteDownloadLayoutContainer.addView(rowView);
            rowViews.put(downloadModel, rowView);
            bindRow(rowView, downloadModel);
        }
    }

    public void updateDownloadProgressWith(DownloadModel downloadModel) {
        View rowView = rowViews.get(downloadModel);
        if (rowView != null) {
            bindRow(rowView, downloadModel);
        }
    }

    private void bindRow(View rowView, DownloadModel downloadModel) {
        ((TextView) rowView.findViewById(R.id.txt_file_name)).setText(downloadModel.fileName);
        bindProgressBars((LinearLayout) rowView.findViewById(R.id.progress_container), downloadModel);
        ((TextView) rowView.findViewById(R.id.txt_download_status)).setText(getStatusText(downloadModel));
    }

    /**
     * One bar for the whole file, or one per part when the single progress bar setting is off.
     */
    private void bindProgressBars(LinearLayout progressContainer, DownloadModel downloadModel) {
        // One bar is used when the setting asks for it, or when the part arrays are still null
        // because no layout exists yet.
        boolean isSinglePart = downloadSystem.getAppSettings().isSingleDownloadProgress()
                || downloadModel.partDownloadedBytes == null;
        int barCount = isSinglePart ? 1 : downloadModel.partDownloadedBytes.length;
        // Bars are rebuilt only when their count changes, for example from 1 to 4 once the part
        // layout appears; otherwise the existing bars just get new values.
        if (progressContainer.getChildCount() != barCount) {
            progressContainer.removeAllViews();
            for (int i = 0; i < barCount; i++) {
                ProgressBar progressBar = new ProgressBar(downloadActivity, null, android.R.attr.progressBarStyleHorizontal);
                // Progress is set on a 0 to 100 scale.
                progressBar.setMax(100);
                // Zero width with a weight of 1 gives every bar an equal share of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                params.setMargins(1, 0, 1, 0);
                progressContainer.addView(progressBar, params);
            }
        }
        for (int i = 0; i < barCount; i++) {
            ProgressBar progressBar = (ProgressBar) progressContainer.getChildAt(i);
            progressBar.setProgress(isSinglePart ? downloadModel.getProgress() : downloadModel.getPartProgress(i));
        }
    }

    private String getStatusText(DownloadModel downloadModel) {
        String size = DownloadTools.formatSize(downloadModel.getDownloadedSize());
        // A negative total means the size is unknown, so only the downloaded amount shows, such as
        // "1.5 MB" rather than "1.5 MB / 3.0 MB (50%)".
        if (downloadModel.totalFileSize >= 0) {
            size += " / " + DownloadTools.formatSize(downloadModel.totalFileSize) + " (" + downloadModel.getProgress() + "%)";
        }
        String state;
        // A running task shows as downloading, with its speed, whatever its saved state is.
        if (downloadSystem.isMatchesRunningTaskWith(downloadModel)) {
            state = downloadActivity.getString(R.string.str_state_downloading) + "  " + DownloadTools.formatSize(downloadModel.downloadSpeed) + "/s";
        } else if (downloadModel.state == DownloadModel.STATE_WAITING) {
            state = downloadActivity.getString(downloadModel.isWaitingForWifi ? R.string.str_state_waiting_for_wifi : R.string.str_state_waiting);
        } else if (downloadModel.state == DownloadModel.STATE_FAILED) {
            state = downloadActivity.getString(R.string.str_state_failed);
        } else {
            // Any other state reads as paused.
            state = downloadActivity.getString(R.string.str_state_paused);
        }
        return size + "  " + state;
    }

    class RowClickListener implements View.OnClickListener {
        final DownloadModel downloadModel;

        RowClickListener(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        @Override
        public void onClick(View v) {
            // One options dialog per activity, retargeted at each tapped task.
            if (queueDownloadOptionDialog == null) {
                queueDownloadOptionDialog = new QueueDownloadOptionDialog(downloadActivity);
            }
            queueDownloadOptionDialog.showDownloadOptionsFor(downloadModel);
        }
    }
}
