/**
 * Stand-in for JAnalytics' internal SessionEvent (analytics SDK internals, not served by Maven):
 * plain stand-in, an event recorded during a session. Only the member SessionRecord calls.
 */
package cn.jiguang.analytics.android.session;

import org.json.JSONObject;

public interface SessionEvent {

    /** The event as the JSON object put into the session's event array. */
    JSONObject toJsonObject();
}
