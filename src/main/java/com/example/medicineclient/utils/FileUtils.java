/*
 * Picks the app's cache directory, preferring the external cache when external storage is mounted
 * and falling back to the internal cache. It can add a subfolder, creates the directory if it is
 * missing, and returns the path with a trailing separator.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 应用的缓存目录，有外部存储时用外部存储上的缓存目录，否则用内部缓存目录。
     * type不为空时返回其下名为type的子目录。返回的路径以"/"结尾，调用方直接在后面拼文件名
     */
    public static String getCacheDirectory(Context context, String type) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when the state reads mounted, so the internal
        // cache also covers that case.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (type != null && type.length() > 0) {
            dir = new File(dir, type);
        }
        // A failed mkdirs is only logged; the path is still returned, so later writes into it can
        // fail.
        if (!dir.exists() && !dir.mkdirs()) {
            LogCatUtils.e(TAG, "getCacheDirectory: 创建目录失败 " + dir.getPath());
        }
        return dir.getPath() + File.separator;
    }
}
