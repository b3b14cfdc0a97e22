/*
 * Starts VideoPlayerActivity the way the Play option does and follows its playback through
 * Robolectric's ShadowMediaPlayer. Nothing is fetched: each link gets a media entry with a 60 s
 * length and a prepare delay, which is 1000 ms for VIDEO and 0 for the others. The tests therefore
 * move the main looper forward to reach STARTED. The first test follows the loading text, the
 * buffering percent, the Download button and the two-press back. The second follows errors and
 * ACTION_VIEW launches with a content link, a local file and a missing file.
 */
package com.app.nghia.downloadmanager.other;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the player that Play starts. Robolectric's MediaPlayer plays the registered source (ready
 * after one second); nothing is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    private static final String VIDEO = WebVideoUriParserTest.SITE + "v/clip.mp4";
    /**
     * Set by the create listener, so it and shadowPlayer always point at the most recently created
     * MediaPlayer, which after several launches is the last activity's.
     */
    private MediaPlayer mediaPlayer;
    private ShadowMediaPlayer shadowPlayer;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            mediaPlayer = player;
            shadowPlayer = shadow;
        });
        // MediaInfo(60000, 1000) means a 60000 ms duration and a 1000 ms wait before the player
        // reports prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(60000, 1000));
    }

    /** The player as the Play option starts it. */
    private VideoPlayerActivity play() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the options dialog straight from the link and name, skipping the page visit and
        // the bar.
        VideoFileUrlOption.showOption(main, VIDEO, "clip.mp4");
        ShadowDialog.getLatestDialog().findViewById(R.id.play_video).performClick();
        // Robolectric records the started intent but does not launch it, so the test builds the
        // player activity from that intent itself.
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Fails unless the loading layout is visible, then returns its message.
     */
    private static String loading(VideoPlayerActivity player) {
        assertEquals(View.VISIBLE, player.loadingRootLayout.getVisibility());
        return player.txtLoading.getText().toString();
    }

    /**
     * Presses the positive button of the newest dialog, then runs queued main-looper work so a
     * finish triggered by the press takes effect before the caller checks isFinishing.
     */
    private static void ok() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsShowsLoadingOffersDownloadAndLeavesOnSecondBack() {
        VideoPlayerActivity player = play();
        assertEquals(player.getString(R.string.str_video_is_preparing), loading(player));
        // 1000 ms matches the prepare delay from setUp; after it the player must be playing and
        // the loading layout hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());
        assertEquals(View.GONE, player.loadingRootLayout.getVisibility());

        // Takes the listener the player view registered on the MediaPlayer and calls it directly,
        // so 40 must show as "<downloading text> (40%)".
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mediaPlayer, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mediaPlayer, 40);
        assertEquals(player.getString(R.string.str_video_is_downloading) + " (40%)", loading(player));

        ArrayList<View> download = new ArrayList<>();
        // The Download control is found by its text inside the player view; the first match is
        // clicked.
        player.findViewById(R.id.player).findViewsWithText(download, player.getString(R.string.str_download), View.FIND_VIEWS_WITH_TEXT);
        download.get(0).performClick();
        // Playback is paused before the download editor opens, and the editor is filled with the
        // same link and name.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowPlayer.getState());
        MaterialDialog editor = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(VIDEO, ((TextView) editor.findViewById(R.id.file_url_edit)).getText().toString());
        assertEquals("clip.mp4", ((TextView) editor.findViewById(R.id.file_name_edit)).getText().toString());
        editor.dismiss();

        // The first back only shows a toast and keeps the activity; the second finishes it.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlayerErrorShowsOneMessageThenClosesAContentLinkAndALocalFilePlayAMissingOneCloses() throws Exception {
        VideoPlayerActivity player = play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        shadowPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        MaterialDialog message = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A second error keeps the same dialog as the newest, so only one message is shown.
        shadowPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(message, ShadowDialog.getLatestDialog());
        assertEquals(player.getString(R.string.str_cant_play_video_try_another_app), message.getContentView().getText().toString());
        assertFalse(player.isFinishing());
        // The activity stays open until OK is pressed.
        ok();
        assertTrue(player.isFinishing());

        Uri content = Uri.parse("content://media/external/video/media/7");
        // A prepare delay of 0 lets a single idle bring this player to STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player, content), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, content)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // shadowPlayer now belongs to the player of the activity just built, not the first one.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());

        File file = File.createTempFile("clip", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());

        // Appending ".gone" names a file that does not exist; the "sorry" message is expected
        // right after setup, with no looper idle, and OK closes the activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file.getPath() + ".gone")));
        player = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        message = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.str_cant_play_video_sorry), message.getContentView().getText().toString());
        ok();
        assertTrue(player.isFinishing());
    }
}
