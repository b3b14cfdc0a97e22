/*
 * Links one DownloadManager entry to its row views. startTask runs a ProgressPollTask on a shared
 * pool. The task passes each list of strings to publishProgress, which stores the list and posts
 * ProgressUpdater to the handler; the updater then writes to whichever views are bound. bindViews
 * clears the view fields at once and sets the new views in a ViewBinder it posts, so updates that
 * run in between skip the views.
 */
package com.app.nghia.downloadmanager.tasks;

import android.app.DownloadManager;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.activities.ConfirmDialog;
import com.app.nghia.downloadmanager.activities.DownloadFileActivity;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadProgressController {

    public Handler handler;
    public ProgressBar progressBar;
    public TextView sizeText;
    public TextView speedText;
    public ImageView cancelButton;

    public Runnable updateTask;
    public ProgressPollTask progressTask;
    public long downloadId;
    public DownloadManager downloadManager;
    public List progressValues;
    public DownloadFileActivity activity;
    public ConfirmDialog confirmDialog;

    /**
     * The pool is shared by all controllers, so up to 100 downloads poll at the same time. Any
     * further tasks wait in the pool's queue.
     */
    public static Executor threadPool = Executors.newFixedThreadPool(100);

    public DownloadProgressController(DownloadFileActivity activity, DownloadManager downloadManager, long downloadId) {
        // The Handler binds to the Looper of the constructing thread, so the controller must be
        // created on a thread that has one, normally the UI thread.
        handler = new Handler();
        updateTask = new ProgressUpdater(this);

        this.downloadManager = downloadManager;
        this.downloadId = downloadId;
        this.activity = activity;
    }

    public void startTask() {
        // The null check stops a second call from starting another poll for the same download.
        if (progressTask == null) {
            progressTask = new ProgressPollTask(this, downloadManager, downloadId, new ProgressForwarder(this));
            progressTask.executeOnExecutor(threadPool);
        }
    }

    public void bindViews(final ProgressBar progressBar, final TextView sizeText, final TextView speedTextView, final ImageView cancelButton) {
        this.progressBar = null;
        this.sizeText = null;
        this.speedText = null;
        this.cancelButton = null;

        new Handler().post(new ViewBinder(this, progressBar, sizeText, speedTextView, cancelButton));
    }

    public void publishProgress(List progress) {
        // Only the latest list is kept, so if two publishes happen before the posted runs execute,
        // both runs read the newer list.
        progressValues = progress;
        handler.post(updateTask);
    }

    public void cancelDownload() {
        downloadManager.remove(downloadId);
        // startTask must have run first, since progressTask is set only there.
        progressTask.cancel(true);
        activity.refreshList();
    }
}
