package com.seltadex.fanyu.seltadex.aliim;

/**
 * 通知栏设置
 * Bound to the notification pointcut in ImHelper.init; the SDK's own notifications are kept as they are.
 */
public class NotificationInitSampleHelper {

    public static void init() {
    }
}
