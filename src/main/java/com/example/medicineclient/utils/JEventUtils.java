/*
 * Thin wrappers over JAnalytics: each method builds one event of the matching kind (login,
 * register, browse or purchase), attaches the extra string map as custom fields, and reports it
 * with JAnalyticsInterface.onEvent. No state is kept between calls.
 */
package com.example.medicineclient.utils;

import android.content.Context;

import java.util.Map;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.Currency;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.PurchaseEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

/**
 * 统计事件
 */
public class JEventUtils {

    /**
     * Reports one login attempt made by loginMethod and whether it succeeded.
     */
    public static void onLoginEvent(Context context, String loginMethod, boolean loginSuccess, Map<String, String> extra) {
        LoginEvent event = new LoginEvent(loginMethod, loginSuccess);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * Reports one registration attempt made by registerMethod and whether it succeeded.
     */
    public static void onRegisterEvent(Context context, String registerMethod, boolean registerSuccess, Map<String, String> extra) {
        RegisterEvent event = new RegisterEvent(registerMethod, registerSuccess);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * Reports one viewed item by id, name and type, with how long it was viewed as browseDuration.
     */
    public static void onBrowseEvent(Context context, String browseId, String browseName, String browseType, float browseDuration, Map<String, String> extra) {
        BrowseEvent event = new BrowseEvent(browseId, browseName, browseType, browseDuration);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }

    /**
     * Reports one purchase: goods id, name, price, whether it succeeded, currency, goods type and
     * count.
     */
    public static void onPurchaseEvent(Context context, String purchaseGoodsid, String purchaseGoodsName, double purchasePrice,
                                       boolean purchaseSuccess, Currency purchaseCurrency, String purchaseGoodsType,
                                       int purchaseGoodsCount, Map<String, String> extra) {
        // The arguments go to the PurchaseEvent constructor in the same order they are received.
        PurchaseEvent event = new PurchaseEvent(purchaseGoodsid, purchaseGoodsName, purchasePrice, purchaseSuccess,
                purchaseCurrency, purchaseGoodsType, purchaseGoodsCount);
        event.addExtMap(extra);
        JAnalyticsInterface.onEvent(context, event);
    }
}
