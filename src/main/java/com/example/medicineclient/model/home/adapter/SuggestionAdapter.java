/*
 * Base adapter for search suggestions: a subclass only supplies the string for an item, while this
 * class counts rows, recycles row views and fills the text view.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.List;

/**
 * 搜索页输入时的联想列表，每行显示一条联想文字（药品名称或生产厂家）
 */
abstract class SuggestionAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context mContext;

    /**
     * 直接使用调用者的集合，点击的位置和调用者的集合一一对应
     */
    SuggestionAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty dropdown instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects a non-null list and a position below its size.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the caller's list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Reuses the search-history row layout; the holder is stored as the view's tag so
            // recycled rows skip findViewById.
            convertView = View.inflate(mContext, R.layout.layout_seek_history, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String text = text(list.get(position));
        // A null from text() is shown as an empty row.
        holder.text.setText(text == null ? "" : text);
        return convertView;
    }

    /** 一行显示的文字 */
    abstract String text(T item);

    class Holder {
        private TextView text;
    }
}
