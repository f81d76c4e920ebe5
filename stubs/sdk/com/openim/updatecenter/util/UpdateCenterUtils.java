/*
 * Stand-in for the Alibaba IM SDK (OpenIM update center): the version name of the app that initialised IM (YWAPI.init).
 */
package com.openim.updatecenter.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.alibaba.mobileim.YWAPI;

public class UpdateCenterUtils {

    public static String getVersionName() {
        Application application = YWAPI.getApplication();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
