/*
 * Runs the download manager end to end against a local HTTP server on a free port. The server
 * answers Range requests with slices of one fixed 200 KiB random payload, or with 404 for paths
 * under /missing. setUp starts the server, reports a Wi-Fi network and points the download
 * directory preference at a dl folder. tearDown releases the hold latch, pauses every incomplete
 * task and stops the server. Tasks are added through the web view's download listener and its
 * editor dialog, then driven through the queue screen's row options, the overflow popup and the
 * settings screen. The hold latch throttles answers so a test can act mid-download, and waitFor
 * polls while idling the main looper until results from download threads show.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.CrashHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the download manager (engine, queue screen, task dialogs, settings) against a Range server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The payload served for every path that exists; finished files are compared with it byte for
     * byte.
     */
    private static final byte[] DATA = new byte[200 * 1024];

    static {
        // A fixed seed of 6 makes every run produce the same bytes.
        new Random(6).nextBytes(DATA);
    }

    private HttpServer server;
    private ExecutorService serverThreads;
    /**
     * Each request is recorded as its path plus its Range header, such as "/p.bin bytes=0-". The
     * list is synchronized because server threads add to it while the test reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** While closed, the server sends one 4 KiB chunk of each answer and then only a trickle. */
    private volatile CountDownLatch hold = new CountDownLatch(0);
    /**
     * Server root with a trailing slash, so a task URL is base plus a relative path.
     */
    private String base;
    /**
     * Folder where finished files are expected; the settings test reassigns it to the chosen
     * folder.
     */
    private File folder;
    private App app;
    private MainActivity main;
    private DownloadActivity manager;

    @Before
    public void setUp() throws IOException {
        serverThreads = Executors.newCachedThreadPool();
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(serverThreads);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = (App) RuntimeEnvironment.getApplication();
        // Starts on Wi-Fi because the Wi-Fi-only setting is on by default; mobile data would leave
        // tasks waiting.
        wifi(true);
        folder = new File(app.getFilesDir(), "dl");
        // commit writes synchronously, so the engine sees the folder before the first task is
        // added.
        prefs().edit().putString(app.getString(R.string.key_download_directory), folder.getPath()).commit();
    }

    @After
    public void tearDown() {
        // Releases any throttled answer so server threads can finish their loop before the server
        // stops.
        hold.countDown();
        for (DownloadModel model : app.getDownloadSystem().getTotalIncompleteDownloadModels()) {
            // Pauses every task still incomplete so its threads stop before the next test builds a
            // new server.
            app.getDownloadSystem().pauseTask(model);
        }
        server.stop(0);
        serverThreads.shutdownNow();
    }

    private void serve(HttpExchange exchange) {
        try {
            // The Range header the engine sent; the path and this header are recorded before any
            // answer.
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestURI().getPath() + " " + range);
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int start = 0;
            int end = DATA.length - 1;
            // Parses "bytes=START-" or "bytes=START-END". split with limit -1 keeps the trailing
            // empty string, so an open range leaves bounds[1] empty and end stays at the last
            // byte. For example, "bytes=4096-" serves bytes 4096 through 204799.
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) end = Integer.parseInt(bounds[1]);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + DATA.length);
            // 206 with the exact body length end - start + 1, matching the Content-Range above.
            exchange.sendResponseHeaders(206, end - start + 1);
            OutputStream out = exchange.getResponseBody();
            // The first chunk is 4096 bytes; after each write the next size is 16 while hold is
            // closed and 4096 otherwise. With hold closed, a full answer sends 4096 bytes, then 16
            // bytes every 50 ms, so a task stays part-way through.
            for (int p = start, n = 4096; p <= end; n = hold.getCount() > 0 ? 16 : 4096) {
                // Trims the last chunk to the bytes left; with 10 bytes left and n at 4096, only
                // 10 are written.
                n = Math.min(n, end - p + 1);
                out.write(DATA, p, n);
                out.flush();
                p += n;
                if (hold.getCount() > 0) Thread.sleep(50);
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            // finally runs on every exit, including the 404 answer and write failures when a
            // paused task drops its connection, so each exchange is closed.
            exchange.close();
        }
    }

    private SharedPreferences prefs() {
        // Settings file that tests write to directly, as with the download directory and
        // key_auto_resume.
        return app.getSharedPreferences("download_settings", Context.MODE_PRIVATE);
    }

    private void wifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type through the ConnectivityManager shadow;
        // this is what the engine's Wi-Fi check reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper each
        // round so callbacks from download threads run. After the loop it asserts once, so a
        // condition that never held fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The drawer's "file_downloaded" item opens the download manager. */
    private DownloadActivity openManager() {
        // Builds a fresh MainActivity on each call, so MainActivity.currentWebView belongs to the
        // newest one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.file_downloaded, 0);
        // Under Robolectric the menu action only records the intent, so the manager activity is
        // built from that intent to check where it points.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        manager = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        return manager;
    }

    /** A page's download link opens the editor (MyDownloadListener); its button adds the task. */
    private DownloadModel add(String path) {
        // Reports DATA.length as the content length with null disposition and mime type; the
        // returned task is then looked up by the last URL segment as its file name.
        shadowOf(MainActivity.currentWebView).getDownloadListener().onDownloadStart(base + path, "UA", null, null, DATA.length);
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The editor's positive button adds the task, and idling lets the queue screen show its
        // row.
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Null when no incomplete task has that name, for example once it has finished or was
        // removed.
        return model(path.substring(path.lastIndexOf('/') + 1));
    }

    private DownloadModel model(String name) {
        // Linear search by name over incomplete tasks; the taken-name test checks that two tasks
        // cannot share a name.
        for (DownloadModel model : app.getDownloadSystem().getTotalIncompleteDownloadModels()) {
            if (model.fileName.equals(name)) return model;
        }
        return null;
    }

    private View row(String name) {
        LinearLayout rows = (LinearLayout) manager.findViewById(R.id.queue_download_task_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.txt_file_name);
            // The null check skips children without a name view, such as the no-downloads message
            // shown when the queue is empty.
            if (text != null && text.getText().toString().equals(name)) return rows.getChildAt(i);
        }
        return null;
    }

    private String status(String name) {
        return ((TextView) row(name).findViewById(R.id.txt_download_status)).getText().toString();
    }

    /** Taps the row, then a button of the options dialog; returns the dialog that follows. */
    private MaterialDialog option(String name, int button) {
        // Tapping a row opens its options dialog, and the button is looked up in that latest
        // dialog.
        row(name).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        // A MaterialDialog without plain content has no content view, and this reads it as an
        // empty string.
        TextView content = ((MaterialDialog) dialog).getContentView();
        return content == null ? "" : content.getText().toString();
    }

    private static void positive(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private File file(String name) {
        return new File(folder, name);
    }

    private File record(String name) {
        // Per-task record in download_models, named after the file. The tests expect it gone after
        // a task finishes, is removed, is deleted or is renamed.
        return new File(app.getFilesDir(), "download_models/" + name + ".running_model");
    }

    private void assertDownloaded(String name) throws Exception {
        // Finishing is seen as the task leaving the incomplete list. After that, the file must
        // equal DATA and the record must be gone.
        waitFor(() -> model(name) == null);
        assertArrayEquals(DATA, Files.readAllBytes(file(name).toPath()));
        assertFalse(record(name).exists());
    }

    private void awaitSomeBytes(String... names) throws InterruptedException {
        // Waits until each named task has received data, so the task is really running before the
        // next step.
        for (String name : names) waitFor(() -> model(name).getDownloadedSize() > 0);
    }

    private View popupButton(int id) {
        // Opens the overflow popup on every call and returns one of its buttons without pressing
        // it.
        manager.findViewById(R.id.bnt_overflow).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void addFromTheEditorDownloadsTheFile() throws Exception {
        openManager();
        // Throttles answers so the task is still downloading when its status is read.
        hold = new CountDownLatch(1);
        DownloadModel model = add("files/a.bin");
        // filePath holds the folder only; the name is kept separately in fileName.
        assertEquals(folder.getPath(), model.filePath);
        assertEquals(base + "files/a.bin", model.fileUrl);
        awaitSomeBytes("a.bin");
        assertTrue(status("a.bin"), status("a.bin").contains(app.getString(R.string.str_state_downloading)));
        // Lifts the throttle so the remaining bytes arrive at full speed.
        hold.countDown();
        assertDownloaded("a.bin");
        assertNull(row("a.bin"));
        // With no tasks left, the container's first child is the no-downloads message.
        assertEquals(app.getString(R.string.str_no_downloads),
                ((TextView) ((LinearLayout) manager.findViewById(R.id.queue_download_task_container)).getChildAt(0)).getText().toString());
        // File catalog (on by default): a document goes into the Documents folder.
        add("notes.txt");
        waitFor(() -> model("notes.txt") == null);
        // With the file catalog on, a .txt file lands in Documents under the download folder
        // rather than in the folder itself.
        assertArrayEquals(DATA, Files.readAllBytes(new File(folder, "Documents/notes.txt").toPath()));
        assertFalse(file("notes.txt").exists());
    }

    @Test
    public void pauseAndResumeGoOnFromTheSavedOffset() throws Exception {
        openManager();
        hold = new CountDownLatch(1);
        DownloadModel model = add("p.bin");
        awaitSomeBytes("p.bin");
        option("p.bin", R.id.pause_bnt);
        assertFalse(app.getDownloadSystem().isMatchesRunningTaskWith(model));
        assertTrue(status("p.bin"), status("p.bin").endsWith(app.getString(R.string.str_state_paused)));
        // The record on disk holds the offset reached at pause, strictly between 0 and the full
        // size.
        long offset = DownloadModel.readFromDisk(record("p.bin")).getDownloadedSize();
        assertTrue(offset > 0 && offset < DATA.length);

        hold.countDown();
        option("p.bin", R.id.resume_bnt);
        assertDownloaded("p.bin");
        // The resume request must start at the saved offset and run to the last byte; an offset of
        // 8192 would be "/p.bin bytes=8192-204799". The request list is the failure message.
        assertTrue(requests.toString(), requests.contains("/p.bin bytes=" + offset + "-" + (DATA.length - 1)));
    }

    @Test
    public void restartRemoveAndDelete() throws Exception {
        openManager();
        hold = new CountDownLatch(1);
        add("keep.bin");
        add("gone.bin");
        awaitSomeBytes("keep.bin", "gone.bin");

        // Remove drops the task and its record but keeps the partial data file.
        positive(option("keep.bin", R.id.remove_bnt));
        assertNull(model("keep.bin"));
        assertNull(row("keep.bin"));
        assertTrue(file("keep.bin").exists());
        assertFalse(record("keep.bin").exists());

        // Delete drops the task, its record and its data file.
        positive(option("gone.bin", R.id.delete_bnt));
        assertNull(model("gone.bin"));
        assertFalse(file("gone.bin").exists());
        assertFalse(record("gone.bin").exists());

        add("again.bin");
        awaitSomeBytes("again.bin");
        // Restart opens the editor again, prefilled with the task's name and URL, and confirming
        // it starts the task anew.
        positive(option("again.bin", R.id.restart_bnt));
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("again.bin", ((EditText) editor.findViewById(R.id.file_name_edit)).getText().toString());
        assertEquals(base + "again.bin", ((EditText) editor.findViewById(R.id.file_url_edit)).getText().toString());
        positive(editor);
        assertNotNull(row("again.bin"));
        hold.countDown();
        assertDownloaded("again.bin");
    }

    @Test
    public void renameAndRenameToATakenName() throws Exception {
        openManager();
        hold = new CountDownLatch(1);
        add("old.bin");
        awaitSomeBytes("old.bin");
        option("old.bin", R.id.pause_bnt);
        // A one-byte file already holding the target name makes the first rename collide.
        Files.write(file("taken.bin").toPath(), new byte[]{1});

        MaterialDialog prompt = option("old.bin", R.id.more_bnt);
        prompt.findViewById(R.id.rename_bnt).performClick();
        prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("old.bin", ((EditText) prompt.findViewById(R.id.input_edit)).getText().toString());
        ((EditText) prompt.findViewById(R.id.input_edit)).setText("taken.bin");
        positive(prompt);
        // The refusal dialog is polled for, and the task and its data file keep the old name.
        waitFor(() -> content(ShadowDialog.getLatestDialog()).equals("A file already exists with the file name."));
        assertNotNull(model("old.bin"));
        assertTrue(file("old.bin").exists());
        // No "Assembling..." progress dialog may still be showing after the refused rename.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && content(shown).equals("Assembling..."));
        }

        option("old.bin", R.id.more_bnt).findViewById(R.id.rename_bnt).performClick();
        prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.input_edit)).setText("new name(1).bin");
        positive(prompt);
        waitFor(() -> content(ShadowDialog.getLatestDialog()).equals("Changing the download file name is done successfully"));
        // The typed name is stored with spaces and parentheses as underscores, so "new
        // name(1).bin" becomes "new_name_1_.bin".
        assertNotNull(row("new_name_1_.bin"));
        assertFalse(file("old.bin").exists());
        assertFalse(record("old.bin").exists());
        // The record is rewritten under the new name and holds the new fileName; the old record is
        // gone.
        assertEquals("new_name_1_.bin", DownloadModel.readFromDisk(record("new_name_1_.bin")).fileName);

        hold.countDown();
        option("new_name_1_.bin", R.id.resume_bnt);
        assertDownloaded("new_name_1_.bin");
    }

    @Test
    public void changeTheUrlOfAFailedDownloadAndShowItsDetails() throws Exception {
        openManager();
        // Paths under /missing get 404, so this task fails.
        DownloadModel model = add("missing/u.bin");
        waitFor(() -> model.state == DownloadModel.STATE_FAILED);
        assertTrue(status("u.bin").endsWith(app.getString(R.string.str_state_failed)));

        // No data file yet: the rename fails and the task keeps its name.
        option("u.bin", R.id.more_bnt).findViewById(R.id.rename_bnt).performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.input_edit)).setText("v.bin");
        positive(prompt);
        waitFor(() -> content(ShadowDialog.getLatestDialog()).equals("Operation failed, try again later."));
        assertEquals("u.bin", model.fileName);

        option("u.bin", R.id.more_bnt).findViewById(R.id.replace_link_bnt).performClick();
        MaterialDialog changer = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText link = (EditText) changer.findViewById(R.id.input_edit);
        // The link dialog starts with the current URL.
        assertEquals(base + "missing/u.bin", link.getText().toString());
        link.setText(base + "u.bin");
        positive(changer);
        // The new link is written to the task's record as soon as the dialog is confirmed.
        assertEquals(base + "u.bin", DownloadModel.readFromDisk(record("u.bin")).fileUrl);

        option("u.bin", R.id.more_bnt).findViewById(R.id.detail_bnt).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The details text lists the task id, name and the replaced URL; the full text is the
        // failure message.
        assertTrue(content(details), content(details).contains("Download Id : " + model.id));
        assertTrue(content(details).contains("File Name : u.bin"));
        assertTrue(content(details).contains("File Url : " + base + "u.bin"));

        // Resuming now fetches from the replaced link, which serves DATA.
        option("u.bin", R.id.resume_bnt);
        assertDownloaded("u.bin");
    }

    @Test
    public void overflowMenuStartsStopsClearsAndDeletesAll() throws Exception {
        openManager();
        hold = new CountDownLatch(1);
        add("a.bin");
        add("b.bin");
        add("c.bin");
        awaitSomeBytes("a.bin", "b.bin");
        // key_max_downloads is 2 by default: the third waits.
        assertTrue(status("c.bin").endsWith(app.getString(R.string.str_state_waiting)));

        // Pausing a lets the waiting c start, so stop all pauses it too.
        popupButton(R.id.bnt_stop_all).performClick();
        idle();
        // All three are counted, c included, because pausing a running task lets c start.
        assertEquals("Total 3 downloads are paused.", content(ShadowDialog.getLatestDialog()));
        for (String name : names()) assertTrue(status(name).endsWith(app.getString(R.string.str_state_paused)));

        popupButton(R.id.bnt_start_all).performClick();
        idle();
        assertEquals("Total 3 downloads are resumed.", content(ShadowDialog.getLatestDialog()));
        // Start all resumes tasks, so a is running again.
        assertTrue(app.getDownloadSystem().isMatchesRunningTaskWith(model("a.bin")));

        popupButton(R.id.bnt_clear_all).performClick();
        positive(ShadowDialog.getLatestDialog());
        assertEquals("Total 3 downloads are removed.", content(ShadowDialog.getLatestDialog()));
        assertTrue(app.getDownloadSystem().getTotalIncompleteDownloadModels().isEmpty());
        // Clear all drops every task but keeps the data files; delete all below removes the files
        // too.
        assertTrue(file("a.bin").exists());

        add("d.bin");
        add("e.bin");
        awaitSomeBytes("d.bin", "e.bin");
        popupButton(R.id.bnt_delete_all).performClick();
        positive(ShadowDialog.getLatestDialog());
        // Only d and e exist as tasks, so two are deleted and their files are gone.
        assertEquals("Total 2 downloads are deleted.", content(ShadowDialog.getLatestDialog()));
        assertFalse(file("d.bin").exists());
        assertFalse(file("e.bin").exists());
    }

    @Test
    public void downloadSettingsAreSavedAndUsedByTheEngine() throws Exception {
        openManager();
        popupButton(R.id.bnt_download_settings).performClick();
        // The settings screen is built from the intent the popup action recorded.
        DownloadSettingsActivity settings = Robolectric.buildActivity(DownloadSettingsActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();

        // Folder: in the picker, up with ".." and down to the chosen folder.
        File chosen = new File(app.getFilesDir(), "chosen");
        chosen.mkdirs();
        click(settings, R.id.bnt_download_file_directory_hint);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView folders = (ListView) picker.findViewById(R.id.folder_list);
        TextView current = (TextView) picker.findViewById(R.id.current_path);
        while (!chosen.getAbsolutePath().startsWith(current.getText() + "/")) folders.performItemClick(null, 0, 0);
        // Item 0 moves up one level each click until the shown path is an ancestor of chosen. Each
        // remaining path part is then found by adapter position and clicked, going down one level
        // at a time.
        for (String part : chosen.getAbsolutePath().substring(current.getText().length() + 1).split("/")) {
            int position = 0;
            while (!part.equals(folders.getAdapter().getItem(position))) position++;
            folders.performItemClick(null, position, 0);
        }
        positive(picker);
        assertEquals(chosen.getAbsolutePath(), text(settings, R.id.bnt_download_file_directory_hint));

        // Threads: 1-10 are saved, more needs premium.
        click(settings, R.id.bnt_download_thread_hint);
        SeekBar threads = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.number_of_download_parts);
        // Progress 3 shows as 4 threads, so the bar's value is one less than the thread count.
        threads.setProgress(3);
        assertEquals("4 threads", text(settings, R.id.bnt_download_thread_hint));
        // Progress 14 is past the free range: the dialog closes and the saved count stays at 4.
        threads.setProgress(14);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("4 threads", text(settings, R.id.bnt_download_thread_hint));

        // Max parallel downloads: 0 is refused, 1 is saved.
        click(settings, R.id.bnt_max_download_hint);
        MaterialDialog max = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) max.findViewById(R.id.input_edit)).setText("0");
        positive(max);
        // A value of 0 is refused with this message and is not saved.
        assertEquals(app.getString(R.string.str_enter_number_greater_than_0), content(ShadowDialog.getLatestDialog()));
        click(settings, R.id.bnt_max_download_hint);
        max = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) max.findViewById(R.id.input_edit)).setText("1");
        positive(max);
        assertEquals("1 downloads", text(settings, R.id.bnt_max_download_hint));

        // Switches: each click flips the check mark; the premium ones stay as they are.
        int[] switches = {R.id.bnt_download_via_wifi_hint, R.id.bnt_file_catalog_hint, R.id.bnt_auto_url_filter_hint,
                R.id.bnt_auto_resume_hint, R.id.bnt_smart_download_hint, R.id.bnt_multiple_progress_hint};
        // Expected check marks before and after one click. The first four start on and flip off;
        // smart download starts off and multiple progress starts on, and neither changes.
        boolean[] before = {true, true, true, true, false, true};
        boolean[] after = {false, false, false, false, false, true};
        for (int i = 0; i < switches.length; i++) {
            assertEquals(before[i], checked(settings, switches[i]));
            click(settings, switches[i]);
            assertEquals(after[i], checked(settings, switches[i]));
        }
        settings.finish();

        // The engine reads them: off Wi-Fi it still starts, 4 parts into the chosen folder, one task at a
        // time, no catalog folder for a document, the link kept as typed.
        wifi(false);
        // folder is reassigned so assertDownloaded checks files in the chosen directory.
        folder = chosen;
        hold = new CountDownLatch(1);
        DownloadModel first = add("notes.txt");
        add("second.bin");
        awaitSomeBytes("notes.txt");
        // The task takes the thread count saved above as its number of parts.
        assertEquals(4, first.numberOfPart);
        assertEquals(chosen.getAbsolutePath(), first.filePath);
        // With max downloads at 1, the second task waits until the first finishes.
        assertTrue(status("second.bin").endsWith(app.getString(R.string.str_state_waiting)));
        DownloadModel spaced = add("a b.bin");
        hold.countDown();
        assertDownloaded("notes.txt");
        assertDownloaded("second.bin");
        // Counts notes.txt requests other than an open range from byte 0. Exactly four must
        // remain, one for each part.
        assertEquals(4, requests.stream().filter(r -> r.startsWith("/notes.txt") && !r.endsWith("=0-")).count());
        // With the URL filter off, the space in the link is kept as typed rather than encoded.
        assertEquals(base + "a b.bin", spaced.fileUrl);
    }

    /**
     * Each setting row is clicked through the parent of its hint view, which takes the click.
     */
    private static void click(android.app.Activity activity, int hintId) {
        ((View) activity.findViewById(hintId).getParent()).performClick();
        idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(android.app.Activity activity, int id) {
        // A switch counts as on when its text shows a right-hand compound drawable (index 2), the
        // check mark.
        return ((TextView) activity.findViewById(id)).getCompoundDrawables()[2] != null;
    }

    @Test
    public void tasksComeBackWhenTheAppStartsAgain() throws Exception {
        // App.onCreate also installed the crash handler (J17), which cannot be fired here: it ends the process.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        openManager();
        hold = new CountDownLatch(1);
        add("paused.bin");
        add("running.bin");
        awaitSomeBytes("paused.bin", "running.bin");
        option("paused.bin", R.id.pause_bnt);
        option("running.bin", R.id.pause_bnt);
        // As if the process had died while running.bin ran: its last record says running.
        DownloadModel running = DownloadModel.readFromDisk(record("running.bin"));
        running.state = DownloadModel.STATE_RUNNING;
        running.updateDataInDisk();
        manager.finish();

        // Auto resume off: both come back paused.
        prefs().edit().putBoolean(app.getString(R.string.key_auto_resume), false).commit();
        // A new DownloadSystem restores tasks from their records on disk, as a fresh start of the
        // app would.
        app.downloadSystem = new DownloadSystem(app);
        app.downloadSystem.restoreTasksFromDisk();
        // Both tasks come back in the same order.
        assertEquals(Arrays.asList("paused.bin", "running.bin"), names());
        // With auto resume off, a record saved as running comes back paused.
        assertEquals(DownloadModel.STATE_PAUSED, model("running.bin").state);

        // Auto resume on (as App.onCreate does): the running one goes on.
        prefs().edit().putBoolean(app.getString(R.string.key_auto_resume), true).commit();
        app.downloadSystem = new DownloadSystem(app);
        app.downloadSystem.restoreTasksFromDisk();
        openManager();
        assertEquals(Arrays.asList("paused.bin", "running.bin"), names());
        assertTrue(status("paused.bin").endsWith(app.getString(R.string.str_state_paused)));
        // With auto resume on, only the task recorded as running is started again; the paused one
        // stays paused.
        assertTrue(app.getDownloadSystem().isMatchesRunningTaskWith(model("running.bin")));
        hold.countDown();
        assertDownloaded("running.bin");
        option("paused.bin", R.id.resume_bnt);
        assertDownloaded("paused.bin");
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // Names in the order the download system lists its incomplete tasks.
        for (DownloadModel model : app.getDownloadSystem().getTotalIncompleteDownloadModels()) names.add(model.fileName);
        return names;
    }

    @Test
    public void aTaskWaitingForWifiStartsWhenResumedOnWifi() throws Exception {
        openManager();
        wifi(false);
        add("w.bin");
        // Off Wi-Fi, with the Wi-Fi-only setting on by default, a new task waits for Wi-Fi instead
        // of starting.
        assertTrue(status("w.bin").endsWith(app.getString(R.string.str_state_waiting_for_wifi)));
        wifi(true);
        popupButton(R.id.bnt_start_all).performClick();
        idle();
        // Back on Wi-Fi, start all counts the waiting task as resumed, and it finishes.
        assertEquals("Total 1 downloads are resumed.", content(ShadowDialog.getLatestDialog()));
        assertDownloaded("w.bin");
    }

    @Test
    public void aTakenNameAndChangesToARunningTaskAreRefused() throws Exception {
        openManager();
        hold = new CountDownLatch(1);
        add("run.bin");
        awaitSomeBytes("run.bin");

        // A second link whose last segment is also run.bin is refused because a task already has
        // that name.
        shadowOf(MainActivity.currentWebView).getDownloadListener().onDownloadStart(base + "other/run.bin", "UA", null, null, 1);
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        positive(editor);
        assertEquals(app.getString(R.string.str_download_name_taken), content(ShadowDialog.getLatestDialog()));
        // The refused add leaves only the original task.
        assertEquals(1, app.getDownloadSystem().getTotalIncompleteDownloadModels().size());

        // While the task runs, both rename and link change answer with the same refusal.
        for (int button : new int[]{R.id.rename_bnt, R.id.replace_link_bnt}) {
            option("run.bin", R.id.more_bnt).findViewById(button).performClick();
            idle();
            assertEquals("The feature can not work on a running download task.", content(ShadowDialog.getLatestDialog()));
        }
        // The refused change leaves the task's URL as it was.
        assertEquals(base + "run.bin", model("run.bin").fileUrl);
        hold.countDown();
        assertDownloaded("run.bin");
    }
}
