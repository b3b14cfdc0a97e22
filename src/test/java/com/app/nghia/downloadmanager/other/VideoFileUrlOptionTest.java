/*
 * Drives one found video from the bottom bar through its options dialog and checks what each
 * button starts. options() repeats the path: it opens the bar's list, taps the first row, checks
 * the dialog's title and presses one button. Each test then reads the result from the newest
 * dialog or from the activity's next started intent. The second test calls the tab's download
 * listener directly three times. An offer made while that link's options are open reuses the open
 * dialog, and only after cancel and a main-looper idle does a new dialog appear.
 */
package com.app.nghia.downloadmanager.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.downloadplus.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J3-J6: the options of a found video (Play, Save, Share), reached from the video bar's list. */
@RunWith(RobolectricTestRunner.class)
public class VideoFileUrlOptionTest {
    /**
     * The path holds an escaped space and a '!' so the tests can tell the decoded name shown to
     * the user ("my clip!.webm") from the link, which is passed on still encoded.
     */
    private static final String VIDEO = WebVideoUriParserTest.SITE + "v/my%20clip!.webm";
    private static final String CLIP = WebVideoUriParserTest.SITE + "v/clip.mp4";

    /**
     * Relies on the caller's visit having made VIDEO the first row. Returns the options dialog so
     * a caller can check that a later dialog is a different one.
     */
    private static Dialog options(MainActivity activity, int button) {
        activity.openButton.performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.video_list);
        // Taps position 0 with no row view; a visit that reports one video lists only that row.
        list.performItemClick(null, 0, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("my clip!.webm", ((TextView) options.findViewById(R.id.video_name)).getText().toString());
        options.findViewById(button).performClick();
        return options;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void playSaveAndShareTheVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebVideoUriParserTest.visit(activity, WebVideoUriParserTest.SITE + "page.html", VIDEO);

        options(activity, R.id.play_video);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the share check
        // further down sees the chooser and not this Play intent.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, ((VideoInfo) play.getSerializableExtra(VideoPlayerActivity.VIDEO_INFO_INTENT_KEY)).videoUrl);

        Dialog options = options(activity, R.id.bnt_save_to_sdcard);
        Dialog editor = ShadowDialog.getLatestDialog();
        assertNotSame(options, editor);
        // The suggested file name is asserted as "my clip.mp4", not the title's "my clip!.webm",
        // so the editor names the file by a different rule than the options title.
        assertEquals("my clip.mp4", text(editor, R.id.file_name_edit));
        assertEquals(VIDEO, text(editor, R.id.file_url_edit));
        assertEquals(ApplicationPath.applicationPath, text(editor, R.id.file_path_text));
        editor.dismiss();

        options(activity, R.id.bnt_share_with_friends);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("\"my clip!.webm\" " + VIDEO + " Shared by " + activity.getString(R.string.app_name) + ".",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aVideoDownloadIsOfferedAgainOnceItsOptionsClose() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadListener downloads = shadowOf(MainActivity.currentWebView).getDownloadListener();
        // Arguments are url, user agent "", content disposition null, mime "video/mp4" and length
        // 100; the dialog it opens is titled with the link's last segment, "clip.mp4".
        downloads.onDownloadStart(CLIP, "", null, "video/mp4", 100);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("clip.mp4", text(first, R.id.video_name));
        downloads.onDownloadStart(CLIP, "", null, "video/mp4", 100);
        // A second offer of the same link while its dialog is open must not open another one.
        assertSame(first, ShadowDialog.getLatestDialog());
        first.cancel();
        // Cancel's listeners are delivered through the main looper, so they must run before the
        // third offer or it would still count as a repeat.
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart(CLIP, "", null, "video/mp4", 100);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals("clip.mp4", text(ShadowDialog.getLatestDialog(), R.id.video_name));
    }
}
