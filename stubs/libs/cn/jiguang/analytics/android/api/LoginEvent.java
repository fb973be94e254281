/** Stand-in for JAnalytics' LoginEvent (not served by Maven): a login attempt and its outcome. */
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {
    public LoginEvent(String loginMethod, boolean loginSuccess) {
        super("login");
        put("loginMethod", loginMethod);
        put("loginSuccess", loginSuccess);
    }
}
