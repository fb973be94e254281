package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PayOrder: paying orders (OrderIds, comma-joined; orderType "0" order, "1" group buy) from the
 * account balance (users' Balance), by the head office ("headOffices" {UserName, HeadOffice}: the
 * head office's balance pays), or online. Each balance payment is written to the "ledger"
 * (FinanceTypeId 2, negative Money). Online payment can't be had: the ways answer with the
 * gateway's pay page and the order stays unpaid, as no payment is ever reported made.
 */
public class PayActions extends Actions {
    static final int BANK = 3;
    static final int BALANCE = 6;
    static final int HEAD_OFFICE = 7;
    static final int WECHAT = 21;
    static final int ALIPAY = 22;

    @Override
    public void register(Registry registry) {
        registry.on("PayOrder.ashx", "PayOrderIndex", PayActions::payOrderIndex);
        registry.on("PayOrder.ashx", "PayMoney", PayActions::payMoney);
    }

    /** The caller's orders named by OrderIds of orderType, or null when one of them isn't. */
    static List<JsonObject> orders(Call call) {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : Arrays.asList(call.str("OrderIds").split(","))) {
            JsonObject order = call.store.find("orders", "OrderId", id.trim());
            if (order == null || !Json.str(order, "UserName").equals(call.session.userName) || !Json.str(order, "Type").equals(call.str("orderType"))) {
                return null;
            }
            orders.add(order);
        }
        return orders;
    }

    /** What is due for an order: goods, postage, less discounts. */
    static double due(JsonObject order) {
        return CartActions.round(Json.number(order, "Amount") + Json.number(order, "PostageAmount") - Json.number(order, "DiscountAmount"));
    }

    static double due(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject order : orders) {
            sum += due(order);
        }
        return CartActions.round(sum);
    }

    /** The caller's head office account name, "" when it has none. */
    static String headOffice(Call call) {
        return Json.str(call.store.find("headOffices", "UserName", call.session.userName), "HeadOffice");
    }

    /** RechargeBean: the amount due and the ways to pay it (the balance shown in its name). */
    static JsonObject payOrderIndex(Call call) {
        JsonObject user = call.user();
        List<JsonObject> orders = user == null ? null : orders(call);
        if (orders == null) {
            return Reply.fail(1, "订单不存在");
        }
        for (JsonObject order : orders) {
            if (Json.integer(order, "PayStatus", 0) == 1) {
                return Reply.fail(1, "订单" + Json.str(order, "OrderId") + "已支付");
            }
        }
        double balance = Json.number(user, "Balance");
        JsonArray banks = new JsonArray();
        banks.add(Json.obj("BankId", BALANCE, "BankName", String.format("余额支付(%.2f)", balance), "LogoUrl", "", "NoSelect", false));
        banks.add(Json.obj("BankId", HEAD_OFFICE, "BankName", "总店代付", "LogoUrl", "", "NoSelect", false));
        banks.add(Json.obj("BankId", ALIPAY, "BankName", "支付宝支付", "LogoUrl", "", "NoSelect", false));
        banks.add(Json.obj("BankId", WECHAT, "BankName", "微信支付", "LogoUrl", "", "NoSelect", false));
        banks.add(Json.obj("BankId", BANK, "BankName", "网银支付", "LogoUrl", "", "NoSelect", false));
        double due = due(orders);
        return Reply.ok(Json.obj("OrderAmount", due, "OriAmount", due, "OnLinePayDis", 10, "isHasDis", false,
                "ZdYwBalance", balance, "ZdDf", headOffice(call), "CanYue", balance > 0, "CanZuHe", true, "BankType", banks));
    }

    static JsonObject payReply(int result, boolean isPost, String payType, String message, String payUrl) {
        return Reply.ok(Json.obj("Result", result, "IsPost", isPost, "PostParameter", message, "PayType", payType, "PayUrl", payUrl));
    }

    /** Takes the orders' amount from the payer's balance, writes it to the ledger and marks them paid; false when the balance is short. */
    static boolean payFromBalance(Call call, JsonObject payer, List<JsonObject> orders) {
        double balance = Json.number(payer, "Balance");
        if (balance < due(orders)) {
            return false;
        }
        payer.addProperty("Balance", CartActions.round(balance - due(orders)));
        for (JsonObject order : orders) {
            call.store.list("ledger").add(Json.obj("UserName", Json.str(payer, "UserName"), "Time", LocalDateTime.now().format(OrderActions.TIME),
                    "FinanceTypeId", FundsActions.PAY, "Money", -due(order), "OrderId", Json.str(order, "OrderId")));
            order.addProperty("PayAmount", due(order));
            order.addProperty("PayStatus", 1);
        }
        return true;
    }

    /**
     * Pays the orders: BankId 6, or ZdYwBalance alone, from the balance; 7 with ZdDf by the head
     * office; any other BankId online (with ZdYwBalance: the rest after the balance), answered with
     * the gateway's page and left unpaid. An order paid already is refused.
     */
    static JsonObject payMoney(Call call) {
        JsonObject user = call.user();
        List<JsonObject> orders = user == null ? null : orders(call);
        if (orders == null) {
            return Reply.fail(1, "订单不存在");
        }
        int bankId = call.integer("BankId", call.str("ZdYwBalance").isEmpty() ? -1 : BALANCE);
        String payType = bankId == BALANCE ? "yue" : bankId == HEAD_OFFICE ? "zddf" : bankId == ALIPAY ? "ali" : "online";
        for (JsonObject order : orders) {
            if (Json.integer(order, "PayStatus", 0) == 1) {
                return payReply(0, bankId == HEAD_OFFICE, payType, "订单" + Json.str(order, "OrderId") + "已支付，请勿重复支付", "");
            }
        }
        if (bankId == BALANCE) {
            return payFromBalance(call, user, orders) ? payReply(1, false, payType, "支付成功", "")
                    : payReply(0, false, payType, "余额不足，请选择其它支付方式", "");
        }
        if (bankId == HEAD_OFFICE) {
            JsonObject headOffice = call.store.user(headOffice(call));
            if (headOffice == null || !call.str("ZdDf").equals(headOffice(call))) {
                return payReply(0, true, payType, "当前订单不可使用总店代付", "");
            }
            return payFromBalance(call, headOffice, orders) ? payReply(1, true, payType, "已由总店代付", "")
                    : payReply(0, true, payType, "总店余额不足", "");
        }
        double rest = due(orders) - (call.str("ZdYwBalance").isEmpty() ? 0 : Math.min(Json.number(user, "Balance"), due(orders)));
        // the payment gateway's cashier page (a gateway can't be had here)
        return payReply(1, false, payType, "", "https://cashier.pay.example/pay?OrderIds=" + call.str("OrderIds")
                + "&BankId=" + bankId + "&Amount=" + CartActions.round(rest));
    }
}
