/*
 * Server reply listing hot search keywords, one bean per keyword, with the keyword text held in
 * KeyVal.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

import java.util.List;

/**
 * Hot search keywords.
 */
public class SearchRes extends BaseRes {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String KeyVal;

        public String getKeyVal() {
            return KeyVal;
        }
    }
}
