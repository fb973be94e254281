/*
 * Turns order-status entities into a JSONArray of their names, one entry per entity and in the
 * same order, and hands it to PayConstellationSellAdapter2, which does all display and selection.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;

import com.example.medicineclient.bean.OrderStateBean;

import org.json.JSONArray;

import java.util.List;

/**
 * 订单筛选里“订单状态”的单选格子，每格显示状态名称。和PayConstellationSellAdapter2是同一种格子，
 * 这里把状态名称放进JSONArray后沿用它的显示和setCheckItem；格子的位置和调用者的状态集合一一对应。
 */
public class ConstellationAdapter extends PayConstellationSellAdapter2 {

    public ConstellationAdapter(Context mContext, List<OrderStateBean.DataEntity.PayOrderStatusListEntity> list) {
        super(mContext, names(list));
    }

    private static JSONArray names(List<OrderStateBean.DataEntity.PayOrderStatusListEntity> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (OrderStateBean.DataEntity.PayOrderStatusListEntity entity : list) {
                // A null name becomes an empty string, so every entity still takes exactly one
                // cell and cell positions stay aligned with the caller's list; a null list gives
                // an empty array.
                array.put(entity.getName() == null ? "" : entity.getName());
            }
        }
        return array;
    }
}
