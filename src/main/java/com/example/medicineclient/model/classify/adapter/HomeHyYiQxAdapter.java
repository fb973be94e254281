/*
 * Shows a list of drug beans in a RecyclerView, one row each with the Ypmc, Cdmc and Gg fields, an
 * image, and a price that appears only while BeanApplication.isLogin is set. Callers add a page
 * with getDatas or empty the list with clear, and both rebind every row. Binding gives rows
 * alternating background colours by position. Tapping a row opens DrugClassifgActivity with three
 * string extras once the login check passes.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.QixieDrugBean;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.net.NetManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The list given to the constructor is stored by reference, so getDatas and clear change the
 * caller's list object as well.
 */
public class HomeHyYiQxAdapter extends RecyclerView.Adapter<HomeHyYiQxAdapter.Holder> {
    private Context mContent;
    private List<QixieDrugBean.DataBean.ListBean> couponList;
    private NetManager manager;

    public HomeHyYiQxAdapter(List<QixieDrugBean.DataBean.ListBean> couponList, Context mContent) {
        this.couponList = couponList;
        this.mContent = mContent;
        // The cast requires an Activity; any other Context throws ClassCastException at
        // construction.
        manager = new NetManager((Activity) mContent);
    }

    /**
     * Appends rather than replaces, so pages build up. notifyDataSetChanged rebinds every row, not
     * just the new range.
     */
    public void getDatas(List<QixieDrugBean.DataBean.ListBean> couponList) {
        this.couponList.addAll(couponList);
        notifyDataSetChanged();
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final QixieDrugBean.DataBean.ListBean listEntity = couponList.get(position);
        // The empty-string prefix turns any field type into a String for setText; a null field
        // shows as the text "null".
        holder.tv_yp_name.setText(""+listEntity.getYpmc());
        holder.tv_cd_name.setText(""+listEntity.getCdmc());
        holder.tv_gg_name.setText(""+listEntity.getGg());
        // Rows are recycled, so both branches set visibility. If only one did, a reused row could
        // keep the price state of the bean it showed before.
        if (BeanApplication.isLogin){
            holder.tv_price.setText("￥"+listEntity.getDj());
            holder.tv_price.setVisibility(View.VISIBLE);
        }else {
            holder.tv_price.setVisibility(View.GONE);
        }
        holder.tv_price.setTextColor(mContent.getResources().getColor(R.color.register));
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listEntity is final and captured, so the click uses this row's bean. The
                // activity starts only when isNotLogin returns false.
                if (!BeanApplication.isNotLogin(mContent)){
                    mContent.startActivity(new Intent(mContent, DrugClassifgActivity.class)
                            .putExtra("Ypmc",listEntity.getYpmc())
                            .putExtra("Cdmc",listEntity.getCdmc())
                            .putExtra("Gg",listEntity.getGg()));
                }
            }
        });

        // Even positions (0, 2, 4) get f8fcff and odd positions get fffcf8. The colour depends on
        // position, so it is set again on every bind.
        if (position % 2 == 0) {
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.f8fcff));
        } else {
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.fffcf8));
        }
        ImageLoader.getInstance().displayImage(listEntity.getImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params of the XML root are not applied to the inflated
        // row.
        View view = View.inflate(mContent, R.layout.item_qixie_layout, null);
        return new Holder(view);
    }

    private void update(List<QixieDrugBean.DataBean.ListBean> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once, so later binds skip findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout relative;
        TextView tv_yp_name,tv_cd_name,tv_gg_name,tv_price;
        LinearLayout lin_drug_info;
        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            tv_yp_name = (TextView) itemView.findViewById(R.id.tv_yp_name);
            tv_cd_name = (TextView) itemView.findViewById(R.id.tv_cd_name);
            tv_gg_name = (TextView) itemView.findViewById(R.id.tv_gg_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            lin_drug_info = (LinearLayout) itemView.findViewById(R.id.lin_drug_info);
        }
    }
}
