/*
 * Menu adapter listing main drug categories. The row at selectedPosition gets a white background
 * and selected state, and every other row gets a grey background. selectedPosition starts at -1,
 * so nothing is highlighted until setSelectedPosition is called. That setter does not refresh the
 * list itself.
 */
package com.example.medicineclient.model.classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ClassifyBean;

import java.util.List;

/**
 * desc   : 药品分类菜单用的 Adapter
 */
public class DrugClassifgMenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 means no row is selected, since no position is negative.
     */
    private int selectedPosition = -1;// 选中的位置
    private List<ClassifyBean.DataBean.ListBean> list;

    public DrugClassifgMenuAdapter(Context mContext, List<ClassifyBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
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

        // A new row is inflated on every call, so each row's colours are set from scratch with no
        // leftover state.
        convertView = View.inflate(mContext, R.layout.item_classifglist_titel, null);

        TextView textview_titel = (TextView) convertView.findViewById(R.id.textview_titel);
        ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
        textview_titel.setText(list.get(position).getMainCategory());
        if (selectedPosition == position) {

            textview_titel.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // 选中状态设置高亮
            textview_titel.setSelected(true);
            // The icon is hidden for both selected and unselected rows.
            imageview.setVisibility(View.GONE);

        } else {
            textview_titel.setBackgroundColor(mContext.getResources().getColor(R.color.f3f3f3));
            textview_titel.setSelected(false);
            imageview.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
