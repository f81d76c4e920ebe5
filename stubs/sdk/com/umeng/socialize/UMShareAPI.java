/*
 * Stand-in for Umeng's UMShareAPI (com.umeng.socialize): a plain stand-in for the QQ and WeChat
 * sign-in. getPlatformInfo answers with the profile of one local account per platform, kept in the
 * preferences file "umeng_stub", in the keys and formats LoginActivity reads.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Answers on the main thread, as the platform would after its own screen. The account's openid is
     * made on its first use and kept, so a later log-in with the same platform is the same account.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences accounts = context.getSharedPreferences("umeng_stub", Context.MODE_PRIVATE);
        String openid = accounts.getString(platform.name(), null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(platform.name(), openid).apply();
        }
        final Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("screen_name", platform.name() + "用户" + openid.substring(0, 6));
        // QQ names the gender, WeChat numbers it.
        profile.put("gender", platform == SHARE_MEDIA.WEIXIN ? "1" : "男");
        profile.put("profile_image_url", "");
        profile.put("province", "");
        profile.put("city", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 0, profile));
    }

    /**
     * No platform app returns here in the stand-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
