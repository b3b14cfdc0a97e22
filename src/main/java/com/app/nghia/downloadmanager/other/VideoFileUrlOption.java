/*
 * Chooser for one video URL with three actions: play it, save it through the download editor, or
 * share it as text. showOption is the only way to create an instance. It builds the dialog,
 * registers the instance as the dismiss listener and as the click listener for the three buttons,
 * then shows it. Every click dismisses the dialog first, and any dismissal resets
 * MyDownloadListener.showingDownloadUrl to an empty string.
 */
package com.app.nghia.downloadmanager.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MyDownloadListener;
import com.app.nghia.downloadmanager.downloadplus.VideoInfo;

public class VideoFileUrlOption implements View.OnClickListener, DialogInterface.OnDismissListener {
    private MyBase baseActivity;
    private MaterialDialog dialog;
    private String videoName;
    private String videoUrl;

    /**
     * BaseIntentChooser subclass whose onStartActivity hook has an empty body.
     */
    class ShareIntentChooser extends BaseIntentChooser {
        ShareIntentChooser(MyBase baseActivity) {
            super(baseActivity);
        }

        public void onStartActivity(Intent intent, String title) {
        }
    }

    /**
     * Private: videoUrl and videoName are assigned by showOption right after construction.
     */
    private VideoFileUrlOption(MyBase baseActivity, MaterialDialog dialog) {
        this.baseActivity = baseActivity;
        this.dialog = dialog;
    }

    public static void showOption(MyBase baseActivity, String videoUrl, String videoName) {
        MaterialDialog dialog = new MaterialDialog.Builder(baseActivity).typeface(Font.LatoRegular, Font.LatoRegular).title(R.string.str_choose_an_option).customView(R.layout.dialog_video_file_url_options, false).build();
        VideoFileUrlOption videoFileUrlOption = new VideoFileUrlOption(baseActivity, dialog);
        videoFileUrlOption.videoUrl = videoUrl;
        videoFileUrlOption.videoName = videoName;
        // The listener runs on every dismissal, including the one onClick triggers, so the shared
        // URL is cleared no matter how the dialog closes.
        dialog.setOnDismissListener(videoFileUrlOption);
        dialog.findViewById(R.id.play_video).setOnClickListener(videoFileUrlOption);
        dialog.findViewById(R.id.bnt_save_to_sdcard).setOnClickListener(videoFileUrlOption);
        dialog.findViewById(R.id.bnt_share_with_friends).setOnClickListener(videoFileUrlOption);
        ((TextView) dialog.findViewById(R.id.video_name)).setText(videoName);
        ((TextView) dialog.findViewById(R.id.video_name)).setTypeface(Font.LatoRegular);
        ((TextView) dialog.findViewById(R.id.play_video)).setTypeface(Font.LatoRegular);
        ((TextView) dialog.findViewById(R.id.bnt_save_to_sdcard)).setTypeface(Font.LatoRegular);
        ((TextView) dialog.findViewById(R.id.bnt_share_with_friends)).setTypeface(Font.LatoRegular);
        dialog.show();
    }

    public void onClick(View view) {
        // Closed before any action so that the editor, player or share chooser opens without this
        // dialog behind it.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        int id = view.getId();
        if (id == R.id.bnt_save_to_sdcard) {
            saveToSdcard();
        } else if (id == R.id.play_video) {
            // The URL is wrapped in the Serializable VideoInfo so it can go into the Intent as one
            // extra under VIDEO_INFO_INTENT_KEY.
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.videoUrl = this.videoUrl;
            Intent intent = new Intent(this.baseActivity, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.VIDEO_INFO_INTENT_KEY, videoInfo);
            this.baseActivity.startActivity(intent);
            this.dialog.dismiss();
        } else if (id == R.id.bnt_share_with_friends) {
            shareWithFriends();
        }
    }

    private void saveToSdcard() {
        // Prefills the editor with the URL, the application save path and a cleaned .mp4 name; the
        // user sees and edits them after show().
        DownloadTaskEditor downloadTaskEditor = new DownloadTaskEditor(this.baseActivity);
        downloadTaskEditor.setFileUrl(this.videoUrl);
        downloadTaskEditor.setFilePath(ApplicationPath.applicationPath);
        StringBuilder stringBuilder = new StringBuilder();
        // Keeps the name up to its last '.' and strips everything except word chars,
        // spaces and '-'; "my clip!.webm" becomes "my clip.mp4". A name without a dot makes
        // lastIndexOf return -1 and subSequence throw.
        stringBuilder.append(((String) this.videoName.subSequence(0, this.videoName.lastIndexOf('.'))).replaceAll("[^\\w\\s-]", ""));
        stringBuilder.append(".mp4");
        downloadTaskEditor.setFileName(stringBuilder.toString());
        downloadTaskEditor.show();
    }

    private void shareWithFriends() {
        // Builds a plain-text message of the form "clip.mp4" <url> Shared by <app name>. with the
        // name in quotes, then offers it through an ACTION_SEND chooser.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\"");
        stringBuilder.append(this.videoName);
        stringBuilder.append("\" ");
        stringBuilder.append(this.videoUrl);
        stringBuilder.append(" Shared by ");
        stringBuilder.append(this.baseActivity.getString(R.string.app_name));
        stringBuilder.append(".");
        String formatted = stringBuilder.toString();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, formatted);
        BaseIntentChooser fileShareChooser = new ShareIntentChooser(this.baseActivity);
        fileShareChooser.setIntent(shareIntent);
        fileShareChooser.show();
    }

    /**
     * Clears the URL that MyDownloadListener tracks as currently showing.
     */
    public void onDismiss(DialogInterface dialog) {
        MyDownloadListener.showingDownloadUrl = "";
    }


}
