/**
 * Stand-in for JAnalytics' internal Logger (analytics SDK internals, not served by Maven):
 * plain stand-in that writes to android.util.Log. Only the members the app's SDK files call.
 */
package cn.jiguang.analytics.android.core.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
