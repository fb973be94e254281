package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** orders: ConfirmOrder, CreateOrder and Order.ashx. */
public class OrderActions extends Actions {
    @Override
    public void register(Registry registry) {
        registry.on("Cart.ashx", "ConfirmOrder", OrderActions::confirmOrder);
        registry.on("Cart.ashx", "CreateOrder", OrderActions::createOrder);
        registry.on("Cart.ashx", "ConfirmGroupOrder", OrderActions::confirmGroupOrder);
        registry.on("Cart.ashx", "CreateGroupOrder", OrderActions::createGroupOrder);
    }

    // ---- Placing orders from the cart and group buys (Cart.ashx) ----

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Pay now ("002") or on delivery. */
    static JsonArray payments() {
        JsonArray list = new JsonArray();
        list.add(Json.obj("Text", "在线支付", "Code", "002"));
        list.add(Json.obj("Text", "货到付款", "Code", "001"));
        return list;
    }

    /** Why the chosen lines can't be ordered (none chosen, too little stock, a supplier's minimum not reached), or null. */
    static String refusal(Call call, List<JsonObject> lines) {
        if (lines.isEmpty()) {
            return "请选择要结算的药品";
        }
        for (JsonObject line : lines) {
            JsonObject drug = CartActions.drug(call, line);
            int kcSl = Json.integer(drug, "KcSl", 0);
            if (kcSl < Json.integer(line, "Sl", 0)) {
                return Json.str(drug, "Ypmc") + (kcSl <= 0 ? "当前药品已售空" : "库存不足，当前库存" + kcSl);
            }
        }
        for (Map.Entry<Integer, List<JsonObject>> shop : CartActions.bySupplier(call, lines).entrySet()) {
            JsonObject supplier = call.store.find("suppliers", "StockCode", String.valueOf(shop.getKey()));
            double minimum = Json.number(supplier, "MinOrderAmount");
            if (CartActions.subtotal(call, shop.getValue()) < minimum) {
                return Json.str(supplier, "StockName") + "起订金额为" + Json.str(supplier, "MinOrderAmount") + "元，请继续采购";
            }
        }
        return null;
    }

    /** The caller's unused coupons valid today for these suppliers; Display 1 when its condition is met, 3 when not. */
    static JsonArray coupons(Call call, Map<Integer, List<JsonObject>> shops) {
        JsonArray list = new JsonArray();
        String today = LocalDate.now().toString();
        double total = 0;
        for (List<JsonObject> lines : shops.values()) {
            total += CartActions.subtotal(call, lines);
        }
        for (JsonElement e : call.store.list("userCoupons")) {
            JsonObject owned = e.getAsJsonObject();
            JsonObject coupon = call.store.find("coupons", "CouponId", Json.str(owned, "CouponId"));
            int stockCode = Json.integer(coupon, "StockCode", 0);
            if (!Json.str(owned, "UserName").equals(call.session.userName) || !Json.str(owned, "State").equals("0")
                    || Json.str(coupon, "BeginDate").compareTo(today) > 0 || Json.str(coupon, "EndDate").compareTo(today) < 0
                    || (stockCode != 0 && !shops.containsKey(stockCode))) {
                continue;
            }
            double amount = stockCode == 0 ? total : CartActions.subtotal(call, shops.get(stockCode));
            list.add(Json.obj("Id", Json.str(coupon, "CouponId"), "StockCode", stockCode,
                    "Condition", Json.number(coupon, "Condition"), "Discount", Json.number(coupon, "Discount"),
                    "Description", Json.str(coupon, "Description"),
                    "DisplayInfo", "满" + Json.str(coupon, "Condition") + "减" + Json.str(coupon, "Discount"),
                    "Select", false, "Display", amount >= Json.number(coupon, "Condition") ? 1 : 3));
        }
        return list;
    }

    /**
     * The chosen cart lines (DrugIdArray) checked and priced: Result 0 and the order form
     * (contact, lines, goods Amount after promotions, postage, usable coupons, payment types), or
     * Result 1 with the reason.
     */
    static JsonObject confirmOrder(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        List<JsonObject> lines = CartActions.lines(call, CartActions.ids(call, "DrugIdArray"));
        String refusal = refusal(call, lines);
        Map<Integer, List<JsonObject>> shops = CartActions.bySupplier(call, lines);
        double amount = 0;
        double postage = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> shop : shops.entrySet()) {
            double subtotal = CartActions.subtotal(call, shop.getValue());
            amount += subtotal - CartActions.promotionDiscount(call, shop.getValue());
            postage += CartActions.postage(call.store.find("suppliers", "StockCode", String.valueOf(shop.getKey())), subtotal);
            for (JsonObject line : shop.getValue()) {
                list.add(orderLine(CartActions.drug(call, line), Json.integer(line, "Sl", 0), Json.number(CartActions.drug(call, line), "Dj")));
            }
        }
        return Reply.ok(Json.obj("Result", refusal == null ? 0 : 1, "Message", refusal == null ? "" : refusal,
                "Company", Json.str(user, "Company"), "Contacter", Json.str(user, "TrueName"), "Mobile", Json.str(user, "Mobile"),
                "Address", Json.str(user, "Address"), "ZipCode", Json.str(user, "ZipCode"), "Email", Json.str(user, "Email"),
                "Amount", CartActions.round(amount), "PostageAmount", CartActions.round(postage), "List", list,
                "CouponList", coupons(call, shops), "PaymentList", payments()));
    }

    /** An order's line (also the order form's). */
    static JsonObject orderLine(JsonObject drug, int sl, double dj) {
        JsonObject line = new JsonObject();
        for (String key : new String[]{"DrugId", "Ypmc", "Cdmc", "Gg", "Dw", "Yxq", "Ph", "Image"}) {
            line.addProperty(key, Json.str(drug, key));
        }
        line.addProperty("Sl", sl);
        line.addProperty("Dj", dj);
        return line;
    }

    /** Why the order can't take these contact details (Contacter, Mobile, Address are needed), or null. */
    static String contactRefusal(Call call) {
        String[][] needed = {{"Contacter", "联系人"}, {"Mobile", "联系电话"}, {"Address", "收货地址"}};
        for (String[] field : needed) {
            if (call.str(field[0]).trim().isEmpty()) {
                return field[1] + "不能为空";
            }
        }
        return null;
    }

    /** A new unpaid, unchecked order of the caller. */
    static JsonObject newOrder(Call call, String type, int stockCode, JsonArray lines, double amount, double postage, double discount) {
        JsonObject order = Json.obj("OrderId", call.store.nextId("orders", "OrderId"), "UserName", call.session.userName,
                "Type", type, "StockCode", stockCode, "OrderStatus", 0, "PayStatus", 0, "BuyTime", LocalDateTime.now().format(TIME),
                "Amount", CartActions.round(amount), "PostageAmount", postage, "DiscountAmount", CartActions.round(discount),
                "PayAmount", 0.0, "Contacter", call.str("Contacter"), "Mobile", call.str("Mobile"), "Address", call.str("Address"),
                "ZipCode", call.str("ZipCode"), "Email", call.str("Email"), "Remark", call.str("Remark"), "IsTake", 0,
                "ExpressNumberList", new JsonArray(), "Dzfp", new JsonArray(), "Lines", lines);
        call.store.list("orders").add(order);
        return order;
    }

    /**
     * One order per supplier from the chosen cart lines (DrugIdArray), with the chosen coupons
     * (CouponArray "StockCode,Id", each used once; a coupon for any supplier goes to the largest
     * order). The coupons are marked used and the lines leave the cart. Result 0 and OrderIds
     * (comma-joined), or Result 1 with the reason and nothing changed.
     */
    static JsonObject createOrder(Call call) {
        if (call.user() == null) {
            return Reply.fail(1, "请先登录");
        }
        List<JsonObject> lines = CartActions.lines(call, CartActions.ids(call, "DrugIdArray"));
        String refusal = contactRefusal(call);
        if (refusal == null) {
            refusal = refusal(call, lines);
        }
        if (refusal != null) {
            return Reply.result(1, refusal);
        }
        Map<Integer, List<JsonObject>> shops = CartActions.bySupplier(call, lines);
        JsonArray usable = coupons(call, shops);
        Map<Integer, Double> couponDiscount = new HashMap<>();
        List<JsonObject> used = new ArrayList<>();
        Set<String> chosen = new LinkedHashSet<>(CartActions.ids(call, "CouponArray"));
        int largest = 0;
        for (Map.Entry<Integer, List<JsonObject>> shop : shops.entrySet()) {
            if (largest == 0 || CartActions.subtotal(call, shop.getValue()) > CartActions.subtotal(call, shops.get(largest))) {
                largest = shop.getKey();
            }
        }
        for (String entry : chosen) {
            if (entry.isEmpty()) {
                continue;
            }
            String id = entry.substring(entry.indexOf(',') + 1);
            JsonObject coupon = null;
            for (JsonElement e : usable) {
                if (Json.str(e.getAsJsonObject(), "Id").equals(id) && Json.integer(e.getAsJsonObject(), "Display", 0) == 1) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                return Reply.result(1, "优惠券不可用");
            }
            int stockCode = Json.integer(coupon, "StockCode", 0) == 0 ? largest : Json.integer(coupon, "StockCode", 0);
            couponDiscount.merge(stockCode, Json.number(coupon, "Discount"), Double::sum);
            for (JsonElement e : call.store.list("userCoupons")) {
                JsonObject owned = e.getAsJsonObject();
                if (Json.str(owned, "UserName").equals(call.session.userName) && Json.str(owned, "CouponId").equals(id)
                        && Json.str(owned, "State").equals("0") && !used.contains(owned)) {
                    used.add(owned);
                    break;
                }
            }
        }
        List<String> orderIds = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> shop : shops.entrySet()) {
            double subtotal = CartActions.subtotal(call, shop.getValue());
            JsonArray orderLines = new JsonArray();
            for (JsonObject line : shop.getValue()) {
                JsonObject drug = CartActions.drug(call, line);
                orderLines.add(orderLine(drug, Json.integer(line, "Sl", 0), Json.number(drug, "Dj")));
                call.store.list("carts").remove(line);
            }
            double discount = CartActions.promotionDiscount(call, shop.getValue()) + couponDiscount.getOrDefault(shop.getKey(), 0.0);
            JsonObject supplier = call.store.find("suppliers", "StockCode", String.valueOf(shop.getKey()));
            orderIds.add(Json.str(newOrder(call, "0", shop.getKey(), orderLines, subtotal, CartActions.postage(supplier, subtotal), discount), "OrderId"));
        }
        for (JsonObject owned : used) {
            owned.addProperty("State", "1");
        }
        return Reply.ok(Json.obj("Result", 0, "Message", "下单成功", "OrderIds", String.join(",", orderIds)));
    }

    /** Why Number of group buy Id can't be bought (unknown or ended buy, below its minimum or not a multiple of its step, too little stock), or null. */
    static String groupRefusal(Call call, JsonObject groupBuy, int number) {
        if (groupBuy == null) {
            return "该团购不存在";
        }
        if (Json.integer(groupBuy, "Status", 0) != 1 || Json.str(groupBuy, "EndDate").compareTo(LocalDateTime.now().format(TIME)) < 0) {
            return "该团购已结束";
        }
        int min = Json.integer(groupBuy, "MinLimit", 1);
        int step = Math.max(1, Json.integer(groupBuy, "Step", 1));
        if (number < min || number % step != 0) {
            return "购买数量须不少于" + min + "，且为" + step + "的倍数";
        }
        if (number > Json.integer(call.store.find("drugs", "DrugId", Json.str(groupBuy, "DrugId")), "KcSl", 0)) {
            return "库存不足";
        }
        return null;
    }

    /** The group-buy order form for Number of group buy Id: contact, amount at the group price, postage (LogFee), payment types. */
    static JsonObject confirmGroupOrder(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        JsonObject groupBuy = call.store.find("groupBuys", "Id", call.str("Id"));
        int number = call.integer("Number", 0);
        String refusal = groupRefusal(call, groupBuy, number);
        if (refusal != null) {
            return Reply.fail(1, refusal);
        }
        JsonArray list = new JsonArray();
        list.add(Json.obj("Ypmc", Json.str(groupBuy, "Ypmc"), "Price", Json.str(groupBuy, "Price"),
                "ImageUrls", Json.str(call.store.find("drugs", "DrugId", Json.str(groupBuy, "DrugId")), "Image")));
        return Reply.ok(Json.obj("Company", Json.str(user, "Company"), "Contacter", Json.str(user, "TrueName"),
                "Mobile", Json.str(user, "Mobile"), "Address", Json.str(user, "Address"),
                "Amount", CartActions.round(Json.number(groupBuy, "Price") * number), "PostageAmount", Json.number(groupBuy, "LogFee"),
                "List", list, "PaymentList", payments()));
    }

    /** A group-buy order (Type "1", GroupBuyId) of Number at the group price; the buy's Count grows by Number. */
    static JsonObject createGroupOrder(Call call) {
        if (call.user() == null) {
            return Reply.fail(1, "请先登录");
        }
        JsonObject groupBuy = call.store.find("groupBuys", "Id", call.str("Id"));
        int number = call.integer("Number", 0);
        String refusal = contactRefusal(call);
        if (refusal == null) {
            refusal = groupRefusal(call, groupBuy, number);
        }
        if (refusal != null) {
            return Reply.result(1, refusal);
        }
        JsonObject drug = call.store.find("drugs", "DrugId", Json.str(groupBuy, "DrugId"));
        JsonArray lines = new JsonArray();
        lines.add(orderLine(drug, number, Json.number(groupBuy, "Price")));
        JsonObject order = newOrder(call, "1", Json.integer(drug, "StockCode", 0), lines,
                Json.number(groupBuy, "Price") * number, Json.number(groupBuy, "LogFee"), 0);
        order.addProperty("GroupBuyId", Json.integer(groupBuy, "Id", 0));
        groupBuy.addProperty("Count", Json.integer(groupBuy, "Count", 0) + number);
        return Reply.ok(Json.obj("Result", 0, "Message", "下单成功", "OrderIds", Json.str(order, "OrderId")));
    }
}
