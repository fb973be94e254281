/*
 * Feeds a list view with FundListEntity records, one row per record showing its finance type name,
 * order id, time and amount. The adapter holds the list passed to its constructor by reference,
 * and getDatas appends to that same list and calls notifyDataSetChanged so the view asks getCount
 * and getView again. getView inflates item_fund_details only when no recycled row is given, and
 * caches its text views in a ViewHodler stored as the row's tag.
 */
package com.example.medicineclient.model.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.FundListEntity;
import com.example.medicineclient.utils.Utils;

import java.util.List;

public class FundDetailsAdapter extends BaseAdapter {
    private List<FundListEntity> list;
    private Context mContext;


    /**
     * Stores the given list itself, not a copy, so entries the caller adds to it appear after the
     * next notifyDataSetChanged.
     */
    public FundDetailsAdapter(Context context, List<FundListEntity> mList) {
        mContext = context;
        list = mList;
    }

    /**
     * Appends rather than replaces, so rows already shown keep their positions and the new records
     * follow them.
     */
    public void getDatas(List<FundListEntity> mDatas) {
        list.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes whenever rows before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHodler holder;
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_fund_details, null);
            holder.textviewUseType = (TextView) convertView.findViewById(R.id.textview_use_type);
            holder.textviewType = (TextView) convertView.findViewById(R.id.textview_type);
            holder.textviewTypeNumber = (TextView) convertView.findViewById(R.id.textview_type_number);
            holder.textviewTime = (TextView) convertView.findViewById(R.id.textview_time);
            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_price);
            // The tag lets a recycled row skip inflation and the findViewById lookups on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        FundListEntity mFundListEntity = list.get(i);
        holder.textviewUseType.setText(mFundListEntity.getFinanceTypeName());
        String money= Utils.parseMoney(mFundListEntity.getMoney());
        // Zero counts as non-negative, so an amount of 0 gets the "+" prefix and green colour.
        // Both branches set the colour because a recycled row would otherwise keep the previous
        // record's colour.
        if(mFundListEntity.getMoney()>=0){
            holder.textviewPrice.setText("￥+"+money);
            holder.textviewPrice.setTextColor(Color.parseColor("#04be01"));
        }else{
            holder.textviewPrice.setText("￥"+money);
            holder.textviewPrice.setTextColor(Color.parseColor("#ff0000"));
        }
        holder.textviewTime.setText(mFundListEntity.getTime());
        holder.textviewTypeNumber.setText(mFundListEntity.getOrderId());
        return convertView;
    }

    public class ViewHodler {
        private TextView textviewUseType;
        private TextView textviewType;
        private TextView textviewTypeNumber;
        private TextView textviewTime;
        private TextView textviewPrice;
    }
}
