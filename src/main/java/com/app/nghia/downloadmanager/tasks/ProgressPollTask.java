package com.app.nghia.downloadmanager.tasks;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls one DownloadManager id in the background. It reports to the controller directly, not
 * through AsyncTask progress.
 */
public class ProgressPollTask extends AsyncTask<String, String, String> {

    private DownloadManager downloadManager;
    private long downloadId;
    private ProgressListener listener;
    private long lastBytesSoFar = 0;
    private DownloadProgressController controller;

    public ProgressPollTask(DownloadProgressController controller, DownloadManager dm, long downloadId, ProgressListener listener) {
        this.downloadManager = dm;
        this.downloadId = downloadId;
        this.listener = listener;
        this.controller = controller;
    }

    // Polls the download once a second and hands speed, sizes and percent to the controller
    protected String queryProgress(String... extraData) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // The total starts at 1 so the loop runs at least once. The loop ends when the bytes reach
        // the total, the row is gone or the task is cancelled; a total not yet known (-1) keeps it going.
        long bytesSoFar = 0, totalSizeBytes = 1;
        Cursor cursor = null;
        while ((totalSizeBytes < 0 || bytesSoFar < totalSizeBytes) && !isCancelled()) {
            Log.i("iscancel-le", isCancelled() + "");
            cursor = downloadManager.query(query);
            List list = new ArrayList();

            if (cursor != null && cursor.moveToFirst()) {
                int fileNameIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                String fileName = cursor.getString(fileNameIdx);
                int bytesSoFarIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                bytesSoFar = cursor.getLong(bytesSoFarIdx);

                // Difference from the previous poll, which the one-second sleep makes a per-second
                // speed. For example, 3,145,728 then 4,194,304 bytes gives 1,048,576.
                String speed = Utils.formatFileSize(bytesSoFar - lastBytesSoFar);
                lastBytesSoFar = bytesSoFar;


                int sizeIdx = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                totalSizeBytes = cursor.getLong(sizeIdx);
                // Truncates toward zero: 999 of 1000 bytes gives 99, so "100" appears only when
                // the download is complete.
                int percentProgress = (int) ((bytesSoFar / (double) totalSizeBytes) * 100);
                Log.i("changle-dadada", bytesSoFar + "-" + totalSizeBytes);
                // formatSizePair takes the total first and returns {total, downloaded}.
                String[] sizePair = Utils.formatSizePair(totalSizeBytes, bytesSoFar);

                // The order is speed, current size, total size, percent. ProgressUpdater reads the
                // values by these positions.
                list.add("" + speed);
                list.add(sizePair[1]);
                list.add(sizePair[0]);
                list.add("" + percentProgress);
                controller.publishProgress(list);
                cursor.close();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        if (cursor != null) cursor.close();
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return queryProgress(params);
    }
}
