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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Query searches, categories, suppliers as filters; the catalogue filtering the lists share. */
public class CatalogueActions extends Actions {

    @Override
    public void register(Registry registry) {
        registry.on("Query.ashx", "SearchDrug", call -> drugList(call, search(call.store, call.params)));
        registry.on("Query.ashx", "GetHotSearch", call -> Reply.ok(Json.obj("List", call.store.list("hotSearches"))));
        registry.on("Query.ashx", "GetYpmc", call -> suggestions(call, "Ypmc", "ypmc"));
        registry.on("Query.ashx", "GetCdmc", call -> suggestions(call, "Cdmc", "cdmc"));
        registry.on("Query.ashx", "GetYxqType", call -> Reply.ok(Json.obj("List", call.store.list("expiryTypes"))));
        registry.on("Query.ashx", "GetSupper", CatalogueActions::suppliers);
        registry.on("Query.ashx", "GetDrugType", CatalogueActions::drugTypes);
    }

    /** The distinct drug names (or makers) containing the typed text, under the app's lower-case key. */
    private static JsonObject suggestions(Call call, String field, String replyKey) {
        String typed = call.str(field).trim();
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement e : call.store.list("drugs")) {
            String name = Json.str(e.getAsJsonObject(), field);
            if (!typed.isEmpty() && name.contains(typed) && names.size() < 10) {
                names.add(name);
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            list.add(Json.obj(replyKey, name));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** The suppliers a search can be limited to: StockCode, StockName and FirstName (the index letter). */
    private static JsonObject suppliers(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("suppliers")) {
            JsonObject supplier = e.getAsJsonObject();
            list.add(Json.obj("StockCode", Json.str(supplier, "StockCode"), "StockName", Json.str(supplier, "StockName"),
                    "FirstName", Json.str(supplier, "FirstName")));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** The catalogue's main categories, each with its treatment groups, in the order the drugs name them. */
    private static JsonObject drugTypes(Call call) {
        Map<String, Set<String>> groups = new LinkedHashMap<>();
        for (JsonElement e : call.store.list("drugs")) {
            JsonObject drug = e.getAsJsonObject();
            groups.computeIfAbsent(Json.str(drug, "MainCategory"), k -> new LinkedHashSet<>()).add(Json.str(drug, "TreatSystem"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Set<String>> group : groups.entrySet()) {
            JsonArray treat = new JsonArray();
            for (String treatSystem : group.getValue()) {
                treat.add(Json.obj("BaseClass", group.getKey(), "TreatSystem", treatSystem, "ClassImageUrl", ""));
            }
            list.add(Json.obj("MainCategory", group.getKey(), "TreatSystem", treat));
        }
        return Reply.ok(Json.obj("List", list));
    }

    /**
     * The drugs matching SearchDrug's filters: KeyWord (name, maker, barcode or approval number),
     * Ypmc and Cdmc (contained), Gg, Ph, Tm, MainCategory, TreatSystem, CkId, ClassIfy ("0": health
     * food) (exact), StockCode (-1 = all), IsCl (-1 both, else Ck), JxqTypeId ("-1" all, else
     * months to expiry: 0 under 6, 1 from 6 to 12, 2 over 12; several joined by commas), Lb / Yb
     * (1 = only those).
     */
    public static List<JsonObject> search(Store store, JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("drugs")) {
            JsonObject drug = e.getAsJsonObject();
            if (matches(drug, p)) {
                found.add(drug);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject drug, JsonObject p) {
        String keyWord = Json.str(p, "KeyWord").trim();
        if (!keyWord.isEmpty() && !(Json.str(drug, "Ypmc").contains(keyWord) || Json.str(drug, "Cdmc").contains(keyWord)
                || Json.str(drug, "Tm").equals(keyWord) || Json.str(drug, "Pzwh").contains(keyWord))) {
            return false;
        }
        for (String key : new String[]{"Ypmc", "Cdmc"}) {
            if (!Json.str(drug, key).contains(Json.str(p, key).trim())) {
                return false;
            }
        }
        for (String key : new String[]{"Gg", "Ph", "Tm", "MainCategory", "TreatSystem", "CkId", "ClassIfy"}) {
            String want = Json.str(p, key).trim();
            if (!want.isEmpty() && !want.equals(Json.str(drug, key))) {
                return false;
            }
        }
        int stockCode = Json.integer(p, "StockCode", -1);
        if (stockCode >= 0 && stockCode != Json.integer(drug, "StockCode", 0)) {
            return false;
        }
        int isCl = Json.integer(p, "IsCl", -1);
        if (isCl >= 0 && isCl != Json.integer(drug, "Ck", 0)) {
            return false;
        }
        String jxq = Json.str(p, "JxqTypeId").trim();
        if (!jxq.isEmpty() && !jxq.equals("-1") && !Arrays.asList(jxq.split(",")).contains(String.valueOf(expiryType(drug)))) {
            return false;
        }
        for (String key : new String[]{"Lb", "Yb"}) {
            if (Json.integer(p, key, 0) == 1 && Json.integer(drug, key, 0) != 1) {
                return false;
            }
        }
        return true;
    }

    /** 0: expires within 6 months, 1: in 6 to 12 months, 2: later. */
    static int expiryType(JsonObject drug) {
        long months = ChronoUnit.MONTHS.between(LocalDate.now(), LocalDate.parse(Json.str(drug, "Yxq")));
        return months < 6 ? 0 : months < 12 ? 1 : 2;
    }

    /**
     * A DrugClassifgBean page of the rows: sorted by OrderBy (1 price, 2 expiry; for price
     * OrderType 1 is ascending, for expiry 0 is, as the app pairs them), paged by Page/PageSize,
     * with the makers and specs of all rows (CdList, GgList) and the page count on each row.
     */
    public static JsonObject drugList(Call call, List<JsonObject> rows) {
        int orderBy = call.integer("OrderBy", -1);
        int orderType = call.integer("OrderType", -1);
        List<JsonObject> sorted = new ArrayList<>(rows);
        if (orderBy == 1 || orderBy == 2) {
            Comparator<JsonObject> order = orderBy == 1
                    ? Comparator.comparingDouble(d -> Json.number(d, "Dj"))
                    : Comparator.comparing(d -> Json.str(d, "Yxq"));
            boolean ascending = orderBy == 1 ? orderType == 1 : orderType == 0;
            sorted.sort(ascending ? order : order.reversed());
        }
        Set<String> makers = new LinkedHashSet<>();
        Set<String> specs = new LinkedHashSet<>();
        for (JsonObject drug : sorted) {
            makers.add(Json.str(drug, "Cdmc"));
            specs.add(Json.str(drug, "Gg"));
        }
        int pageSize = Math.max(1, call.integer("PageSize", 50));
        int page = Math.max(1, call.integer("Page", 1));
        int pageCount = (sorted.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(sorted.size(), page * pageSize); i++) {
            JsonObject row = listRow(call, sorted.get(i));
            row.addProperty("PageCount", pageCount);
            list.add(row);
        }
        return Reply.ok(Json.obj("CdList", makers, "GgList", specs, "List", list));
    }

    /** A drug as a list row: its fields, the supplier's name and the quantity in the caller's cart. */
    public static JsonObject listRow(Call call, JsonObject drug) {
        JsonObject row = drug.deepCopy();
        JsonObject supplier = call.store.find("suppliers", "StockCode", Json.str(drug, "StockCode"));
        row.addProperty("SourceCompany", supplier == null ? "" : Json.str(supplier, "StockName"));
        row.addProperty("StockId", Json.str(drug, "StockCode"));
        JsonObject line = CartActions.line(call, Json.str(drug, "DrugId"));
        row.addProperty("Num", line == null ? 0 : Json.integer(line, "Sl", 0));
        return row;
    }
}
