/*
 * Holds the app key passed to YWAPI init, IMKit creation and chatting intents.
 */
package com.seltadex.fanyu.seltadex.aliim;

/**
 * 存放app key
 */
public class Config {
    public final static String APP_KEY = "YOUR_APP_KEY";
}
