package com.app.nghia.downloadmanager.other;

import android.app.Application;

import com.app.nghia.downloadmanager.appwall.AppWallConfig;
import com.app.nghia.downloadmanager.appwall.GiftManager;
import com.app.nghia.downloadmanager.tasks.CrashHandler;
import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Runs before any screen, so what every entry point needs starts here: Utils' preferences, the
 * fonts, the crash handler, the download engine with the tasks saved on disk, and the app wall.
 */
public class App extends Application {

    public DownloadSystem downloadSystem;

    @Override
    public void onCreate() {
        // Utils and Font are set up before the download engine is built. Application.onCreate runs
        // once per process, so the saved tasks are restored once.
        super.onCreate();
        Utils.init(this);
        Font.init(this);
        CrashHandler.getInstance().init(ApplicationPath.FOLDER_NAME);

        downloadSystem = new DownloadSystem(this);
        downloadSystem.restoreTasksFromDisk();

        // The app wall starts last, after the download engine is running.
        GiftManager.getInstance().init(this, new AppWallConfig().setReportEnabled(true));
    }

    public DownloadSystem getDownloadSystem() {
        return downloadSystem;
    }
}
