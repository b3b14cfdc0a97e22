/*
 * Wraps a job in a Runnable and sends it to one of two shared static targets. doInMainThread posts
 * it to a Handler on the main looper, so it runs later on the UI thread even when called from
 * there. doInBackground hands it to a cached thread pool.
 */
package com.app.nghia.downloadmanager.other;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a job on the main thread or on a background thread.
 */
public class AsyncJob {

    public interface MainThreadJob {
        void doInUIThread();
    }

    public interface BackgroundJob {
        void doInBackground();
    }

    /**
     * Bound to the main looper, so a post from any thread runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reuses idle threads and creates new ones on demand, so there is no cap on concurrent jobs.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void doInMainThread(MainThreadJob job) {
        mainHandler.post(new MainThreadRunnable(job));
    }

    public static void doInBackground(BackgroundJob job) {
        executor.execute(new BackgroundRunnable(job));
    }

    static class MainThreadRunnable implements Runnable {
        private final MainThreadJob job;

        MainThreadRunnable(MainThreadJob job) {
            this.job = job;
        }

        @Override
        public void run() {
            job.doInUIThread();
        }
    }

    static class BackgroundRunnable implements Runnable {
        private final BackgroundJob job;

        BackgroundRunnable(BackgroundJob job) {
            this.job = job;
        }

        @Override
        public void run() {
            job.doInBackground();
        }
    }
}
