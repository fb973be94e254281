/*
 * Binds a list of daily-deal drugs to item_day_layout rows in a RecyclerView. Each bind sets name
 * and Cdmc text, shows prices only when BeanApplication.isLogin is set, and lets a non-empty check
 * text replace the price. It also alternates background by position and loads the image through
 * ImageLoader. Tapping a row opens DrugClassifgActivity with Ypmc, Cdmc and Gg extras unless
 * BeanApplication.isNotLogin returns true.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DayDrugBean;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.net.NetManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeDailyDealAdapter extends RecyclerView.Adapter<HomeDailyDealAdapter.Holder> {
    private List<DayDrugBean.DataBean.ListBean> couponList;
    private Context mContent;
    private NetManager manager;

    public HomeDailyDealAdapter(List<DayDrugBean.DataBean.ListBean> couponList, Context mContent) {
        super();
        this.couponList = couponList;
        this.mContent = mContent;
        // mContent is cast to Activity, so the adapter must be built with an Activity.
        manager = new NetManager((Activity) mContent);

    }

    public void getDatas(List<DayDrugBean.DataBean.ListBean> list) {
        // Adds to the held list, which is the caller's own list, and redraws every row.
        couponList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DayDrugBean.DataBean.ListBean listEntity = couponList.get(position);
        holder.tv_yp_name.setText("" + listEntity.getYpmc());
        holder.tv_cd_name.setText("" + listEntity.getCdmc());

        // Every price view is made visible again first, because holders are reused. A row hidden
        // for the logged-out state or a check text would otherwise stay hidden.
        holder.tv_price1.setVisibility(View.VISIBLE);
        holder.tv_price.setVisibility(View.VISIBLE);
        holder.tv_price00.setVisibility(View.VISIBLE);
        holder.tv_price11.setVisibility(View.VISIBLE);


        if (BeanApplication.isLogin) {
            holder.tv_price1.setText("" + listEntity.getYdj());
            // Draws the original price struck through next to the current one.
            holder.tv_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price.setText("" + listEntity.getXdj());
            holder.tv_price.setTextColor(mContent.getResources().getColor(R.color.register));

        } else {
            holder.tv_price1.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_price00.setVisibility(View.GONE);
            holder.tv_price11.setVisibility(View.GONE);
        }


        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen only when isNotLogin reports false.
                if (!BeanApplication.isNotLogin(mContent)) {
                    mContent.startActivity(new Intent(mContent, DrugClassifgActivity.class)
                            .putExtra("Ypmc", listEntity.getYpmc())
                            .putExtra("Cdmc", listEntity.getCdmc())
                            .putExtra("Gg", listEntity.getGg()));
                }
            }
        });
        // Runs after the login block so a check text overrides the price. It replaces the price
        // text, at 10 sp, and blanks the price labels.
        if (listEntity.getCheckText() != null && listEntity.getCheckText().length() > 0) {
            holder.tv_price1.setVisibility(View.GONE);
            holder.tv_price.setText(listEntity.getCheckText());
            holder.tv_price.setTextSize(10);
            holder.tv_price00.setVisibility(View.GONE);
            holder.tv_price11.setText("");
        } else {
            // getTextSize returns pixels, so the size saved at holder creation is restored with
            // COMPLEX_UNIT_PX. This undoes a 10 sp left by a reused row.
            holder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.priceTextSize);
        }

        // Position 0 gets f8fcff, position 1 gets fffcf8, and so on alternately.
        if ((position % 2 == 0)) {
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.f8fcff));
        } else {
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.fffcf8));

        }
        // The label appears only for a non-empty getIdent, and it is hidden again on reuse
        // otherwise.
        if (listEntity.getIdent()!=null&&listEntity.getIdent().length()>0){
            holder.button_enquiry.setText(listEntity.getIdent());
            holder.button_enquiry.setVisibility(View.VISIBLE);
        }else {
            holder.button_enquiry.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(listEntity.getImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated without a parent, so the layout's root parameters are not applied.
        View itemView = View.inflate(mContent, R.layout.item_day_layout, null);
        return new Holder(itemView);
    }

    /**
     * 用于更新数据
     */
    private void update(List<DayDrugBean.DataBean.ListBean> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_yp_name, tv_cd_name, tv_price1, tv_price, tv_price00, tv_price11,button_enquiry;
        ImageView image;
        RelativeLayout relative;LinearLayout lin_drug_info;
        float priceTextSize;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            tv_yp_name = (TextView) itemView.findViewById(R.id.tv_yp_name);
            tv_cd_name = (TextView) itemView.findViewById(R.id.tv_cd_name);
            tv_price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price00 = (TextView) itemView.findViewById(R.id.tv_price00);
            tv_price11 = (TextView) itemView.findViewById(R.id.tv_price11);
            button_enquiry = (TextView) itemView.findViewById(R.id.button_enquiry);
            lin_drug_info = (LinearLayout) itemView.findViewById(R.id.lin_drug_info);
            // Saved once per holder, from the inflated layout, before any bind changes the size.
            priceTextSize = tv_price.getTextSize();
        }
    }

}
