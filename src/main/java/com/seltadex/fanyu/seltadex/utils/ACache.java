/*
 * Keeps each entry as one file in an ACache folder under the app's cache directory, named by the
 * key's hashCode. The file holds the expiry time in epoch milliseconds, followed by the serialized
 * value. put writes both parts in that order, and getAsObject reads the time first and reads the
 * value only if that time has not passed.
 */
package com.seltadex.fanyu.seltadex.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept as files in the cache folder, each with the time it expires. An
 * expired entry reads as null and is deleted.
 */
public class ACache {

    private File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is ignored, so an existing folder (mkdirs returns false) is fine.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Object value, int saveTime) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            // saveTime is in seconds. The 1000L makes the product a long, so 86400 gives
            // 86,400,000 ms added to now with no int overflow.
            out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Equal times still count as valid. An expired time or any read error falls through to
            // the delete below, so the next call finds no file.
            if (in.readLong() >= System.currentTimeMillis()) {
                return in.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
