/*
 * Stand-in for the Alibaba IM SDK: its toast helper.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

public class IMNotificationUtils {

    private static final IMNotificationUtils instance = new IMNotificationUtils();

    public static IMNotificationUtils getInstance() {
        return instance;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
