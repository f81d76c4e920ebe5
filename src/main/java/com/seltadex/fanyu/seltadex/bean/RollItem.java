package com.seltadex.fanyu.seltadex.bean;

/**
 * One picture of the rolling advert banner.
 */
public class RollItem {

    private String picUrl;

    public RollItem(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
