/*
 * Wraps a list of payment-status strings in a JSONArray so PayConstellationSellAdapter2 can show
 * and select them without change.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;

import org.json.JSONArray;

import java.util.List;

/**
 * 订单筛选里“支付状态”的单选格子（全部/未支付/已支付）。和PayConstellationSellAdapter2是同一种格子，
 * 只是数据是字符串集合，所以转成JSONArray后沿用它的显示和setCheckItem。
 */
public class PayConstellationAdapter extends PayConstellationSellAdapter2 {

    public PayConstellationAdapter(Context mContext, List<String> list) {
        super(mContext, new JSONArray(list));
    }
}
