/*
 * Plays a video full screen with EasyVideoPlayer, taking its source either from a serialized
 * VideoInfo extra or from a view intent's file path or content link. Player callbacks drive a
 * loading overlay: preparing and buffering show it with a status line, while being prepared and
 * each progress update hide it. The player's submit button pauses playback and opens a download
 * editor for the current source. The first playback error shows a message whose OK hands a local
 * file to another app or closes the screen. An interstitial ad is requested at creation and shown
 * on back press if it has loaded.
 */
package com.app.nghia.downloadmanager.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.easyvideoplayer.EasyVideoProgressCallback;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.downloadplus.VideoInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VideoPlayerActivity extends MyBase implements EasyVideoCallback, EasyVideoProgressCallback {

    /**
     * Extra key under which a caller puts a serializable VideoInfo; when it is absent, the launch
     * intent's action and data are used instead.
     */
    public static final String VIDEO_INFO_INTENT_KEY = "VIDEO_INFO_INTENT_KEY";

    private EasyVideoPlayer videoPlayer;
    public View loadingRootLayout;
    public TextView txtLoading;
    /**
     * Set by the first onError so that repeated player errors raise only one message box; nothing
     * here resets it.
     */
    private boolean hasAnyErrorThrown = false;
    public InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView below, or the window rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player_new);

        // Runs after setContentView because it looks up views from that layout.
        onInitialization();

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    /**
     * If the layout has no player view, none of the callbacks or sources are set and the screen
     * stays empty.
     */
    protected void onInitialization() {
        videoPlayer = (EasyVideoPlayer) findViewById(R.id.player);
        loadingRootLayout = findViewById(R.id.loading_root_layout);
        txtLoading = (TextView) findViewById(R.id.txt_loading);

        if (videoPlayer != null) {
            videoPlayer.setCallback(this);
            videoPlayer.setProgressCallback(this);

            videoPlayer.setLeftAction(0);
            videoPlayer.setRightAction(4);

            // Tapping this download-labelled button reaches onSubmit with the current source.
            videoPlayer.setSubmitTextRes(R.string.str_download);
            videoPlayer.setAutoPlay(true);

            Intent intent = getIntent();
            VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra(VIDEO_INFO_INTENT_KEY);

            // With no VideoInfo extra, the intent is treated as an external ACTION_VIEW request
            // for a file path or a content link.
            if (videoInfo == null) {
                //check if we need to open a local video file
                try {
                    // An intent without an action throws here and lands in the catch below; an
                    // action other than ACTION_VIEW sets no source and shows no message.
                    if (intent.getAction().equals(Intent.ACTION_VIEW)) {
                        //we need to open a local video file
                        Uri intentUri = intent.getData();
                        // The path is only used for file links; a content link is handed to the
                        // player unchanged.
                        File aFile = new File(intentUri.getPath());

                        // A content link plays as given. A missing file has nothing to play: a
                        // message, then the screen closes.
                        if ("content".equals(intentUri.getScheme())) {
                            videoPlayer.setSource(intentUri);
                        } else if (aFile.exists()) {
                            videoPlayer.setSource(Uri.fromFile(aFile));
                        } else {
                            showSimpleMessageBox(R.string.str_cant_play_video_sorry, new FinishOnOkListener());
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                    // Like FinishOnOkListener, this listener's OK closes the screen.
                    showSimpleMessageBox(R.string.str_cant_play_video_sorry, new ErrorPlayVideo());
                }
            } else {
                // A VideoInfo whose videoUrl is null leaves the player without a source.
                if (videoInfo.videoUrl != null) {
                    videoPlayer.setSource(Uri.parse(videoInfo.videoUrl));
                }
            }
        }
    }

    @Override
    protected void onExit() {
        exitActivityOnDoublePress();  //requires double-tap to exit
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here keeps playback from continuing while the screen is hidden.
        videoPlayer.pause();
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        showLoadingText(getString(R.string.str_video_is_preparing));
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        closeLoadingText();
    }

    @Override
    public void onBuffering(int percent) {
        // For percent 45 the overlay reads the downloading string followed by " (45%)".
        showLoadingText(getString(R.string.str_video_is_downloading) + " (" + percent + "%)");
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        if (!hasAnyErrorThrown) {
            showSimpleMessageBox(R.string.str_cant_play_video_try_another_app, new OpenFileOrFinishOnOk());
        }

        hasAnyErrorThrown = true;
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
        // Pausing first keeps the video from playing behind the download editor.
        player.pause();

        DownloadTaskEditor downloadTaskEditor = new DownloadTaskEditor(VideoPlayerActivity.this);
        downloadTaskEditor.setFileUrl(source.toString());
        // The suggested file name is derived from the same source URL that is passed as the
        // download address.
        downloadTaskEditor.setFileName(NetworkUtils.getFileNameFromUrl(source.toString()));
        downloadTaskEditor.show();
    }

    class ErrorPlayVideo implements MessageBox.OnOkListener {

        @Override
        public void onClick() {
            VideoPlayerActivity.this.finish();
        }
    }

    private void closeLoadingText() {
        loadingRootLayout.setVisibility(View.GONE);
    }

    private void showLoadingText(String status) {
        loadingRootLayout.setVisibility(View.VISIBLE);

        // An empty status still shows the overlay but keeps whatever text it held before.
        if (status.length() > 0) {
            txtLoading.setText(status);
        }
    }

    @Override
    public void onVideoProgressUpdate(int position, int duration) {
        // A progress update means playback is advancing, so any overlay left by buffering is
        // hidden.
        closeLoadingText();
    }

    class OpenFileOrFinishOnOk implements MessageBox.OnOkListener {

        @Override
        public void onClick() {
            // Reads the launch intent again: a ViewInfo launch has no ACTION_VIEW and just
            // finishes, while a view link whose path is not an existing file leaves the screen
            // open.
            Intent intent = VideoPlayerActivity.this.getIntent();

            if (intent != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    //we need to open a local video file
                    Uri intentUri = intent.getData();
                    File aFile = new File(intentUri.getPath());

                    if (aFile.exists()) {
                        CompleteDownloadTaskOptions.openFile(VideoPlayerActivity.this, aFile);
                        // The handler posts to the thread that runs this click, and the activity
                        // closes 3000 ms after the file is handed to another app.
                        Handler handler = new Handler();
                        handler.postDelayed(new FinishActivityRunnable(), 3000);
                    }
                } else {
                    VideoPlayerActivity.this.finish();
                }
            }
        }

        class FinishActivityRunnable implements Runnable {

            @Override
            public void run() {
                VideoPlayerActivity.this.finish();
            }
        }
    }

    class FinishOnOkListener implements MessageBox.OnOkListener {

        @Override
        public void onClick() {
            VideoPlayerActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when loading has finished; super.onBackPressed then runs either
        // way.
        if(interstitial.isLoaded()){
             interstitial.show();
        }
        super.onBackPressed();
    }
}
