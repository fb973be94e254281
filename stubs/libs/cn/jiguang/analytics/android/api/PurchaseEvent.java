/** Stand-in for JAnalytics' PurchaseEvent (not served by Maven): a purchase and its outcome. */
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {
    public PurchaseEvent(String purchaseGoodsid, String purchaseGoodsName, double purchasePrice,
                         boolean purchaseSuccess, Currency purchaseCurrency, String purchaseGoodsType,
                         int purchaseGoodsCount) {
        super("purchase");
        put("goodsId", purchaseGoodsid);
        put("goodsName", purchaseGoodsName);
        put("price", purchasePrice);
        put("success", purchaseSuccess);
        put("currency", purchaseCurrency);
        put("goodsType", purchaseGoodsType);
        put("goodsCount", purchaseGoodsCount);
    }
}
