/**
 * Stand-in for JAnalytics' JAnalyticsInterface (not served by Maven; the analytics service cannot
 * be reached here): init remembers the application context, and each event is written to the
 * Android log under the tag "JAnalytics" instead of being sent. Only the members this app calls.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {

    private static final String TAG = "JAnalytics";
    private static Context sContext;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        Log.i(TAG, "init " + sContext.getPackageName());
    }

    public static void onEvent(Context context, Event event) {
        if (event == null) {
            return;
        }
        if (sContext == null) {
            Log.w(TAG, "onEvent before init: " + event.describe());
            return;
        }
        Log.i(TAG, "onEvent " + event.describe());
    }
}
