/**
 * Stand-in for JCore's JCoreInterface (JPush/JAnalytics SDK core, not served by Maven):
 * plain stand-in. Only the member the app's SDK files call.
 */
package cn.jiguang.api;

public final class JCoreInterface {

    private JCoreInterface() {
    }

    /** Time of a report, in seconds since the epoch (the session times beside it are in seconds too). */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
