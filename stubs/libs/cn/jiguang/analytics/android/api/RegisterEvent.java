/** Stand-in for JAnalytics' RegisterEvent (not served by Maven): a sign-up and its outcome. */
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event {
    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        super("register");
        put("registerMethod", registerMethod);
        put("registerSuccess", registerSuccess);
    }
}
