/*
 * Walks the sign-up, add-a-mobile and password recovery screens against the in-process backend,
 * reading the SMS codes the backend records instead of using a phone. sendAndTypeCode types a
 * number, requests a code, waits for the resend countdown as proof the request was accepted, then
 * looks up the newest code for that number and purpose and types it in. Checks the screens make
 * themselves show their toast at once and are asserted directly, while refusals from the backend
 * are waited for. Final assertions read the store to confirm what was or was not saved. setUp
 * resets the backend and signs nobody in.
 */
package com.example.medicineclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.model.loginregister.activity.NotesActivity;
import com.example.medicineclient.model.loginregister.activity.RegMobileActivity;
import com.example.medicineclient.model.loginregister.activity.RegisterActivity;
import com.example.medicineclient.model.loginregister.activity.RegisterPasswordActivity;
import com.example.medicineclient.model.loginregister.activity.RetrieveThePasswordActivity;
import com.example.medicineclient.model.loginregister.activity.SetPasswordActivity;
import com.example.medicineclient.model.order.activity.JpushWebviewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.Json;
import backend.actions.LoginActions;
import backend.actions.RegisterActions;

/** Register, add a missing mobile number, recover a password, policies, customer service. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.reset();
    }


    /**
     * Clicks the view with this id on the given screen.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Looks up the latest SMS the backend logged for this mobile and purpose and returns its Code
     * field; the purpose must match the screen's request, VERIFY for sign-up and adding a mobile,
     * RETRIEVE for recovery.
     */
    private String code(String mobile, String purpose) {
        return Json.str(LoginActions.lastSms(server.store(), mobile, purpose), "Code");
    }

    /** Asks for a code on a screen with edittext_phone / button_get_number and types it in. */
    private void sendAndTypeCode(Activity activity, String mobile, String purpose) {
        TestApp.type(activity, R.id.edittext_phone, mobile);
        click(activity, R.id.button_get_number);
        // A button text ending in the resend countdown marks an accepted request; reading the code
        // before that could find no SMS.
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.button_get_number)).getText().toString().endsWith("秒后重发"));
        TestApp.type(activity, R.id.edittext_number, code(mobile, purpose));
    }

    @Test
    public void newAccountIsRegisteredWithAnSmsCodeAndSignsIn() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        click(login, R.id.button_register);
        RegisterActivity register = TestApp.follow(RegisterActivity.class);
        // The notes link shows the registration prompt page served by the backend in a web view.
        click(register, R.id.textview_notes);
        NotesActivity notes = TestApp.follow(NotesActivity.class);
        assertEquals(server.baseUrl() + "/Direct/Business/RegisterPrompt.aspx",
                ((WebView) notes.findViewById(R.id.webViewNotices)).getUrl());

        // Goes on with the register screen that opened the notes page.
        sendAndTypeCode(register, "13800000099", RegisterActions.VERIFY);
        click(register, R.id.button_apply);
        RegisterPasswordActivity password = TestApp.follow(RegisterPasswordActivity.class);
        TestApp.type(password, R.id.edittext_password, "reg12345");
        TestApp.type(password, R.id.edittext_confirm_password, "reg12345");
        click(password, R.id.button_apply);

        waitForToast("注册成功,请重新登录!");
        // A successful registration closes the password screen.
        assertTrue(password.isFinishing());
        // Signing in with the new number and password proves the account was stored.
        TestApp.login("13800000099", "reg12345");
    }

    @Test
    public void registrationRefusesEmptyFieldsWrongCodeDifferentPasswordsAndATakenNumber() {
        RegisterActivity register = TestApp.start(RegisterActivity.class);
        click(register, R.id.button_get_number);
        // An empty phone is refused before any request, so the toast is already shown.
        assertEquals(register.getString(R.string.string_phone_empty), ShadowToast.getTextOfLatestToast());

        sendAndTypeCode(register, "13800000001", RegisterActions.VERIFY);
        // Clearing the typed code tests the local empty-code check; the wrong code that follows
        // goes to the backend, so its toast is waited for.
        TestApp.type(register, R.id.edittext_number, "");
        click(register, R.id.button_apply);
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        TestApp.type(register, R.id.edittext_number, "wrong");
        click(register, R.id.button_apply);
        waitForToast("验证码错误");

        TestApp.type(register, R.id.edittext_number, code("13800000001", RegisterActions.VERIFY));
        click(register, R.id.button_apply);
        RegisterPasswordActivity password = TestApp.follow(RegisterPasswordActivity.class);
        TestApp.type(password, R.id.edittext_password, "reg12345");
        // Mismatched passwords are caught by the screen itself.
        TestApp.type(password, R.id.edittext_confirm_password, "reg54321");
        click(password, R.id.button_apply);
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
        TestApp.type(password, R.id.edittext_confirm_password, "reg12345");
        click(password, R.id.button_apply);
        // 13800000001 belongs to yaodian01, so the backend refuses it and the user count stays at
        // the seeded four.
        waitForToast("该手机号已注册");
        assertEquals(4, server.store().list("users").size());
    }

    @Test
    public void accountWithoutMobileAddsOneAfterSigningIn() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        // yaodian04 has no mobile, so signing in leads to the add-mobile screen instead of home.
        TestApp.type(login, R.id.edittext_name, "yaodian04");
        TestApp.type(login, R.id.edittext_pds, "abc12345");
        click(login, R.id.button_login);
        RegMobileActivity regMobile = TestApp.follow(RegMobileActivity.class);

        sendAndTypeCode(regMobile, "13800000044", RegisterActions.VERIFY);
        click(regMobile, R.id.button_apply);

        // Saving the number continues to the home screen.
        TestApp.followHome();
        assertEquals("13800000044", Json.str(server.store().user("yaodian04"), "Mobile"));
    }

    @Test
    public void addingAMobileRefusesAWrongCodeAndANumberInUse() {
        TestApp.login("yaodian04", "abc12345");
        RegMobileActivity regMobile = TestApp.start(RegMobileActivity.class);
        sendAndTypeCode(regMobile, "13800000001", RegisterActions.VERIFY);
        // Keeps the real code before the field is overwritten with a wrong one.
        String code = ((EditText) regMobile.findViewById(R.id.edittext_number)).getText().toString();

        TestApp.type(regMobile, R.id.edittext_number, "wrong");
        click(regMobile, R.id.button_apply);
        waitForToast("验证码错误");
        TestApp.type(regMobile, R.id.edittext_number, code);
        click(regMobile, R.id.button_apply);
        // The right code for a number another account holds is still refused, and yaodian04's
        // mobile stays empty.
        waitForToast("该手机号已被其他账户使用");
        assertEquals("", Json.str(server.store().user("yaodian04"), "Mobile"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        click(login, R.id.Text_ForgetPassword);
        RetrieveThePasswordActivity retrieve = TestApp.follow(RetrieveThePasswordActivity.class);
        TestApp.type(retrieve, R.id.edittext_name, "yaodian01");
        sendAndTypeCode(retrieve, "13800000001", RegisterActions.RETRIEVE);
        TextView send = retrieve.findViewById(R.id.button_get_number);
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        // Runs the main looper 61 seconds ahead so the countdown ends; the button then offers a
        // resend and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // The code typed earlier is still accepted after the countdown has run out.
        click(retrieve, R.id.button_apply);
        SetPasswordActivity set = TestApp.follow(SetPasswordActivity.class);
        TestApp.type(set, R.id.edittext_password, "found123");
        TestApp.type(set, R.id.edittext_password1, "found123");
        click(set, R.id.button_apply);

        TestApp.follow(LoginActivity.class);
        // The store holds the new password as typed.
        assertEquals("found123", Json.str(server.store().user("yaodian01"), "Password"));
    }

    @Test
    public void passwordRecoveryRefusesEmptyFieldsAWrongAccountAWrongCodeAndDifferentPasswords() {
        RetrieveThePasswordActivity retrieve = TestApp.start(RetrieveThePasswordActivity.class);
        click(retrieve, R.id.button_get_number);
        assertEquals(retrieve.getString(R.string.string_name_empty), ShadowToast.getTextOfLatestToast());
        TestApp.type(retrieve, R.id.edittext_name, "yaodian01");
        TestApp.type(retrieve, R.id.edittext_phone, "13800000002");
        // A mobile that is not yaodian01's is refused by the backend and no countdown starts, so
        // the button keeps its first text.
        click(retrieve, R.id.button_get_number);
        waitForToast("用户名与手机号不匹配");
        assertEquals("获取验证码", ((TextView) retrieve.findViewById(R.id.button_get_number)).getText().toString());

        sendAndTypeCode(retrieve, "13800000001", RegisterActions.RETRIEVE);
        String code = ((EditText) retrieve.findViewById(R.id.edittext_number)).getText().toString();
        TestApp.type(retrieve, R.id.edittext_number, "wrong");
        click(retrieve, R.id.button_apply);
        waitForToast("验证码错误");

        TestApp.type(retrieve, R.id.edittext_number, code);
        click(retrieve, R.id.button_apply);
        SetPasswordActivity set = TestApp.follow(SetPasswordActivity.class);
        // Submitting with both password fields empty is refused locally.
        click(set, R.id.button_apply);
        assertEquals("密码不能为空,请重新输入!", ShadowToast.getTextOfLatestToast());
        TestApp.type(set, R.id.edittext_password, "found123");
        TestApp.type(set, R.id.edittext_password1, "found124");
        click(set, R.id.button_apply);
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
        // None of the refused steps changed the stored password.
        assertEquals("abc12345", Json.str(server.store().user("yaodian01"), "Password"));
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenFromTheLoginScreen() {
        LoginActivity login = TestApp.start(LoginActivity.class);

        // Each policy link is found by its visible text on the login screen and opens the shared
        // web screen with its own title and page.
        TestApp.viewWithText(login.getWindow().getDecorView(), "《隐私政策》").performClick();
        JpushWebviewActivity policy = TestApp.follow(JpushWebviewActivity.class);
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.textView_backTitle)).getText().toString());
        assertTrue(((WebView) policy.findViewById(R.id.webView_pay)).getUrl().endsWith("/PrivacyPolicy.aspx"));

        TestApp.viewWithText(login.getWindow().getDecorView(), "《用户协议》").performClick();
        JpushWebviewActivity agreement = TestApp.follow(JpushWebviewActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.textView_backTitle)).getText().toString());
        assertTrue(((WebView) agreement.findViewById(R.id.webView_pay)).getUrl().endsWith("/RegAgreement.aspx"));
    }

    @Test
    public void customerServiceIsCalledFromLoginAndPasswordRecovery() {
        // ACTION_CALL needs the CALL_PHONE permission, so it is granted before the call buttons
        // are pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LoginActivity login = TestApp.start(LoginActivity.class);
        click(login, R.id.textview_service_call);
        Intent call = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000", call.getDataString());

        RetrieveThePasswordActivity retrieve = TestApp.start(RetrieveThePasswordActivity.class);
        // The recovery hint holds the service number as a clickable span; the first span must
        // cover exactly the number with its extension suffix.
        TextView hint = retrieve.findViewById(R.id.stvMarksTop);
        Spanned text = (Spanned) hint.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("400-000-0000转6", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(hint);
        call = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI keeps only the digits of the number, without hyphens or the extension.
        assertEquals("tel:4000000000", call.getDataString());
        // Placing the call leaves the recovery screen open.
        assertFalse(retrieve.isFinishing());
    }
}
