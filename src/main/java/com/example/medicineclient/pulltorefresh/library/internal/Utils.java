/*
 * Logs a warning under the PullToRefresh tag telling the developer which deprecated attribute to
 * replace and with what.
 */
package com.example.medicineclient.pulltorefresh.library.internal;

import com.example.medicineclient.utils.LogCatUtils;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
        LogCatUtils.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
    }

}
