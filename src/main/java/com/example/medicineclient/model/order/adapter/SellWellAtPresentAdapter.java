/*
 * Fills a ListView with best-selling entries, each row showing the Ypmc, Cdmc and Gg values of a
 * ListBean and a rank badge. The list given to the constructor is kept, getDatas grows it in place
 * and clear empties it, and both refresh the view.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.SellWellAtPresentBean1;

import java.util.List;

public class SellWellAtPresentAdapter extends BaseAdapter {

    private static final String TAG = "SellAdapter";
    private List<SellWellAtPresentBean1.ListBean> mList;
    private Context mContext;

    public SellWellAtPresentAdapter(Context mContext, List<SellWellAtPresentBean1.ListBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }


    //动态获取集合数据,传递集合
    public void getDatas(List<SellWellAtPresentBean1.ListBean> mList) {
        // Appends rather than replaces, so each call adds rows after the existing ones; call clear
        // first to start over.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is not reused, so this Holder
        // lives only for the call.
        Holder holder = new Holder();
        convertView = View.inflate(mContext, R.layout.item_sell_well_at_present, null);
        holder.imageview = (TextView) convertView.findViewById(R.id.text_image);
        holder.textviewYpmc = (TextView) convertView.findViewById(R.id.textviewYpmc);
        holder.textViewCdmc = (TextView) convertView.findViewById(R.id.textViewCdmc);
        holder.textViewGg = (TextView) convertView.findViewById(R.id.textViewGg);

        holder.textviewYpmc.setText(mList.get(position).getYpmc());
        holder.textViewCdmc.setText(mList.get(position).getCdmc());
        holder.textViewGg.setText(mList.get(position).getGg());
        // Positions 0 to 2 get the one, two and three drawables as background; from position 3 on
        // the badge shows position plus one as gray size-15 text, e.g. position 3 shows "4".
        if (position > 2) {
            holder.imageview.setText((position + 1) + "");
            holder.imageview.setTextSize(15.0f);
            holder.imageview.setTextColor(mContext.getResources().getColor(R.color.a808080));
        }else {
            if (position == 0) {
                holder.imageview.setBackgroundResource(R.drawable.one);
            }else if (position == 1) {
                holder.imageview.setBackgroundResource(R.drawable.two);
            }else if (position == 2) {
                holder.imageview.setBackgroundResource(R.drawable.three);
            }
        }
        return convertView;
    }

    public static class Holder {
        private TextView imageview;
        private TextView textviewYpmc;
        private TextView textViewCdmc;
        private TextView textViewGg;
    }
}
