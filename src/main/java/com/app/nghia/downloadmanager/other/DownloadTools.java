/*
 * Formats durations and byte counts for display, using Locale.US so the decimal mark is always a
 * point.
 */
package com.app.nghia.downloadmanager.other;

import java.util.Locale;

public class DownloadTools {

    /**
     * Elapsed milliseconds as "1h 02m 03s".
     */
    public static String calculateTime(long totalTime) {
        // 3,723,000 ms is 3723 s, which gives "1h 02m 03s". Hours do not wrap, so 90,000 s shows
        // as "25h 00m 00s".
        long seconds = totalTime / 1000;
        return String.format(Locale.US, "%dh %02dm %02ds", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * A byte count as "512 B", "1.5 KB", "20.0 MB" or "1.2 GB".
     */
    public static String formatSize(long size) {
        // The steps are powers of 1024: 1536 gives "1.5 KB".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1f GB", size / (1024f * 1024f * 1024f));
    }
}
