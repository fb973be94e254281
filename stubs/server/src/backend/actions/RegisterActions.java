package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Register, RetrievePassword and the mobile number: SendMsg / VerifyCode (RSA, before any
 * session) send and check the code of a mobile number; Register opens an account for a checked
 * number; MyInfo ModifyMobile saves a checked number on the signed-in account.
 */
public class RegisterActions extends Actions {
    /** Purpose of the codes SendMsg sends (registering, adding a mobile number). */
    public static final String VERIFY = "Verify";
    /** Purpose of the codes RetrievePassword SendCode sends. */
    public static final String RETRIEVE = "RetrievePassword";

    private static final String PROMPT = "<html><head><meta charset=\"utf-8\"><title>注册须知</title></head><body>"
            + "<h3>注册须知</h3><p>1. 请使用本人手机号注册，注册后可用手机号作为用户名登录。</p>"
            + "<p>2. 注册后请在“我的信息”中完善单位名称、地址等资料，并上传证照。</p>"
            + "<p>3. 证照审核通过后即可采购。</p></body></html>";

    @Override
    public void register(Registry registry) {
        registry.rsa("SendMsg.ashx", "", RegisterActions::sendMsg);
        registry.rsa("VerifyCode.ashx", "", RegisterActions::verifyCode);
        registry.rsa("Register.ashx", "", RegisterActions::registerAccount);
        registry.rsa("RetrievePassword.ashx", "SendCode", RegisterActions::sendCode);
        registry.rsa("RetrievePassword.ashx", "CheckCode", RegisterActions::checkCode);
        registry.rsa("RetrievePassword.ashx", "UpdatePassword", RegisterActions::updatePassword);
        registry.on("MyInfo.ashx", "ModifyMobile", RegisterActions::modifyMobile);
        registry.page("RegisterPrompt.aspx", "text/html; charset=utf-8", call -> PROMPT.getBytes(StandardCharsets.UTF_8));
    }

    /** {Mobile}: a new code for the number. */
    static JsonObject sendMsg(Call call) {
        String mobile = call.str("Mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return Reply.fail(1, "手机号格式不正确");
        }
        LoginActions.sendSms(call.store, mobile, VERIFY);
        return Reply.ok(null);
    }

    /** {Mobile, Code}: the last code sent to the number; a right one marks the number as checked. */
    static JsonObject verifyCode(Call call) {
        JsonObject sent = LoginActions.lastSms(call.store, call.str("Mobile"), VERIFY);
        if (sent == null || !Json.str(sent, "Code").equals(call.str("Code"))) {
            return Reply.fail(1, "验证码错误");
        }
        sent.addProperty("Verified", true);
        return Reply.ok(null);
    }

    /** {Mobile, Password}: a new account named by its checked mobile number; a number in use is refused. */
    static JsonObject registerAccount(Call call) {
        String mobile = call.str("Mobile");
        String password = call.str("Password");
        JsonObject sent = LoginActions.lastSms(call.store, mobile, VERIFY);
        if (sent == null || !sent.has("Verified")) {
            return Reply.fail(1, "请先验证手机号");
        }
        if (call.store.find("users", "Mobile", mobile) != null || call.store.user(mobile) != null) {
            return Reply.fail(1, "该手机号已注册");
        }
        if (password.isEmpty()) {
            return Reply.fail(1, "密码不能为空");
        }
        call.store.list("users").add(Json.obj("UserName", mobile, "Password", password, "Mobile", mobile,
                "TrueName", "", "Company", "", "Gender", -1, "CustomerType", 1, "ForcedPwdChange", 0, "Balance", 0.0));
        call.store.list("sms").remove(sent);
        return Reply.ok(null);
    }

    /** {userName, mobile}: a code to the account's own number; Code 1 when they don't match. */
    static JsonObject sendCode(Call call) {
        JsonObject user = call.store.user(call.str("userName"));
        String mobile = call.str("mobile");
        if (user == null || mobile.isEmpty() || !Json.str(user, "Mobile").equals(mobile)) {
            return Reply.fail(1, "用户名与手机号不匹配");
        }
        LoginActions.sendSms(call.store, mobile, RETRIEVE);
        return Reply.ok(null);
    }

    /** {userName, mobile, code}: whether the code is the last one sent for this account. */
    static JsonObject checkCode(Call call) {
        return retrieveCode(call) == null ? Reply.fail(1, "验证码错误") : Reply.ok(null);
    }

    /** {userName, mobile, code, password}: the code checked again, then the new password saved. */
    static JsonObject updatePassword(Call call) {
        JsonObject sent = retrieveCode(call);
        if (sent == null) {
            return Reply.fail(1, "验证码错误");
        }
        String password = call.str("password");
        if (password.isEmpty()) {
            return Reply.fail(1, "密码不能为空");
        }
        call.store.user(call.str("userName")).addProperty("Password", password);
        call.store.list("sms").remove(sent);
        return Reply.ok(null);
    }

    private static JsonObject retrieveCode(Call call) {
        JsonObject user = call.store.user(call.str("userName"));
        String mobile = call.str("mobile");
        if (user == null || !Json.str(user, "Mobile").equals(mobile)) {
            return null;
        }
        JsonObject sent = LoginActions.lastSms(call.store, mobile, RETRIEVE);
        return sent != null && Json.str(sent, "Code").equals(call.str("code")) ? sent : null;
    }

    /** {Mobile, Code}: the checked number saved on the signed-in account; Result 1 = saved. */
    static JsonObject modifyMobile(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客不能绑定手机号。");
        }
        String mobile = call.str("Mobile");
        JsonObject sent = LoginActions.lastSms(call.store, mobile, VERIFY);
        if (sent == null || !Json.str(sent, "Code").equals(call.str("Code"))) {
            return Reply.result(0, "验证码错误");
        }
        JsonObject owner = call.store.find("users", "Mobile", mobile);
        if (owner != null && owner != user) {
            return Reply.result(0, "该手机号已被其他账户使用");
        }
        user.addProperty("Mobile", mobile);
        call.store.list("sms").remove(sent);
        return Reply.result(1, "手机号绑定成功");
    }
}
