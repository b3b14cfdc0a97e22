/*
 * Holds the app wall settings that GiftManager reads. The setters for limit, enabled and reporting
 * return the same object so calls can be chained; the other fields keep the defaults below because
 * they have no setters.
 */
package com.app.nghia.downloadmanager.appwall;

public class AppWallConfig {
    private int limit;
    private boolean enabled = false;
    private int batchSize = 4;
    private int retryCount = 5;
    private boolean autoShow = false;
    private boolean checkNetwork = true;
    private boolean refreshOnDemand = false;
    /**
     * Seven days in milliseconds: 1000*60*60*24 = 86,400,000 still fits an int, and the 7L factor
     * widens the product to long, giving 604,800,000.
     */
    private long cacheDuration = 1000 * 60 * 60 * 24 * 7L;
    private boolean reportEnabled = false;

    public AppWallConfig setLimit(int limit ) {
        this.limit = limit;
        return this;
    }

    public AppWallConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AppWallConfig setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public boolean isCheckNetwork() {
        return checkNetwork;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRefreshOnDemand() {
        return refreshOnDemand;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }
}
