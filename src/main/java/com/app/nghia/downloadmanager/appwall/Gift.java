/*
 * Models one promoted app with display texts, image paths, a store link and state flags that
 * GiftManager sets from preferences and the package manager. Identity is the package name alone:
 * equals ignores every other field, so list lookups such as contains, indexOf and remove match any
 * gift with the same package. Several getters are aliases over the same field, and the image check
 * looks for a cached file under a hashed path.
 */
package com.app.nghia.downloadmanager.appwall;

import java.io.File;

/**
 * An item entity that holds a promoted package information.
 */
public class Gift {

    private String id;
    private String title;
    private String details;

    private String iconPath;
    private String iconName;
    private String picturePath;

    private String packageName;
    private String marketUrl;
    /**
     * Filled by refreshGifts from the per-package count kept in AppWallPrefs, and raised by one in
     * GiftItem.claim.
     */
    private int clickCount;
    /**
     * Zero-based; GiftManager adds one when it builds its install event, so index 0 becomes "1".
     */
    private int position;
    /**
     * Reset on every GiftManager.refreshGifts from whether the package is in clickedPackages, so
     * setting it elsewhere lasts only until the next refresh.
     */
    private boolean clicked;
    /**
     * Set from the package manager on refresh and from package added or removed broadcasts.
     */
    private boolean installed;
    /**
     * GiftManager rebuilds its pending list from gifts that carry this flag and are not installed.
     */
    private boolean queued;

    public Gift() {
    }

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public String getLink() {
        return marketUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Reads the same flag as isClicked, so a click counts as the claim.
     */
    public boolean isClaimed() {
        return clicked;
    }

    /**
     * Installed gifts are hidden, as in getVisibleGifts.
     */
    public boolean isHidden() {
        return installed;
    }

    /**
     * Checks whether the banner image exists in the cache and is not empty.
     */
    public boolean isAvailable() {
        // The banner is looked up under the hashed path of the icon path, since getImageUrl
        // returns iconPath.
        File file = new File(AppWallUtils.buildHashedPath(getImageUrl()));
        return file.isFile() && file.length() > 0;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public String getSubtitle() {
        return details;
    }

    public String getAppName() {
        return title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    @Override
    public String toString() {
        return "GiftEntity [id=" + id + ", title=" + title + ", details=" + details + ", iconPath=" + iconPath
                + ", iconName=" + iconName + ", picturePath=" + picturePath + ", packageName=" + packageName
                + ", marketUrl=" + marketUrl + ", hasClicked=" + clicked + ", hasInstalled=" + installed + "]";
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Gift other = (Gift) obj;
        // Two gifts whose package names are both null are equal as well.
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        return true;
    }
}
