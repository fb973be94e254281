/*
 * Shows the title of each notice entry as a single text row in a list view. The adapter keeps the
 * caller's list by reference, getDatas appends to it and refreshes the view, and getView reuses
 * rows through a Holder tag that holds the one TextView.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.NoticeInfoBean;

import java.util.List;

public class NoticeInfoAdapter extends BaseAdapter {
    private List<NoticeInfoBean.DataEntity.ListEntity> list;
    private Context context;
    private boolean flag = true;

    public NoticeInfoAdapter(Context context, List<NoticeInfoBean.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Appends the new entries after the existing ones and triggers a redraw; nothing is cleared,
     * so passing the same batch twice shows it twice.
     */
    public void getDatas(List<NoticeInfoBean.DataEntity.ListEntity> mList) {
        list.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_noticeinfo, null);
            holder.textViewMsg = (TextView) convertView.findViewById(R.id.textview_msg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textViewMsg.setText(list.get(position).getTitle());
        // The even and odd branches set the same white background, so every row looks alike;
        // setting it on each bind still resets a recycled row.
        if (position % 2 == 0) {
            // 偶数
            holder.textViewMsg.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            flag = false;
        } else {
            holder.textViewMsg.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            flag = true;
        }
        return convertView;
    }

    public class Holder {
        private TextView textViewMsg;
    }
}
