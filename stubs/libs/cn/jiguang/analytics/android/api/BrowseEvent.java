/** Stand-in for JAnalytics' BrowseEvent (not served by Maven): content viewed and for how long. */
package cn.jiguang.analytics.android.api;

public class BrowseEvent extends Event {
    public BrowseEvent(String browseId, String browseName, String browseType, float browseDuration) {
        super("browse");
        put("browseId", browseId);
        put("browseName", browseName);
        put("browseType", browseType);
        put("browseDuration", browseDuration);
    }
}
