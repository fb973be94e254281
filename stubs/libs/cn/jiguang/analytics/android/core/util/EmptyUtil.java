/**
 * Stand-in for JAnalytics' internal EmptyUtil (analytics SDK internals, not served by Maven):
 * plain stand-in. Only the member the app's SDK files call.
 */
package cn.jiguang.analytics.android.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public final class EmptyUtil {

    private EmptyUtil() {
    }

    /**
     * True for null, an empty string, an empty collection, and a JSON object or array with no
     * entries. Any other object counts as not empty.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof JSONObject) {
            return ((JSONObject) object).length() == 0;
        }
        if (object instanceof JSONArray) {
            return ((JSONArray) object).length() == 0;
        }
        return false;
    }
}
