/*
 * Shows the drugs of a group-buy order being confirmed in a RecyclerView, with an image, name and
 * price per row. It works like the ordinary confirm adapter but reads ConfirmGroupOrderBean items,
 * taking the image from getImageUrls and printing getPrice after the yuan sign with no further
 * formatting. getDatas appends to the constructor's list and clear empties it, and each refreshes
 * all rows.
 */
package com.example.medicineclient.model.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ConfirmGroupOrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderWriteDrugTuanAdapter extends RecyclerView.Adapter<OrderWriteDrugTuanAdapter.Holder> {
    private static final String TAG = "OrderDetailDrugAdapter";
    /**
     * The same list object the caller passed in; adding, clearing and counting all act on it
     * directly.
     */
    private List<ConfirmGroupOrderBean.DataBean.ListBean> mList;
    private Context mContext;
    public OrderWriteDrugTuanAdapter(List<ConfirmGroupOrderBean.DataBean.ListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }
    /**
     * Appends rather than replaces, so a reload needs clear first.
     */
    public void getDatas(List<ConfirmGroupOrderBean.DataBean.ListBean> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ConfirmGroupOrderBean.DataBean.ListBean listEntity = mList.get(position);
        // The value of getImageUrls is passed to the loader as the image URI for this row.
        ImageLoader.getInstance().displayImage(listEntity.getImageUrls(),holder.iamgeview);
        holder.text_name.setText(listEntity.getYpmc());
        // Concatenation prints the price exactly as it converts to text, with no rounding applied
        // here.
        holder.text_price.setText("￥"+listEntity.getPrice());
        holder.lin_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the shared list, so any change to that list must be
        // followed by a notify call.
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all rows, and the Holder caches its four child views.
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
    private void update(List<ConfirmGroupOrderBean.DataBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
