/**
 * Stand-in for JAnalytics' internal NumberUtil (analytics SDK internals, not served by Maven):
 * plain stand-in. Only the member the app's SDK files call.
 */
package cn.jiguang.analytics.android.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(2.345f, 2) = 2.35. The float is
     * read through its shortest decimal form, so 2.345f is not first widened to 2.3449999...
     */
    public static double round(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
