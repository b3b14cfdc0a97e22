package com.app.nghia.downloadmanager.other;

/**
 * The download actions of the screens, carried out by the app's DownloadSystem. Each is safe on a
 * task that is already in the asked state.
 */
public class DownloadTaskStarter {

    /**
     * The DownloadSystem is reached through the activity's app, so the activity must be past
     * MyBase.onCreate, which sets app.
     */
    public static void addOrResumeTask(MyBase activity, DownloadModel downloadModel) {
        activity.app.getDownloadSystem().addOrResumeTask(downloadModel);
    }

    public static void pauseTask(MyBase activity, DownloadModel downloadModel) {
        activity.app.getDownloadSystem().pauseTask(downloadModel);
    }

    public static void removeTask(MyBase activity, DownloadModel downloadModel) {
        activity.app.getDownloadSystem().removeTask(downloadModel);
    }

    public static void deleteTask(MyBase activity, DownloadModel downloadModel) {
        activity.app.getDownloadSystem().deleteTask(downloadModel);
    }
}
