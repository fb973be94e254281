/*
 * Binds group-buy order records to rows of a list view built from item_tuan_order_list, showing
 * order and drug details, the order status, the group-buy progress and the amount. getDatas
 * appends records, UpdateDatas replaces them and clear empties the list; each then calls
 * notifyDataSetChanged so the view redraws. getView reuses recycled rows through a Holder kept in
 * the view tag. The pay button on an unpaid row opens RechargeActivity and closes the hosting
 * activity.
 */
package com.example.medicineclient.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.TuanOrderListBean;
import com.example.medicineclient.model.order.activity.RechargeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TuanOrderListAdapter extends BaseAdapter {
    private static final String TAG = "OrderListAdapter";
    /**
     * This is the same list object the constructor received, not a copy, so getDatas, UpdateDatas
     * and clear change the caller's list as well.
     */
    private List<TuanOrderListBean.DataBean.ListBean> mList;
    private Context mContext;
    private Double PostageAmount;//邮费
    /**
     * The_total_price and The_total_price1 are scratch values that getView overwrites on every
     * row, so they only hold the most recently bound row's amount.
     */
    private Double The_total_price;
    private Double The_total_price1;

    public TuanOrderListAdapter(Context context, List<TuanOrderListBean.DataBean.ListBean> list) {
        this.mList = list;
        this.mContext = context;
    }


    /**
     * Adds the records after the existing ones without checking for duplicates, so passing the
     * same page twice shows its rows twice.
     */
    public void getDatas(List<TuanOrderListBean.DataBean.ListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clearing before adding means the view shows only the new records.
     */
    public void UpdateDatas(List<TuanOrderListBean.DataBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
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
        // The id is the row position, so it changes for every record after one that is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row is available for reuse; only then are the layout
        // inflated and the child views looked up once into a new Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_tuan_order_list, null);
            holder.textviewOrderNumber = (TextView) convertView.findViewById(R.id.textview_order_number);
            holder.textviewOrderDay = (TextView) convertView.findViewById(R.id.textview_order_day);
            holder.textview_drug_s = (TextView) convertView.findViewById(R.id.textview_drug_s);
            holder.textview_drug_price = (TextView) convertView.findViewById(R.id.textview_drug_price);
            holder.linearlayoutIcon = (LinearLayout) convertView.findViewById(R.id.linearlayout_icon);
            holder.iamgeview1 = (ImageView) convertView.findViewById(R.id.imageview_icon);
            // This finds the same view as textviewOrderNumber, and textview_drug_price at 78 is
            // the same view as textviewDrugPrice, so two fields can write to one view.
            holder.textview_order_number = (TextView) convertView.findViewById(R.id.textview_order_number);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textview1);
            holder.textview_titel = (TextView) convertView.findViewById(R.id.textview_titel);
            holder.textview_firm_name = (TextView) convertView.findViewById(R.id.textview_firm_name);
            holder.textview_standard = (TextView) convertView.findViewById(R.id.textview_standard);
            holder.textview_expiration_date = (TextView) convertView.findViewById(R.id.textview_expiration_date);
            holder.textview_num = (TextView) convertView.findViewById(R.id.textview_num);
            holder.textview_ph = (TextView) convertView.findViewById(R.id.textview_ph);
            holder.textviewDrugPrice = (TextView) convertView.findViewById(R.id.textview_drug_price);
            holder.textviewOrderState = (TextView) convertView.findViewById(R.id.textview_order_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TuanOrderListBean.DataBean.ListBean listEntity = mList.get(position);


        // The order id set at 136 goes into the same view later, so it replaces this record id.
        holder.textview_order_number.setText(listEntity.getId()+"");
        //   0未付款 1已付款 2已成团 3已退款
        if (listEntity.getOrderStatus() == 0) {
            holder.textviewOrderDay.setVisibility(View.VISIBLE);
            holder.textview_drug_s.setText("未付款:");
            holder.textview_drug_s.setTextColor(mContext.getResources().getColor(R.color.a007ccf));
        } else if (listEntity.getOrderStatus() == 1) {
            holder.textviewOrderDay.setVisibility(View.GONE);
            holder.textview_drug_s.setText("已付款:");
            holder.textview_drug_s.setTextColor(mContext.getResources().getColor(R.color.a616161));
        } else if (listEntity.getOrderStatus() == 2) {
            holder.textviewOrderDay.setVisibility(View.GONE);
            holder.textview_drug_s.setText("已成团:");
            holder.textview_drug_s.setTextColor(mContext.getResources().getColor(R.color.a616161));
        } else if (listEntity.getOrderStatus() == 3) {
            holder.textviewOrderDay.setVisibility(View.GONE);
            holder.textview_drug_s.setText("已退款:");
            holder.textview_drug_s.setTextColor(mContext.getResources().getColor(R.color.a616161));
        }

        //团购状态 1团购中 2团购成功 3团购失败 4团购结束
        if (listEntity.getGroupBuyDrugStatus() == 1) {
            holder.textviewOrderState.setText("团购中（"+listEntity.getBaseProcess()+"%）");
            holder.textviewOrderState.setTextColor(mContext.getResources().getColor(R.color.a848484));
        } else if (listEntity.getGroupBuyDrugStatus() == 2) {
            holder.textviewOrderState.setText("团购成功（"+listEntity.getBaseProcess()+"%）");
            holder.textviewOrderState.setTextColor(mContext.getResources().getColor(R.color.a43b841));
            holder.textviewOrderDay.setVisibility(View.GONE);
        } else if (listEntity.getGroupBuyDrugStatus() == 3) {
            holder.textviewOrderState.setText("团购失败（"+listEntity.getBaseProcess()+"%）");
            holder.textviewOrderState.setTextColor(mContext.getResources().getColor(R.color.a848484));
            holder.textviewOrderDay.setVisibility(View.GONE);
        } else if (listEntity.getGroupBuyDrugStatus() == 4) {
            holder.textviewOrderState.setText("团购结束（"+listEntity.getBaseProcess()+"%）");
            holder.textviewOrderState.setTextColor(mContext.getResources().getColor(R.color.a848484));
            holder.textviewOrderDay.setVisibility(View.GONE);
        }

        holder.textviewOrderNumber.setText(listEntity.getOrderId() + "");
        holder.textview_titel.setText(listEntity.getYpmc() + "");
        holder.textview_firm_name.setText(listEntity.getCdmc() + "");
        holder.textview_standard.setText("规格:" + listEntity.getGg());
        holder.textview_expiration_date.setText("效期:" + listEntity.getYxq());
        holder.textview_ph.setText("批号:" + listEntity.getPh());
        holder.textview_num.setText("购买数量:" + listEntity.getNum() + listEntity.getDw());
        // A new listener is attached on every bind so that it captures this row's record, not the
        // one that the recycled view showed before. The cast in the handler needs the adapter's
        // context to be an Activity.
        holder.textviewOrderDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0未付款去付款，1已付款不显示按钮，2已成团不显示按钮，3已退款不显示按钮
                mContext.startActivity(new Intent(mContext, RechargeActivity.class).
                        putExtra("OrderId", listEntity.getOrderId() + "")
                        .putExtra("PayOrderIndex", "1").putExtra("insert", "tuan"));
                ((Activity) mContext).finish();
            }
        });
        // The amount is rounded to two decimals and then parsed back into a Double, which drops
        // trailing zeros. For example, 3.14159 becomes "3.14" and shows as "￥3.14", but 12.5
        // becomes "12.50", then 12.5, and shows as "￥12.5".
        The_total_price = listEntity.getAmount();
        // Locale.US symbols make the decimal separator a dot, which Double.valueOf can parse. A
        // locale that uses a comma would produce text it rejects.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        The_total_price1 = Double.valueOf(df.format(The_total_price));
        holder.textview_drug_price.setText("￥" + The_total_price1 + "");
        // The image view is made visible again on every bind because the row may be reused, and
        // ImageLoader then loads this record's URL into it.
        holder.iamgeview1.setVisibility(View.VISIBLE);
        ImageLoader.getInstance()
                .displayImage(listEntity.getImageUrls(), holder.iamgeview1);
        return convertView;
    }

    /**
     * Holds the child views found when the row is created, so reused rows skip findViewById.
     */
    public static class Holder {
        private TextView textviewOrderNumber;
        private TextView textviewOrderDay;
        private TextView textview_drug_s;
        private TextView textview_drug_price;
        private TextView textviewOrderState;
        private LinearLayout linearlayoutIcon;
        private ImageView iamgeview1;
        private TextView textview_order_number;
        private TextView textView1;
        private TextView textviewDrugPrice;
        private TextView textview_titel;
        private TextView textview_firm_name;
        private TextView textview_standard;
        private TextView textview_expiration_date;
        private TextView textview_num;
        private TextView textview_ph;
    }
}
