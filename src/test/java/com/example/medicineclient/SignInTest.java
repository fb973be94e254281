/*
 * Drives the app's start and sign-in screens under Robolectric against the backend that
 * TestApp.reset hands back, one scenario per test. Each test starts an activity through TestApp,
 * follows the activities it launches and waits for asynchronous replies with waitFor. It then
 * asserts on toasts, dialog texts, the Session singleton, BeanApplication.isLogin or the server's
 * store. Saved logins and sessions are placed before the first screen starts, so the splash screen
 * can choose between the guide, the login screen and home. The fixture accounts behave
 * differently: yaodian01 signs in directly, yaodian02 needs an SMS code and yaodian03 must change
 * its password.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.GuideViewActivity;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoActivity;
import com.example.medicineclient.model.home.activity.SplashActivity;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.model.user.activity.AlterPasswordActivity1;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.Json;
import backend.actions.LoginActions;

/** Start chain and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The backend from TestApp.reset, used to read the SMS codes and stored users it recorded.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Reset before every test, so each scenario begins from the state TestApp.reset sets up
        // instead of what the previous test left behind.
        server = TestApp.reset();
    }

    @Test
    public void firstLaunchShowsTheGuideAndAcceptingTheConsentIsRemembered() {
        // With nothing saved, the splash screen is expected to lead to the guide, and the guide to
        // show the privacy consent dialog.
        TestApp.start(SplashActivity.class);
        GuideViewActivity guide = TestApp.follow(GuideViewActivity.class);
        assertTrue(TestApp.dialogTexts().contains("康讯个人信息保护指引"));

        // Accepting the dialog must persist the consent, which Utils.getState on the guide then
        // reads back as true.
        TestApp.viewWithText(TestApp.dialogView(), "同意").performClick();

        assertTrue(Utils.getState(guide));
    }

    @Test
    public void returningUserWithSavedLoginIsSignedInAutomatically() {
        // Saving the credentials before the splash starts makes this a returning user, so splash
        // signs in by itself instead of showing the login form.
        TestApp.saveLogin("yaodian01", "abc12345");

        TestApp.start(SplashActivity.class);

        HomeActivity home = TestApp.followHome();
        // The stored login key begins with the user name, which ties the automatic sign-in to the
        // saved account.
        assertTrue(LoginDataSPUtils.getLoginInfo(RuntimeEnvironment.getApplication()).getKeyStr().startsWith("yaodian01"));
        // signed in: the message icon opens the notices, not "您还未登录"
        home.findViewById(R.id.imagebutton_msg).performClick();
        TestApp.follow(NoticeInfoActivity.class);
    }

    @Test
    public void returningUserAskedForAnSmsCodeIsSignedInByTheCode() {
        // yaodian02 is an account the backend asks to confirm by SMS, so the automatic sign-in
        // stops on the login screen with the code dialog.
        TestApp.saveLogin("yaodian02", "abc12345");

        TestApp.start(SplashActivity.class);

        TestApp.follow(LoginActivity.class);
        TestApp.waitFor(() -> TestApp.dialogTexts().contains("短信验证"));
        // Reads the code the backend recorded for this phone number under the Login purpose, the
        // same code a user would receive.
        JsonObject sent = LoginActions.lastSms(server.store(), "13800000002", "Login");
        TestApp.first(TestApp.dialogView(), EditText.class).setText(Json.str(sent, "Code"));
        TestApp.viewWithText(TestApp.dialogView(), "验证并登录").performClick();

        TestApp.followHome();
        assertTrue(BeanApplication.isLogin);
    }

    @Test
    public void storedSessionOpensHomeWithoutSigningIn() {
        // TestApp.login leaves a live session in memory, so the splash screen can go to home with
        // no sign-in step.
        TestApp.login("yaodian01", "abc12345");

        TestApp.start(SplashActivity.class);

        TestApp.followHome();
    }

    @Test
    public void loginWithNameAndPasswordOpensHome() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_name)).setText("yaodian01");
        ((EditText) login.findViewById(R.id.edittext_pds)).setText("abc12345");

        login.findViewById(R.id.button_login).performClick();

        TestApp.followHome();
        assertTrue(BeanApplication.isLogin);
        // A session id is present only after the server has accepted the credentials.
        assertNotNull(Session.getInstance().sessionid);
    }

    @Test
    public void emptyNameOrWrongPasswordIsRefused() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        // With both fields empty, the check happens on the device, so the toast is there at once
        // without waiting.
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.string_accounts_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edittext_name)).setText("yaodian01");
        ((EditText) login.findViewById(R.id.edittext_pds)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        // The wrong password reaches the server, and its error arrives asynchronously, hence the
        // wait; no session id is stored afterwards.
        TestApp.waitFor(() -> "用户名或密码错误。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Session.getInstance().sessionid);
    }

    @Test
    public void touristBrowsesWithoutAnAccount() {
        LoginActivity login = TestApp.start(LoginActivity.class);

        // The tourist entry opens home without credentials: isLogin stays false and the session
        // carries the shared tourist key.
        login.findViewById(R.id.iv_tourists).performClick();

        TestApp.followHome();
        assertEquals(false, BeanApplication.isLogin);
        assertEquals(BeanApplication.TOURIST_KEY, Session.getInstance().keyStr);
    }

    @Test
    public void smsCodeIsAskedForAndChecked() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_name)).setText("yaodian02");
        ((EditText) login.findViewById(R.id.edittext_pds)).setText("abc12345");
        login.findViewById(R.id.button_login).performClick();
        TestApp.waitFor(() -> TestApp.dialogTexts().contains("短信验证"));
        View sms = TestApp.dialogView();

        // A wrong code first: the dialog stays open with an error toast, so the same dialog view
        // is reused for the correct code afterwards.
        TestApp.first(sms, EditText.class).setText("000000x");
        TestApp.viewWithText(sms, "验证并登录").performClick();
        TestApp.waitFor(() -> "短信验证码错误。".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject sent = LoginActions.lastSms(server.store(), "13800000002", "Login");
        TestApp.first(sms, EditText.class).setText(Json.str(sent, "Code"));
        TestApp.viewWithText(sms, "验证并登录").performClick();
        TestApp.followHome();
    }

    @Test
    public void forcedPasswordChangeComesFirst() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edittext_name)).setText("yaodian03");
        ((EditText) login.findViewById(R.id.edittext_pds)).setText("123456");
        // yaodian03 with this password is flagged on the server for a forced password change, so
        // login leads to the change screen before anything else.
        login.findViewById(R.id.button_login).performClick();

        AlterPasswordActivity1 change = TestApp.follow(AlterPasswordActivity1.class);
        ((EditText) change.findViewById(R.id.edittext_new_password)).setText("newpass1");
        ((EditText) change.findViewById(R.id.edittext_new_affirm_password)).setText("newpass2");
        // Mismatched new and confirm passwords are refused on the device with a toast, before any
        // request.
        change.findViewById(R.id.button_confirm).performClick();
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.edittext_new_affirm_password)).setText("newpass1");
        change.findViewById(R.id.button_confirm).performClick();

        ViewSwitcher switcher = change.findViewById(R.id.viewswitcher);
        // Child 1 of the switcher is shown once the server accepted the new password; at that
        // point nothing has been launched, and only afterwards does the screen return to login.
        TestApp.waitFor(() -> switcher.getDisplayedChild() == 1);
        assertNull(TestApp.nextStarted());
        TestApp.follow(LoginActivity.class);
        // The store now holds the new password, and the forced-change flag has been cleared to 0.
        assertEquals("newpass1", Json.str(server.store().user("yaodian03"), "Password"));
        assertEquals(0, Json.integer(server.store().user("yaodian03"), "ForcedPwdChange", 1));
    }

    @Test
    public void returningTouristIsSignedInAgainAndHomeOpensOnce() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        login.findViewById(R.id.iv_tourists).performClick();
        TestApp.followHome();
        // a new start of the app: no session in memory
        Session session = Session.getInstance();
        // Clearing every in-memory session field makes the splash screen go through sign-in again,
        // as it would on a cold start.
        session.sessionid = null;
        session.key = null;
        session.iv = null;
        session.keyStr = null;
        session.homeData = null;

        TestApp.start(SplashActivity.class);

        TestApp.followHome();
        // Waiting one more second and finding no further started activity checks that home was
        // opened once, not twice.
        TestApp.settle(1000);
        assertNull(TestApp.nextStarted());
    }

    @Test
    public void aFailedRequestDoesNotBlockTheNextOneOfTheSameAction() throws IOException {
        TestApp.login("yaodian01", "abc12345");
        NetManager manager = new NetManager(TestApp.start(Activity.class));
        AtomicReference<String> reply = new AtomicReference<>();
        NetListener listener = TestApp.into(reply);
        int closedPort;
        // ServerSocket(0) binds a free port, and closing it right away leaves that port with no
        // listener, so the first request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The failing request and the later good one share the action name GetInfo; the listener
        // still receives a reply for the failure.
        manager.postRequest("http://127.0.0.1:" + closedPort + NetUrl.EXITLOGIN, "GetInfo", null, listener);
        TestApp.waitFor(() -> reply.get() != null);
        // Cleared so the next wait sees only the second reply.
        reply.set(null);

        // The same action against the test backend must still be sent and answered after the
        // earlier one failed, and its reply names the signed-in user.
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetInfo", null, listener);
        TestApp.waitFor(() -> reply.get() != null);
        assertTrue(reply.get().contains("yaodian01"));
    }
}
