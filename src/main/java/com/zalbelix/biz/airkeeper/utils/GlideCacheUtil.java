/*
 * Reports and clears Glide's cache for the whole app through one shared instance. getCacheSize
 * walks the photo cache directory and formats its total size in bytes. clearImageAllCache decides
 * its work by the thread it is called on.
 */
package com.zalbelix.biz.airkeeper.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of Glide's image cache (memory and disk), for the settings screen.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the memory cache (main thread) and the disk cache (a background thread, as Glide
     * requires).
     */
    public void clearImageAllCache(final Context context) {
        final Context appContext = context.getApplicationContext();
        // The memory cache is cleared only when this is called on the main thread, where Glide
        // requires it. Called from another thread, it clears only the disk cache, and does so on
        // that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    /**
     * Size of the disk cache, e.g. "1.25MB".
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return formatSize(dir == null ? 0 : folderSize(dir));
    }

    /**
     * Sums file lengths recursively; a directory that cannot be listed adds 0.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * For example, 1310720 bytes gives 1280 KB, then 1.25 MB, so "1.25MB". Anything under 1024
     * bytes gives "0K", and 2048 bytes gives "2.00KB".
     */
    private static String formatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
