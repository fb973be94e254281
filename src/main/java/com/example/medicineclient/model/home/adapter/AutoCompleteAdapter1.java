package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CdmcBean;

import java.util.List;

/**
 * 搜索页输入生产厂家时的联想列表，每行显示一个厂家名称
 */
public class AutoCompleteAdapter1 extends BaseAdapter {
    private List<CdmcBean.DataBean.ListBean> list;
    private Context mContext;

    /**
     * 直接使用调用者的集合，点击的位置和调用者的集合一一对应
     */
    public AutoCompleteAdapter1(Context context, List<CdmcBean.DataBean.ListBean> list) {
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
        String cdmc = list.get(position).getCdmc();
        holder.text.setText(cdmc == null ? "" : cdmc);
        return convertView;
    }

    class Holder {
        private TextView text;
    }
}
