/*
 * Stand-in for the Alibaba IM SDK: process check. The stand-in runs no process of its own, so the app's process is the main one.
 */
package com.alibaba.wxlib.util;

public class SysUtil {

    public static boolean isMainProcess() {
        return true;
    }
}
