/*
 * Downloads one model's file over HTTP, as parallel byte ranges when the server honours ranges, or
 * as one stream from the start when it does not. start() runs run() on a new thread. On a first
 * run that thread probes the server and fixes the part layout in the model, then starts one
 * PartThread per part and joins them in turn, updating speed, time and progress between waits. The
 * parts and this thread share the model's arrays and the volatile isStopped and error flags, and
 * either a stop() or the first part error closes every connection so that all loops end.
 */
package com.app.nghia.downloadmanager.other;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one DownloadModel: a thread per unfinished part, each fetching its byte range with an HTTP
 * Range request and writing it at its offset of the one data file. This task's own thread waits for
 * the parts, sends the progress to the UI thread and saves the model now and then.
 */
class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL = 500;
    private static final long SAVE_INTERVAL = 3000;
    /**
     * Smart download divides the file size by this value, 1,048,576, to cap the part count.
     */
    private static final long SMART_PART_SIZE = 1024 * 1024;

    /**
     * Shared with the part threads, which write the downloaded counts, and passed to the UI
     * through postProgress.
     */
    final DownloadModel model;
    private final DownloadSystem downloadSystem;
    private final boolean isSmartDownload;
    /**
     * Parts are added to this list and disconnected under its own lock, so stop() reaches every
     * part started before it took the lock.
     */
    private final List<PartThread> partThreads = new ArrayList<PartThread>();
    private Thread thread;
    /**
     * Volatile so that the part threads' read loops see a stop without locking.
     */
    private volatile boolean isStopped = false;
    /**
     * Holds the first failure of the probe or of any part; later failures do not replace it.
     */
    private volatile Exception error;

    DownloadTask(DownloadSystem downloadSystem, DownloadModel model, boolean isSmartDownload) {
        this.downloadSystem = downloadSystem;
        this.model = model;
        this.isSmartDownload = isSmartDownload;
    }

    void start() {
        thread = new Thread(this, "download-" + model.id);
        thread.start();
    }

    /**
     * Stops the parts and waits for them, so the file and the model are no longer written after
     * this returns.
     */
    void stop() {
        // Set before the connections are closed, so the read failures that the closing causes
        // count as a stop and are not recorded as errors.
        isStopped = true;
        disconnectParts();
        try {
            // The task thread ends once its join loop has seen the parts finish, so joining it
            // also waits for them, for at most 5000 ms.
            thread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing a part's connection makes its blocked read throw, which ends that part's loop;
     * stop() and the first failing part both rely on this.
     */
    private void disconnectParts() {
        synchronized (partThreads) {
            for (PartThread partThread : partThreads) {
                partThread.disconnect();
            }
        }
    }

    @Override
    public void run() {
        long lastTime = System.currentTimeMillis();
        try {
            File file = new File(model.filePath, model.fileName);
            // A saved model keeps its ranges and downloaded counts, so only a task with no layout
            // yet probes the server.
            if (model.partStartPositions == null) {
                prepareParts(file);
            }

            synchronized (partThreads) {
                // No more parts are created once stopped; a part created after disconnectParts ran
                // checks isStopped before its request and returns.
                for (int i = 0; i < model.partStartPositions.length && !isStopped; i++) {
                    PartThread partThread = new PartThread(i, file);
                    partThreads.add(partThread);
                    partThread.start();
                }
            }

            long lastSaveTime = lastTime;
            long lastBytes = model.getDownloadedSize();
            // Each part is joined in turn, but every wake measures the whole model, so progress
            // from later parts shows while an earlier one is still running.
            for (PartThread partThread : partThreads) {
                while (partThread.isAlive()) {
                    partThread.join(PROGRESS_INTERVAL);
                    long now = System.currentTimeMillis();
                    long bytes = model.getDownloadedSize();
                    if (now > lastTime) {
                        // Bytes per second over the last slice: 250,000 new bytes in 500 ms give
                        // 250,000 * 1000 / 500 = 500,000. The time check avoids a division by
                        // zero.
                        model.downloadSpeed = (bytes - lastBytes) * 1000 / (now - lastTime);
                    }
                    // Only running time is added, so time spent paused does not count.
                    model.totalTime += now - lastTime;
                    lastTime = now;
                    lastBytes = bytes;
                    if (now - lastSaveTime >= SAVE_INTERVAL && !isStopped) {
                        model.updateDataInDisk();
                        lastSaveTime = now;
                    }
                    downloadSystem.postProgress(model);
                }
            }
        } catch (Exception e) {
            // A part may already have recorded the failure that led here.
            if (error == null) {
                error = e;
            }
        }
        model.totalTime += System.currentTimeMillis() - lastTime;
        model.downloadSpeed = 0;
        // Errors that come from closing the connections during a stop are not printed.
        if (error != null && !isStopped) {
            error.printStackTrace();
        }
        // Success needs no stop, no error and every part complete, as isAllPartsDone checks.
        downloadSystem.onTaskEnded(this, !isStopped && error == null && isAllPartsDone());
    }

    /**
     * Asks for the whole file as a range: a 206 answer means the server can resume and split, and
     * gives the size. Otherwise the file is fetched in one part from the start.
     */
    private void prepareParts(File file) throws IOException {
        HttpURLConnection connection = openConnection();
        // Asking from byte 0 fetches the whole file either way, and only a server that handles
        // ranges answers 206.
        connection.setRequestProperty("Range", "bytes=0-");
        long totalSize;
        try {
            int responseCode = connection.getResponseCode();
            // Any 4xx or 5xx answer fails the task before a file is created.
            if (responseCode >= 400) {
                throw new IOException("HTTP " + responseCode + " for " + model.fileUrl);
            }
            String contentRange = connection.getHeaderField("Content-Range");
            // A header such as "bytes 0-999/1000" gives a size of 1000. A "*" in place of the size
            // means the server does not know it, so the download is not split.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL && contentRange != null && contentRange.lastIndexOf('/') >= 0
                    && !contentRange.endsWith("*")) {
                totalSize = Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim());
                model.isResumeSupported = true;
            } else {
                String contentLength = connection.getHeaderField("Content-Length");
                // -1 marks an unknown size when no Content-Length is sent.
                totalSize = contentLength != null ? Long.parseLong(contentLength.trim()) : -1;
                model.isResumeSupported = false;
            }
        } finally {
            connection.disconnect();
        }

        // Example: 8 parts asked for a 3,000,000-byte file. In smart mode 3,000,000 / 1,048,576 =
        // 2, so min(8, 2) gives 2 parts.
        int parts = 1;
        if (model.isResumeSupported && totalSize > 0) {
            parts = Math.max(1, model.numberOfPart);
            if (isSmartDownload) {
                // Smart download gives each part at least a megabyte, so small files are not split.
                parts = (int) Math.max(1, Math.min(parts, totalSize / SMART_PART_SIZE));
            }
            // There are never more parts than bytes, so each range has at least one byte: a 3-byte
            // file asked for 8 parts gets 3.
            parts = (int) Math.min(parts, totalSize);
        }

        model.totalFileSize = totalSize;
        model.numberOfPart = parts;
        model.partStartPositions = new long[parts];
        model.partEndPositions = new long[parts];
        model.partDownloadedBytes = new long[parts];
        // The last part takes the remainder: 1000 bytes in 3 parts give 0-332, 333-665 and
        // 666-999. An unknown or zero size gives one part ending at -1, which the part thread
        // reads to the end of the stream.
        long partSize = totalSize > 0 ? totalSize / parts : 0;
        for (int i = 0; i < parts; i++) {
            model.partStartPositions[i] = i * partSize;
            model.partEndPositions[i] = (i == parts - 1) ? totalSize - 1 : (i + 1) * partSize - 1;
        }

        file.getParentFile().mkdirs();
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        try {
            // The file is sized up front so each part can seek to its own offset; with an unknown
            // size it starts empty and grows as it is written.
            randomAccessFile.setLength(Math.max(0, totalSize));
        } finally {
            randomAccessFile.close();
        }
        // The layout is saved before any part starts, so a resume after a crash finds the same
        // ranges.
        model.updateDataInDisk();
    }

    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(model.fileUrl).openConnection();
        // A connection gets 15 s to connect, and a read throws after 30 s without data, which
        // fails the part.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (model.webPage != null) {
            connection.setRequestProperty("Referer", model.webPage);
        }
        return connection;
    }

    private boolean isAllPartsDone() {
        for (int i = 0; i < model.partStartPositions.length; i++) {
            long partSize = model.partEndPositions[i] - model.partStartPositions[i] + 1;
            // Ranges are inclusive, so 333-665 needs 333 bytes. An end below zero means an
            // unknown-size stream never ended cleanly, so the part is not done.
            if (model.partEndPositions[i] < 0 || model.partDownloadedBytes[i] < partSize) {
                return false;
            }
        }
        return true;
    }

    class PartThread extends Thread {
        private final int part;
        private final File file;
        private volatile HttpURLConnection connection;

        PartThread(int part, File file) {
            super("download-" + model.id + "-part-" + part);
            this.part = part;
            this.file = file;
        }

        void disconnect() {
            HttpURLConnection current = connection;
            if (current != null) {
                current.disconnect();
            }
        }

        @Override
        public void run() {
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                long end = model.partEndPositions[part];
                if (!model.isResumeSupported) {
                    // Without ranges a stopped download can only start over.
                    model.partDownloadedBytes[part] = 0;
                }
                // Resume point: a part starting at 333 with 100 bytes already held resumes at 433.
                long position = model.partStartPositions[part] + model.partDownloadedBytes[part];
                // A part that finished earlier makes no request.
                if (end >= 0 && position > end) {
                    return;
                }

                connection = openConnection();
                if (model.isResumeSupported) {
                    connection.setRequestProperty("Range", "bytes=" + position + "-" + end);
                }
                // A stop whose disconnectParts ran before this connection was set could not close
                // it, so the flag is checked before the request goes out.
                if (isStopped) {
                    return;
                }
                int responseCode = connection.getResponseCode();
                // When ranges are used, any answer other than 206 means the range was ignored, and
                // the body would be written at the wrong offset.
                if (responseCode >= 400 || (model.isResumeSupported && responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                    throw new IOException("HTTP " + responseCode + " for part " + part + " of " + model.fileUrl);
                }
                in = connection.getInputStream();
                // Each part opens its own handle, and the ranges are disjoint, so the writes do
                // not overlap.
                out = new RandomAccessFile(file, "rw");
                out.seek(position);

                byte[] buffer = new byte[16 * 1024];
                while (!isStopped && error == null) {
                    int length = buffer.length;
                    if (end >= 0) {
                        if (position > end) {
                            break;
                        }
                        // A read never goes past this part's end: at position 990 with an end of
                        // 999, at most 10 bytes are asked for.
                        length = (int) Math.min(length, end - position + 1);
                    }
                    int read = in.read(buffer, 0, length);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    position += read;
                    // Bytes are counted only after they are written, so a resume never skips data
                    // that was not written.
                    model.partDownloadedBytes[part] += read;
                }

                if (!isStopped && error == null) {
                    if (end < 0) {
                        // The size was unknown: the end of the stream is the end of the file.
                        model.totalFileSize = position;
                        // Setting the end lets isAllPartsDone see the part as complete: 5000 bytes
                        // read give an end of 4999 against 5000 downloaded.
                        model.partEndPositions[part] = position - 1;
                    } else if (position <= end) {
                        // The stream ended before the range did, so the part has failed.
                        throw new IOException("Connection closed at " + position + " of part " + part);
                    }
                }
            } catch (Exception e) {
                // Only the first failure is kept, and it closes the other parts. Failures after a
                // stop are the expected result of disconnecting.
                if (!isStopped && error == null) {
                    error = e;
                    disconnectParts();
                }
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                disconnect();
            }
        }
    }

    /**
     * Close errors are ignored so that one cleanup step never keeps the later ones from running.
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
