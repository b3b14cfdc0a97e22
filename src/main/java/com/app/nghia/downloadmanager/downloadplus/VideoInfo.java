/*
 * Serializable holder for one video URL, sent as an Intent extra.
 */
package com.app.nghia.downloadmanager.downloadplus;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String videoUrl;

    public VideoInfo() {
        this.videoUrl = null;
    }
}
