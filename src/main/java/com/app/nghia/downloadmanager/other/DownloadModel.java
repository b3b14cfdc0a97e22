/*
 * A serializable record of one download: its state code, file location, part byte ranges and
 * per-part counters, plus two transient fields kept only in memory. Progress comes from the summed
 * counters. DownloadSystem saves the record with Java serialization and reads it back at start-up.
 */
package com.app.nghia.downloadmanager.other;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One download task. The data goes to filePath/fileName; part i covers the bytes
 * partStartPositions[i]..partEndPositions[i] of the file, of which partDownloadedBytes[i] are
 * written. The record of the task is saved as <fileName><extension> in recordDirectory.
 */
public class DownloadModel implements Serializable {

    /**
     * Saved records are read back only while this value matches. On a mismatch readFromDisk
     * returns null and the task is skipped.
     */
    private static final long serialVersionUID = 1L;

    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_COMPLETE = 4;

    /**
     * Set by DownloadSystem when the app starts.
     */
    static File recordDirectory;

    public long id;
    public int numberOfPart;
    public String filePath;
    public String fileName;
    public String fileUrl;
    public String webPage;
    public long totalTime;
    /**
     * A new record starts paused, and DownloadSystem sets it to WAITING when it is queued.
     */
    public int state = STATE_PAUSED;

    /**
     * -1 while the size is not known.
     */
    public long totalFileSize = -1;
    public boolean isResumeSupported;
    public long[] partStartPositions;
    public long[] partEndPositions;
    public long[] partDownloadedBytes;

    /**
     * These fields are not serialized, so a restored record has a speed of 0 and isWaitingForWifi
     * false.
     */
    public transient long downloadSpeed;
    public transient boolean isWaitingForWifi;

    public long getDownloadedSize() {
        long downloaded = 0;
        if (partDownloadedBytes != null) {
            for (long bytes : partDownloadedBytes) {
                downloaded += bytes;
            }
        }
        return downloaded;
    }

    public int getProgress() {
        if (totalFileSize <= 0) {
            return 0;
        }
        // For example, 250 of 1000 bytes gives 25. Integer division truncates, so 999 of 1000
        // gives 99.
        return (int) (getDownloadedSize() * 100 / totalFileSize);
    }

    public int getPartProgress(int part) {
        // Both ends are inclusive, so a part from 0 to 99 is 100 bytes, and 50 written gives 50.
        long partSize = partEndPositions[part] - partStartPositions[part] + 1;
        if (partSize <= 0) {
            return 0;
        }
        return (int) (partDownloadedBytes[part] * 100 / partSize);
    }

    /**
     * The method is synchronized so that two saves of the same record never write into one file at
     * once. Each save overwrites the file.
     */
    public synchronized void updateDataInDisk() {
        // Creates the folder before the first save. When it already exists, nothing changes.
        recordDirectory.mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(recordDirectory, fileName + DownloadSystem.RUNNING_MODEL_EXTENSION)));
            out.writeObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public void deleteFromDisk(String extension) {
        new File(recordDirectory, fileName + extension).delete();
    }

    static DownloadModel readFromDisk(File recordFile) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(recordFile));
            // Any failure, such as a damaged file or a class mismatch, is logged and gives null,
            // which restoreTasksFromDisk skips.
            return (DownloadModel) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close errors are swallowed so they don't replace the outcome of the read or write.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
