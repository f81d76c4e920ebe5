package com.seltadex.fanyu.seltadex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.seltadex.fanyu.seltadex.aliim.ImHelper;

import java.util.ArrayList;
import java.util.List;

public class app extends Application {

    private static Context context;
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImHelper.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
