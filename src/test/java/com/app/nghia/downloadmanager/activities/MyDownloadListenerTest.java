/*
 * Exercises the DownloadListener that MainActivity sets on its current web view. A PDF start opens
 * a MaterialDialog editor filled in with the file name and URL, and its positive button adds a
 * DownloadModel task. A second start after that opens a new dialog, and a video MIME type opens
 * the play/save/share options instead. A page is loaded first so the task can record the page it
 * came from.
 */
package com.app.nghia.downloadmanager.activities;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.other.DownloadModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a download that a page starts (MyDownloadListener on MainActivity's web views). */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadListenerTest {
    @Test
    public void pageDownloadOpensEditorOrVideoOptionsAndOffersAgainAfterClose() {
        // Downloads wait for Wi-Fi by default, so the new task stays queued and nothing is fetched.
        String base = "http://127.0.0.1:9";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded page becomes the new task's webPage, as asserted below.
        MainActivity.currentWebView.loadUrl(base + "/page.html");
        // The listener is read from the web view's shadow so the test can call it as a page would.
        DownloadListener listener = shadowOf(MainActivity.currentWebView).getDownloadListener();

        // Arguments are URL, user agent, content disposition (null here), MIME type and length;
        // the file name comes from the URL's last path segment.
        listener.onDownloadStart(base + "/files/report.pdf", "UA", null, "application/pdf", 5);
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        assertEquals("report.pdf", ((EditText) editor.findViewById(R.id.file_name_edit)).getText().toString());
        assertEquals(base + "/files/report.pdf", ((EditText) editor.findViewById(R.id.file_url_edit)).getText().toString());
        // Clicking the positive action closes the editor and adds the task; the idle runs any work
        // it posted.
        editor.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The only incomplete task is the one just added, read from the app's download system.
        DownloadModel task = activity.app.getDownloadSystem().getTotalIncompleteDownloadModels().get(0);
        assertEquals("report.pdf", task.fileName);
        assertEquals(base + "/page.html", task.webPage);
        // The task stays in the waiting state, matching the Wi-Fi note above.
        assertEquals(DownloadModel.STATE_WAITING, task.state);
        listener.onDownloadStart(base + "/files/report.pdf", "UA", null, "application/pdf", 5);
        // The second start shows a new dialog, not the closed editor again.
        assertNotSame(editor, ShadowDialog.getLatestDialog());

        // A video file gets the play/save/share options instead (offered again once closed: VideoFileUrlOptionTest).
        listener.onDownloadStart(base + "/clip.mp4", "UA", null, "video/mp4", 5);
        // The video/mp4 type picks the options dialog, named from the URL's last segment, with all
        // three actions visible.
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", ((TextView) options.findViewById(R.id.video_name)).getText().toString());
        assertEquals(View.VISIBLE, options.findViewById(R.id.play_video).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.bnt_save_to_sdcard).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.bnt_share_with_friends).getVisibility());
    }
}
