/*
 * Lists the drugs of an order being confirmed in a RecyclerView, one row per item with its image,
 * name and unit price. The price text is the yuan sign followed by whatever
 * DisplayThreeDecimalPlaces.setDecimalFormat returns for the item's getDj value. The list passed
 * to the constructor is the one shown and changed: getDatas appends to it, clear empties it, and
 * both refresh every row.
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
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.utils.DisplayThreeDecimalPlaces;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderWriteDrugAdapter extends RecyclerView.Adapter<OrderWriteDrugAdapter.Holder> {
    private static final String TAG = "OrderDetailDrugAdapter";
    /**
     * Held without copying, so items the caller adds to or removes from this list directly appear
     * only after a notify call.
     */
    private List<ConfirmOrderBean.DataBean.ListBean> mList;
    private Context mContext;
    public OrderWriteDrugAdapter(List<ConfirmOrderBean.DataBean.ListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }
    /**
     * Appends to the current rows; call clear before it to replace the whole list.
     */
    public void getDatas(List<ConfirmOrderBean.DataBean.ListBean> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
      // Rows are bound by position, so position must stay below mList.size(), which getItemCount
      // reports.
      ConfirmOrderBean.DataBean.ListBean listEntity = mList.get(position);
        ImageLoader.getInstance().displayImage(listEntity.getImage(),holder.iamgeview);
        holder.text_name.setText(listEntity.getYpmc());
        holder.text_price.setText("￥"+ DisplayThreeDecimalPlaces.setDecimalFormat(listEntity.getDj()));
        holder.lin_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets its own inflated row, which RecyclerView then rebinds for other
        // positions as rows scroll.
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
    private void update(List<ConfirmOrderBean.DataBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
