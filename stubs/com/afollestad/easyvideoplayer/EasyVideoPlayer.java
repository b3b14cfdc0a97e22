/*
 * Stand-in for the EasyVideoPlayer library (com.afollestad.easyvideoplayer), which is not served:
 * a small working player on android.media.MediaPlayer with only the members that the app calls.
 * A tap on the picture pauses or resumes; the right action 4 is the submit button.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final int RIGHT_ACTION_SUBMIT = 4;
    private static final int UPDATE_INTERVAL = 100;

    private final SurfaceView surfaceView;
    private final Button submitButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new ProgressRunnable();
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private EasyVideoCallback callback;
    private EasyVideoProgressCallback progressCallback;
    private Uri source;
    private boolean autoPlay;
    private boolean prepared;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Builds only a picture surface and a hidden submit button; the library's player also draws
     * its own control bar with a seek bar, position labels and a play/pause button, none of which
     * exist here.
     */
    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        submitButton = new Button(context);
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        addView(submitButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(EasyVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Only 0 (no left action) is used, and this player has no left control.
     */
    public void setLeftAction(int action) {
    }

    public void setRightAction(int action) {
        submitButton.setVisibility(action == RIGHT_ACTION_SUBMIT ? View.VISIBLE : View.GONE);
    }

    public void setSubmitTextRes(int textRes) {
        submitButton.setText(textRes);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        release();
        this.source = source;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        if (callback != null) {
            callback.onPreparing(this);
        }
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public void pause() {
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    private void start() {
        player.start();
        if (callback != null) {
            callback.onStarted(this);
        }
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void release() {
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (callback != null) {
                callback.onSubmit(this, source);
            }
        } else if (player != null && prepared) {
            if (player.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBuffering(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressRunnable);
        if (callback != null) {
            callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    class ProgressRunnable implements Runnable {

        @Override
        public void run() {
            if (player == null || !prepared) {
                return;
            }
            if (progressCallback != null) {
                progressCallback.onVideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
            }
            if (player.isPlaying()) {
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    }
}
