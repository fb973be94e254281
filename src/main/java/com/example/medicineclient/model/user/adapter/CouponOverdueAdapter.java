/*
 * Binds coupons into item_coupon_overdue rows and draws every row in the greyed style: a grey
 * source chip followed by the description, with the amount, spend condition and validity dates in
 * grey text. getView reuses rows through the ViewHolder kept as each row's tag and styles every
 * row the same way, whatever its data or viewTypes. The list belongs to the caller; getDatas
 * appends to it and clear empties it, and each then triggers a redraw.
 */
package com.example.medicineclient.model.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CouponBean;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;

import java.util.List;

public class CouponOverdueAdapter extends BaseAdapter{
    private Context mContent;
    private String viewTypes;
    private List<CouponBean.DataBean.ListBean> couponList;
    /**
     * Keeps a reference to the passed list, so the caller's list and this adapter change together.
     */
    public CouponOverdueAdapter(List<CouponBean.DataBean.ListBean> couponList, Context mContent,String  viewTypes) {
        this.couponList = couponList;
        this.mContent = mContent;
        this.viewTypes = viewTypes;
    }
    /**
     * Adds to the end of the list; to replace the contents, call clear first.
     */
    public void getDatas(List<CouponBean.DataBean.ListBean> list){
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
        // Positions double as ids, so an id no longer matches the same coupon once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflation and the view lookups happen only for a new row; a recycled row takes its
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContent, R.layout.item_coupon_overdue, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.CouponNumber = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.CouponCondition = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.stvMarksTop = (SpannableTextView) convertView.findViewById(R.id.stvMarksTop);
            viewHolder.CouponYxq = (TextView) convertView.findViewById(R.id.tv_yxq);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.tv_press = (TextView) convertView.findViewById(R.id.tv_press);
            viewHolder.coupon1 = (RelativeLayout) convertView.findViewById(R.id.coupon1);
            viewHolder.coupon2 = (RelativeLayout) convertView.findViewById(R.id.coupon2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Keeps the image above the coupon background within its parent.
        viewHolder.image.bringToFront();
        // Clears the previous bind's slices before new ones are added, and display then renders
        // them. The grey #e2e2e2 chip sets these rows apart from the red and blue chips in
        // CouponAdapter.
        viewHolder.stvMarksTop.reset();
        viewHolder.stvMarksTop.addSlice(new Slice.Builder("  "+ couponList.get(position).getCouponSource()+"  " )
                .backgroundColor(Color.parseColor("#e2e2e2"))
                .setCornerRadius(8)
                .textColor(Color.WHITE)
                .build());
        viewHolder.stvMarksTop.addSlice(new Slice.Builder(couponList.get(position).getDescription())
                .backgroundColor(Color.parseColor("#ffffff"))
                .textColor(Color.parseColor("#393939"))
                .build());
        viewHolder.stvMarksTop.display();
        // Appending "" makes the discount a string; a condition of 50 reads "满50可用".
        viewHolder.CouponNumber.setText(couponList.get(position).getDiscount()+"");
        viewHolder.CouponCondition.setText("满"+couponList.get(position).getCondition()+"可用");
        viewHolder.CouponYxq.setText(couponList.get(position).getBeginDate()+"-"+couponList.get(position).getEndDate());
        String endTime = couponList.get(position).getEndDate();

        // Applied on every bind, so the grey text never depends on what the recycled row showed
        // before.
        viewHolder.CouponNumber.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
        viewHolder.CouponCondition.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
        viewHolder.CouponYxq.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));
        viewHolder.textView1.setTextColor(mContent.getResources().getColor(R.color.a9a9a9a));



        return convertView;
    }

    /**
     * Views for one row, found once per inflation and reused through the tag.
     */
    class ViewHolder {
        TextView CouponNumber;
        TextView CouponCondition;
        SpannableTextView stvMarksTop;
        TextView CouponYxq;
        ImageView image;
        TextView textView1;
        TextView tv_press;
        RelativeLayout coupon1;
        RelativeLayout coupon2;
    }
}
