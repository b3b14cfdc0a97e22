/*
 * Robolectric tests for DownloadFileActivity, reached the way a user gets there: main menu popup,
 * Downloads entry, then the intent MainActivity starts. seed queues downloads with
 * Utils.startDownload, then uses ShadowDownloadManager to give each request a status, a 2 MB total
 * and its bytes done. It also creates an empty file at each destination, since the screen lists
 * only rows whose file is present. seed sets the manager field that later request-count checks
 * read, so each test seeds first. Running rows update from polling, so tests loop with sleep and
 * looper idle until a row changes.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.tasks.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the main menu's Downloads screen over the system DownloadManager's downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileActivityTest {
    /**
     * Bytes in one megabyte (1048576), used for totals and progress values.
     */
    private static final long MB = 1024 * 1024;
    private ShadowDownloadManager manager;

    /** Queues the urls as the browser does, gives each row a status and sizes, and writes its file. */
    private List<File> seed(MainActivity main, String[] urls, int[] statuses, long[] done) throws Exception {
        manager = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        List<File> files = new ArrayList<File>();
        // Downloads are queued through the app's own path, so their ids are stored where
        // Utils.loadDownloadIds reads them. The loop below relies on those ids coming back in url
        // order.
        for (String url : urls) Utils.startDownload(main, url, null, null);
        List<Long> ids = new ArrayList<Long>();
        Utils.loadDownloadIds(ids);
        for (int i = 0; i < urls.length; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(ids.get(i)));
            request.setStatus(statuses[i]);
            // Every total is 2 MB, so the bytes done set the percent; for example, MB/2 of 2 MB
            // gives 25.
            request.setTotalSize(2 * MB);
            request.setBytesSoFar(done[i]);
            File file = new File(request.getDestination().getPath());
            // An empty file at the destination is enough for a row to count as present.
            new FileOutputStream(file).close();
            files.add(file);
        }
        return files;
    }

    /** Opens the Downloads screen from the main menu, as the user does. */
    private DownloadFileActivity openDownloads(MainActivity main) {
        main.findViewById(R.id.title_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download).performClick();
        // The screen is built from the intent MainActivity actually started, so any extras it
        // carries reach it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DownloadFileActivity screen = Robolectric.buildActivity(DownloadFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        layout(screen);
        return screen;
    }

    private static void layout(Activity activity) {
        // The looper is idled before layout so the adapter's posted updates land, and again after
        // layout so the rows' own posts run.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Dialog confirmShown(String message) {
        // The latest dialog is the confirm. Its content_text must match the message, and it is
        // returned so its buttons can be clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        return dialog;
    }

    @Test
    public void listsRunningAndFinishedWithProgressAndCancelsAfterConfirm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        seed(main, new String[]{"http://127.0.0.1:9/song.mp3", "http://127.0.0.1:9/big.zip"},
                new int[]{DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_RUNNING}, new long[]{2 * MB, MB / 2});
        DownloadFileActivity screen = openDownloads(main);
        ListView list = screen.fileList;
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, screen.noDataText.getVisibility());
        // The running download is listed first, though it was queued second.
        View running = list.getChildAt(0), finished = list.getChildAt(1);
        assertEquals("big.zip", text(running, R.id.file_name));
        assertEquals("song.mp3", text(finished, R.id.file_name));
        assertEquals("2.0MB", text(finished, R.id.file_size));
        assertEquals(View.GONE, finished.findViewById(R.id.download_progress).getVisibility());
        // The running row is polled in the background: speed, downloaded/total and percent.
        for (int i = 0; i < 100 && text(running, R.id.download_speed).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("512.0KB/s", text(running, R.id.download_speed));
        // Progress shows bytes done over the total: 0.5 MB of 2.0 MB, which is 25 percent.
        assertEquals("0.5MB/2.0MB", text(running, R.id.file_size));
        assertEquals(25, ((ProgressBar) running.findViewById(R.id.download_progress)).getProgress());
        assertEquals(View.VISIBLE, running.findViewById(R.id.download_cancel).getVisibility());
        // A running file does not open.
        list.performItemClick(running, 0, 0);
        // Tapping a running row starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        running.findViewById(R.id.download_cancel).performClick();
        Dialog confirm = confirmShown(screen.getString(R.string.stop_download));
        // bottom_close acts as the confirm here. After it the dialog is gone and the manager holds
        // only the finished request.
        confirm.findViewById(R.id.bottom_close).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, manager.getRequestCount());
        // The list is laid out again so its children reflect the refreshed adapter.
        layout(screen);
        assertEquals(1, list.getChildCount());
        assertEquals("song.mp3", text(list.getChildAt(0), R.id.file_name));
        // A tap after the refresh opens the row now shown there.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().getPath().endsWith("/song.mp3"));
    }

    @Test
    public void runningRowThatFinishesShowsItsSizeAndClosesTheStopConfirm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        seed(main, new String[]{"http://127.0.0.1:9/big.zip"}, new int[]{DownloadManager.STATUS_RUNNING}, new long[]{MB});
        DownloadFileActivity screen = openDownloads(main);
        View row = screen.fileList.getChildAt(0);
        row.findViewById(R.id.download_cancel).performClick();
        Dialog confirm = confirmShown(screen.getString(R.string.stop_download));
        List<Long> ids = new ArrayList<Long>();
        Utils.loadDownloadIds(ids);
        // The download completes while its stop confirm is open.
        shadowOf(manager.getRequest(ids.get(0))).setBytesSoFar(2 * MB);
        for (int i = 0; i < 100 && row.findViewById(R.id.download_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row switches to its finished form, and the confirm closes by itself with the request
        // kept.
        assertEquals(View.GONE, row.findViewById(R.id.download_progress).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.download_cancel).getVisibility());
        assertEquals("2.0MB", text(row, R.id.file_size));
        assertFalse(confirm.isShowing());
        assertEquals(1, manager.getRequestCount());
    }

    @Test
    public void pendingRowKeepsPollingTillItsTotalIsKnownAndReached() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        seed(main, new String[]{"http://127.0.0.1:9/big.zip"}, new int[]{DownloadManager.STATUS_RUNNING}, new long[]{MB});
        List<Long> ids = new ArrayList<Long>();
        Utils.loadDownloadIds(ids);
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(ids.get(0)));
        // A total of -1 is how DownloadManager reports a size not yet known. The row keeps polling
        // through it instead of finishing.
        request.setTotalSize(-1);
        View row = openDownloads(main).fileList.getChildAt(0);
        for (int i = 0; i < 100 && text(row, R.id.download_speed).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the total is known and reached, the row finishes and its cancel button hides.
        request.setTotalSize(2 * MB);
        request.setBytesSoFar(2 * MB);
        for (int i = 0; i < 100 && row.findViewById(R.id.download_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, row.findViewById(R.id.download_cancel).getVisibility());
    }

    @Test
    public void listsOnlyRunningAndFinishedRowsWhoseFileIsThere() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<File> files = seed(main, new String[]{"http://127.0.0.1:9/a.txt", "http://127.0.0.1:9/b.txt",
                        "http://127.0.0.1:9/c.txt", "http://127.0.0.1:9/d.txt", "http://127.0.0.1:9/e.txt"},
                new int[]{DownloadManager.STATUS_FAILED, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PENDING,
                        DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_SUCCESSFUL}, new long[]{0, MB, 0, 2 * MB, 2 * MB});
        // d.txt succeeds but loses its file. The failed, paused and pending rows are left out as
        // well, so only e.txt remains.
        files.get(3).delete();
        DownloadFileActivity screen = openDownloads(main);
        assertEquals(1, screen.fileList.getChildCount());
        assertEquals("e.txt", text(screen.fileList.getChildAt(0), R.id.file_name));
    }

    @Test
    public void opensRenamesAndDeletesSelectedThenGoesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int done = DownloadManager.STATUS_SUCCESSFUL;
        List<File> files = seed(main, new String[]{"http://127.0.0.1:9/song.mp3", "http://127.0.0.1:9/photo.png",
                "http://127.0.0.1:9/notes.txt"}, new int[]{done, done, done}, new long[]{2 * MB, 2 * MB, 2 * MB});
        DownloadFileActivity screen = openDownloads(main);
        ListView list = screen.fileList;

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/*", open.getType());
        assertEquals(files.get(0).getPath(), open.getData().getPath());

        // Long press, then "delete" in the row menu: after a confirm only that row goes.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        confirmShown(screen.getString(R.string.delete_downloads)).findViewById(R.id.bottom_close).performClick();
        assertEquals(2, manager.getRequestCount());
        layout(screen);
        assertEquals(2, list.getChildCount());
        assertEquals("photo.png", text(list.getChildAt(0), R.id.file_name));

        // Long press, then "rename" in the row menu.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_new).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.name);
        assertEquals("song.mp3", name.getText().toString());
        name.setText("tune.mp3");
        rename.findViewById(R.id.OK).performClick();
        // Renaming moves the file on disk within the same folder, and the row shows the new name.
        assertTrue(new File(files.get(0).getParent(), "tune.mp3").exists());
        assertFalse(files.get(0).exists());
        layout(screen);
        assertEquals("tune.mp3", text(list.getChildAt(1), R.id.file_name));

        // title_edit turns on selection mode, showing the select-all box and a check box on each
        // row.
        screen.findViewById(R.id.title_edit).performClick();
        layout(screen);
        assertEquals(View.VISIBLE, screen.allCheckBox.getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download_check).getVisibility());
        // The select-all box checks every row. Deleting then removes both requests and the stored
        // ids, leaving the list empty.
        screen.allCheckBox.performClick();
        layout(screen);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.download_check)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.download_check)).isChecked());
        screen.findViewById(R.id.delete_img).performClick();
        Dialog confirm = confirmShown(screen.getString(R.string.delete_downloads));
        confirm.findViewById(R.id.bottom_close).performClick();
        assertEquals(0, manager.getRequestCount());
        List<Long> ids = new ArrayList<Long>();
        Utils.loadDownloadIds(ids);
        assertTrue(ids.isEmpty());
        layout(screen);
        assertEquals(0, list.getChildCount());

        screen.findViewById(R.id.title_ok).performClick();
        assertEquals(View.GONE, screen.allCheckBox.getVisibility());
        // title_ok leaves selection mode, hiding the select-all box, and title_back finishes the
        // screen.
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
