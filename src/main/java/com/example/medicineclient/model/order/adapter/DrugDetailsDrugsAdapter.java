/*
 * Feeds a RecyclerView with drug entries, each row showing an image loaded by Universal Image
 * Loader, a name, and a unit price after the yuan sign. The adapter keeps the list handed to its
 * constructor and changes it in place: getDatas appends a page and clear empties it, and each is
 * followed by a full refresh. Tapping a row when the login check passes opens the detail screen
 * for that drug and then finishes the current screen, so the context must be an Activity.
 */
package com.example.medicineclient.model.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DrugDetailsDrugsAdapter extends RecyclerView.Adapter<DrugDetailsDrugsAdapter.Holder> {
    private static final String TAG = "OrderDetailDrugAdapter";
    /**
     * Backing list shared with the caller and never copied; getDatas and clear mutate it directly,
     * so it must be a modifiable list.
     */
    private List<DrugClassifgBean.DataBean.ListBean> mList;
    private Context mContext;
    public DrugDetailsDrugsAdapter(List<DrugClassifgBean.DataBean.ListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;

    }
    /**
     * Appends rather than replaces, so a paging caller adds each new page in turn and calls clear
     * first to start over.
     */
    public void getDatas(List<DrugClassifgBean.DataBean.ListBean> list) {
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below can read this row's drug id and minimum purchase count
        // when the tap happens.
        final DrugClassifgBean.DataBean.ListBean listEntity = mList.get(position);
        ImageLoader.getInstance().displayImage(listEntity.getImage(),holder.iamgeview);
        holder.text_name.setText(listEntity.getYpmc());
        holder.text_price.setText("￥"+listEntity.getDj());
        holder.lin_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when isNotLogin returns false; otherwise the tap does
                // nothing in this adapter.
                if (!BeanApplication.isNotLogin(mContext)) {
                    // The DrugId and minNumber extras carry the row's drug id and minimum buy
                    // number; the Activity cast in finish() throws ClassCastException if the
                    // adapter was built with a non-Activity context.
                    mContext.startActivity(new Intent(mContext, DrugDetailsActivity.class)
                            .putExtra("DrugId", listEntity.getDrugId())
                            .putExtra("minNumber", listEntity.getMinBuyNum()));
                    ((Activity)mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the Holder looks up its four child views once per
        // inflated row.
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
    private void update(List<DrugClassifgBean.DataBean.ListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }
}
