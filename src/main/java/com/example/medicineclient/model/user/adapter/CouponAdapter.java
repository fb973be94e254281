/*
 * Binds a list of coupons into item_coupon rows and sends a tap on a row's button to the home tab.
 * getView reuses a row through the ViewHolder kept as its tag and fills in the source label,
 * amount, spend condition and validity dates. It then styles the row in three passes: the fixed
 * viewTypes mode greys rows as used ("1") or expired ("2"), the stock code picks red or blue for
 * all other rows, and the coupon state decides the stamp image. The list belongs to the caller;
 * getDatas appends to it and clear empties it, and each then triggers a redraw.
 */
package com.example.medicineclient.model.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CouponBean;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;

import java.util.List;

/**
 * 可用优惠卷适配器
 */
public class CouponAdapter extends BaseAdapter{
    /**
     * Used to inflate rows, resolve colour resources and start HomeActivity from the button.
     */
    private Context mContent;
    /**
     * Display mode, read on every bind: "1" and "2" grey the row, while null or any other value
     * leaves rows in colour. It is set only in the constructor, so every row of one adapter takes
     * the same branch.
     */
    private String viewTypes;
    private List<CouponBean.DataBean.ListBean> couponList;
    /**
     * Stores the passed list itself rather than a copy, so getDatas and clear also change the
     * caller's list.
     */
    public CouponAdapter(List<CouponBean.DataBean.ListBean> couponList, Context mContent,String  viewTypes) {
        this.couponList = couponList;
        this.mContent = mContent;
        this.viewTypes = viewTypes;
    }
    /**
     * Appends rather than replaces, so repeated calls add up; call clear first to replace the
     * contents. notifyDataSetChanged makes the container call getView again for the visible rows.
     */
    public void getDatas(List<CouponBean.DataBean.ListBean>  list){
        couponList.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        couponList.clear();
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
        // Ids are just positions, so the id of a coupon shifts when clear or getDatas changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a new row pays for inflation and the findViewById lookups; a recycled row gets the
        // same views back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContent, R.layout.item_coupon, null);
            viewHolder.CouponNumber = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.CouponCondition = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.stvMarksTop = (SpannableTextView) convertView.findViewById(R.id.stvMarksTop);
            viewHolder.CouponYxq = (TextView) convertView.findViewById(R.id.tv_yxq);
            viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.tv_press = (TextView) convertView.findViewById(R.id.tv_press);
            viewHolder.coupon1 = (RelativeLayout) convertView.findViewById(R.id.coupon1);
            viewHolder.coupon2 = (RelativeLayout) convertView.findViewById(R.id.coupon2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Raises the stamp image above its siblings in the same parent so it draws over the coupon
        // background.
        viewHolder.imageview.bringToFront();
            // reset drops the slices left from the row's previous bind; without it, slices would
            // pile up on a recycled view. The padding spaces widen the rounded red chip around the
            // source text, and display must follow the addSlice calls to render them.
            viewHolder.stvMarksTop.reset();
            viewHolder.stvMarksTop.addSlice(new Slice.Builder("  "+ couponList.get(position).getCouponSource()+"  " )
                    .backgroundColor(Color.parseColor("#e84341"))
                    .setCornerRadius(8)
                    .textColor(Color.WHITE)
                    .build());
            viewHolder.stvMarksTop.addSlice(new Slice.Builder(couponList.get(position).getDescription())
                    .backgroundColor(Color.parseColor("#ffffff"))
                    .textColor(Color.parseColor("#393939"))
                    .build());
            viewHolder.stvMarksTop.display();
        // Appending "" turns the discount into a string for setText.
        viewHolder.CouponNumber.setText(couponList.get(position).getDiscount()+"");
        // A condition of 100 shows as "满100可用".
        viewHolder.CouponCondition.setText("满"+couponList.get(position).getCondition()+"可用");
        viewHolder.CouponYxq.setText(couponList.get(position).getBeginDate()+"-"+couponList.get(position).getEndDate());
        String endTime = couponList.get(position).getEndDate();

        // "1" marks rows as used and "2" as expired; both grey the backgrounds and the four text
        // views and differ only in the stamp image.
        if(viewTypes !=null && viewTypes.equals("1")){
            viewHolder.imageview.setImageResource(R.drawable.used);
            viewHolder.imageview.setVisibility(View.VISIBLE);
            viewHolder.coupon1.setBackgroundResource(R.drawable.couponused1);
            viewHolder.coupon2.setBackgroundResource(R.drawable.couponused2);
            viewHolder.CouponNumber.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.CouponCondition.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.CouponYxq.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.textView1.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
        }
        else if(viewTypes !=null && viewTypes.equals("2")){
            viewHolder.imageview.setImageResource(R.drawable.expired);
            viewHolder.imageview.setVisibility(View.VISIBLE);
            viewHolder.coupon1.setBackgroundResource(R.drawable.couponused1);
            viewHolder.coupon2.setBackgroundResource(R.drawable.couponused2);
            viewHolder.CouponNumber.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.CouponCondition.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.CouponYxq.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
            viewHolder.textView1.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
        }

        // This runs after the viewTypes block and is skipped for greyed rows, so they keep the
        // greyed backgrounds. Stock code 0 gets the red tag and every other value
        // gets the blue one.
        boolean greyed = viewTypes != null && (viewTypes.equals("1") || viewTypes.equals("2"));
        if (!greyed && couponList.get(position).getStockCode() == 0) {
            viewHolder.tv_press.setTextColor(Color.parseColor("#e84341"));
            viewHolder.tv_press.setBackgroundResource(R.drawable.shape_conpon_text_stutes);
            viewHolder.coupon1.setBackgroundResource(R.drawable.coupon1);
            // Rebuilds the same red chip and description as above, replacing the earlier slices;
            // the three text fields below are set again to the same values.
            viewHolder.stvMarksTop.reset();
            viewHolder.stvMarksTop.addSlice(new Slice.Builder("  "+ couponList.get(position).getCouponSource()+"  ")
                    .backgroundColor(Color.parseColor("#e84341"))
                    .setCornerRadius(8)
                    .textColor(Color.WHITE)
                    .build());
            viewHolder.stvMarksTop.addSlice(new Slice.Builder(couponList.get(position).getDescription())
                    .backgroundColor(Color.parseColor("#ffffff"))
                    .textColor(Color.parseColor("#393939"))
                    .build());
            viewHolder.stvMarksTop.display();
            viewHolder.CouponNumber.setText(couponList.get(position).getDiscount()+"");
            viewHolder.CouponCondition.setText("满"+couponList.get(position).getCondition()+"可用");
            viewHolder.CouponYxq.setText(couponList.get(position).getBeginDate()+"-"+couponList.get(position).getEndDate());
        }
        else if (!greyed) {
            viewHolder.tv_press.setTextColor(Color.parseColor("#1ca7fe"));
            viewHolder.tv_press.setBackgroundResource(R.drawable.shape_conpon_blue_text_stutes);
            viewHolder.coupon1.setBackgroundResource(R.drawable.coupon_blue);
            viewHolder.stvMarksTop.reset();
            // Same rebuild as the red branch, but the chip uses the blue #1ca7fe to match the blue
            // button and background.
            viewHolder.stvMarksTop.addSlice(new Slice.Builder("  "+ couponList.get(position).getCouponSource()+"  ")
                    .backgroundColor(Color.parseColor("#1ca7fe"))
                    .setCornerRadius(8)
                    .textColor(Color.WHITE)
                    .build());
            viewHolder.stvMarksTop.addSlice(new Slice.Builder(couponList.get(position).getDescription())
                    .backgroundColor(Color.parseColor("#ffffff"))
                    .textColor(Color.parseColor("#393939"))
                    .build());
            viewHolder.stvMarksTop.display();
            viewHolder.CouponNumber.setText(couponList.get(position).getDiscount()+"");
            viewHolder.CouponCondition.setText("满"+couponList.get(position).getCondition()+"可用");
            viewHolder.CouponYxq.setText(couponList.get(position).getBeginDate()+"-"+couponList.get(position).getEndDate());

        }




        // Runs last, so it overrides the visibility set in the viewTypes block: "0" hides the
        // stamp even on a greyed row, "1" shows whatever image is already set, and "2" swaps in
        // the timed-out image. Any other state leaves the image as the inflated or recycled view
        // had it.
        if(couponList.get(position).getCouponState().equals("0")){
            viewHolder.imageview.setVisibility(View.GONE);
        }else if(couponList.get(position).getCouponState().equals("1")){
            viewHolder.imageview.setVisibility(View.VISIBLE);
        }else if(couponList.get(position).getCouponState().equals("2")){
            viewHolder.imageview.setImageResource(R.drawable.image_time_out);
            viewHolder.imageview.setVisibility(View.VISIBLE);
        }


        // Set on every bind, replacing the listener a recycled view carried. The home tab's flags
        // hold no FLAG_ACTIVITY_NEW_TASK, so mContent must be an Activity context.
        viewHolder.tv_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.startActivity(new Intent(mContent, HomeActivity.class).setFlags(HomeActivity.TAB_HOME));
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, looked up once at inflation and kept as the row's tag.
     */
    class ViewHolder {
        TextView CouponNumber;
        TextView CouponCondition;
        SpannableTextView stvMarksTop;
        TextView CouponYxq;
        ImageView imageview;
        TextView textView1;
        TextView tv_press;
        RelativeLayout coupon1;
        RelativeLayout coupon2;
    }
}
