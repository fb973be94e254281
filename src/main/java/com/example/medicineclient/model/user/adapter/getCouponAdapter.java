/*
 * Lists claimable coupons in a RecyclerView and sends a claim request when a row's button is
 * tapped. onBindViewHolder styles each row in three passes, first by stock code, then by coupon
 * state, then again for non-zero stock codes, and later passes override earlier ones. A tap goes
 * to getCoponStutes unless the button label already marks the coupon unavailable. The response's
 * result code reaches setCoupon, which shows a toast and, for codes 2 and 3, restyles the row if
 * the holder still shows that coupon.
 */
package com.example.medicineclient.model.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.GetConPonBean;
import com.example.medicineclient.bean.SaveCouponBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class getCouponAdapter extends RecyclerView.Adapter<getCouponAdapter.Holder> {

    /**
     * Held by reference from the constructor, so getDatas and clear change the caller's list as
     * well.
     */
    private List<GetConPonBean.DataBean.ListBean> couponList;
    private Context mContent;//上下文
    private NetManager manager;

    //构造方法
    public getCouponAdapter(List<GetConPonBean.DataBean.ListBean> couponList, Context mContent) {
        this.couponList = couponList;
        this.mContent = mContent;
        // Any non-Activity Context throws ClassCastException here; the same Activity is used later
        // for every toast.
        manager = new NetManager((Activity) mContent);
    }

    /**
     * Appends and redraws every row; an empty list still triggers the full redraw.
     */
    public void getDatas(List<GetConPonBean.DataBean.ListBean> list) {
        couponList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_TextView,tv_tips, tv_liji,tv_lingqu, tv_Description, tv_Condition, tv_conpon, tv_zhekou, tv_amount, tv_Discount;
        ViewSwitcher viewswitcher,viewswitchers;
        ImageView tv_image;
        LinearLayout lin_lingqu;
        /**
         * The layout's own button labels, read before any bind overwrites them, so a recycled
         * holder can put them back when it later shows a claimable coupon.
         */
        CharSequence lijiText, lingquText;
        public Holder(View view) {
            super(view);
            tv_TextView = (TextView) view.findViewById(R.id.tv_TextView);
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            tv_liji = (TextView) view.findViewById(R.id.tv_liji);
            tv_lingqu = (TextView) view.findViewById(R.id.tv_lingqu);
            lijiText = tv_liji.getText();
            lingquText = tv_lingqu.getText();
            tv_Description = (TextView) view.findViewById(R.id.tv_Description);
            tv_Condition = (TextView) view.findViewById(R.id.tv_Condition);
            tv_conpon = (TextView) view.findViewById(R.id.tv_conpon);
            tv_zhekou = (TextView) view.findViewById(R.id.tv_zhekou);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_image = (ImageView) view.findViewById(R.id.tv_image);
            tv_Discount = (TextView) view.findViewById(R.id.tv_Discount);
            viewswitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher);
            viewswitchers = (ViewSwitcher)  view.findViewById(R.id.viewswitchers);
            lin_lingqu = (LinearLayout)  view.findViewById(R.id.lin_lingqu);
        }
    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContent, R.layout.item_get_conpon_layout,null);
        // All view lookups happen once in the Holder constructor, so binding only sets values.
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final GetConPonBean.DataBean.ListBean listEntity = couponList.get(position);
        //判断券类型
        if (listEntity.getStockCode() == 0){
            holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_red_stutes);
            holder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);

        }
        // Coupon state 0 is claimable (red), 1 is all claimed ("已经领完") and 2 is limit reached
        // ("超过上限"). The label texts are set for 1 and 2, state 0 restores the layout's own, and
        // the click handler reads them back.
        if (listEntity.getCouponState() == 0 ){
            // Restoring the saved labels matters after recycling: a holder that last showed 已经/领完
            // would otherwise keep blocking taps on a claimable coupon.
            holder.tv_liji.setText(holder.lijiText);
            holder.tv_lingqu.setText(holder.lingquText);
            holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));

            holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_red_stutes);
            holder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);
        }else if (listEntity.getCouponState() == 1){
            holder.tv_liji.setText("已经");
            holder.tv_lingqu.setText("领完");
            holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
            holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
        }else if (listEntity.getCouponState() == 2){
            holder.tv_liji.setText("超过");
            holder.tv_lingqu.setText("上限");
            holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
            holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
        }

        // For non-zero stock codes, child 1 of viewswitchers shows the first name on the
        // coupon_blue tile and the text and button switch to the a1ba7fe and lan styling, so
        // states 1 and 2 must redo the e2e2e2 styling. Example: stock code 5 with state 2 ends
        // with e2e2e2 text, 超过/上限 labels and the name on conpon_hui_bg; stock code 5 with state 0
        // keeps the restored labels and coupon_red_bg image but takes the a1ba7fe text.
        if (listEntity.getStockCode() != 0){
            holder.viewswitchers.setDisplayedChild(1);
            holder.tv_TextView.setText(listEntity.getFirstName());
            // The one-argument setTextSize uses scaled pixels, so 30 follows the user's font
            // scale.
            holder.tv_TextView.setTextSize(30);
            holder.tv_TextView.setBackgroundResource(R.drawable.coupon_blue);
            holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_lan_stutes);
            if (listEntity.getCouponState() == 1){
                holder.viewswitchers.setDisplayedChild(1);
                holder.tv_TextView.setText(listEntity.getFirstName());
                holder.tv_TextView.setBackgroundResource(R.drawable.conpon_hui_bg);
                holder.tv_TextView.setTextSize(30);
                holder.tv_liji.setText("已经");
                holder.tv_lingqu.setText("领完");
                holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
                holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
                   }else if (listEntity.getCouponState() == 2){
                holder.viewswitchers.setDisplayedChild(1);
                holder.tv_TextView.setText(listEntity.getFirstName());
                holder.tv_TextView.setBackgroundResource(R.drawable.conpon_hui_bg);
                holder.tv_TextView.setTextSize(30);
                holder.tv_liji.setText("超过");
                holder.tv_lingqu.setText("上限");
                holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
                holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
            }
        }else {
            // Child 0 resets a holder that last displayed a named coupon.
            holder.viewswitchers.setDisplayedChild(0);
        }
        //进行赋值
        holder.tv_Description.setText(listEntity.getDescription());

        // Condition 200 gives 满200可用; the discount is joined to an empty string to make it text.
        holder.tv_Condition.setText("满" + listEntity.getCondition() + "可用");
        holder.tv_Discount.setText("" + listEntity.getDiscount());


        // A new listener per bind captures this holder and bean, replacing the one left from the
        // holder's previous coupon.
        holder.lin_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides whether a claim is sent: 超过 and 已经 are set for states 1 and 2
                // and by setCoupon, so a row showing either sends nothing.
                if (holder.tv_liji.getText().equals("已") ||holder.tv_liji.getText().equals("已经")
                        ||holder.tv_liji.getText().equals("超过") ||holder.tv_liji.getText().equals("不可")){

                }else {

                    // The holder travels with the request so the response can find the row again.
                    getCoponStutes("" + listEntity.getCouponId() ,holder);
                }
            }
        });
    }


    private void update(List<GetConPonBean.DataBean.ListBean> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    /**
     * Posts {"CouponId": id} to NetUrl.HACK plus NetUrl.COUPON under the method name
     * ReceiveCoupon. The returned value is the array's initial 0 whatever the server answers; the
     * outcome reaches the screen only through setCoupon.
     */
    public int getCoponStutes( final String couponId, final getCouponAdapter.Holder convertView){
        final int[] resultCode = new int[1];
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CouponId",couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    // A parse error, or a response whose getData() is null, lands in the catch
                    // below and is only printed: no toast and no row change.
                    SaveCouponBean couponBean = gson.fromJson(response,SaveCouponBean.class);
                    if ( couponBean != null) {
                        // If the row was recycled in the meantime, for example id 7 was requested
                        // but the holder now shows 8, holder becomes null and setCoupon shows only
                        // the toast.
                        int pos = convertView.getAdapterPosition();
                        // Row views are updated only while the holder still shows this coupon.
                        getCouponAdapter.Holder holder = pos != RecyclerView.NO_POSITION
                                && couponId.equals("" + couponList.get(pos).getCouponId()) ? convertView : null;
                        // Codes 0 to 3 are passed through unchanged; any other code ends the
                        // callback with no visible effect.
                        if (couponBean.getData().getResultCode() == 0){

                            setCoupon(0,holder);
                        }else if (couponBean.getData().getResultCode() == 1){
                            setCoupon(1,holder);
                        }else if (couponBean.getData().getResultCode() == 2){
                            setCoupon(2,holder);
                        }else if (couponBean.getData().getResultCode() == 3){
                            setCoupon(3,holder);
                        }
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Errors show only as a toast; the row keeps its labels, so the user can tap
                // again.
                ToastAlone.showToast((Activity) mContent, error.toString(),0);
            }
        };
        manager.postRequest(NetUrl.HACK +  NetUrl.COUPON ,"ReceiveCoupon", jsonObject,  netListener);
        return  resultCode[0];
    }

    /**
     * Maps a result code to feedback: 0 and 1 only toast, 2 also sets 超过/上限 and shows a tip, and 3
     * also applies the e2e2e2 styling used for state 1. With a null holder only the toast appears.
     */
    private void setCoupon(int resultCode ,final getCouponAdapter.Holder holder){
        Log.e("", "onClick: "+resultCode );
        switch (resultCode){
            case 0:

                // Success changes neither views nor the bean, so the button stays clickable and
                // the row looks the same until the data is reloaded.
                ToastAlone.showToast((Activity) mContent, "领取优惠券成功",0);
                break;
            case 1:
                ToastAlone.showToast((Activity) mContent, "领取优惠券失败",0);
                break;
            case 2:
                ToastAlone.showToast((Activity) mContent, "领取已达上限",0);
                // The 超过 label makes the click handler refuse further claims from this row.
                if (holder == null) break;
                holder.tv_liji.setText("超过");
                holder.tv_lingqu.setText("上限");
                holder.tv_tips.setText("不可领取原因:领取已达上限");
                holder.tv_tips.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper, so setCoupon must run on a
                // thread that has one; the tip is hidden 3000 ms later on this same holder.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        holder.tv_tips.setVisibility(View.GONE);
                    }
                }, 3000);  //3秒后隐藏提示

                break;
            case 3:
                ToastAlone.showToast((Activity) mContent, "优惠券已抢光",0);
                if (holder == null) break;
                // Only the views change; the bean's couponState stays as it was, so the next bind
                // of this position styles the row from the bean again.
                holder.tv_liji.setText("已经");
                holder.tv_lingqu.setText("领完");
                holder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
                holder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                holder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));

                holder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
                break;
            default:
                break;
        }

    }

}
