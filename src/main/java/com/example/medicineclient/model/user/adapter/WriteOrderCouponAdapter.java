/*
 * Shows an order's coupons in a RecyclerView, displaying a coupon's display text only when
 * isSelect is true and collapsing the text otherwise. The list is shared with the caller and is
 * extended by getDatas or emptied by clear. No clicks or network requests are handled.
 */
package com.example.medicineclient.model.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.ConfirmOrderBean;
import com.example.medicineclient.net.NetManager;

import java.util.List;

public class WriteOrderCouponAdapter extends RecyclerView.Adapter<WriteOrderCouponAdapter.Holder> {


	private Context mContent;
	private NetManager manager;
	/**
	 * Held by reference, so getDatas and clear change the caller's list.
	 */
	private List<ConfirmOrderBean.DataBean.CouponListBean> couponList;

	public WriteOrderCouponAdapter(List<ConfirmOrderBean.DataBean.CouponListBean> couponList, Context mContent) {

		this.couponList = couponList;
		this.mContent = mContent;
		manager=	new NetManager((Activity) mContent);
	}

	public void getDatas(List<ConfirmOrderBean.DataBean.CouponListBean> list) {

		couponList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {

		couponList.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {

		final ConfirmOrderBean.DataBean.CouponListBean listEntity = couponList.get(position);
		// GONE makes the text of unselected coupons take no space. The else branch is also needed
		// so that a recycled holder does not keep a previous coupon's text visible.
		if(listEntity.isSelect()==true){
			holder.tv_conpon.setVisibility(View.VISIBLE);
			holder.tv_conpon.setText(listEntity.getDisplayInfo());
		}else{
			holder.tv_conpon.setVisibility(View.GONE);
		}



	}

	@Override
	public int getItemCount() {
		return couponList.size();
	}

	@Override
	public WriteOrderCouponAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the item layout's root layout parameters are not applied
		// by a parent.
		View view = View.inflate(mContent, R.layout.item_write_drug_conpon_layout, null);
		return new WriteOrderCouponAdapter.Holder(view);
	}

	private void update(List<ConfirmOrderBean.DataBean.CouponListBean> couponList) {
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	static class Holder extends RecyclerView.ViewHolder {

		TextView tv_conpon;

		public Holder(View view) {
			super(view);

			tv_conpon=(TextView)view.findViewById(R.id.tv_conpon);
		}
	}

}
