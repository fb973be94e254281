/**
 * Stand-in for JAnalytics' Event (not served by Maven): an analytics event with its own fields
 * and optional extra key/values, which {@link JAnalyticsInterface#onEvent} logs. Only the members
 * this app calls.
 */
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {

    private final String type;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final Map<String, String> extras = new LinkedHashMap<>();

    Event(String type) {
        this.type = type;
    }

    void put(String key, Object value) {
        fields.put(key, value);
    }

    /** Adds extra key/values to the event; null adds nothing. */
    public void addExtMap(Map<String, String> extMap) {
        if (extMap != null) {
            extras.putAll(extMap);
        }
    }

    /** One line describing the event, for the log. */
    String describe() {
        StringBuilder sb = new StringBuilder(type).append(' ').append(fields);
        if (!extras.isEmpty()) {
            sb.append(" extras=").append(extras);
        }
        return sb.toString();
    }
}
