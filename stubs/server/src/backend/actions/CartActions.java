package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cart: the signed-in user's lines {UserName, DrugId, Sl, Selected, [PromotionId]} in the "carts"
 * list. Prices come from the catalogue ("drugs"), postage from the supplier (under MinFree the
 * supplier's Postage is due), promotions from "promotions" {PromotionId, StockCode, ActivityType
 * (1 满减: Condition/Discount, 2 打折: Rate in tenths), DisplayInfo, DrugIds}.
 */
public class CartActions extends Actions {

    @Override
    public void register(Registry registry) {
        registry.on("Cart.ashx", "AddToCart", CartActions::addToCart);
        registry.on("Cart.ashx", "ShowCart", CartActions::showCart);
        registry.on("Cart.ashx", "GetPromotionInfo", CartActions::promotionInfo);
        registry.on("Cart.ashx", "ChangePromotion", CartActions::changePromotion);
        registry.on("Cart.ashx", "RemoveItems", CartActions::removeItems);
    }

    /** The caller's cart lines, oldest first. */
    public static List<JsonObject> lines(Call call) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : call.store.list("carts")) {
            if (call.session != null && Json.str(e.getAsJsonObject(), "UserName").equals(call.session.userName)) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    /** The caller's lines of these drugs. */
    public static List<JsonObject> lines(Call call, Set<String> drugIds) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject line : lines(call)) {
            if (drugIds.contains(Json.str(line, "DrugId"))) {
                chosen.add(line);
            }
        }
        return chosen;
    }

    /** The texts of an array parameter (e.g. DrugIdArray), empty when absent. */
    public static Set<String> ids(Call call, String key) {
        Set<String> ids = new HashSet<>();
        if (call.params.has(key) && call.params.get(key).isJsonArray()) {
            for (JsonElement e : call.params.getAsJsonArray(key)) {
                ids.add(e.isJsonNull() ? "" : e.getAsString());
            }
        }
        return ids;
    }

    static JsonObject drug(Call call, JsonObject line) {
        return call.store.find("drugs", "DrugId", Json.str(line, "DrugId"));
    }

    /** Dj × Sl summed over the lines. */
    public static double subtotal(Call call, List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            sum += Json.number(drug(call, line), "Dj") * Json.integer(line, "Sl", 0);
        }
        return round(sum);
    }

    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The lines grouped by supplier, in the order their first line was added. */
    public static Map<Integer, List<JsonObject>> bySupplier(Call call, List<JsonObject> lines) {
        Map<Integer, List<JsonObject>> shops = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            shops.computeIfAbsent(Json.integer(drug(call, line), "StockCode", 0), k -> new ArrayList<>()).add(line);
        }
        return shops;
    }

    /** The supplier's postage for this goods amount: none for nothing or from MinFree up. */
    public static double postage(JsonObject supplier, double amount) {
        return amount > 0 && amount < Json.number(supplier, "MinFree") ? Json.number(supplier, "Postage") : 0;
    }

    /** The promotions the drug takes part in. */
    static List<JsonObject> promotions(Call call, String drugId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : call.store.list("promotions")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("DrugIds")) {
                if (id.getAsString().equals(drugId)) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** The line's promotion: the one chosen by ChangePromotion while it still applies, else the drug's first; null for none. */
    static JsonObject promotion(Call call, JsonObject line) {
        List<JsonObject> all = promotions(call, Json.str(line, "DrugId"));
        for (JsonObject promotion : all) {
            if (Json.str(promotion, "PromotionId").equals(Json.str(line, "PromotionId"))) {
                return promotion;
            }
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /** What a promotion takes off the amount of its lines: 满减 once the condition is reached, 打折 by its rate. */
    static double discount(JsonObject promotion, double amount) {
        if (promotion == null) {
            return 0;
        }
        if (Json.str(promotion, "ActivityType").equals("1")) {
            return amount >= Json.number(promotion, "Condition") ? Json.number(promotion, "Discount") : 0;
        }
        return Json.str(promotion, "ActivityType").equals("2") ? round(amount * (10 - Json.number(promotion, "Rate")) / 10) : 0;
    }

    /** The lines grouped by their promotion (key "" for none). */
    static Map<String, List<JsonObject>> byPromotion(Call call, List<JsonObject> lines) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject promotion = promotion(call, line);
            groups.computeIfAbsent(promotion == null ? "" : Json.str(promotion, "PromotionId"), k -> new ArrayList<>()).add(line);
        }
        return groups;
    }

    /** The promotions' discount over the lines (all of one supplier). */
    public static double promotionDiscount(Call call, List<JsonObject> lines) {
        double sum = 0;
        for (Map.Entry<String, List<JsonObject>> group : byPromotion(call, lines).entrySet()) {
            sum += discount(call.store.find("promotions", "PromotionId", group.getKey()), subtotal(call, group.getValue()));
        }
        return round(sum);
    }

    static boolean selected(JsonObject line) {
        return Json.str(line, "Selected").equals("1");
    }

    /**
     * ShoppingCartListBean: the lines by supplier and promotion; totals (Amount after promotions,
     * AllDiscount, PostageAmount) over the ticked lines only. DrugIdArray, when sent, sets the
     * ticks first. An empty cart brings suggestions (OtherList) from the drugs in stock.
     */
    static JsonObject showCart(Call call) {
        List<JsonObject> lines = lines(call);
        if (call.params.has("DrugIdArray")) {
            Set<String> ticked = ids(call, "DrugIdArray");
            for (JsonObject line : lines) {
                line.addProperty("Selected", ticked.contains(Json.str(line, "DrugId")) ? "1" : "0");
            }
        }
        double amount = 0;
        double allDiscount = 0;
        double postageAmount = 0;
        JsonArray shops = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> shop : bySupplier(call, lines).entrySet()) {
            JsonObject supplier = call.store.find("suppliers", "StockCode", String.valueOf(shop.getKey()));
            List<JsonObject> ticked = new ArrayList<>();
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> group : byPromotion(call, shop.getValue()).entrySet()) {
                JsonObject promotion = call.store.find("promotions", "PromotionId", group.getKey());
                List<JsonObject> groupTicked = new ArrayList<>();
                JsonArray items = new JsonArray();
                for (JsonObject line : group.getValue()) {
                    items.add(item(call, line));
                    if (selected(line)) {
                        groupTicked.add(line);
                    }
                }
                ticked.addAll(groupTicked);
                double discount = discount(promotion, subtotal(call, groupTicked));
                groups.add(Json.obj("StockCode", shop.getKey(), "PostageType", 1,
                        "MinFree", Json.number(supplier, "MinFree"), "Postage", Json.number(supplier, "Postage"),
                        "ActivityType", promotion == null ? null : Json.str(promotion, "ActivityType"),
                        "DisplayInfo", promotion == null ? "暂无活动" : Json.str(promotion, "DisplayInfo"),
                        "DiscountInfo", String.format("当前优惠%.2f元。", discount), "TotalDiscount", discount, "List", items));
                allDiscount += discount;
            }
            double shopAmount = subtotal(call, ticked);
            amount += shopAmount;
            postageAmount += postage(supplier, shopAmount);
            shops.add(Json.obj("StockCode", shop.getKey(), "Name", Json.str(supplier, "StockName"), "PostageType", 1,
                    "MinFree", Json.number(supplier, "MinFree"), "Postage", Json.number(supplier, "Postage"),
                    "PostageInfo", Json.str(supplier, "PostageTypeInfo"),
                    "MinOrderAmountInfo", "起订金额" + Json.str(supplier, "MinOrderAmount") + "元",
                    "Amount", shopAmount, "Count", shop.getValue().size(), "NoSelect", ticked.size() == shop.getValue().size(),
                    "List", groups));
        }
        JsonArray others = new JsonArray();
        for (JsonElement e : lines.isEmpty() ? call.store.list("drugs") : new JsonArray()) {
            JsonObject drug = e.getAsJsonObject();
            if (Json.integer(drug, "KcSl", 0) > 0 && others.size() < 6) {
                JsonObject other = Json.obj("SourceCompany", Json.str(call.store.find("suppliers", "StockCode", Json.str(drug, "StockCode")), "StockName"));
                for (String key : new String[]{"DrugId", "Ypmc", "Cdmc", "Gg", "Dw", "Dj", "DiscountPrice", "Image", "Ck", "Bz", "Zbz", "KcSl", "MinBuyNum", "Ph", "Yxq", "IsNearly"}) {
                    other.add(key, drug.get(key));
                }
                others.add(other);
            }
        }
        allDiscount = round(allDiscount);
        return Reply.ok(Json.obj("Count", lines.size(), "Amount", round(amount - allDiscount), "DisAmount", round(amount),
                "AllDiscount", allDiscount, "PostageAmount", round(postageAmount), "IsHasWxPro", false,
                "List", shops, "OtherList", others));
    }

    /** A cart row: the drug as the catalogue has it now, the line's quantity and tick; sold out when nothing is in stock. */
    static JsonObject item(Call call, JsonObject line) {
        JsonObject drug = drug(call, line);
        JsonObject item = new JsonObject();
        for (String key : new String[]{"DrugId", "Ypmc", "Cdmc", "Gg", "Dw", "Dj", "DiscountPrice", "Image", "Ck", "Bz", "Zbz",
                "MinBuyNum", "Yxq", "Ph", "StockCode", "IsNearly", "IsFromQx"}) {
            item.add(key, drug.get(key));
        }
        int kcSl = Json.integer(drug, "KcSl", 0);
        List<String> others = new ArrayList<>();
        JsonObject current = promotion(call, line);
        for (JsonObject promotion : promotions(call, Json.str(line, "DrugId"))) {
            if (promotion != current) {
                others.add(Json.str(promotion, "PromotionId"));
            }
        }
        item.addProperty("KcSl", String.valueOf(kcSl));
        item.addProperty("IsKc", kcSl > 0 ? 1 : 0);
        item.addProperty("Sl", Json.integer(line, "Sl", 0));
        item.addProperty("Selected", Json.str(line, "Selected"));
        item.addProperty("Remark", kcSl <= 0 ? "当前药品已售空" : kcSl < Json.integer(line, "Sl", 0) ? "库存不足，当前库存" + kcSl : "");
        item.addProperty("OtherPromotionId", String.join(",", others));
        return item;
    }

    /** PromotionInfoBean: the promotions the drug can take part in. */
    static JsonObject promotionInfo(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject promotion : promotions(call, call.str("DrugId"))) {
            list.add(Json.obj("index", list.size(), "PromotionId", Json.integer(promotion, "PromotionId", 0),
                    "DisplayInfo", Json.str(promotion, "DisplayInfo"), "ActivityType", Json.str(promotion, "ActivityType")));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** Puts the caller's line of DrugId in promotion PromotionId; refused when the drug is not in it. */
    static JsonObject changePromotion(Call call) {
        JsonObject line = line(call, call.str("DrugId"));
        for (JsonObject promotion : promotions(call, call.str("DrugId"))) {
            if (line != null && Json.str(promotion, "PromotionId").equals(call.str("PromotionId"))) {
                line.addProperty("PromotionId", call.str("PromotionId"));
                return Reply.result(1, "更换活动成功");
            }
        }
        return Reply.fail(1, "该药品不能参加此活动");
    }

    /** Removes the caller's lines of the drugs in DrugIdList. */
    static JsonObject removeItems(Call call) {
        if (call.user() == null) {
            return Reply.fail(1, "请先登录");
        }
        for (JsonObject line : lines(call, ids(call, "DrugIdList"))) {
            call.store.list("carts").remove(line);
        }
        return Reply.ok(Json.obj("Count", lines(call).size()));
    }

    /** The caller's cart line of a drug, or null. */
    public static JsonObject line(Call call, String drugId) {
        if (call.session == null) {
            return null;
        }
        for (JsonElement e : call.store.list("carts")) {
            JsonObject line = e.getAsJsonObject();
            if (Json.str(line, "UserName").equals(call.session.userName) && Json.str(line, "DrugId").equals(drugId)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Sets the drug's quantity in the cart to BuyNum (the list's chosen quantity, or the cart
     * stepper's new quantity). Result 1: added; 3: quantity changed (0 removes the line);
     * refused: 0 not enough stock, 2 below the minimum or not a multiple of the step (Bz when Ck
     * is 1, else Zbz), 4 not signed in or no such drug.
     */
    static JsonObject addToCart(Call call) {
        JsonObject drug = call.store.find("drugs", "DrugId", call.str("DrugId"));
        if (call.user() == null || drug == null) {
            return Reply.result(4, call.user() == null ? "请先登录" : "该药品已下架");
        }
        int buyNum = call.integer("BuyNum", 0);
        JsonObject line = line(call, call.str("DrugId"));
        if (buyNum <= 0) {
            if (line != null) {
                call.store.list("carts").remove(line);
            }
            return Reply.result(3, "已从购物车移除");
        }
        int step = Math.max(1, Json.integer(drug, Json.integer(drug, "Ck", 0) == 1 ? "Bz" : "Zbz", 1));
        int min = Math.max(1, Json.integer(drug, "MinBuyNum", 1));
        if (buyNum > Json.integer(drug, "KcSl", 0)) {
            return Reply.result(0, "库存不足");
        }
        if (buyNum < min || buyNum % step != 0) {
            return Reply.result(2, "购买数量须不少于" + min + "，且为" + step + "的倍数");
        }
        if (line != null) {
            line.addProperty("Sl", buyNum);
            return Reply.result(3, "修改数量成功");
        }
        call.store.list("carts").add(Json.obj("UserName", call.session.userName, "DrugId", call.str("DrugId"),
                "Sl", buyNum, "Selected", "1"));
        return Reply.result(1, "加入购物车成功");
    }
}
