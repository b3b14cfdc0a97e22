package com.app.nghia.downloadmanager.other;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.webviewclasses.MyWebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Collects URLs seen by the web client whose guessed file name ends in a media extension, and
 * drives the bottom bar showing how many were found.
 */
public class WebVideoUriParser implements View.OnClickListener {

    public MyWebViewClient webClient;
    public ArrayList<String> resourceList;
    public CountDownTimer timer;
    public MainActivity webEngine;
    public MainActivity activity;

    public WebVideoUriParser(MyWebViewClient webViewClient) {
        Log.e("WebVideoUriParser", "WebVideoUriParser() duoc goi");
        this.resourceList = new ArrayList<String>();
        this.webClient = webViewClient;
        init();
    }

    /**
     * The web engine and the activity are the same MainActivity; both names are used below.
     */
    private void init() {
        //initiate UI values
        this.webEngine = this.webClient.getWebEngine();
        this.activity = this.webEngine;
        // The shared bar's buttons are taken when this parser shows its count (startUriInspection),
        // not when its tab is made, or they would act on the newest tab's list.
    }

    /**
     * Synchronized because URLs can be reported from the web client off the UI thread while the
     * list is also read elsewhere.
     */
    public synchronized void analyzeUrl(String url){
        try{
            //original link
            String rawUrl = url;
            //UTF-8 decoded url
            url = URLDecoder.decode(url, "UTF-8");
            // The raw URL is tested and kept: the decoded form would fetch another address
            // (%2B, %26, spaces). Malformed percent escapes make decode throw, and the URL is skipped.
            if(isVideoResourceUrl(rawUrl) && !resourceList.contains(rawUrl))
            {
                resourceList.add(rawUrl);
                Log.e("WebVideoUriParser", "analyzeUrl() resourceList = "+resourceList);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private boolean isVideoResourceUrl(String originalUrl) {

        String filename = URLUtil.guessFileName(originalUrl, null, null);
        return isVideo(filename);
    }

    private boolean isVideo(String filename) {
        //let's check if entry is a video entry
        boolean isVideoEntry = false;

        // Lowercasing makes the match case-insensitive, e.g. "CLIP.MP4" matches a lowercase "mp4"
        // entry.
        for (String format : FileCatalog.MEDIA)
            if (filename.toLowerCase().endsWith(format)) {
                isVideoEntry = true;
                break;
            }

        return isVideoEntry;
    }


    /**
     * Restarting the timer debounces bursts of URLs: the bar updates only 1000 ms after the last
     * call.
     */
    public void startWebUrlInspectionTimer(){
        if(timer != null){
            timer.cancel();
            timer.start();
        }
        else {
            initTimer();
            timer.start();
        }
    }

    private void initTimer(){
        // Interval equals duration, so onTick does nothing useful and only onFinish matters.
        timer = new UriInspectionTimer(1000, 1000);
    }

    class UriInspectionTimer extends CountDownTimer{

        UriInspectionTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            return;
        }

        @Override
        public void onFinish() {
            startUriInspection();
        }
    }

    private void startUriInspection(){
        Log.e("WebVideoUriParser", "startUriInspection() duoc goi");
        try {
            // Every tab has its own parser but the bar is shared: its buttons act on the list it shows.
            this.activity.openButton.setOnClickListener(this);
            this.activity.clearButton.setOnClickListener(this);
            int size = getResourceList().size();
            Log.e("WebVideoUriParser", "size = " + size);
            // An empty list hides the bar; a non-empty one shows it with the current count.
            if (size > 0) {
                if(this.activity.videoGrabbingBottomLayout.getVisibility() == View.GONE){
                    this.activity.videoGrabbingBottomLayout.setVisibility(View.VISIBLE);
                }
                this.activity.totalVideoFoundPreview.setText(String.valueOf(size) + " " + this.activity.getString(R.string.str_videos_are_found));
            } else {
                if(this.activity.videoGrabbingBottomLayout.getVisibility() == View.VISIBLE){
                    this.activity.videoGrabbingBottomLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public ArrayList<String> getResourceList() {
        Log.e("WebVideoUriParser", "getResourceList = " + resourceList);
        return resourceList;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == webEngine.openButton.getId()){
            openVideos();
        }
        else if(v.getId()== webEngine.clearButton.getId()){
            clearResourceArray();
        }
    }

    private void openVideos(){
        //lets open a resourceList for the user
        if(getResourceList().size()>0){
            new VideoListDialog(this.webEngine, resourcesAsArray()).show();
        }
    }

    private synchronized void clearResourceArray(){
        // Clears the shared list in place, so a pending timer that fires later sees an empty list.
        getResourceList().clear();
        this.webEngine.videoGrabbingBottomLayout.setVisibility(View.GONE);
    }

    private synchronized String[] resourcesAsArray(){
        // Sizing the array from the list yields a copy with exactly the stored URLs.
        return getResourceList().toArray(new String[getResourceList().size()]);
    }
}
