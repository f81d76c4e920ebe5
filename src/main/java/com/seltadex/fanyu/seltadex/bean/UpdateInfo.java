/*
 * Holds the four string fields of an update file, each read and written through its own getter and
 * setter with no checks.
 */
package com.seltadex.fanyu.seltadex.bean;

/**
 * The update file's version, APK url, description and isneed ("0" lets the user refuse).
 */
public class UpdateInfo {

    private String version;
    private String url;
    private String description;
    /**
     * Kept as text, so a check against "0" must compare strings; null means the field was never
     * set.
     */
    private String isneed;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsneed() {
        return isneed;
    }

    public void setIsneed(String isneed) {
        this.isneed = isneed;
    }
}
