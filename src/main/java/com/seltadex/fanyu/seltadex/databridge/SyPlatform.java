package com.seltadex.fanyu.seltadex.databridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltadex.fanyu.seltadex.app;

/**
 * The app's "settings" preferences: the server address ("host") and the session token ("token").
 */
public class SyPlatform {

    public static SharedPreferences getSettings() {
        return app.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static String getHost() {
        return getSettings().getString("host", "http://app.example");
    }

    /**
     * The token saved at log-in, or "" when signed out.
     */
    public static String GetToken() {
        return getSettings().getString("token", "");
    }
}
