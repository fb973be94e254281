/**
 * Stand-in for JAnalytics' Currency (not served by Maven): the currency of a purchase event.
 * Only the values this app uses.
 */
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY
}
