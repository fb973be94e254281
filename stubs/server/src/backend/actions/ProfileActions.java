package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/** MyInfo profile and counts. */
public class ProfileActions extends Actions {
    /** Fields UpdateInfo may write: the profile (UserInfoAmendActivity) and the licences (LicensesToUploadActivity). */
    private static final String[] FIELDS = {"TrueName", "Gender", "Mobile", "Email", "Company", "Address", "Phone", "Fax",
            "ZipCode", "Position", "HomePage", "Jyxkz", "JyxkzYxq", "WtsYxq", "Yyzz", "YyzzYxq", "Gsp", "GspYxq"};

    @Override
    public void register(Registry registry) {
        registry.on("MyInfo.ashx", "UpdateInfo", ProfileActions::updateInfo);
        registry.on("MyInfo.ashx", "GetMyCount", ProfileActions::getMyCount);
    }

    /**
     * The Me tab's summary: the account's unused coupons not yet expired, its favourites, the
     * notices, its balance and its service manager's number. A tourist has none of its own.
     */
    static JsonObject getMyCount(Call call) {
        String userName = call.session.userName;
        JsonObject user = call.user();
        String today = LocalDate.now().toString();
        int coupons = 0;
        for (JsonElement e : call.store.list("userCoupons")) {
            JsonObject row = e.getAsJsonObject();
            if (Json.str(row, "UserName").equals(userName) && Json.str(row, "State").equals("0")) {
                JsonObject coupon = call.store.find("coupons", "CouponId", Json.str(row, "CouponId"));
                if (coupon != null && Json.str(coupon, "EndDate").compareTo(today) >= 0) {
                    coupons++;
                }
            }
        }
        int collections = 0;
        if (call.store.data.has("collections")) {
            for (JsonElement e : call.store.list("collections")) {
                if (Json.str(e.getAsJsonObject(), "UserName").equals(userName)) {
                    collections++;
                }
            }
        }
        int notices = call.store.data.has("notices") ? call.store.list("notices").size() : 0;
        JsonObject manager = userName.isEmpty() ? null : call.store.find("serviceManagers", "UserName", userName);
        return Reply.ok(Json.obj("TrueName", Json.str(user, "TrueName"), "Balance", Json.number(user, "Balance"),
                "CouponCount", String.valueOf(coupons), "CollectionCount", String.valueOf(collections),
                "NoticeCount", String.valueOf(notices), "Mobile", Json.str(manager, "Mobile")));
    }

    /** Saves the given fields on the account; Result 1 = saved. */
    static JsonObject updateInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客不能修改资料。");
        }
        for (String key : FIELDS) {
            if (call.params.has(key)) {
                user.add(key, call.params.get(key));
            }
        }
        return Reply.result(1, "修改成功");
    }
}
