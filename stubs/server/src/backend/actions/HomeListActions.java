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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home page's lists: hot, guess you like, self-operated, direct supply, daily deals,
 * recommended, devices, rankings, purchase records. The drug lists filter, sort and page the
 * catalogue as SearchDrug does; rankings and purchase records add up the lines of the orders.
 */
public class HomeListActions extends Actions {
    /** The sort options of the hot-sell ranking: units sold, or the number of orders. */
    static final List<String> GOOD_SELL_TYPES = Arrays.asList("销量", "购买次数");

    @Override
    public void register(Registry registry) {
        registry.on("HotDrugs.ashx", "GetHotDrugsList", call -> flagged(call, "Hot"));
        registry.on("CompanySelfDrug.ashx", "GetCompanySelfDrugList", call -> flagged(call, "CompanySelf"));
        registry.on("NewZgSelfDrugList.ashx", "GetNewZgSelfDrugList", call -> flagged(call, "NewZg"));
        registry.on("HyYlqx.ashx", "GetHyYlQxList", call -> flagged(call, "IsFromQx"));
        registry.on("Lovely.ashx", "GetLovelyList", HomeListActions::lovely);
        registry.on("DailyDeal.ashx", "GetDailyDealList", HomeListActions::dailyDeals);
        registry.on("RecommendDrug.ashx", "GetRecommendDrugList", HomeListActions::recommended);
        registry.on("GoodSell.ashx", "GetGoodSellList", HomeListActions::goodSell);
        registry.on("Query.ashx", "GetDrugSortingList", HomeListActions::ranking);
        registry.on("Query.ashx", "GetDealRecords", HomeListActions::dealRecords);
    }

    /** The drugs matching the search filters whose flag is 1 (Hot, CompanySelf, NewZg, IsFromQx). */
    private static JsonObject flagged(Call call, String flag) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : CatalogueActions.search(call.store, call.params)) {
            if (Json.integer(drug, flag, 0) == 1) {
                rows.add(drug);
            }
        }
        return CatalogueActions.drugList(call, rows);
    }

    /**
     * Guess you like: the drugs of the treatment groups the caller has bought from, other than the
     * ones bought; the hot drugs for a caller who has bought nothing (or a tourist).
     */
    private static JsonObject lovely(Call call) {
        Set<String> bought = new LinkedHashSet<>();
        Set<String> groups = new LinkedHashSet<>();
        for (JsonObject line : purchases(call.store, call.session == null ? "" : call.session.userName, null)) {
            bought.add(Json.str(line, "DrugId"));
            JsonObject drug = call.store.find("drugs", "DrugId", Json.str(line, "DrugId"));
            groups.add(Json.str(drug, "TreatSystem"));
        }
        if (bought.isEmpty()) {
            return flagged(call, "Hot");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : CatalogueActions.search(call.store, call.params)) {
            if (groups.contains(Json.str(drug, "TreatSystem")) && !bought.contains(Json.str(drug, "DrugId"))) {
                rows.add(drug);
            }
        }
        return CatalogueActions.drugList(call, rows);
    }

    /**
     * Daily deals: the matching drugs with a DailyDealPrice, sold at that price today (Xdj, also
     * the price sorted on) instead of their usual one (Ydj).
     */
    private static JsonObject dailyDeals(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject drug : CatalogueActions.search(call.store, call.params)) {
            double price = Json.number(drug, "DailyDealPrice");
            if (price > 0) {
                JsonObject deal = drug.deepCopy();
                deal.addProperty("Ydj", Json.str(drug, "Dj"));
                deal.addProperty("Xdj", Json.str(drug, "DailyDealPrice"));
                deal.addProperty("Dj", price);
                rows.add(deal);
            }
        }
        return CatalogueActions.drugList(call, rows);
    }

    /** The drugs recommended under the home page's type (lower-case key "type"). */
    private static JsonObject recommended(Call call) {
        int type = call.integer("type", -2);
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("drugs")) {
            JsonObject drug = e.getAsJsonObject();
            if (Json.integer(drug, "RecommendType", 0) == type) {
                JsonObject row = CatalogueActions.listRow(call, drug);
                row.addProperty("SourceId", Json.str(drug, "StockCode"));
                list.add(row);
            }
        }
        return Reply.ok(Json.obj("List", list));
    }

    /**
     * Hot-sell ranking: the drugs sold, most first by units (销量) or by orders (购买次数), of a
     * main category (classify, 全部 = all) and to buyers of an area (area, 全国 = all), paged.
     * Data.List holds the filter options ("head": categories, areas, sort types) and the rows
     * ("body").
     */
    private static JsonObject goodSell(Call call) {
        String classify = call.str("classify");
        String area = call.str("area");
        boolean byOrders = GOOD_SELL_TYPES.get(1).equals(call.str("typeXlGm"));
        Set<String> categories = new LinkedHashSet<>(Arrays.asList("全部"));
        for (JsonElement e : call.store.list("drugs")) {
            categories.add(Json.str(e.getAsJsonObject(), "MainCategory"));
        }
        Set<String> areas = new LinkedHashSet<>(Arrays.asList("全国"));
        for (JsonElement e : call.store.list("users")) {
            String userArea = Json.str(e.getAsJsonObject(), "Area");
            if (!userArea.isEmpty()) {
                areas.add(userArea);
            }
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : purchases(call.store, null, area.isEmpty() || area.equals("全国") ? null : area)) {
            JsonObject drug = call.store.find("drugs", "DrugId", Json.str(line, "DrugId"));
            if (classify.isEmpty() || classify.equals("全部") || classify.equals(Json.str(drug, "MainCategory"))) {
                lines.add(line);
            }
        }
        List<JsonObject> ranked = rank(call.store, lines, byOrders);
        int pageSize = Math.max(1, call.integer("PageSize", 10));
        int page = Math.max(1, call.integer("Page", 1));
        JsonArray body = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(ranked.size(), page * pageSize); i++) {
            body.add(ranked.get(i));
        }
        JsonArray head = new JsonArray();
        head.add(Json.GSON.toJsonTree(categories));
        head.add(Json.GSON.toJsonTree(areas));
        head.add(Json.GSON.toJsonTree(GOOD_SELL_TYPES));
        JsonArray list = new JsonArray();
        list.add(Json.obj("Name", "head", "List", head));
        list.add(Json.obj("Name", "body", "List", body));
        return Reply.ok(Json.obj("List", list));
    }

    /** The drugs sold, most units first: Type 1 nationwide, 2 in the caller's area (none for a tourist). */
    private static JsonObject ranking(Call call) {
        String area = null;
        if (call.integer("Type", 1) == 2) {
            if (call.user() == null) {
                return Reply.ok(Json.obj("List", new JsonArray()));
            }
            area = Json.str(call.user(), "Area");
        }
        return Reply.ok(Json.obj("List", rank(call.store, purchases(call.store, null, area), false)));
    }

    /**
     * The caller's purchase records, one per order line, newest first: filtered by Ypmc and Cdmc
     * (contained) and by the day bought (BeginDate to EndDate, both included), paged by
     * Page/PageSize. Each row tells the price paid (Dj) against today's (XDJ, Rise 1 lower, 2
     * higher) and the stock left (XKC, HaveKc).
     */
    private static JsonObject dealRecords(Call call) {
        String ypmc = call.str("Ypmc").trim();
        String cdmc = call.str("Cdmc").trim();
        String begin = call.str("BeginDate").trim();
        String end = call.str("EndDate").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : purchases(call.store, call.session == null ? "" : call.session.userName, null)) {
            String day = Json.str(line, "BuyTime").substring(0, 10);
            if (Json.str(line, "Ypmc").contains(ypmc) && Json.str(line, "Cdmc").contains(cdmc)
                    && (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                rows.add(record(call.store, line, day));
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> Json.str(row, "BuyTime")).reversed());
        int pageSize = Math.max(1, call.integer("PageSize", 10));
        int page = Math.max(1, call.integer("Page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            list.add(rows.get(i));
        }
        return Reply.ok(Json.obj("List", list));
    }

    private static JsonObject record(Store store, JsonObject line, String day) {
        JsonObject drug = store.find("drugs", "DrugId", Json.str(line, "DrugId"));
        double paid = Json.number(line, "Dj");
        double now = Json.number(drug, "Dj");
        int stock = Json.integer(drug, "KcSl", 0);
        return Json.obj("Ypmc", Json.str(line, "Ypmc"), "Cdmc", Json.str(line, "Cdmc"), "Gg", Json.str(line, "Gg"),
                "Image", Json.str(line, "Image"), "Ck", Json.integer(drug, "Ck", 0), "Sl", Json.integer(line, "Sl", 0),
                "Dj", paid, "XDJ", now, "Rise", drug == null || now == paid ? 0 : now < paid ? 1 : 2,
                "XKC", drug == null ? "" : stock + Json.str(drug, "Dw"), "HaveKc", stock > 0 ? 1 : 0,
                "BuyDate", day, "BuyTime", Json.str(line, "BuyTime"));
    }

    /**
     * The lines of the orders (not group buys, not voided) of one user (or all when null) and of
     * buyers in one area (or all when null), each with its order's BuyTime.
     */
    static List<JsonObject> purchases(Store store, String userName, String area) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!Json.str(order, "Type").equals("0") || Json.integer(order, "OrderStatus", 0) == OrderActions.VOID
                    || userName != null && !userName.equals(Json.str(order, "UserName"))
                    || area != null && !area.equals(Json.str(store.user(Json.str(order, "UserName")), "Area"))) {
                continue;
            }
            for (JsonElement l : order.getAsJsonArray("Lines")) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                line.addProperty("BuyTime", Json.str(order, "BuyTime"));
                lines.add(line);
            }
        }
        return lines;
    }

    /** The drugs of the lines {Ypmc, Cdmc, Gg, DrugId, Sl, Count}, most units (or orders) first. */
    private static List<JsonObject> rank(Store store, List<JsonObject> lines, boolean byOrders) {
        Map<String, JsonObject> byDrug = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject row = byDrug.computeIfAbsent(Json.str(line, "DrugId"), id -> Json.obj("DrugId", id,
                    "Ypmc", Json.str(line, "Ypmc"), "Cdmc", Json.str(line, "Cdmc"), "Gg", Json.str(line, "Gg"), "Sl", 0, "Count", 0));
            row.addProperty("Sl", Json.integer(row, "Sl", 0) + Json.integer(line, "Sl", 0));
            row.addProperty("Count", Json.integer(row, "Count", 0) + 1);
        }
        List<JsonObject> ranked = new ArrayList<>(byDrug.values());
        ranked.sort(Comparator.comparingInt((JsonObject row) -> Json.integer(row, byOrders ? "Count" : "Sl", 0)).reversed());
        return ranked;
    }
}
