package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Financial (the user's "ledger" {UserName, Time, FinanceTypeId, Money, OrderId} and Balance),
 * Coupon ("coupons" {CouponId, StockCode, Condition, Discount, Description, BeginDate, EndDate,
 * Remaining, PerUser}, claims in "userCoupons" {UserName, CouponId, State "0" unused / "1" used})
 * and Message ("messages" {MessageId, UserName, MessageType 0 salesman / 1 platform, Title,
 * Content, CreateTime, ReplyName, ReplyContent, ReplyTime}).
 */
public class FundsActions extends Actions {
    private static final int RECHARGE = 1;
    static final int PAY = 2;
    private static final int DEBIT = 4;

    @Override
    public void register(Registry registry) {
        registry.on("Financial.ashx", "GetZdAccountInfo", FundsActions::getZdAccountInfo);
        registry.on("Financial.ashx", "GetFinanceType", FundsActions::getFinanceType);
        registry.on("Coupon.ashx", "GetCouponForUser", FundsActions::getCouponForUser);
        registry.on("Coupon.ashx", "GetCoupons", FundsActions::getCoupons);
        registry.on("Coupon.ashx", "ReceiveCoupon", FundsActions::receiveCoupon);
        registry.on("Message.ashx", "LeaveMessage", FundsActions::leaveMessage);
        registry.on("Message.ashx", "GetMessages", FundsActions::getMessages);
        registry.on("Message.ashx", "GetMessageDetail", FundsActions::getMessageDetail);
    }

    /** The caller's rows of a list, newest first by the time field. */
    static List<JsonObject> mine(Call call, String list, String timeKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : call.store.list(list)) {
            if (Json.str(e.getAsJsonObject(), "UserName").equals(call.session.userName)) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, timeKey)).reversed());
        return out;
    }

    static JsonObject loginFirst() {
        return Reply.fail(3, "请先登录");
    }

    // ---- Financial ----

    /**
     * Balance and the totals of recharges, payments and debits over the whole ledger, with one
     * page (Page/PageSize, default the first 10) of entries filtered by BeignDate (the key the app
     * writes), EndDate (yyyyMMdd or yyyy-MM-dd, inclusive), Type (a finance type id) and OrderId.
     */
    static JsonObject getZdAccountInfo(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return loginFirst();
        }
        double recharge = 0;
        double pay = 0;
        double debit = 0;
        int type = call.integer("Type", -1);
        String orderId = call.str("OrderId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : mine(call, "ledger", "Time")) {
            int t = Json.integer(e, "FinanceTypeId", 0);
            double money = Json.number(e, "Money");
            recharge += t == RECHARGE ? money : 0;
            pay += t == PAY ? -money : 0;
            debit += t == DEBIT ? -money : 0;
            if ((type == -1 || t == type) && (orderId.isEmpty() || Json.str(e, "OrderId").equals(orderId))
                    && OrderActions.inDays(Json.str(e, "Time"), call.str("BeignDate"), call.str("EndDate"))) {
                rows.add(e);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : OrderActions.page(rows, call.integer("Page", 1), call.integer("PageSize", 10))) {
            JsonObject financeType = call.store.find("financeTypes", "Id", Json.str(e, "FinanceTypeId"));
            list.add(Json.obj("Money", Json.number(e, "Money"), "FinanceTypeName", financeType == null ? "" : Json.str(financeType, "Name"),
                    "Time", Json.str(e, "Time"), "OrderId", Json.str(e, "OrderId")));
        }
        return Reply.ok(Json.obj("Balance", Json.number(user, "Balance"), "RechargeAmount", recharge, "PayAmount", pay,
                "DebitAmount", debit, "List", list));
    }

    static JsonObject getFinanceType(Call call) {
        return Reply.ok(Json.obj("FinanceTypeList", call.store.list("financeTypes")));
    }

    // ---- Coupon ----

    static String today() {
        return LocalDate.now().toString();
    }

    static boolean expired(JsonObject coupon) {
        return Json.str(coupon, "EndDate").compareTo(today()) < 0;
    }

    static int claims(Call call, String couponId) {
        int n = 0;
        for (JsonObject c : mine(call, "userCoupons", "CouponId")) {
            n += Json.str(c, "CouponId").equals(couponId) ? 1 : 0;
        }
        return n;
    }

    static String source(Store store, JsonObject coupon) {
        JsonObject supplier = store.find("suppliers", "StockCode", Json.str(coupon, "StockCode"));
        return supplier == null ? "全场通用" : Json.str(supplier, "ShortName");
    }

    /**
     * The caller's claimed coupons of one state: Status "0" unused and valid, "1" used, "2"
     * unused but past EndDate; paged by pageNo/pageSize, with the counts of all three.
     */
    static JsonObject getCouponForUser(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        String status = call.str("Status").isEmpty() ? "0" : call.str("Status");
        int used = 0;
        int unused = 0;
        int overdue = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject claim : mine(call, "userCoupons", "CouponId")) {
            JsonObject coupon = call.store.find("coupons", "CouponId", Json.str(claim, "CouponId"));
            if (coupon == null) {
                continue;
            }
            String state = Json.str(claim, "State").equals("1") ? "1" : expired(coupon) ? "2" : "0";
            used += state.equals("1") ? 1 : 0;
            unused += state.equals("0") ? 1 : 0;
            overdue += state.equals("2") ? 1 : 0;
            if (state.equals(status)) {
                rows.add(Json.obj("CouponId", Json.str(coupon, "CouponId"), "CouponSource", source(call.store, coupon),
                        "Description", Json.str(coupon, "Description"), "Discount", Json.str(coupon, "Discount"),
                        "Condition", Json.str(coupon, "Condition"), "BeginDate", Json.str(coupon, "BeginDate"),
                        "EndDate", Json.str(coupon, "EndDate"), "StockCode", Json.integer(coupon, "StockCode", 0),
                        "CouponState", state));
            }
        }
        JsonArray list = new JsonArray();
        OrderActions.page(rows, call.integer("pageNo", 1), call.integer("pageSize", 10)).forEach(list::add);
        return Reply.ok(Json.obj("CouUseNum", used, "CouNoUseNum", unused, "CouOverdueNum", overdue, "List", list));
    }

    /** The coupon centre: coupons in their validity; CouponState 0 can claim, 1 none left, 2 limit reached. */
    static JsonObject getCoupons(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (expired(coupon) || Json.str(coupon, "BeginDate").compareTo(today()) > 0) {
                continue;
            }
            JsonObject supplier = call.store.find("suppliers", "StockCode", Json.str(coupon, "StockCode"));
            int state = claims(call, Json.str(coupon, "CouponId")) >= Json.integer(coupon, "PerUser", 1) ? 2
                    : Json.integer(coupon, "Remaining", 0) <= 0 ? 1 : 0;
            list.add(Json.obj("CouponId", Json.str(coupon, "CouponId"), "FirstName", supplier == null ? "" : Json.str(supplier, "FirstName"),
                    "CouponState", state, "StockCode", Json.integer(coupon, "StockCode", 0),
                    "Condition", Json.integer(coupon, "Condition", 0), "Discount", Json.integer(coupon, "Discount", 0),
                    "Description", Json.str(coupon, "Description")));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** Claims a coupon: ResultCode 0 claimed, 1 failed, 2 the user's limit reached, 3 none left. */
    static JsonObject receiveCoupon(Call call) {
        JsonObject coupon = call.store.find("coupons", "CouponId", call.str("CouponId"));
        if (call.user() == null || coupon == null || expired(coupon) || Json.str(coupon, "BeginDate").compareTo(today()) > 0) {
            return Reply.ok(Json.obj("ResultCode", 1, "Message", "领取优惠券失败"));
        }
        if (claims(call, Json.str(coupon, "CouponId")) >= Json.integer(coupon, "PerUser", 1)) {
            return Reply.ok(Json.obj("ResultCode", 2, "Message", "领取已达上限"));
        }
        if (Json.integer(coupon, "Remaining", 0) <= 0) {
            return Reply.ok(Json.obj("ResultCode", 3, "Message", "优惠券已抢光"));
        }
        coupon.addProperty("Remaining", Json.integer(coupon, "Remaining", 0) - 1);
        call.store.list("userCoupons").add(Json.obj("UserName", call.session.userName, "CouponId", Json.str(coupon, "CouponId"), "State", "0"));
        return Reply.ok(Json.obj("ResultCode", 0, "Message", "领取优惠券成功"));
    }

    // ---- Message ----

    static String typeName(JsonObject message) {
        return Json.integer(message, "MessageType", 1) == 0 ? "业务员" : "平台";
    }

    static JsonObject leaveMessage(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        String title = call.str("Title").trim();
        String content = call.str("Content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Reply.fail(1, "标题和内容不能为空");
        }
        call.store.list("messages").add(Json.obj("MessageId", call.store.nextId("messages", "MessageId"),
                "UserName", call.session.userName, "MessageType", call.integer("MessageType", 1) == 0 ? 0 : 1,
                "Title", title, "Content", content,
                "CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "ReplyName", "", "ReplyContent", "", "ReplyTime", ""));
        return Reply.result(1, "留言成功");
    }

    static JsonObject getMessages(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : OrderActions.page(mine(call, "messages", "CreateTime"), call.integer("Page", 1), call.integer("PageSize", 10))) {
            list.add(Json.obj("MessageId", Json.integer(m, "MessageId", 0), "Title", Json.str(m, "Title"),
                    "Content", Json.str(m, "Content"), "CreateTime", Json.str(m, "CreateTime"),
                    "IsReply", Json.str(m, "ReplyContent").isEmpty() ? "未回复" : "已回复", "MessageType", typeName(m)));
        }
        return Reply.ok(Json.obj("List", list));
    }

    static JsonObject getMessageDetail(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return loginFirst();
        }
        JsonObject m = call.store.find("messages", "MessageId", call.str("MessageId"));
        if (m == null || !Json.str(m, "UserName").equals(call.session.userName)) {
            return Reply.fail(1, "留言不存在");
        }
        return Reply.ok(Json.obj("Name", Json.str(user, "TrueName"), "MessageType", typeName(m), "Title", Json.str(m, "Title"),
                "Content", Json.str(m, "Content"), "CreateTime", Json.str(m, "CreateTime"),
                "ReplyName", Json.str(m, "ReplyName"), "ReplyContent", Json.str(m, "ReplyContent"),
                "ReplyTime", Json.str(m, "ReplyTime")));
    }
}
