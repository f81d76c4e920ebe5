/*
 * Stores Boolean and Integer values in the private "settings" preferences. Which typed accessor is
 * used is decided only by whether the given default or value is a Boolean.
 */
package com.seltadex.fanyu.seltadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean and Integer values in the "settings" preferences. get returns the stored value in the
 * type of defaultValue.
 */
public class SPUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any default that is not a Boolean is cast to Integer, so a String default throws
        // ClassCastException and a null default throws on unboxing.
        return sp.getInt(key, (Integer) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // apply updates memory at once and writes to disk later, so a get straight after put
        // already sees the new value.
        editor.apply();
    }
}
