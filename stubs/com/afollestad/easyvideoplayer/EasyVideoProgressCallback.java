/*
 * Stand-in for the EasyVideoPlayer library (com.afollestad.easyvideoplayer), which is not served:
 * only the members that the app calls.
 */
package com.afollestad.easyvideoplayer;

public interface EasyVideoProgressCallback {

    void onVideoProgressUpdate(int position, int duration);
}
