/**
 * Stand-in for JAnalytics' internal SessionItem (analytics SDK internals, not served by Maven):
 * plain stand-in, a marker for the records a session keeps. SessionRecord implements it and
 * overrides nothing from it.
 */
package cn.jiguang.analytics.android.session;

public interface SessionItem {
}
