package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonObject;

/** MyInfo profile and counts. */
public class ProfileActions extends Actions {
    /** Fields UpdateInfo may write: the profile (UserInfoAmendActivity) and the licences (LicensesToUploadActivity). */
    private static final String[] FIELDS = {"TrueName", "Gender", "Mobile", "Email", "Company", "Address", "Phone", "Fax",
            "ZipCode", "Position", "HomePage", "Jyxkz", "JyxkzYxq", "WtsYxq", "Yyzz", "YyzzYxq", "Gsp", "GspYxq"};

    @Override
    public void register(Registry registry) {
        registry.on("MyInfo.ashx", "UpdateInfo", ProfileActions::updateInfo);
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
