/*
 * Generic BaseAdapter over a list with a single row layout. The framework getView obtains a
 * ViewHolder for mLayoutId through ViewHolder.get, passing the recycled convertView. It then lets
 * the subclass fill the row through the abstract three-argument getView and returns the holder's
 * root view.
 */
package com.example.medicineclient.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.medicineclient.viewholder.ViewHolder;

import java.util.List;

/**
 * 通用的列表适配器：每行用同一个布局，子类只需在getView(ViewHolder, T, int)里填写数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * The list is held by reference, so changes to it appear after notifyDataSetChanged; a null
     * list counts as zero rows.
     */
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds or null check here, so only positions below getCount are valid.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        getView(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 填写一行的数据
     */
    public abstract void getView(ViewHolder holder, T item, int position);
}
