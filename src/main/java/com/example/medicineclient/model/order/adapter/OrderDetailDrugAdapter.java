/*
 * Binds the drug lines of one order into a RecyclerView, with each row showing the drug image, its
 * name, and its price after the yuan sign. The order id given at construction is shared by every
 * row, so tapping any row opens the same order-drug screen with that id and a flag extra. The
 * constructor's list is kept as the backing store; getDatas appends to it and clear empties it,
 * and each is followed by a full refresh.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.OrderDerdetailBean;
import com.example.medicineclient.model.order.activity.OrderDrugSubsidiaryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderDetailDrugAdapter extends RecyclerView.Adapter<OrderDetailDrugAdapter.Holder> {
    private static final String TAG = "OrderDetailDrugAdapter";
    private List<OrderDerdetailBean.DataBean.ListBean> mList;
    private Context mContext;
    /**
     * Id of the order whose lines are shown; it is sent as the orderId extra on every row tap,
     * whichever row was tapped.
     */
    private int orderId;
    public OrderDetailDrugAdapter(List<OrderDerdetailBean.DataBean.ListBean> mList, Context mContext,int orderId) {
        this.mList = mList;
        this.mContext = mContext;
        this.orderId=orderId;

    }
    /**
     * Adds to the existing rows instead of replacing them, so call clear first to reload from
     * scratch.
     */
    public void getDatas(List<OrderDerdetailBean.DataBean.ListBean> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OrderDerdetailBean.DataBean.ListBean listEntity = mList.get(position);
        ImageLoader.getInstance().displayImage(listEntity.getImage(),holder.iamgeview);
        holder.text_name.setText(listEntity.getYpmc());
        // Shows getPrice, not getDj as the catalogue adapter does; concatenation prints the value
        // as it converts to text, with no rounding here.
        holder.text_price.setText("￥"+listEntity.getPrice());
        holder.lin_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag extra is the String "true", not a boolean, so the receiving screen has
                // to read it with getStringExtra.
                mContext.startActivity(new Intent(mContext,OrderDrugSubsidiaryActivity.class).putExtra("orderId",orderId).putExtra("flag","true"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share the one row layout, whose child views the Holder caches.
        View view = View.inflate(mContext, R.layout.layout_iamgeview, null);
        Holder holder = new Holder(view);
        return holder;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iamgeview;
        TextView text_name;
        TextView text_price;
        LinearLayout lin_drug;
        public Holder(View view){
            super(view);
            iamgeview = (ImageView) view.findViewById(R.id.iamgeview);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_price = (TextView) view.findViewById(R.id.text_price);
            lin_drug=(LinearLayout) view.findViewById(R.id.lin_drug);
        }
    }
    private void update(List<OrderDerdetailBean.DataBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
