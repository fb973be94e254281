package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.UUID;

/**
 * The licence photos (AddPapersPicActivity): one image per user and licence type, kept in
 * "licenceImages" ({UserName, Type, Key, Image (base64), Time}) and served at LicenceImage.ashx?Key=.
 * The numbers and dates go through ProfileActions' UpdateInfo.
 */
public class LicenceActions extends Actions {
    /** Operating licence, business licence, GSP, letter of authority, ID card. */
    private static final String[] TYPES = {"Jyxkz", "Yyzz", "Gsp", "Wts", "Sfz"};

    @Override
    public void register(Registry registry) {
        registry.on("MyInfo.ashx", "GetCustomerLicense", LicenceActions::getCustomerLicense);
        registry.on("MyInfo.ashx", "UploadCustomerLicense", LicenceActions::uploadCustomerLicense);
        registry.page("LicenceImage.ashx", "image/png", LicenceActions::image);
    }

    /** For each type: IsSuccess (an image is there) and its Url ("" when none). */
    static JsonObject getCustomerLicense(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客没有证照信息。");
        }
        JsonObject data = new JsonObject();
        for (String type : TYPES) {
            JsonObject row = row(call, Json.str(user, "UserName"), type);
            data.add(type, Json.obj("IsSuccess", row != null,
                    "Url", row == null ? "" : call.store.baseUrl + "/Direct/Business/LicenceImage.ashx?Key=" + Json.str(row, "Key")));
        }
        return Reply.ok(data);
    }

    /** The file part names the type; a new image replaces the old one at the same Url. */
    static JsonObject uploadCustomerLicense(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(3, "游客不能上传证照。");
        }
        for (String type : TYPES) {
            byte[] image = call.files.get(type);
            if (image == null) {
                continue;
            }
            if (image.length == 0) {
                return Reply.fail(1, "图片为空。");
            }
            JsonObject row = row(call, Json.str(user, "UserName"), type);
            if (row == null) {
                row = Json.obj("UserName", Json.str(user, "UserName"), "Type", type,
                        "Key", UUID.randomUUID().toString().replace("-", ""));
                call.store.list("licenceImages").add(row);
            }
            row.addProperty("Image", Base64.getEncoder().encodeToString(image));
            row.addProperty("Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return Reply.ok(Json.obj("isSuccess", true, "Message", "上传成功"));
        }
        return Reply.fail(1, "请选择要上传的证照图片。");
    }

    static byte[] image(Call call) {
        JsonObject row = call.store.find("licenceImages", "Key", HomeActions.query(call, "Key"));
        return row == null ? null : Base64.getDecoder().decode(Json.str(row, "Image"));
    }

    private static JsonObject row(Call call, String userName, String type) {
        for (JsonElement e : call.store.list("licenceImages")) {
            JsonObject row = e.getAsJsonObject();
            if (Json.str(row, "UserName").equals(userName) && Json.str(row, "Type").equals(type)) {
                return row;
            }
        }
        return null;
    }
}
