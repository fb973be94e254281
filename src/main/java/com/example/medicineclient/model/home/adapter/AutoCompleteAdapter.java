/*
 * Suggestion list for drug names: each row shows the item's getYpmc value, with row recycling and
 * null handling inherited from SuggestionAdapter.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;

import com.example.medicineclient.bean.YpmcBean;

import java.util.List;

/**
 * 搜索页输入药品名称时的联想列表，每行显示一个药品名称
 */
public class AutoCompleteAdapter extends SuggestionAdapter<YpmcBean.DataBean.ListBean> {

    public AutoCompleteAdapter(Context context, List<YpmcBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    String text(YpmcBean.DataBean.ListBean item) {
        return item.getYpmc();
    }
}
