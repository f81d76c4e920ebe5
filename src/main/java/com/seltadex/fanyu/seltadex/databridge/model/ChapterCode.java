package com.seltadex.fanyu.seltadex.databridge.model;

/**
 * A single text answer: the last read chapter id, or the comma-joined paths of uploaded images.
 */
public class ChapterCode extends BaseRes {

    private String info;

    public String getInfo() {
        return info;
    }
}
