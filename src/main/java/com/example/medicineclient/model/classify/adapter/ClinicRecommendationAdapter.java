/*
 * RecyclerView adapter for recommended drugs: each row shows name, origin and image, and shows a
 * price only while the app-wide login flag is set. Tapping a row opens the drug-classification
 * screen with the drug's name, origin and spec as extras, but only when logged in. getDatas
 * appends a page and clear empties the list, both changing the constructor's list in place and
 * redrawing every row. The Holder caches its views and the price view's layout text size in
 * pixels, so each bind can restore that size after a row was shrunk for check text.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.example.medicineclient.bean.ClinicRecommendationBean;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.net.NetManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClinicRecommendationAdapter extends RecyclerView.Adapter<ClinicRecommendationAdapter.Holder> {
    private List<ClinicRecommendationBean.DataBean.ListBean> couponList;
    private NetManager manager;
    private Context mContent;

    public ClinicRecommendationAdapter(List<ClinicRecommendationBean.DataBean.ListBean> couponList, Context context) {
        this.couponList = couponList;
        this.mContent = context;
        // The context is cast to Activity here, so passing any other kind of Context throws
        // ClassCastException at construction.
        manager = new NetManager((Activity) context);
    }

    /**
     * Appends rather than replaces, so the list handed to the constructor must be mutable; call
     * clear first to reload from scratch.
     */
    public void getDatas(List<ClinicRecommendationBean.DataBean.ListBean> list) {
        couponList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    /**
     * 在这个方法里，我们需要
     * 1、将数据与界面进行绑定
     * 2、对RecyclerView的点击事件进行响应
     * [1] 绑定数据
     * [2] 对RecyclerView的点击事件进行响应
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final ClinicRecommendationBean.DataBean.ListBean listEntity = couponList.get(position);
        holder.tv_yp_name.setText(listEntity.getYpmc() + "");
        holder.tv_cd_name.setText(listEntity.getCdmc() + "");
        // Both price views are made visible again on every bind because a recycled holder may
        // still carry the GONE state from a logged-out or check-text row.
        holder.tv_price00.setVisibility(View.VISIBLE);
        holder.tv_price.setVisibility(View.VISIBLE);
        if (BeanApplication.isLogin) {
            // Concatenating with an empty string turns any value into text, so a missing price
            // shows as the word null.
            holder.tv_price.setText(listEntity.getDj() + "");
            holder.tv_price.setTextColor(mContent.getResources().getColor(R.color.register));
        } else {
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_price00.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and captures this bind's listEntity, so a click
        // always uses the item currently shown in the row.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 已登录时才跳转到 DrugClassifgActivity
                 */
                if (!BeanApplication.isNotLogin(mContent)) {
                    // The extras keys are read by the target screen, so renaming them here means
                    // changing them there as well.
                    mContent.startActivity(new Intent(mContent, DrugClassifgActivity.class)
                           .putExtra("Ypmc",listEntity.getYpmc())
                            .putExtra("Cdmc",listEntity.getCdmc())
                            .putExtra("Gg",listEntity.getGg())
                    );
                }
            }
        });
        //状态文本
        holder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.priceTextSize);
        // A non-empty check text replaces the price and hides its label, and is sized at 10 in sp
        // units, while the reset above uses the pixel size saved by the Holder. The branch runs
        // after the login branch, so when logged out the text is set but stays hidden with the
        // GONE view.
        if (listEntity.getCheckText() != null && listEntity.getCheckText().length() > 0) {
            holder.tv_price.setText(listEntity.getCheckText());
            holder.tv_price00.setVisibility(View.GONE);
            holder.tv_price.setTextSize(10);
        }
        //颜色
        if (position % 2 == 0) {
            // Rows alternate tints by position: 0 and 2 get f8fcff, 1 and 3 get fffcf8, giving a
            // striped list.
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.f8fcff));
        } else {
            holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.fffcf8));
        }
        // The enquiry button is hidden for every row.
        holder.button_enquiry.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(listEntity.getImage(),holder.image);

    }

    /**
     * RecyclerView中元素的数量
     */


    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContent, R.layout.item_clinic_layout, null);
        return new Holder(view);
    }

    /**
     * 数据的更新（重新设置一个界面显示的数据）
     */
    private void update(List<ClinicRecommendationBean.DataBean.ListBean> couponList) {
        // Unlike getDatas, this swaps in a new list reference instead of adding to the old one.
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout relative;
        TextView tv_yp_name;
        TextView tv_cd_name;
        TextView tv_price;
        TextView tv_price00;
        TextView button_enquiry;
        LinearLayout lin_drug_info;
        float priceTextSize;

        public Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            relative = (RelativeLayout) view.findViewById(R.id.relative);
            tv_yp_name = (TextView) view.findViewById(R.id.tv_yp_name);
            tv_cd_name = (TextView) view.findViewById(R.id.tv_cd_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            // Read once from the inflated layout before any bind, in pixels, so it holds the
            // original size even after setTextSize(10) shrinks the view.
            priceTextSize = tv_price.getTextSize();
            tv_price00 = (TextView) view.findViewById(R.id.tv_price00);
            button_enquiry = (TextView) view.findViewById(R.id.button_enquiry);
            lin_drug_info = (LinearLayout) view.findViewById(R.id.lin_drug_info);
        }
    }


}
