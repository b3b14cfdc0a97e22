package com.app.nghia.downloadmanager.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.nghia.downloadmanager.tasks.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download engine. It keeps the incomplete tasks in the order they were added, runs at most
 * key_max_downloads of them (the others wait in the same order), and saves each task as
 * <fileName>.running_model so that it comes back when the app starts again. Its methods are
 * called on the UI thread; the tasks report back through AsyncJob.doInMainThread.
 */
public class DownloadSystem {

    public static final String RUNNING_MODEL_EXTENSION = ".running_model";

    private App app;
    private AppSettings appSettings;
    private DownloadUiManager downloadUiManager;
    /**
     * Every task not yet complete is in this list, and at most in one of waitingModels or
     * runningTasks.
     */
    private final List<DownloadModel> incompleteModels = new ArrayList<DownloadModel>();
    private final List<DownloadModel> waitingModels = new ArrayList<DownloadModel>();
    /**
     * Keyed by the model object; DownloadModel doesn't override equals, so this is identity.
     */
    private final Map<DownloadModel, DownloadTask> runningTasks = new HashMap<DownloadModel, DownloadTask>();
    /**
     * The highest id given or restored; a new id is always above it.
     */
    private long lastId = 0;

    public DownloadSystem(App app) {
        this.app = app;
        this.appSettings = new AppSettings(app);
        this.downloadUiManager = new DownloadUiManager(this);
        // Set here, before any restore or save uses the folder.
        DownloadModel.recordDirectory = new File(app.getFilesDir(), "download_models");
    }

    public DownloadUiManager getDownloadUiManager() {
        return downloadUiManager;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    /**
     * A copy, so that callers may remove or delete tasks while they go through it.
     */
    public synchronized List<DownloadModel> getTotalIncompleteDownloadModels() {
        return new ArrayList<DownloadModel>(incompleteModels);
    }

    public synchronized boolean isMatchesRunningTaskWith(DownloadModel downloadModel) {
        return runningTasks.containsKey(downloadModel);
    }

    /**
     * Reads the saved tasks. With auto resume on, the ones that were running or waiting when the
     * app stopped are queued again; the others stay paused.
     */
    public synchronized void restoreTasksFromDisk() {
        File[] recordFiles = DownloadModel.recordDirectory.listFiles();
        if (recordFiles == null) {
            return;
        }
        List<DownloadModel> restoredModels = new ArrayList<DownloadModel>();
        for (File recordFile : recordFiles) {
            if (recordFile.getName().endsWith(RUNNING_MODEL_EXTENSION)) {
                DownloadModel downloadModel = DownloadModel.readFromDisk(recordFile);
                if (downloadModel != null) {
                    restoredModels.add(downloadModel);
                }
            }
        }
        // Ids only grow, so sorting by id gives back the order in which tasks were added.
        Collections.sort(restoredModels, new IdComparator());

        boolean isAutoResume = appSettings.isAutoResume();
        for (DownloadModel downloadModel : restoredModels) {
            incompleteModels.add(downloadModel);
            // Restored ids raise lastId, so a new task never gets an id already on disk.
            lastId = Math.max(lastId, downloadModel.id);
            if (isAutoResume && (downloadModel.state == DownloadModel.STATE_RUNNING || downloadModel.state == DownloadModel.STATE_WAITING)) {
                downloadModel.state = DownloadModel.STATE_WAITING;
                waitingModels.add(downloadModel);
            } else if (downloadModel.state != DownloadModel.STATE_FAILED) {
                downloadModel.state = DownloadModel.STATE_PAUSED;
            }
        }
        // Starts as many as the limit and the network allow; the rest stay waiting.
        startWaitingTasks();
    }

    /**
     * Adds a new task, or queues a paused one again. It starts at once when fewer than
     * key_max_downloads tasks run and the network is allowed; otherwise it waits.
     */
    public synchronized void addOrResumeTask(DownloadModel downloadModel) {
        if (!incompleteModels.contains(downloadModel)) {
            // A nonzero id came from disk or from an earlier add, and is kept.
            if (downloadModel.id == 0) {
                // Example: lastId 1700 with clock 1500 gives 1701, so ids stay unique when the
                // clock repeats or goes back.
                lastId = Math.max(System.currentTimeMillis(), lastId + 1);
                downloadModel.id = lastId;
            }
            incompleteModels.add(downloadModel);
        }
        // A task already running or waiting is not queued a second time.
        if (!runningTasks.containsKey(downloadModel) && !waitingModels.contains(downloadModel)) {
            downloadModel.state = DownloadModel.STATE_WAITING;
            waitingModels.add(downloadModel);
            downloadModel.updateDataInDisk();
        }
        // Also for a task that already waits: the network or the limit may allow it now.
        startWaitingTasks();
        downloadUiManager.notifyDownloadDataChange();
    }

    public synchronized void pauseTask(DownloadModel downloadModel) {
        // Stopped first, so no part thread writes after the paused state is saved.
        stopTask(downloadModel);
        // A task no longer in the list gets no new record.
        if (incompleteModels.contains(downloadModel)) {
            downloadModel.state = DownloadModel.STATE_PAUSED;
            downloadModel.updateDataInDisk();
        }
        startWaitingTasks();
        downloadUiManager.notifyDownloadDataChange();
    }

    /**
     * Takes the task off the list and drops its record; the file stays.
     */
    public synchronized void removeTask(DownloadModel downloadModel) {
        stopTask(downloadModel);
        incompleteModels.remove(downloadModel);
        downloadModel.deleteFromDisk(RUNNING_MODEL_EXTENSION);
        startWaitingTasks();
        downloadUiManager.notifyDownloadDataChange();
    }

    /**
     * As removeTask, and the file goes too.
     */
    public synchronized void deleteTask(DownloadModel downloadModel) {
        removeTask(downloadModel);
        // The task is stopped before its file is deleted.
        new File(downloadModel.filePath, downloadModel.fileName).delete();
    }

    private void stopTask(DownloadModel downloadModel) {
        waitingModels.remove(downloadModel);
        DownloadTask downloadTask = runningTasks.remove(downloadModel);
        if (downloadTask != null) {
            downloadTask.stop();
        }
        downloadModel.downloadSpeed = 0;
    }

    private void startWaitingTasks() {
        boolean isNetworkAllowed = isNetworkAllowed();
        int maxDownloads = appSettings.getMaxDownloads();
        // Goes over a copy, since started tasks leave waitingModels inside the loop.
        for (DownloadModel downloadModel : new ArrayList<DownloadModel>(waitingModels)) {
            // Every waiting task gets the flag, also those held back only by the limit.
            downloadModel.isWaitingForWifi = !isNetworkAllowed;
            // continue, not break, so the flags of the remaining tasks are still set.
            if (!isNetworkAllowed || runningTasks.size() >= maxDownloads) {
                continue;
            }
            waitingModels.remove(downloadModel);
            DownloadTask downloadTask = new DownloadTask(this, downloadModel, appSettings.isSmartDownload());
            runningTasks.put(downloadModel, downloadTask);
            downloadModel.state = DownloadModel.STATE_RUNNING;
            // Saved as running, so with auto resume it is queued again after a restart.
            downloadModel.updateDataInDisk();
            downloadTask.start();
        }
    }

    private boolean isNetworkAllowed() {
        if (!appSettings.isDownloadViaWifiOnly()) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Under wifi only, no active network or a non-wifi one blocks all starts.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    void postProgress(DownloadModel downloadModel) {
        AsyncJob.doInMainThread(new ProgressJob(downloadModel));
    }

    /**
     * Called on the task's thread when it ends; the rest happens on the UI thread. A task that was
     * paused or removed is no longer in runningTasks and is left alone.
     */
    void onTaskEnded(DownloadTask downloadTask, boolean isComplete) {
        AsyncJob.doInMainThread(new TaskEndedJob(downloadTask, isComplete));
    }

    private synchronized void finishTask(DownloadTask downloadTask, boolean isComplete) {
        DownloadModel downloadModel = downloadTask.model;
        // A paused or removed task is gone from the map, and a model started again maps to a newer
        // task; either way this late end is ignored.
        if (runningTasks.get(downloadModel) != downloadTask) {
            return;
        }
        runningTasks.remove(downloadModel);
        if (isComplete) {
            downloadModel.state = DownloadModel.STATE_COMPLETE;
            // A complete task leaves the list and loses its record, so it is not restored.
            incompleteModels.remove(downloadModel);
            downloadModel.deleteFromDisk(RUNNING_MODEL_EXTENSION);
            if (appSettings.isFileCatalog()) {
                moveToCatalogFolder(downloadModel);
            }
        } else {
            // The record keeps the part progress, so a later resume continues from there.
            downloadModel.state = DownloadModel.STATE_FAILED;
            downloadModel.updateDataInDisk();
        }
        startWaitingTasks();
        downloadUiManager.notifyDownloadDataChange();
    }

    /**
     * File catalog: a finished video, audio, image, document or app goes into a folder of that
     * kind inside its download folder; other files stay where they are.
     */
    private void moveToCatalogFolder(DownloadModel downloadModel) {
        String[] folderNames = {"Documents", "Music", "Videos", "Apps", "Images"};
        int fileType = Utils.getFileType(downloadModel.fileName);
        // Only 0 to 4 index folderNames; any other value leaves the file where it is.
        if (fileType < 0 || fileType >= folderNames.length) {
            return;
        }
        File file = new File(downloadModel.filePath, downloadModel.fileName);
        File folder = new File(downloadModel.filePath, folderNames[fileType]);
        folder.mkdirs();
        try {
            DeviceTool.move(file, new File(folder, downloadModel.fileName));
            // filePath changes only after the move worked; on failure path and file stay as they
            // were.
            downloadModel.filePath = folder.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the model itself, not a copy; the UI reads its fields when the job runs.
     */
    class ProgressJob implements AsyncJob.MainThreadJob {
        final DownloadModel downloadModel;

        ProgressJob(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }

        @Override
        public void doInUIThread() {
            downloadUiManager.updateDownloadProgressWith(downloadModel);
        }
    }

    class TaskEndedJob implements AsyncJob.MainThreadJob {
        final DownloadTask downloadTask;
        final boolean isComplete;

        TaskEndedJob(DownloadTask downloadTask, boolean isComplete) {
            this.downloadTask = downloadTask;
            this.isComplete = isComplete;
        }

        @Override
        public void doInUIThread() {
            finishTask(downloadTask, isComplete);
        }
    }

    static class IdComparator implements Comparator<DownloadModel> {
        @Override
        public int compare(DownloadModel first, DownloadModel second) {
            // Compares instead of subtracting, which could overflow for far apart longs.
            return first.id < second.id ? -1 : (first.id == second.id ? 0 : 1);
        }
    }
}
