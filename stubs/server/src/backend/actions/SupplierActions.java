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

/** suppliers: the supplier tab's lists and a supplier's shop page (with its coupons). */
public class SupplierActions extends Actions {
    @Override
    public void register(Registry registry) {
        registry.on("RecommendSuppliers.ashx", "GetRecommendSuppliers", call -> suppliers(call, true));
        registry.on("RecommendSuppliers.ashx", "GetSuppliers", call -> suppliers(call, false));
        registry.on("Query.ashx", "GetNoAllSupper", SupplierActions::withStock);
        registry.on("SourceCompany.ashx", "GetSourceCompanyInfo", SupplierActions::companyInfo);
    }

    /** The supplier's drugs: all of them, or only those in stock (KcSl above 0). */
    static int drugCount(Call call, JsonObject supplier, boolean inStock) {
        int count = 0;
        for (JsonElement e : call.store.list("drugs")) {
            JsonObject drug = e.getAsJsonObject();
            if (Json.str(drug, "StockCode").equals(Json.str(supplier, "StockCode")) && (!inStock || Json.integer(drug, "KcSl", 0) > 0)) {
                count++;
            }
        }
        return count;
    }

    /** GetRecommendSuppliers (the Recommended ones) and GetSuppliers (all), as SupplierSideBean rows. */
    static JsonObject suppliers(Call call, boolean recommendedOnly) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("suppliers")) {
            JsonObject s = e.getAsJsonObject();
            if (!recommendedOnly || s.has("Recommended") && s.get("Recommended").getAsBoolean()) {
                list.add(Json.obj("StockCode", Json.str(s, "StockCode"), "CompanyName", Json.str(s, "CompanyName"),
                        "FirstName", Json.str(s, "FirstName"), "ShortName", Json.str(s, "ShortName"),
                        "DrugNum", String.valueOf(drugCount(call, s, false))));
            }
        }
        return Reply.ok(Json.obj("List", list));
    }

    /** GetNoAllSupper: the suppliers that have a drug in stock (StockBean rows). */
    static JsonObject withStock(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.list("suppliers")) {
            JsonObject s = e.getAsJsonObject();
            if (drugCount(call, s, true) > 0) {
                list.add(Json.obj("StockCode", Json.str(s, "StockCode"), "StockName", Json.str(s, "StockName"),
                        "FirstName", Json.str(s, "FirstName")));
            }
        }
        return Reply.ok(Json.obj("List", list));
    }

    /**
     * GetSourceCompanyInfo: the supplier's row (shop kind, terms, bank, QYZZ images), its drug count
     * and its coupons in their validity, each with CouponState for the caller (0 can claim, 1 none
     * left, 2 the caller's limit reached).
     */
    static JsonObject companyInfo(Call call) {
        JsonObject s = call.store.find("suppliers", "StockCode", call.str("StockCode"));
        if (s == null) {
            return Reply.fail(1, "供应商不存在。");
        }
        JsonObject data = s.deepCopy();
        data.remove("Recommended");
        data.addProperty("MaxDrugNumber", drugCount(call, s, false));
        String today = LocalDate.now().toString();
        JsonArray coupons = new JsonArray();
        for (JsonElement e : call.store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!Json.str(c, "StockCode").equals(Json.str(s, "StockCode"))
                    || Json.str(c, "BeginDate").compareTo(today) > 0 || Json.str(c, "EndDate").compareTo(today) < 0) {
                continue;
            }
            int claims = 0;
            for (JsonElement u : call.store.list("userCoupons")) {
                JsonObject claim = u.getAsJsonObject();
                if (call.user() != null && Json.str(claim, "UserName").equals(call.session.userName)
                        && Json.str(claim, "CouponId").equals(Json.str(c, "CouponId"))) {
                    claims++;
                }
            }
            int state = call.user() != null && claims >= Json.integer(c, "PerUser", 1) ? 2 : Json.integer(c, "Remaining", 0) <= 0 ? 1 : 0;
            coupons.add(Json.obj("CouponId", Json.str(c, "CouponId"), "Condition", Json.number(c, "Condition"),
                    "Discount", Json.number(c, "Discount"), "Description", Json.str(c, "Description"), "CouponState", state));
        }
        data.add("List", coupons);
        return Reply.ok(data);
    }
}
