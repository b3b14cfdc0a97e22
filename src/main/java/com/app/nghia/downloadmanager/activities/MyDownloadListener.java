/*
 * Receives WebView download requests, guesses a file name and shows one prompt per URL. Names that
 * FileUtils treats as video get the video option. Any other name gets a DownloadTaskEditor filled
 * with the name, the URL and the current page URL. The static showingDownloadUrl holds the last
 * URL shown, so a repeat request for that same URL is dropped until a different URL arrives.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.app.nghia.downloadmanager.other.DownloadTaskEditor;
import com.app.nghia.downloadmanager.other.FileUtils;
import com.app.nghia.downloadmanager.other.IntentUtils;
import com.app.nghia.downloadmanager.other.VideoFileUrlOption;

public class MyDownloadListener implements DownloadListener {

    private MainActivity mLightningView;
    private MainActivity mActivity;
    /**
     * Static, so it is shared by all instances; it starts empty, so the first URL always passes
     * the check.
     */
    public static String showingDownloadUrl = "";

    public MyDownloadListener (MainActivity activity, MainActivity lightningView){
        mActivity = activity;
        mLightningView = lightningView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        showNewDownloadOption(url, filename);
    }

    private void showNewDownloadOption(String url, String fileName) {
        // Only the last URL is remembered. A then A shows once, while A, B, A shows three times.
        if(! showingDownloadUrl.equals(url)){
            showingDownloadUrl = url;

            if (FileUtils.isVideoByName(fileName)){
                VideoFileUrlOption.showOption(mActivity, url, fileName);
            } else {
                DownloadTaskEditor downloadTask = new DownloadTaskEditor(mActivity);
                setUpFileNameOf(downloadTask, url, fileName);
                downloadTask.setFileUrl(url);
                downloadTask.setWebPage(mLightningView.getUrl());
                downloadTask.show();
            }
        }
    }

    /**
     * A null name falls back to a guess made from the URL alone.
     */
    private void setUpFileNameOf(DownloadTaskEditor downloadTask, String url, String fileName) {
        if(fileName != null){
            downloadTask.setFileName(fileName);
        } else {
            String guessedFileName = URLUtil.guessFileName(url, null, null);
            downloadTask.setFileName(guessedFileName);
        }
    }

    /**
     * The name is guessed from the URL alone, with no content disposition or MIME type.
     */
    public void showDownloadOption(String url){
        String guessedFileName = URLUtil.guessFileName(url, null, null);

        showDownloadOption(url, guessedFileName);
    }

    public void showDownloadOption(String url, String fileName) {
        // Underscores become spaces and only the ends are trimmed, so "my_file_.pdf" becomes "my
        // file .pdf". A null fileName throws here.
        fileName = fileName.replaceAll("_", " ").trim();
        showNewDownloadOption(url, fileName);
    }

    /**
     * Shares the URL through IntentUtils, using the outer activity.
     */
    class ShareOnClickListener implements View.OnClickListener{
        private final String url;

        ShareOnClickListener(String url){
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            IntentUtils.share(mActivity, url);
        }
    }

}
