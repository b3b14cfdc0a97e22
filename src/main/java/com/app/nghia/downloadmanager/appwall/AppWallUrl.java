/*
 * Carries two download addresses with their file names plus two campaign fields. GiftManager gets
 * it from AppWallUtils.loadAppWallConfig and passes it to the loader's fetch and to the gift list
 * parser.
 */
package com.app.nghia.downloadmanager.appwall;

public class AppWallUrl {
    private String firstUrl;
    private String secondUrl;
    private String firstFileName;
    private String secondFileName;
    private String campaignSource;
    private String campaignMedium;
    private boolean secondUsed;

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }

    public String getFirstFileName() {
        return firstFileName;
    }

    public void setFirstFileName(String firstFileName) {
        this.firstFileName = firstFileName;
    }

    public String getSecondFileName() {
        return secondFileName;
    }

    public void setSecondFileName(String secondFileName) {
        this.secondFileName = secondFileName;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }


    public void setCampaignMedium(String campaignMedium) {
        this.campaignMedium = campaignMedium;
    }

    /**
     * Valid only when both URLs and both file names are non-null; the campaign fields and
     * secondUsed are not checked.
     */
    public boolean isValid() {
        boolean success = true;
        if (getFirstUrl() == null
                || getSecondUrl() == null
                || getFirstFileName() == null
                || getSecondFileName() == null) {
            success = false;
        }
        return success;
    }

    public String getCampaignSource() {
        return campaignSource;
    }

    public String getCampaignMedium() {
        return campaignMedium;
    }

    @Override
    public String toString() {
        return "AppWallUrl [firstUrl=" + firstUrl + ", secondUrl=" + secondUrl + ", firstFileName=" + firstFileName
                + ", secondFileName=" + secondFileName + ", isSecondUsed=" + secondUsed + ", campaignSource="
                + campaignSource + ", campaignMedium=" + campaignMedium + "]";
    }

    /**
     * The four checked fields are set to non-null values, so isValid returns true while the
     * campaign fields stay null.
     */
    public static AppWallUrl createEmpty() {
        AppWallUrl config = new AppWallUrl();
        config.setFirstUrl("");
        config.setSecondUrl("");
        config.setFirstFileName("");
        config.setSecondFileName("");
        return config;
    }
}
