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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** orders: ConfirmOrder, CreateOrder and Order.ashx. */
public class OrderActions extends Actions {
    @Override
    public void register(Registry registry) {
        registerMyOrders(registry);
        registry.on("Cart.ashx", "ConfirmOrder", OrderActions::confirmOrder);
        registry.on("Cart.ashx", "CreateOrder", OrderActions::createOrder);
        registry.on("Cart.ashx", "ConfirmGroupOrder", OrderActions::confirmGroupOrder);
        registry.on("Cart.ashx", "CreateGroupOrder", OrderActions::createGroupOrder);
    }

    // ---- My orders (Order.ashx): list, detail, receipt, shipment, lines, inspection sheets ----
    // Over the "orders" rows {OrderId, UserName, Type "0"/"1", StockCode, OrderStatus, PayStatus,
    // BuyTime, amounts, contact fields, IsTake, ExpressNumberList, Dzfp, Lines}; shipment traces in
    // "shipments" {ShipmentId, OrderId, Shipmentname, List[{Time, Desc}]}, inspection sheets per
    // batch in "inspectionSheets" {Ph, DrugId, Images}, e-invoices in "invoices" {OrderId, InvoiceNo,
    // Time}. Shipment, receipt and inspection sheets exist only for shipped orders.

    /** Order statuses that mean the goods have left: 已出库, 部分发货, 配送中, 全部送达物流. */
    private static final int[] SHIPPED = {3, 4, 5, 6};
    private static final int DONE = 8;
    static final int VOID = 9;

    static void registerMyOrders(Registry registry) {
        registry.on("Order.ashx", "GetOrderList", OrderActions::getOrderList);
        registry.on("Order.ashx", "GetPayOrderStatus", OrderActions::getPayOrderStatus);
        registry.on("Order.ashx", "GetOrderDetail", OrderActions::getOrderDetail);
        registry.on("Order.ashx", "AffirmTake", OrderActions::affirmTake);
        registry.on("Order.ashx", "GetShipmentInfo", OrderActions::getShipmentInfo);
        registry.on("Order.ashx", "GetOrderDrugDetails", OrderActions::getOrderDrugDetails);
        registry.on("Order.ashx", "GetZjdList", OrderActions::getZjdList);
        registry.on("Order.ashx", "BuyAgain", OrderActions::buyAgain);
        registry.on("Order.ashx", "GetGroupOrderList", OrderActions::getGroupOrderList);
        registry.page("Zjd.ashx", "image/png", OrderActions::zjdImage);
        registry.page("Invoice.ashx", "text/html; charset=utf-8", OrderActions::invoicePage);
    }

    static boolean shipped(JsonObject order) {
        int status = Json.integer(order, "OrderStatus", 0);
        for (int s : SHIPPED) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }

    /** The caller's orders of a type ("0" order, "1" group buy), newest first. */
    static List<JsonObject> myOrders(Call call, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : call.store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (Json.str(o, "UserName").equals(call.session.userName) && Json.str(o, "Type").equals(type)) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "BuyTime")).reversed());
        return out;
    }

    /** The caller's order by id (any type), or null. */
    static JsonObject myOrder(Call call, String orderId) {
        JsonObject o = call.store.find("orders", "OrderId", orderId.trim());
        return o != null && call.user() != null && Json.str(o, "UserName").equals(call.session.userName) ? o : null;
    }

    static String statusName(Store store, JsonObject order) {
        JsonObject s = store.find("orderStatuses", "Id", Json.str(order, "OrderStatus"));
        return s == null ? "" : Json.str(s, "Name");
    }

    static String statusColor(JsonObject order) {
        int status = Json.integer(order, "OrderStatus", 0);
        return status == VOID ? "#9a9a9a" : status == DONE ? "#43b841" : shipped(order) ? "#007ccf" : "#e84341";
    }

    /** A page of rows: Page/PageSize from 1. */
    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + Math.max(size, 1)));
    }

    /** A date as yyyyMMdd ("2026-11-20 10:15:00", "2026-11-20" and "20261120" alike), "" if none. */
    static String day(String text) {
        String digits = text.replace("-", "").replace("/", "").trim();
        return digits.length() >= 8 ? digits.substring(0, 8) : "";
    }

    /** Whether a time lies in [begin, end] by day; an empty bound is open. */
    static boolean inDays(String time, String begin, String end) {
        String d = day(time);
        return (day(begin).isEmpty() || d.compareTo(day(begin)) >= 0) && (day(end).isEmpty() || d.compareTo(day(end)) <= 0);
    }

    static JsonObject loginFirst() {
        return Reply.fail(3, "请先登录");
    }

    /** Filters combine: OrderStatus (-1 all), PayStatus (-1 or absent: all), OrderId, BeginDate..EndDate. */
    static JsonObject getOrderList(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        int status = call.integer("OrderStatus", -1);
        int pay = call.integer("PayStatus", -1);
        String orderId = call.str("OrderId").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : myOrders(call, "0")) {
            if ((status == -1 || Json.integer(o, "OrderStatus", 0) == status)
                    && (pay == -1 || Json.integer(o, "PayStatus", 0) == pay)
                    && (orderId.isEmpty() || Json.str(o, "OrderId").equals(orderId))
                    && inDays(Json.str(o, "BuyTime"), call.str("BeginDate"), call.str("EndDate"))) {
                rows.add(o);
            }
        }
        int pageNo = call.integer("Page", 1);
        int size = call.integer("PageSize", 10);
        JsonArray list = new JsonArray();
        for (JsonObject o : page(rows, pageNo, size)) {
            JsonArray details = new JsonArray();
            for (JsonElement l : o.getAsJsonArray("Lines")) {
                details.add(Json.obj("Ypmc", Json.str(l.getAsJsonObject(), "Ypmc"), "Image", Json.str(l.getAsJsonObject(), "Image")));
            }
            list.add(Json.obj("OrderId", Json.integer(o, "OrderId", 0), "OrderStatus", statusName(call.store, o),
                    "OrderStatusColor", statusColor(o), "BuyTime", Json.str(o, "BuyTime"), "Count", details.size(),
                    "Amount", Json.str(o, "Amount"), "PostageAmount", Json.number(o, "PostageAmount"), "Details", details));
        }
        return Reply.ok(Json.obj("PageSize", size, "CurrentPage", pageNo, "Count", rows.size(), "List", list));
    }

    static JsonObject getPayOrderStatus(Call call) {
        return Reply.ok(Json.obj("PayOrderStatusList", call.store.list("orderStatuses")));
    }

    /** Links to the order's e-invoices: the row's own Dzfp and those of "invoices". */
    static JsonArray invoiceLinks(Store store, JsonObject order) {
        JsonArray links = new JsonArray();
        if (order.has("Dzfp") && order.get("Dzfp").isJsonArray()) {
            order.getAsJsonArray("Dzfp").forEach(links::add);
        }
        for (JsonElement e : store.list("invoices")) {
            if (Json.str(e.getAsJsonObject(), "OrderId").equals(Json.str(order, "OrderId"))) {
                links.add(store.baseUrl + "/Invoice.ashx?InvoiceNo=" + Json.str(e.getAsJsonObject(), "InvoiceNo"));
            }
        }
        return links;
    }

    static JsonObject getOrderDetail(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonObject o = myOrder(call, call.str("OrderId"));
        if (o == null) {
            return Reply.fail(1, "订单不存在");
        }
        JsonObject supplier = call.store.find("suppliers", "StockCode", Json.str(o, "StockCode"));
        boolean paid = Json.integer(o, "PayStatus", 0) == 1;
        int status = Json.integer(o, "OrderStatus", 0);
        JsonObject info = Json.obj("OrderId", Json.integer(o, "OrderId", 0),
                "Supplier", supplier == null ? "" : Json.str(supplier, "StockName"),
                "BuyTime", Json.str(o, "BuyTime"), "Status", statusName(call.store, o), "StatusColor", statusColor(o),
                "Amount", Json.number(o, "Amount"), "PayAmount", Json.number(o, "PayAmount"),
                "DiscountAmount", Json.number(o, "DiscountAmount"), "PostageAmount", Json.number(o, "PostageAmount"),
                "ReturnAmount", Json.number(o, "ReturnAmount"), "PayStatus", paid ? "已支付" : "未支付",
                "IsTake", shipped(o) && Json.integer(o, "IsTake", 0) == 0, "Remark", Json.str(o, "Remark"),
                "ExpressNumberList", o.has("ExpressNumberList") ? o.get("ExpressNumberList") : new JsonArray(),
                "Dzfp", invoiceLinks(call.store, o));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            lines.add(Json.obj("Ypmc", Json.str(l, "Ypmc"), "Price", Json.number(l, "Dj"), "Image", Json.str(l, "Image")));
        }
        JsonObject user = call.user();
        JsonObject contact = Json.obj("Comnapy", Json.str(user, "Company"), "Contacter", Json.str(o, "Contacter"),
                "Mobile", Json.str(o, "Mobile"), "Address", Json.str(o, "Address"), "ZipCode", Json.str(o, "ZipCode"),
                "Email", Json.str(o, "Email"), "Remark", Json.str(o, "Remark"));
        boolean payable = !paid && status != VOID;
        return Reply.ok(Json.obj("OrderInfo", info, "IsDisPlay", payable, "IsPayDisPlay", payable,
                "NoPayRemark", payable ? "" : paid ? "订单已支付" : "订单已作废", "Count", lines.size(),
                "ContacterInfo", contact, "List", lines));
    }

    /** Confirms receipt once, and only of a shipped order: Result 1 and the order is done. */
    static JsonObject affirmTake(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonObject o = myOrder(call, call.str("OrderId"));
        if (o == null) {
            return Reply.fail(1, "订单不存在");
        }
        if (Json.integer(o, "IsTake", 0) != 0) {
            return Reply.result(0, "该订单已确认收货");
        }
        if (!shipped(o)) {
            return Reply.result(0, "订单尚未发货，不能确认收货");
        }
        o.addProperty("IsTake", 1);
        o.addProperty("OrderStatus", DONE);
        return Reply.result(1, "确认收货成功");
    }

    /** The traces of one of the caller's express numbers. */
    static JsonObject getShipmentInfo(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        String id = call.str("ShipmentId").trim();
        JsonObject shipment = call.store.find("shipments", "ShipmentId", id);
        JsonObject o = shipment == null ? null : myOrder(call, Json.str(shipment, "OrderId"));
        if (o == null || !shipped(o)) {
            return Reply.ok(Json.obj("ShipmentId", id, "Shipmentname", "", "Message", "暂无物流信息", "List", new JsonArray()));
        }
        return Reply.ok(Json.obj("ShipmentId", id, "Shipmentname", Json.str(shipment, "Shipmentname"), "Message", "",
                "List", shipment.get("List")));
    }

    /** The images of a line's inspection sheets (by batch), shipped orders only. */
    static JsonArray sheetImages(Store store, JsonObject order, JsonObject line) {
        JsonArray out = new JsonArray();
        if (!shipped(order) && Json.integer(order, "OrderStatus", 0) != DONE) {
            return out;
        }
        for (JsonElement e : store.list("inspectionSheets")) {
            JsonObject sheet = e.getAsJsonObject();
            if (Json.str(sheet, "Ph").equals(Json.str(line, "Ph")) && Json.str(sheet, "DrugId").equals(Json.str(line, "DrugId"))) {
                for (JsonElement img : sheet.getAsJsonArray("Images")) {
                    out.add(Json.obj("src", store.baseUrl + "/Zjd.ashx?src=" + img.getAsString()));
                }
            }
        }
        return out;
    }

    static JsonObject getOrderDrugDetails(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonObject o = myOrder(call, call.str("OrderId"));
        if (o == null) {
            return Reply.fail(1, "订单不存在");
        }
        JsonArray list = new JsonArray();
        JsonArray lines = o.getAsJsonArray("Lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject l = lines.get(i).getAsJsonObject();
            JsonArray sheets = sheetImages(call.store, o, l);
            int sl = Json.integer(l, "Sl", 0);
            double dj = Json.number(l, "Dj");
            JsonObject drug = call.store.find("drugs", "DrugId", Json.str(l, "DrugId"));
            list.add(Json.obj("OrderDetailId", Json.str(o, "OrderId") + "-" + (i + 1), "Ypmc", Json.str(l, "Ypmc"),
                    "Cdmc", Json.str(l, "Cdmc"), "Ph", Json.str(l, "Ph"), "Gg", Json.str(l, "Gg"), "Spec", Json.str(l, "Gg"),
                    "Yxq", Json.str(l, "Yxq"), "Dw", Json.str(l, "Dw"), "Sl", sl, "Dj", dj, "Price", dj,
                    "TotalAmount", Math.round(sl * dj * 100) / 100.0, "Image", Json.str(l, "Image"),
                    "Zjd", sheets.size() > 0 ? Json.str(sheets.get(0).getAsJsonObject(), "src") : "",
                    "ZjdList", sheets.size() > 1 ? sheets : new JsonArray(),
                    "TradeDesc", shipped(o) || Json.integer(o, "OrderStatus", 0) == DONE ? "" : "未成交",
                    "Name", Json.str(l, "Ypmc"), "CreateTime", Json.str(o, "BuyTime"),
                    "DrugType", drug == null ? "" : Json.str(drug, "MainCategory"),
                    "ProductionLicenseNo", drug == null ? "" : Json.str(drug, "Pzwh"),
                    "DrugOwner", Json.str(l, "Cdmc"), "EnterpriseLicenseNo", "",
                    "ProductType", 0, "Status", Json.integer(o, "OrderStatus", 0)));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** OrderDetailId is "OrderId-line" as GetOrderDrugDetails gives it; Data is the array [{src}]. */
    static JsonObject getZjdList(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        String[] parts = call.str("OrderDetailId").split("-");
        JsonObject o = parts.length == 2 ? myOrder(call, parts[0]) : null;
        int index = parts.length == 2 && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) - 1 : -1;
        if (o == null || index < 0 || index >= o.getAsJsonArray("Lines").size()) {
            return Reply.fail(1, "没有该药品的质检单");
        }
        return Reply.ok(sheetImages(call.store, o, o.getAsJsonArray("Lines").get(index).getAsJsonObject()));
    }

    /** Puts the order's lines back in the cart (adding to a line already there) while stock allows. */
    static JsonObject buyAgain(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        JsonObject o = myOrder(call, call.str("OrderId"));
        if (o == null) {
            return Reply.fail(1, "订单不存在");
        }
        int added = 0;
        int refused = 0;
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject drug = call.store.find("drugs", "DrugId", Json.str(l, "DrugId"));
            JsonObject line = CartActions.line(call, Json.str(l, "DrugId"));
            int sl = Json.integer(l, "Sl", 0) + (line == null ? 0 : Json.integer(line, "Sl", 0));
            if (drug == null || sl > Json.integer(drug, "KcSl", 0)) {
                refused++;
            } else if (line != null) {
                line.addProperty("Sl", sl);
                line.addProperty("Selected", "1");
                added++;
            } else {
                call.store.list("carts").add(Json.obj("UserName", call.session.userName, "DrugId", Json.str(l, "DrugId"),
                        "Sl", sl, "Selected", "1"));
                added++;
            }
        }
        if (added == 0) {
            return Reply.result(0, "商品已下架或库存不足，未能加入购物车");
        }
        return Reply.result(1, "已将" + added + "种药品加入购物车" + (refused > 0 ? "，" + refused + "种库存不足" : ""));
    }

    /** The caller's group-buy orders with their group's progress. */
    static JsonObject getGroupOrderList(Call call) {
        if (call.user() == null) {
            return loginFirst();
        }
        List<JsonObject> orders = myOrders(call, "1");
        JsonArray list = new JsonArray();
        String today = java.time.LocalDate.now().toString().replace("-", "");
        for (JsonObject o : page(orders, call.integer("Page", 1), call.integer("PageSize", 10))) {
            JsonObject l = o.getAsJsonArray("Lines").get(0).getAsJsonObject();
            JsonObject group = o.has("GroupBuyId") ? call.store.find("groupBuys", "Id", Json.str(o, "GroupBuyId"))
                    : call.store.find("groupBuys", "DrugId", Json.str(l, "DrugId"));
            int count = group == null ? 0 : Json.integer(group, "Count", 0);
            int target = group == null ? 1 : Math.max(1, Json.integer(group, "TargetNum", 1));
            boolean formed = count >= target;
            boolean ended = group == null || Json.integer(group, "Status", 0) != 1 || day(Json.str(group, "EndDate")).compareTo(today) < 0;
            int paid = Json.integer(o, "PayStatus", 0);
            list.add(Json.obj("Id", group == null ? 0 : Json.integer(group, "Id", 0), "OrderId", Json.integer(o, "OrderId", 0),
                    "Ypmc", Json.str(l, "Ypmc"), "Cdmc", Json.str(l, "Cdmc"), "Gg", Json.str(l, "Gg"), "Yxq", Json.str(l, "Yxq"),
                    "Ph", Json.str(l, "Ph"), "Dw", Json.str(l, "Dw"), "ImageUrls", Json.str(l, "Image"),
                    "Num", Json.integer(l, "Sl", 0), "Amount", Json.number(o, "Amount") + Json.number(o, "PostageAmount"),
                    "OrderStatus", Json.integer(o, "OrderStatus", 0) == VOID ? 3 : paid == 0 ? 0 : formed ? 2 : 1,
                    "GroupBuyDrugStatus", formed ? 2 : ended ? 3 : 1, "BaseProcess", Math.min(100, count * 100 / target),
                    "TargetNum", target, "EndDate", group == null ? "" : Json.str(group, "EndDate")));
        }
        return Reply.ok(Json.obj("Count", orders.size(), "CurrentPage", call.integer("Page", 1),
                "PageSize", call.integer("PageSize", 10), "List", list));
    }

    /** An inspection sheet image named in "inspectionSheets" (a plain scan-like page). */
    static byte[] zjdImage(Call call) {
        String name = query(call, "src");
        for (JsonElement e : call.store.list("inspectionSheets")) {
            for (JsonElement img : e.getAsJsonObject().getAsJsonArray("Images")) {
                if (img.getAsString().equals(name)) {
                    return sheetPng(name);
                }
            }
        }
        return null;
    }

    static byte[] sheetPng(String name) {
        // Unlike a served scan, this stub draws a made-up page: a border and eight bars 40 to 95
        // pixels wide, set by the name's hash, so the same name always gives the same picture.
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 160);
        g.setColor(new Color(0x1ca7fe));
        g.drawRect(4, 4, 111, 151);
        int seed = name.hashCode();
        for (int row = 0; row < 8; row++) {
            g.fillRect(12, 20 + row * 16, 40 + Math.abs((seed >> row) % 56), 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return out.toByteArray();
    }

    /** The e-invoice of "invoices" by InvoiceNo, as a page built from the order it bills. */
    static byte[] invoicePage(Call call) {
        JsonObject invoice = call.store.find("invoices", "InvoiceNo", query(call, "InvoiceNo"));
        JsonObject o = invoice == null ? null : call.store.find("orders", "OrderId", Json.str(invoice, "OrderId"));
        if (o == null) {
            return null;
        }
        JsonObject supplier = call.store.find("suppliers", "StockCode", Json.str(o, "StockCode"));
        JsonObject buyer = call.store.user(Json.str(o, "UserName"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>电子发票</title></head><body>");
        html.append("<h3>电子发票 ").append(Json.str(invoice, "InvoiceNo")).append("</h3>")
                .append("<p>开票日期：").append(Json.str(invoice, "Time")).append("</p>")
                .append("<p>购买方：").append(buyer == null ? "" : Json.str(buyer, "Company")).append("</p>")
                .append("<p>销售方：").append(supplier == null ? "" : Json.str(supplier, "CompanyName")).append("</p><table>");
        for (JsonElement e : o.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            html.append("<tr><td>").append(Json.str(l, "Ypmc")).append("</td><td>").append(Json.str(l, "Gg"))
                    .append("</td><td>").append(Json.str(l, "Sl")).append(Json.str(l, "Dw")).append("</td><td>")
                    .append(Json.str(l, "Dj")).append("</td></tr>");
        }
        html.append("</table><p>价税合计：￥").append(Json.number(o, "Amount") + Json.number(o, "PostageAmount")
                - Json.number(o, "DiscountAmount")).append("</p></body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String query(Call call, String key) {
        if (call.query != null) {
            for (String pair : call.query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    try {
                        return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    } catch (java.io.UnsupportedEncodingException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
        return "";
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
