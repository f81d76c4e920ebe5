/*
 * Stand-in for the Alibaba IM SDK (in-memory): its entry. It keeps the app that initialised IM and one kit per user.
 */
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static Application application;

    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application app, String appKey) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * The same kit for the same user and app key.
     */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        return kits.computeIfAbsent(appKey + "/" + userId, key -> new YWIMKit(userId, appKey));
    }

    static synchronized YWIMKit findKit(String userId, String appKey) {
        return kits.get(appKey + "/" + userId);
    }

    /**
     * The stand-in writes no log of its own.
     */
    public static void enableSDKLogOutput(boolean enable) {
    }
}
