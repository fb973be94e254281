package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drug details, group buys and favourites: the signed-in user's favourites are the rows
 * {UserName, DrugId, CollId} of the "collections" list.
 */
public class DrugActions extends Actions {
    private static final DateTimeFormatter END_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Registry registry) {
        registry.on("Query.ashx", "GetDrugInfo", DrugActions::drugInfo);
        registry.on("Query.ashx", "GroupBuyDrugDetails", DrugActions::groupBuy);
        registry.on("Coupon.ashx", "GetCouponForDrug", DrugActions::couponsForDrug);
        registry.on("Collection.ashx", "GetList", DrugActions::favourites);
        registry.on("Collection.ashx", "AddDrug", DrugActions::addFavourite);
        registry.on("Collection.ashx", "DeleteDrug", call -> deleteFavourites(call, Collections.singletonList(call.str("CollId"))));
        registry.on("Collection.ashx", "DeleteDrugs", DrugActions::deleteSeveral);
    }

    /** A drug as its list row, with its images and the caller's favourite (CollectionId, 0 = none). */
    static JsonObject drugInfo(Call call) {
        JsonObject drug = call.store.find("drugs", "DrugId", call.str("DrugId"));
        if (drug == null) {
            return Reply.fail(1, "该药品不存在");
        }
        JsonObject data = CatalogueActions.listRow(call, drug);
        JsonObject favourite = favourite(call, call.str("DrugId"));
        data.addProperty("CollectionId", favourite == null ? 0 : Json.integer(favourite, "CollId", 0));
        data.add("ImageList", images(drug));
        return Reply.ok(data);
    }

    /**
     * A group buy by Id: EndDateTime the milliseconds left while it runs (Status 1 and EndDate
     * ahead), else 0 with Status 0; BaseProcess the percentage of TargetNum reached. Unknown: Id -1 with Error.
     */
    static JsonObject groupBuy(Call call) {
        JsonObject row = call.store.find("groupBuys", "Id", call.str("Id"));
        if (row == null) {
            JsonObject reply = Reply.ok(Json.obj("Id", -1));
            reply.addProperty("Error", "该团购活动不存在");
            return reply;
        }
        JsonObject data = row.deepCopy();
        LocalDateTime end = LocalDateTime.parse(Json.str(row, "EndDate"), END_DATE);
        long left = Json.integer(row, "Status", 0) == 1 ? Math.max(0, Duration.between(LocalDateTime.now(), end).toMillis()) : 0;
        data.addProperty("EndDate", end.toLocalDate().toString());
        data.addProperty("EndDateTime", left);
        data.addProperty("Status", left > 0 ? 1 : 0);
        data.addProperty("BaseProcess", Json.integer(row, "Count", 0) * 100 / Math.max(1, Json.integer(row, "TargetNum", 1)));
        JsonObject drug = call.store.find("drugs", "DrugId", Json.str(row, "DrugId"));
        data.addProperty("Bz", Json.integer(drug, "Bz", 0));
        JsonArray imgList = new JsonArray();
        for (JsonElement img : images(drug)) {
            imgList.add(Json.obj("index", imgList.size(), "img", img.getAsString()));
        }
        data.add("ImgList", imgList);
        return Reply.ok(data);
    }

    /**
     * The coupons usable on the drug (its supplier's and the platform's, StockCode 0) that are in
     * their dates; CouponState 0 can be claimed, 1 none left, 2 the caller has claimed PerUser.
     */
    static JsonObject couponsForDrug(Call call) {
        JsonObject drug = call.store.find("drugs", "DrugId", call.str("DrugId"));
        if (drug == null) {
            return Reply.fail(1, "该药品不存在");
        }
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            int stockCode = Json.integer(coupon, "StockCode", 0);
            if ((stockCode != 0 && stockCode != Json.integer(drug, "StockCode", 0))
                    || Json.str(coupon, "BeginDate").compareTo(today) > 0 || Json.str(coupon, "EndDate").compareTo(today) < 0) {
                continue;
            }
            int claimed = 0;
            for (JsonElement c : call.store.list("userCoupons")) {
                JsonObject userCoupon = c.getAsJsonObject();
                if (call.user() != null && Json.str(userCoupon, "UserName").equals(call.session.userName)
                        && Json.str(userCoupon, "CouponId").equals(Json.str(coupon, "CouponId"))) {
                    claimed++;
                }
            }
            int state = Json.integer(coupon, "Remaining", 0) <= 0 ? 1 : claimed >= Json.integer(coupon, "PerUser", 1) ? 2 : 0;
            JsonObject supplier = call.store.find("suppliers", "StockCode", String.valueOf(stockCode));
            list.add(Json.obj("CouponId", Json.integer(coupon, "CouponId", 0), "CouponState", state,
                    "StockCode", stockCode, "FirstName", supplier == null ? "" : Json.str(supplier, "FirstName"),
                    "Condition", Json.number(coupon, "Condition"), "Discount", Json.number(coupon, "Discount"),
                    "Description", Json.str(coupon, "Description")));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** The caller's favourites, paged by Page / PageSize. */
    static JsonObject favourites(Call call) {
        if (call.user() == null) {
            return Reply.fail(1, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : call.store.list("collections")) {
            JsonObject favourite = e.getAsJsonObject();
            JsonObject drug = call.store.find("drugs", "DrugId", Json.str(favourite, "DrugId"));
            if (Json.str(favourite, "UserName").equals(call.session.userName) && drug != null) {
                rows.add(Json.obj("CollId", Json.str(favourite, "CollId"), "Ypmc", Json.str(drug, "Ypmc"),
                        "Cdmc", Json.str(drug, "Cdmc"), "Gg", Json.str(drug, "Gg"), "Image", Json.str(drug, "Image")));
            }
        }
        int pageSize = Math.max(1, call.integer("PageSize", 10));
        int from = (Math.max(1, call.integer("Page", 1)) - 1) * pageSize;
        return Reply.ok(Json.obj("List", rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size()))));
    }

    /** Result 1 with the new CollId; 2 when the drug is a favourite already; 0 refused. */
    static JsonObject addFavourite(Call call) {
        if (call.user() == null) {
            return Reply.result(0, "请先登录");
        }
        if (call.store.find("drugs", "DrugId", call.str("DrugId")) == null) {
            return Reply.result(0, "该药品不存在");
        }
        if (favourite(call, call.str("DrugId")) != null) {
            return Reply.result(2, "您已收藏过该药品");
        }
        int collId = call.store.nextId("collections", "CollId");
        call.store.list("collections").add(Json.obj("UserName", call.session.userName, "DrugId", call.str("DrugId"), "CollId", collId));
        return Reply.ok(Json.obj("Result", 1, "Message", "收藏成功", "CollId", String.valueOf(collId)));
    }

    static JsonObject deleteSeveral(Call call) {
        List<String> ids = new ArrayList<>();
        if (call.params.has("CollIdArray")) {
            for (JsonElement id : call.params.getAsJsonArray("CollIdArray")) {
                ids.add(id.getAsString());
            }
        }
        return deleteFavourites(call, ids);
    }

    /** Removes the caller's favourites with these CollIds: Result 1, or 0 when none was theirs. */
    static JsonObject deleteFavourites(Call call, List<String> collIds) {
        boolean removed = false;
        JsonArray favourites = call.store.list("collections");
        for (int i = favourites.size() - 1; i >= 0 && call.user() != null; i--) {
            JsonObject favourite = favourites.get(i).getAsJsonObject();
            if (Json.str(favourite, "UserName").equals(call.session.userName) && collIds.contains(Json.str(favourite, "CollId"))) {
                favourites.remove(i);
                removed = true;
            }
        }
        return removed ? Reply.result(1, "已取消收藏") : Reply.result(0, "取消收藏失败");
    }

    private static JsonObject favourite(Call call, String drugId) {
        if (call.user() == null) {
            return null;
        }
        for (JsonElement e : call.store.list("collections")) {
            JsonObject favourite = e.getAsJsonObject();
            if (Json.str(favourite, "UserName").equals(call.session.userName) && Json.str(favourite, "DrugId").equals(drugId)) {
                return favourite;
            }
        }
        return null;
    }

    /** The drug's picture, if it has one. */
    private static JsonArray images(JsonObject drug) {
        JsonArray images = new JsonArray();
        if (!Json.str(drug, "Image").isEmpty()) {
            images.add(Json.str(drug, "Image"));
        }
        return images;
    }
}
