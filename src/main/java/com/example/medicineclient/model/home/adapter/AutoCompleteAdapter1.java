/*
 * Suggestion list for manufacturers: each row shows the item's getCdmc value, using
 * SuggestionAdapter's shared row layout, recycling and null handling.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;

import com.example.medicineclient.bean.CdmcBean;

import java.util.List;

/**
 * 搜索页输入生产厂家时的联想列表，每行显示一个厂家名称
 */
public class AutoCompleteAdapter1 extends SuggestionAdapter<CdmcBean.DataBean.ListBean> {

    public AutoCompleteAdapter1(Context context, List<CdmcBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    String text(CdmcBean.DataBean.ListBean item) {
        return item.getCdmc();
    }
}
