/*
 * Shows a merchant's coupons in a RecyclerView and lets the user claim one. onBindViewHolder fills
 * each row from its coupon state and stores the coupon id as the tag of the claim label. Tapping
 * that label posts a ReceiveCoupon request through NetManager, and the response's result code goes
 * to checkConponStatus, which shows a toast. For codes 2 and 3 it also rewrites the label, so the
 * click filter skips later taps on that row. The Context passed in must be an Activity, because it
 * is cast for NetManager and for every toast.
 */
package com.example.medicineclient.model.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.MerchantsInfoBean;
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

public class MerchantsgetCouponAdapter extends RecyclerView.Adapter<MerchantsgetCouponAdapter.Holder> {


	/**
	 * Must be an Activity; the constructor, the error callback and checkConponStatus all cast it.
	 */
	private Context mContent;
	private NetManager manager;
	/**
	 * Held by reference, so getDatas and clear change the caller's list directly.
	 */
	private List<MerchantsInfoBean.DataBean.ListBean> couponList;

	public MerchantsgetCouponAdapter(List<MerchantsInfoBean.DataBean.ListBean> couponList, Context mContent) {

		this.couponList = couponList;
		this.mContent = mContent;
		manager=	new NetManager((Activity) mContent);
	}

	/**
	 * Appends and does not replace, so a refresh needs clear first or rows repeat.
	 */
	public void getDatas(List<MerchantsInfoBean.DataBean.ListBean> list) {

		couponList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {

		couponList.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {

		final MerchantsInfoBean.DataBean.ListBean listEntity = couponList.get(position);
		// The condition is placed between fixed prefix and suffix text, e.g. condition 100 gives
		// "满100可用".
		holder.tv_Description.setText("满"+listEntity.getCondition()+"可用");
		holder.tv_Discount.setText(listEntity.getDiscount()+"");
		// A state other than 0, 1 or 2 leaves the label text and background as a recycled holder
		// last had them.
		if(listEntity.getCouponState()==0){
			holder.lin_lingqu.setText("点击领券");
			holder.lin_conpon.setBackgroundResource(R.drawable.merchants_conpon_bg);
		}else  if( listEntity.getCouponState()==1){
			holder.lin_lingqu.setClickable(false);
			holder.lin_lingqu.setText("已抢光");
			holder.lin_conpon.setBackgroundResource(R.drawable.merchants_conpon_hui_bg);
		}else  if( listEntity.getCouponState()==2){
			holder.lin_lingqu.setClickable(false);
			holder.lin_lingqu.setText("超过上限");
			holder.lin_conpon.setBackgroundResource(R.drawable.merchants_conpon_hui_bg);
		}

		// The id is stored as a String so the response callback can compare it with couponId and
		// see whether this holder still shows the same coupon.
		holder.lin_lingqu.setTag(listEntity.getCouponId()+"");
		holder.lin_lingqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request is sent only when the label is not one of these four texts.
				// checkConponStatus writes "已达上限" and "已抢光", so those strings must stay identical
				// in both places.
				if(!holder.lin_lingqu.getText().equals("已领取")&&!holder.lin_lingqu.getText().equals("已达上限")&&!holder.lin_lingqu.getText().equals("已抢光")&&!holder.lin_lingqu.getText().equals("超过上限")){
					getCoponStutes(listEntity.getCouponId()+"",holder);
				}
			}
		});


	}

	@Override
	public int getItemCount() {
		return couponList.size();
	}

	@Override
	public MerchantsgetCouponAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContent, R.layout.item_merchants_info_conpon_layout, null);
		return new MerchantsgetCouponAdapter.Holder(view);
	}

	private void update(List<MerchantsInfoBean.DataBean.ListBean> couponList) {
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	static class Holder extends RecyclerView.ViewHolder {

		ViewSwitcher viewswitcher;
		TextView tv_conpon;

		TextView tv_zhekou;

		TextView tv_tips;
		LinearLayout lin_conpon;
		TextView tv_Description,tv_amount,tv_Discount;
		TextView lin_lingqu;
		public Holder(View view) {
			super(view);

			lin_conpon=(LinearLayout)view.findViewById(R.id.lin_conpon);
			tv_Description=(TextView)view.findViewById(R.id.tv_Description);
			tv_conpon=(TextView)view.findViewById(R.id.tv_conpon);
			tv_zhekou=(TextView)view.findViewById(R.id.tv_zhekou);
			tv_amount=(TextView)view.findViewById(R.id.tv_amount);
			tv_Discount=(TextView)view.findViewById(R.id.tv_Discount);
			viewswitcher=(ViewSwitcher)view.findViewById(R.id.viewswitcher);
			lin_lingqu=(TextView)view.findViewById(R.id.lin_lingqu);
			tv_tips=(TextView)view.findViewById(R.id.tv_tips);
		}
	}
//领取优惠券
public int getCoponStutes(String couponId,Holder holder) {
	// A one-element array lets the anonymous listener assign the result, since captured locals
	// must be effectively final.
	final int[] stutess = new int[1];
	JSONObject object = new JSONObject();
	try {
		object.put("CouponId",couponId);
	} catch (JSONException e) {
		e.printStackTrace();

	}

	NetListener listener = new NetListener() {
		@Override
		public void onResponse(String response) {

			Gson gson = new GsonBuilder().serializeNulls().create();
			try {
				SaveCouponBean saveCouponBean=gson.fromJson(response,SaveCouponBean.class);
				if (saveCouponBean != null) {

					// Codes 0 to 3 are copied as they are; any other code leaves stutess[0] at its
					// initial 0.
					if (saveCouponBean.getData().getResultCode() == 0) {
						stutess[0] =0;
					} else  if( saveCouponBean.getData().getResultCode() == 1) {
						stutess[0] =1;

					} else  if( saveCouponBean.getData().getResultCode() == 2) {
						stutess[0] =2;
					} else  if( saveCouponBean.getData().getResultCode() == 3) {
						stutess[0] =3;

					}
					// If the holder has been rebound to another coupon, its tag no longer equals
					// couponId and null is passed, so only the toast appears and the other row's
					// views are not touched.
					checkConponStatus(stutess[0],couponId.equals(holder.lin_lingqu.getTag())?holder:null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

		@Override
		public void onErrorResponse(String error) {
			ToastAlone.showToast((Activity) mContent, error.toString(), 0);
		}
	};
	// The endpoint is NetUrl.HACK followed by NetUrl.COUPON, and the body carries only CouponId.
	manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "ReceiveCoupon",object,listener);

	return stutess[0];
}

	/**
	 * Status 0 and 1 only show a toast; 2 and 3 also change the row, but only when a non-null
	 * holder is passed.
	 */
	void checkConponStatus(int status,Holder holder) {


				if (status==0) {

					ToastAlone.showToast((Activity) mContent, "领取优惠券成功", 0);
				} else if(status==1){
					ToastAlone.showToast((Activity) mContent, "领取优惠券失败", 0);
				} else  if(status==2){
					ToastAlone.showToast((Activity) mContent, "领取已达上限", 0);
					if (holder == null) return;
					holder.lin_lingqu.setText("已达上限");

					holder.tv_tips.setText("不可领取原因:领取已达上限");
					holder.tv_tips.setVisibility(View.VISIBLE);
					// new Handler() binds to the looper of the thread that runs this method and
					// hides the tip 3000 ms later.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							holder.tv_tips.setVisibility(View.GONE);
						}
					},3000);

				}else if(status==3){
					ToastAlone.showToast((Activity) mContent, "优惠券已抢光", 0);
					if (holder == null) return;
					// This text is one of the labels the click filter rejects, so the row sends no
					// more requests until it is rebound.
					holder.lin_lingqu.setText("已抢光");
					holder.lin_conpon.setBackgroundResource(R.drawable.merchants_conpon_hui_bg);
				}

	}


}
