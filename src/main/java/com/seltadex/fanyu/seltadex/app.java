/*
 * Application entry point: it stores the application context for static use. At start-up it
 * initialises the IM helper, then either logs the saved user into IM or sets the IM kit up with an
 * empty user id.
 */
package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.seltadex.fanyu.seltadex.aliim.Config;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;

import java.util.ArrayList;
import java.util.List;

public class app extends Application {

    private static Context context;
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, since LoginManager.GetUserInfo reads the settings through
        // SyPlatform, which calls getContext.
        context = getApplicationContext();
        ImHelper.getInstance().init(this);
        UserRes.UserInfo user = LoginManager.GetUserInfo();
        if (user == null) {
            ImHelper.getInstance().initIMKit("", Config.APP_KEY);
        } else {
            // A saved user is logged into IM with its user name and the stored session token, with
            // no callback.
            ImHelper.getInstance().login(user.getUser_Name(), SyPlatform.GetToken(), null);
        }
    }

    public static Context getContext() {
        return context;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
