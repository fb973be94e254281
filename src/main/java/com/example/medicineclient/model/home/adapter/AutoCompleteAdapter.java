package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.YpmcBean;

import java.util.List;

/**
 * 搜索页输入药品名称时的联想列表，每行显示一个药品名称
 */
public class AutoCompleteAdapter extends BaseAdapter {
    private List<YpmcBean.DataBean.ListBean> list;
    private Context mContext;

    /**
     * 直接使用调用者的集合，点击的位置和调用者的集合一一对应
     */
    public AutoCompleteAdapter(Context context, List<YpmcBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.layout_seek_history, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String ypmc = list.get(position).getYpmc();
        holder.text.setText(ypmc == null ? "" : ypmc);
        return convertView;
    }

    class Holder {
        private TextView text;
    }
}
