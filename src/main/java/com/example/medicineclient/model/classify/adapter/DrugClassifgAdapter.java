/*
 * Adds no behavior of its own: the constructor passes the context and the drug row list straight
 * to the ClassifgAdapter constructor.
 */
package com.example.medicineclient.model.classify.adapter;

import android.content.Context;

import com.example.medicineclient.bean.DrugClassifgBean;

import java.util.List;

/**
 * 分类、热销、自营等药品列表用的适配器。和商家药品列表的行一样，所以直接沿用ClassifgAdapter
 * （行布局、详情跳转、加入购物车、UpdataShopNumber回调都相同）。
 */
public class DrugClassifgAdapter extends ClassifgAdapter {

    public DrugClassifgAdapter(Context mContext, List<DrugClassifgBean.DataBean.ListBean> list) {
        super(mContext, list);
    }
}
