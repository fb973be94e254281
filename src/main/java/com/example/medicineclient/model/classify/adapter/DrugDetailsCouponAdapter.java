/*
 * Shows a drug's coupons in a list and lets the user claim one. getView inflates or reuses a row,
 * caches its views in Holder, then styles it from the item's stock code and coupon state, with
 * later steps overwriting earlier ones. Tapping the claim area calls getCoponStutes, which posts
 * the coupon id to the server. The parsed result code goes to checkGetStatus, which shows a toast
 * and restyles the tapped row in place. getDatas and clear change the held list and redraw.
 */
package com.example.medicineclient.model.classify.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugDetailsCoponBean;
import com.example.medicineclient.bean.SaveCouponBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.WrapContentListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugDetailsCouponAdapter extends BaseAdapter {

    /**
     * Held by reference and never copied, so getDatas and clear also change the list the caller
     * passed in.
     */
    private List<DrugDetailsCoponBean.DataBean.ListBean> couponList;
    private Context mContent;

    private NetManager manager;

    public DrugDetailsCouponAdapter(List<DrugDetailsCoponBean.DataBean.ListBean> couponList, Context mContent) {
        super();
        this.couponList = couponList;
        this.mContent = mContent;
        // mContent must be an Activity: it is cast here and in every toast call, and any other
        // Context throws ClassCastException.
        manager = new NetManager((Activity) mContent);
    }

    public void getDatas(List<DrugDetailsCoponBean.DataBean.ListBean> list) {
        // Appends to the items already held, so call clear first to replace a page rather than
        // extend it.
        couponList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        couponList.clear();
        notifyDataSetChanged();
    }

    /**
     * 用于更新数据
     */
    private void update(List<DrugDetailsCoponBean.DataBean.ListBean> couponList) {
        // Swaps in a new list reference instead of changing the held one, so the caller's list is
        // the one drawn from then on.
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        if (convertView == null) {
            // For a new row, inflate it and cache each view lookup in the Holder. The tv_liji and
            // tv_lingqu texts and the tv_TextView background are saved as first inflated, so later
            // binds can restore what the state branches overwrite.
            convertView = View.inflate(mContent, R.layout.item_get_conpon_layout, null);
            viewHolder = new Holder();
            viewHolder.pos = position;
            convertView.setTag(viewHolder);
            viewHolder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            viewHolder.tv_liji = (TextView) convertView.findViewById(R.id.tv_liji);
            viewHolder.tv_lingqu = (TextView) convertView.findViewById(R.id.tv_lingqu);
            viewHolder.tv_TextView = (TextView) convertView.findViewById(R.id.tv_TextView);
            viewHolder.tv_Description = (TextView) convertView.findViewById(R.id.tv_Description);
            viewHolder.tv_Condition = (TextView) convertView.findViewById(R.id.tv_Condition);
            viewHolder.tv_conpon = (TextView) convertView.findViewById(R.id.tv_conpon);
            viewHolder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_image = (ImageView) convertView.findViewById(R.id.tv_image);
            viewHolder.tv_Discount = (TextView) convertView.findViewById(R.id.tv_Discount);
            viewHolder.viewswitcher = (ViewSwitcher) convertView.findViewById(R.id.viewswitcher);
            viewHolder.lin_lingqu = (LinearLayout) convertView.findViewById(R.id.lin_lingqu);
            viewHolder.viewswitchers = (ViewSwitcher) convertView.findViewById(R.id.viewswitchers);
            viewHolder.lijiText = viewHolder.tv_liji.getText();
            viewHolder.lingquText = viewHolder.tv_lingqu.getText();
            viewHolder.textViewBg = viewHolder.tv_TextView.getBackground();
        } else {
            if (parent instanceof WrapContentListView) {
                if (((WrapContentListView) parent).isOnMeasure) {
                    // While a WrapContentListView reports isOnMeasure, a reused row is returned as
                    // it is, without rebinding to this position.
                    return convertView;
                }
            }
            viewHolder = (Holder) convertView.getTag();
        }
        final DrugDetailsCoponBean.DataBean.ListBean listEntity = couponList.get(position);

        // Styling runs in three passes: this stock-code pass, then the coupon-state pass, then the
        // stock-code pass below. Each pass overwrites colours and backgrounds set by the one
        // before.
        if (listEntity.getStockCode() == 0) {
            viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_red_stutes);
            viewHolder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);
        }

        if (listEntity.getCouponState() == 0) { //红色优惠券可以抢
            // State 0 puts back the label texts saved at inflation, because a reused row may still
            // show another state's labels.
            viewHolder.tv_liji.setText(viewHolder.lijiText);
            viewHolder.tv_lingqu.setText(viewHolder.lingquText);
            viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e84341));
            viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_red_stutes);
            viewHolder.tv_image.setBackgroundResource(R.drawable.coupon_red_bg);
        } else if (listEntity.getCouponState() == 1) {//已经
            // State 1 matches the 已经 label the click listener checks, so this row sends no claim
            // request.
            viewHolder.tv_liji.setText("已经");
            viewHolder.tv_lingqu.setText("领完");

            viewHolder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
            viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);

        } else if (listEntity.getCouponState() == 2) {//超过
            // Like state 1, the 超过 label stops the click listener from sending a request.
            viewHolder.tv_liji.setText("超过");
            viewHolder.tv_lingqu.setText("上限");

            viewHolder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
            viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
            viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);

        }

        // A non-zero stock code shows the second switcher child with getFirstName at size 30. The
        // a1ba7fe colours and lan button replace whatever the state pass set, and states 1 and 2
        // then switch back to e2e2e2 and hui styling. For example, stock code 5 with state 2 ends
        // on child 1 with 超过/上限 and the hui button. Stock code 0 with state 1 ends on child 0 with
        // 已经/领完 in e2e2e2.
        if (listEntity.getStockCode() != 0) {

            viewHolder.viewswitchers.setDisplayedChild(1);
            viewHolder.tv_TextView.setText(listEntity.getFirstName());
            viewHolder.tv_TextView.setTextSize(30);
            // Restores the saved background, because states 1 and 2 replace it with conpon_hui_bg,
            // and this view may be reused from such a row.
            viewHolder.tv_TextView.setBackgroundDrawable(viewHolder.textViewBg);

            viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.a1ba7fe));
            viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_lan_stutes);

            if (listEntity.getCouponState() == 1) { //已经抢完
                viewHolder.viewswitchers.setDisplayedChild(1);
                viewHolder.tv_TextView.setText(listEntity.getFirstName());
                viewHolder.tv_TextView.setBackgroundResource(R.drawable.conpon_hui_bg);
                viewHolder.tv_TextView.setTextSize(30);

                viewHolder.tv_liji.setText("已经");
                viewHolder.tv_lingqu.setText("领完");

                viewHolder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
                viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
            } else if (listEntity.getCouponState() == 2) {//超过
                viewHolder.viewswitchers.setDisplayedChild(1);
                viewHolder.tv_TextView.setText(listEntity.getFirstName());
                viewHolder.tv_TextView.setBackgroundResource(R.drawable.conpon_hui_bg);
                viewHolder.tv_TextView.setTextSize(30);

                viewHolder.tv_liji.setText("超过");
                viewHolder.tv_lingqu.setText("上限");

                viewHolder.tv_image.setBackgroundResource(R.drawable.conpon_hui_bg);
                viewHolder.tv_liji.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_lingqu.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_Condition.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_conpon.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_zhekou.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_amount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.tv_Discount.setTextColor(mContent.getResources().getColor(R.color.e2e2e2));
                viewHolder.lin_lingqu.setBackgroundResource(R.drawable.shape_item_get_conpon_button_hui_stutes);
            }

        } else {
            // Stock code 0 shows the first switcher child, so the getFirstName text is not
            // displayed.
            viewHolder.viewswitchers.setDisplayedChild(0);

        }
        viewHolder.tv_Description.setText(listEntity.getDescription());
        // With a condition of 100 this reads 满100可用.
        viewHolder.tv_Condition.setText("满" + listEntity.getCondition() + "可用");
        // Concatenating with an empty string turns the discount into a String for setText.
        viewHolder.tv_Discount.setText("" + listEntity.getDiscount());

        // A final copy lets the listener reach this row's views. The listener is set on every
        // bind, so a reused row always claims the item it now shows, not the one it was first made
        // for.
        final Holder holder = viewHolder;
        viewHolder.lin_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已领完或已达上限的优惠券不再请求
                if (!(holder.tv_liji.getText().equals("已") || holder.tv_liji.getText().equals("已经") || holder.tv_liji.getText().equals("超过") || holder.tv_liji.getText().equals("不可"))) {
                    // The coupon id is sent as text. The reply reaches this row only through the
                    // holder passed along.
                    getCoponStutes(listEntity.getCouponId() + "", holder);
                }

            }
        });


        return convertView;
    }
    /**
     * Turns a claim result code into feedback on the tapped row. Only views change, not the list
     * item, so the next bind redraws the row from getCouponState and getStockCode. Codes other
     * than 0 to 3 do nothing.
     */
    void checkGetStatus(int statuss, final Holder holder) {//0领取成功1领取失败2已达上限3已经抢完
        switch (statuss) {
            case 0://表示领取成功
                // Success shows only the toast. The row keeps its claim labels and stays tappable.
                ToastAlone.showToast((Activity) mContent, "领取优惠券成功", Toast.LENGTH_SHORT);

                break;
            case 1://领取失败!
                ToastAlone.showToast((Activity) mContent, "领取优惠券失败", Toast.LENGTH_SHORT);
                break;
            case 2://领取已达上限
                ToastAlone.showToast((Activity) mContent, "领取已达上限", Toast.LENGTH_SHORT);
                // Setting tv_liji to 超过 makes this row's click listener skip further requests.
                holder.tv_liji.setText("超过");
                holder.tv_lingqu.setText("上限");
                holder.tv_tips.setText("不可领取原因:领取已达上限");
                holder.tv_tips.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper and throws if that thread has
                // none. After 3000 ms it hides the tip again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.tv_tips.setVisibility(View.GONE);
                    }
                }, 3000);
                break;
            case 3://已经抢完
                ToastAlone.showToast((Activity) mContent, "优惠券已抢光", Toast.LENGTH_SHORT);
                // 已经 also blocks further taps. The styling here matches the state 1 branch in
                // getView.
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
        }

    }


    /**
     * Sends one claim request for the coupon and passes the parsed result code, with the given
     * row, to checkGetStatus.
     */
    public int getCoponStutes(String CouponId, final Holder holder) {
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must write the status.
        final int[] statuss = new int[1];
        JSONObject jsonObject = new JSONObject();
        try {
            // For id 42 the body is {"CouponId":"42"}.
            jsonObject.put("CouponId", CouponId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetListener response = new NetListener() {
            @Override
            public void onResponse(String response) {

                // serializeNulls affects only writing JSON, not this parse.
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    SaveCouponBean bean = gson.fromJson(response, SaveCouponBean.class);
                    // Gson returns null for an empty response, which gives no feedback at all. A
                    // missing data object throws NullPointerException inside the try, and that is
                    // only printed.
                    if (bean != null) {


                        // Result codes 0 to 3 are copied across one to one before dispatch.
                        if (bean.getData().getResultCode() == 0) {//0领取成功1领取失败2已达上限3已经抢完
                            statuss[0] = 0;
                        } else if (bean.getData().getResultCode() == 1) {
                            statuss[0] = 1;
                        } else if (bean.getData().getResultCode() == 2) {
                            statuss[0] = 2;
                        } else if (bean.getData().getResultCode() == 3) {
                            statuss[0] = 3;
                        }
                        checkGetStatus(statuss[0], holder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                // The error text is shown to the user exactly as received.
                ToastAlone.showToast((Activity) mContent, response.toString(), Toast.LENGTH_SHORT);
            }
        };

        // The URL is NetUrl.HACK followed by NetUrl.COUPON. The ReceiveCoupon string, the body and
        // the callback are handed to the shared NetManager.
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "ReceiveCoupon", jsonObject, response);
        return statuss[0];
    }

    /**
     * Per-row cache of view lookups. lijiText, lingquText and textViewBg keep the values from
     * inflation so binds can restore them.
     */
    static class Holder {
        int pos;
        TextView tv_liji, tv_lingqu, tv_Description, tv_Condition, tv_conpon, tv_zhekou,
                tv_TextView, tv_amount, tv_Discount, tv_tips;
        ImageView tv_image;
        LinearLayout lin_lingqu;
        ViewSwitcher viewswitcher;
        ViewSwitcher viewswitchers;
        CharSequence lijiText, lingquText;
        Drawable textViewBg;

    }
}
