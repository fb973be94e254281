/*
 * Sends log calls to android.util.Log at the matching level, each behind the LOG_ENABLE constant.
 * sss splits long text into pieces and logs each one at error level.
 */
package com.example.medicineclient.utils;

import android.util.Log;

public class LogCatUtils {
    /**
     * Because this is a compile-time constant, setting it to false lets the compiler drop every
     * logging branch.
     */
    private final static boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logcat cuts a line at about 4 KB, so long request and response bodies are logged in pieces.
     */
    public static void sss(String tag, String msg) {
        if (LOG_ENABLE) {
            // null is logged as the text "null" instead of being split.
            if (msg == null) {
                Log.e(tag, "null");
                return;
            }
            int max = 3000;
            // For example, a 7000-character message is logged as lines of 3000, 3000 and 1000
            // characters, while an empty message logs nothing.
            for (int start = 0; start < msg.length(); start += max) {
                Log.e(tag, msg.substring(start, Math.min(msg.length(), start + max)));
            }
        }
    }
}
