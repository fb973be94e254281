/*
 * Shows the coupons of an order-confirmation response in a ListView and lets taps keep at most one
 * of them selected. getView inflates or reuses a row, styles it from the bean's display code and
 * fills in description, condition and discount. Tapping the check box or its layout runs
 * checkSelect, which rewrites the select and display flags in the shared list, redraws the list
 * and passes the whole list to the CollectListener. The adapter holds the caller's list reference,
 * so getDatas and clear change that same list, and setCallback must be called before the first
 * tap.
 */
package com.example.medicineclient.model.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.WrapContentListView;

import java.util.List;

/**
 *Remarks: 订单优惠卷ListView适配器
 */

public class WriteOrderCouponListAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor: appends, clears and flag changes made here are seen
     * by whoever passed the list in.
     */
    private List<ConfirmOrderBean.DataBean.CouponListBean> couponList;
    private Context mContent;//上下文
    private NetManager manager;

    private  CollectListener collectListener;  //回调接口

    //构造方法
    public WriteOrderCouponListAdapter(List<ConfirmOrderBean.DataBean.CouponListBean> couponList, Context mContent) {
        this.couponList = couponList;
        this.mContent = mContent;
        // The context is cast to Activity, so constructing with any other Context throws
        // ClassCastException.
        manager = new NetManager((Activity) mContent);
    }

    /**
     * Appends rather than replaces, then redraws every row; an empty list only triggers the
     * redraw.
     */
    public void getDatas(List<ConfirmOrderBean.DataBean.CouponListBean> list){
        couponList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear(){
        couponList.clear();
        notifyDataSetChanged();
    }

    /**
     * checkSelect passes in the list already held, so the call's real effect is the redraw that
     * shows the new flags.
     */
    private void update(List<ConfirmOrderBean.DataBean.CouponListBean> couponList ) {
        this.couponList = couponList ;
        notifyDataSetChanged();

    }

    public int getCount() {
        return couponList.size();
    }

    public Object getItem(int position) {
        return couponList.get(position);
    }

    /**
     * Ids are row positions, so they shift whenever items are added or cleared.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row view cache kept in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class Holder{
        TextView tv_Description,tv_Condition,tv_conpon,tv_zhekou,tv_amount,tv_Discount;
        ViewSwitcher viewswitcher;
        ImageView check_box;
        LinearLayout check_laout;
        ImageView tv_image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View view;
        if (convertView == null) {
            holder = new Holder();
            view = View.inflate(mContent, R.layout.item_get_conpon_write_order_layout, null);
            holder.tv_Description = (TextView) view.findViewById(R.id.tv_Description);
            holder.tv_Condition = (TextView) view.findViewById(R.id.tv_Condition);
            holder.tv_conpon = (TextView) view.findViewById(R.id.tv_conpon);
            holder.tv_zhekou = (TextView) view.findViewById(R.id.tv_zhekou);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tv_image = (ImageView) view.findViewById(R.id.tv_image);
            holder.tv_Discount = (TextView) view.findViewById(R.id.tv_Discount);
            holder.viewswitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher);
            holder.check_box = (ImageView) view.findViewById(R.id.check_box);
            holder.check_laout = (LinearLayout) view.findViewById(R.id.check_layout);
            view.setTag(holder);
        } else {
            // While the WrapContentListView reports isOnMeasure, a recycled row is returned
            // without reading its holder or binding data, so it still shows whatever coupon it
            // held before.
            if(parent instanceof WrapContentListView && ((WrapContentListView) parent).isOnMeasure ){

                return  convertView ;
            }
            view = convertView;
            holder = (Holder) view.getTag();
        }
        //获取数据
        final ConfirmOrderBean.DataBean.CouponListBean listEntity = couponList.get(position);
        // Display code 1 is red and unchecked, 2 red and checked, 3 grey and unchecked; any other
        // value leaves the colours and images the recycled row already had.
        if (listEntity.isDisplay() == 1) {
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.check_box.setImageResource(R.drawable.check_normal);
            holder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);
        }else if (listEntity.isDisplay() == 2){
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.check_box.setImageResource(R.drawable.check_selected);
            holder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);
        }else if (listEntity.isDisplay() == 3){
            holder.tv_Condition.setTextColor(Color.GRAY);
            holder.tv_conpon.setTextColor(Color.GRAY);
            holder.tv_zhekou.setTextColor(Color.GRAY);
            holder.tv_amount.setTextColor(Color.GRAY);
            holder.tv_Discount.setTextColor(Color.GRAY);
            holder.check_box.setImageResource(R.drawable.check_normal);
            holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
        }
        //进行赋值
        holder.tv_Description.setText(listEntity.getDescription());
        // Condition 100 gives 满100可用; the discount is joined to an empty string to turn the number
        // into text.
        holder.tv_Condition.setText("满" + listEntity.getCondition() + "可用");
        holder.tv_Discount.setText("" + listEntity.getDiscount());

        // Both click targets share one action, and each bind installs new listeners that capture
        // this holder and bean, replacing those of the row's previous coupon.
        holder.check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkSelect(holder, listEntity);
            }
        });

        holder.check_laout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelect(holder, listEntity);
            }
        });


        return view;
    }

    /**
     * Toggles the tapped coupon. Example: A is selected and B is tapped, so the loop sets A to
     * select false and display 1, then B gets select true and display 2; tapping B again sets it
     * to display 1 and leaves nothing selected. The display code is not consulted, so a code 3 row
     * switches like any other.
     */
    public void  checkSelect(Holder holder, ConfirmOrderBean.DataBean.CouponListBean bean){
        if (bean.isSelect()) {  //判断是否选中
            holder.check_box.setImageResource(R.drawable.check_normal);
            bean.setSelect(false);
            bean.setDisplay(1);
        } else {
            for (int i = 0; i < couponList.size(); i++) {
                if (couponList.get(i).isSelect()) {
                    couponList.get(i).setSelect(false);
                    couponList.get(i).setDisplay(1);
                }
            }
            //选中
            bean.setSelect(true);
            bean.setDisplay(2);
            holder.check_box.setImageResource(R.drawable.check_selected);
        }

        // update redraws every row before the listener gets the full list, so the listener sees
        // the flags in their final state.
        update(couponList);
        collectListener.onfinish(couponList);
    }


    /**
     * True when any selected coupon has the same stock code as bean, bean itself included; the
     * loop keeps scanning after a match, and an empty list gives false.
     */
    public boolean hasSelectStockCode(ConfirmOrderBean.DataBean.CouponListBean bean) {
        boolean isSave = false;
        for (int i = 0; i < couponList.size(); i++) {
            if (couponList.get(i).getStockCode() == bean.getStockCode() && couponList.get(i).isSelect()) {
                isSave = true;
            }
        }
        return isSave;
    }

    public void setCallback(CollectListener collectListener){
        this.collectListener = collectListener;
    }

    /**
     * Called with the full list after every toggle, so the receiver finds the chosen coupon by its
     * select flag.
     */
    public interface  CollectListener{
        void onfinish(List<ConfirmOrderBean.DataBean.CouponListBean> couponList );
    }
}
