/*
 * Measures and clears the app's cache and files directories. getFileSize sums the internal and
 * external cache recursively and formats the total in megabytes. Each clean method hands one
 * directory to FileUtils.delFilesFromPath, which empties it but keeps the directory itself.
 */
package com.brimedor.utils.fielutil;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class DataCleanManager {

    /**
     * 内部缓存加外部缓存的大小，如"1.5MB"
     */
    public static String getFileSize(Context context) {
        long size = getDirSize(context.getCacheDir()) + getDirSize(context.getExternalCacheDir());
        // Bytes are divided by 1024 twice and shown with one decimal in Locale.US, so the
        // separator is a dot: 1,572,864 bytes gives "1.5MB".
        return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    /**
     * 清除/data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    /**
     * 清除外部cache (/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getExternalCacheDir());
    }

    /**
     * 清除/data/data/包名/files
     */
    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void cleanCustomCache(String filePath) {
        FileUtils.delFilesFromPath(new File(filePath));
    }

    /**
     * Recursive size: a null or missing path counts as 0, a plain file as its length, and a
     * directory as the sum of its entries; getExternalCacheDir returns null when external storage
     * is unavailable, which this turns into 0.
     */
    private static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File f : file.listFiles()) {
            size += getDirSize(f);
        }
        return size;
    }
}
