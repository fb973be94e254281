package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;
import backend.Store;

import com.google.gson.JsonObject;

import java.util.Random;

/** Login (RSA), MyInfo GetInfo and ModifyPassword. */
public class LoginActions extends Actions {
    private static final Random RANDOM = new Random();

    @Override
    public void register(Registry registry) {
        registry.rsa("Login.ashx", "", LoginActions::login);
        registry.on("MyInfo.ashx", "GetInfo", LoginActions::getInfo);
        registry.on("MyInfo.ashx", "ModifyPassword", LoginActions::modifyPassword);
    }

    /**
     * Empty name and password: a tourist session. A user marked SmsLogin must give the code the
     * server sent (Code 1 asks for it); a user marked ForcedPwdChange must change the password first.
     */
    static JsonObject login(Call call) {
        String userName = call.str("UserName");
        String password = call.str("Password");
        String keyStr = userName + call.str("Random");
        if (userName.isEmpty() && password.isEmpty()) {
            Store.Session session = call.store.openSession("", keyStr);
            return Reply.ok(Json.obj("SessionId", session.id, "ForcedPwdChange", 0, "CustomerType", 0,
                    "UserName", "", "Mobile", "", "IsUpdateMobile", "0", "ywUserType", "", "Url", ""));
        }
        JsonObject user = call.store.user(userName);
        if (user == null || !Json.str(user, "Password").equals(password)) {
            return Reply.fail(3, "用户名或密码错误。");
        }
        if (user.has("SmsLogin") && user.get("SmsLogin").getAsBoolean()) {
            String code = call.str("SmsVerifyCode");
            JsonObject sent = lastSms(call.store, Json.str(user, "Mobile"), "Login");
            if (code.isEmpty()) {
                sendSms(call.store, Json.str(user, "Mobile"), "Login");
                return Reply.fail(1, "验证码已发送至" + maskMobile(Json.str(user, "Mobile")) + "，请输入短信验证码");
            }
            if (sent == null || !Json.str(sent, "Code").equals(code)) {
                return Reply.fail(3, "短信验证码错误。");
            }
            call.store.list("sms").remove(sent);
        }
        Store.Session session = call.store.openSession(userName, keyStr);
        String mobile = Json.str(user, "Mobile");
        return Reply.ok(Json.obj("SessionId", session.id,
                "ForcedPwdChange", Json.integer(user, "ForcedPwdChange", 0),
                "CustomerType", Json.integer(user, "CustomerType", 0),
                "UserName", userName, "Mobile", mobile,
                "IsUpdateMobile", mobile.isEmpty() ? "-1" : "0",
                "ywUserType", "", "Url", ""));
    }

    /** Makes a new six-digit code for the mobile number and keeps it in the "sms" list (the outbox). */
    public static String sendSms(Store store, String mobile, String purpose) {
        // The code is only kept in the "sms" list, where lastSms finds it for the login check;
        // unlike a real SMS service, this stub sends nothing to the phone, although the login
        // reply says a code was sent.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.list("sms").add(Json.obj("Mobile", mobile, "Purpose", purpose, "Code", code));
        return code;
    }

    /** The last code sent to the number for the purpose, or null. */
    public static JsonObject lastSms(Store store, String mobile, String purpose) {
        JsonObject last = null;
        for (com.google.gson.JsonElement e : store.list("sms")) {
            JsonObject sms = e.getAsJsonObject();
            if (Json.str(sms, "Mobile").equals(mobile) && Json.str(sms, "Purpose").equals(purpose)) {
                last = sms;
            }
        }
        return last;
    }

    private static String maskMobile(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** The profile as UserInfoBean reads it; licences come back as Jyxzk/JyxzkYxq. */
    static JsonObject getInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客没有用户信息。");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"UserName", "TrueName", "Mobile", "Email", "Fax", "Position", "HomePage", "Phone",
                "Address", "ZipCode", "Company", "Yyzz", "YyzzYxq", "Gsp", "GspYxq", "WtsYxq"}) {
            data.addProperty(key, Json.str(user, key));
        }
        data.addProperty("Gender", Json.integer(user, "Gender", 0));
        data.addProperty("Jyxzk", Json.str(user, "Jyxkz"));
        data.addProperty("JyxzkYxq", Json.str(user, "JyxkzYxq"));
        for (String key : new String[]{"updateYyzz", "updateJyxk", "updateGsp", "updateWts"}) {
            data.addProperty(key, user.has(key) && user.get(key).getAsBoolean());
        }
        return Reply.ok(data);
    }

    /** Result 3 = changed; 1 = old password wrong; 2 = new password empty or the same. */
    static JsonObject modifyPassword(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客不能修改密码。");
        }
        String oldPassword = call.str("OldPassword");
        String newPassword = call.str("NewPassword");
        if (!Json.str(user, "Password").equals(oldPassword)) {
            return Reply.result(1, "原密码错误");
        }
        if (newPassword.isEmpty() || newPassword.equals(oldPassword)) {
            return Reply.result(2, "新密码不能为空，也不能与原密码相同");
        }
        user.addProperty("Password", newPassword);
        user.addProperty("ForcedPwdChange", 0);
        return Reply.result(3, "修改成功");
    }
}
