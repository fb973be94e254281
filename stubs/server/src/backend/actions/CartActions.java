package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Cart: the signed-in user's lines {UserName, DrugId, Sl, Selected} in the "carts" list. */
public class CartActions extends Actions {

    @Override
    public void register(Registry registry) {
        registry.on("Cart.ashx", "AddToCart", CartActions::addToCart);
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
