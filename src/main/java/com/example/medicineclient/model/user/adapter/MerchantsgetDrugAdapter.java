/*
 * Lists a merchant's recommended drugs and lets a logged-in user open a drug's detail screen or
 * add the drug to the cart. Each bind shows the image, name, price, spec and batch number, and
 * works out a minimum purchase quantity that the click handlers capture. Tapping the image starts
 * QXDrugDetailsActivity or DrugDetailsActivity, depending on getIsFromQx, and passes DrugId,
 * minNumber and StockCode. Tapping the cart icon opens a quantity sheet, and the chosen quantity
 * reaches commitData either directly or, for near-expiry drugs, after a confirmation dialog.
 * commitData posts AddToCart, shows the shared loading dialog while the request runs, and on a
 * parsed result toasts the server message and sends a local broadcast.
 */
package com.example.medicineclient.model.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugDetailsActivity;
import com.example.medicineclient.model.classify.activity.QXDrugDetailsActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_shop_drugList;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantsgetDrugAdapter extends RecyclerView.Adapter<MerchantsgetDrugAdapter.Holder> {


	/**
	 * Must be an Activity; it is cast for NetManager, the toasts, the class-name check and
	 * isFinishing.
	 */
	private Context mContent;
	private NetManager manager;
	private List<DrugClassifgBean.DataBean.ListBean> couponList;
	/**
	 * One dialog is shared by all commitData calls: it is shown before the post and dismissed in
	 * both callbacks.
	 */
	private LoadingPropressDialog loadingPropressDialog;

	public MerchantsgetDrugAdapter(List<DrugClassifgBean.DataBean.ListBean> couponList, Context mContent) {

		this.couponList = couponList;
		this.mContent = mContent;
		manager=	new NetManager((Activity) mContent);
		loadingPropressDialog = new LoadingPropressDialog(mContent);

	}

	public void getDatas(List<DrugClassifgBean.DataBean.ListBean> list) {

		couponList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {

		couponList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Each bind overwrites this value, so the click handlers use the per-row copy finalMinNuber
	 * and not the field.
	 */
	private int minNuber=0;
	@Override
	public void onBindViewHolder(final Holder holder, int position) {

		final DrugClassifgBean.DataBean.ListBean listEntity = couponList.get(position);

		// The first Glide call only preloads the image into the cache; the second one places it in
		// the view, with logo_tou2 as placeholder and error image.
		Glide.with(mContent).load(listEntity.getImage()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();

			Glide.with(mContent).load(listEntity.getImage()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.placeholder(R.drawable.logo_tou2).error(R.drawable.logo_tou2).into(holder.imageview_carname01);

		// Reset to visible on every bind because the checkText branch below may have hidden it on
		// a recycled holder.
		holder.image_gwc1.setVisibility(View.VISIBLE);
		holder.textview_carName1.setText(listEntity.getYpmc()+"");
		// INVISIBLE keeps the price's layout space for logged-out users, where GONE would collapse
		// it.
		if(BeanApplication.isLogin){
			holder.textview_price1.setText("￥"+listEntity.getDj());
			holder.textview_price1.setVisibility(View.VISIBLE);
		}else {
			holder.textview_price1.setVisibility(View.INVISIBLE);
		}



		holder.textview_gg1.setText("规格:"+listEntity.getGg());

		// A nonzero MinBuyNum wins; otherwise Zbz is used when Ck is 0 and Bz when it is not.
		// Example: MinBuyNum 0, Ck 1 and Bz 10 give a minimum of 10.
		if(listEntity.getMinBuyNum()==0){
			if(listEntity.getCk()==0){
				holder.textview_minBuy1.setText("最小采购:"+listEntity.getZbz());
				minNuber=listEntity.getZbz();
			}else {
				holder.textview_minBuy1.setText("最小采购:"+listEntity.getBz());
				minNuber=listEntity.getBz();
			}

		}else {
			holder.textview_minBuy1.setText("最小采购:"+listEntity.getMinBuyNum());
			minNuber=listEntity.getMinBuyNum();
		}
		// Captured by both listeners, so each row keeps its own minimum even after later binds
		// change the field.
		final int finalMinNuber = minNuber;

		holder.textview_ph1.setText("批号:"+listEntity.getPh());
		// The batch number is hidden for drugs with IsFromQx equal to 1 and shown for all others,
		// which resets recycled rows.
		if(listEntity.getIsFromQx()==1){
			holder.textview_ph1.setVisibility(View.GONE);
		}else {
			holder.textview_ph1.setVisibility(View.VISIBLE);
		}


		holder.imageview_carname01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The detail screen opens only when BeanApplication.isNotLogin returns false.
				if(!BeanApplication.isNotLogin(mContent)) {
					if (listEntity.getIsFromQx() == 1) {

						mContent.startActivity(new Intent(mContent, QXDrugDetailsActivity.class).putExtra("DrugId", listEntity.getDrugId()).putExtra("minNumber", finalMinNuber).putExtra("StockCode", listEntity.getStockId()));
					} else {
						mContent.startActivity(new Intent(mContent, DrugDetailsActivity.class).putExtra("DrugId", listEntity.getDrugId()).putExtra("minNumber", finalMinNuber).putExtra("StockCode", listEntity.getStockId()));

					}
					Log.e("mm", "onClick: "+((Activity)mContent).getLocalClassName() );
					// When the host is itself a DrugDetailsActivity, it is finished after the new
					// detail screen starts, so detail pages replace each other and do not pile up
					// on the back stack.
					if (((Activity)mContent).getLocalClassName().equals("model.classify.activity.DrugDetailsActivity")) {

						((Activity) mContent).finish();
					}
				}

			}
		});
		holder.image_gwc1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!BeanApplication.isNotLogin(mContent)) {
					Log.e("TAG", "getNum: " + listEntity.getNum());
					ActionSheetDialog_shop_drugList dialog1 = new ActionSheetDialog_shop_drugList(mContent).builder();
					dialog1.setTitle("请输入购买商品数量")
							.setCancelable(true)
							.setTitleSize(17)
							.setCanceledOnTouchOutside(true);
					// Arguments in order: minimum quantity, current number, near-expiry flag,
					// name, source company in brackets, spec, price, discount price, stock, unit
					// and expiry date. The value `which` passed back to the callback is sent as
					// BuyNum.
					dialog1.addSheetItem(finalMinNuber, listEntity.getNum(), listEntity.isNearly(), listEntity.getYpmc(), "(" + listEntity.getSourceCompany() + ")", "" + listEntity.getGg(), "" + listEntity.getDj(), "" + listEntity.getDiscountPrice(), listEntity.getKcSl(), listEntity.getDw(), "" + listEntity.getYxq(), ActionSheetDialog_shop_drugList.SheetItemColor.Red,

							new ActionSheetDialog_shop_drugList.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									LogCatUtils.e("", "onClick: " + which);
									// Login is checked again, because the user can remain on the
									// sheet for some time before choosing.
									if(!BeanApplication.isNotLogin(mContent)) {
										// For near-expiry drugs the cart request goes out only
										// from the positive button; the negative button just
										// closes the dialog.
										if (listEntity.isNearly() == true) {

											new AlertDialog(mContent).builder().setTitle("当前药品是近效期药品！请谨慎购买！").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认购买", new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													commitData(which, listEntity.getDrugId());
												}
											}).setNegativeButton("考虑一下", new View.OnClickListener() {
												@Override
												public void onClick(View view) {

												}
											}).show();
										} else {
											commitData(which, listEntity.getDrugId());
										}
									}

								}
							});

					dialog1.show();


				}

			}
		});

		// A non-empty check text replaces the price text, even for logged-in users, and hides the
		// cart icon, so the row cannot be added to the cart.
		if(listEntity.getCheckText()!=null&&listEntity.getCheckText().length()>0){
			holder.textview_price1.setText(listEntity.getCheckText());
			holder.image_gwc1.setVisibility(View.GONE);
		}
		// Rows alternate between two background colours by the parity of their position.
		if(position%2==0){
			holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.f8fcff));
		}else {
			holder.lin_drug_info.setBackgroundColor(mContent.getResources().getColor(R.color.fffcf8));
		}
	}
	//提交
	private void commitData(int bymun, String drugId) {

		// This local NetManager hides the field of the same name for this request.
		NetManager manager = new NetManager((Activity) mContent);
		//商品信息
		JSONObject object = new JSONObject();

		try {
			object.put("DrugId", drugId);
			object.put("BuyNum", bymun);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		NetListener listener = new NetListener() {
			@Override
			public void onResponse(String response) {
				// Dismissed before parsing so the dialog closes even when parsing fails.
				loadingPropressDialog.dismiss();

				Gson gson = new GsonBuilder().serializeNulls().create();
				try {
					ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
					// A code of 0 means the call was accepted and the result is read from data;
					// any other code shows getError instead.
					if (returnBean.getCode() == 0) {

						if (returnBean.getData() != null) {

							// Result 1 means the drug was added to the cart; every case, including
							// 1, shows the server's message.
							switch (returnBean.getData().getResult()) {
								case 0:
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;
								case 1:
//								（加入成功）
									DataStore dataStore = new DataStore((Activity) mContent);
									// Both branches store v + 1: a stored 0 becomes 1 and a stored
									// 3 becomes 4.
									int v = dataStore.getDataValue("addcartnumberkey");
									if (v == 0) {
										dataStore.saveValue("addcartnumberkey", 1);
									} else {
										dataStore.saveValue("addcartnumberkey", v + 1);
									}
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;
								case 2:
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;
								case 3:
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;
								case 4:
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;
								default:
									ToastAlone.showToast((Activity) mContent, returnBean.getData().getMessage(), 0);
									break;

							}


							// Sent after any result once data is non-null, but not when code is
							// nonzero or data is null.
							LocalBroadcastManager.getInstance(mContent).sendBroadcast(new Intent("com.example.medicineclient.homeaction"));
						}
					} else {
						ToastAlone.showToast((Activity) mContent, returnBean.getError(), 0);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastAlone.showToast((Activity) mContent, "加入购物车失败", 0);

				}

			}

			@Override
			public void onErrorResponse(String error) {
				loadingPropressDialog.dismiss();
				ToastAlone.showToast((Activity) mContent, error.toString(), 0);
			}
		};
		// Showing a dialog for an Activity that is finishing can throw, so in that case the
		// request is sent without the loading dialog.
		if(!((Activity)mContent).isFinishing()) {
			loadingPropressDialog.show();
		}
		// The endpoint is NetUrl.HACK followed by NetUrl.ADDDRUGNUMBER_URL, and the body carries
		// DrugId and BuyNum.
		manager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", object, listener);

	}
	@Override
	public int getItemCount() {
		return couponList.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContent, R.layout.item_mer_tuijian_drug_layout, null);
		return new Holder(view);
	}

	private void update(List<DrugClassifgBean.DataBean.ListBean> couponList) {
		this.couponList = couponList;
		notifyDataSetChanged();
	}

	static class Holder extends RecyclerView.ViewHolder {

		ImageView imageview_carname01;
		ImageView image_gwc1;
		TextView textview_carName1;
		TextView textview_price1;
		TextView textview_gg1;
		TextView textview_minBuy1;
		TextView textview_ph1;
		LinearLayout lin_drug_info;

		public Holder(View view) {
			super(view);
			imageview_carname01=(ImageView)view.findViewById(R.id.imageview_carname01);
			image_gwc1=(ImageView)view.findViewById(R.id.image_gwc1);
			textview_carName1=(TextView)view.findViewById(R.id.textview_carName1);
			textview_price1=(TextView)view.findViewById(R.id.textview_price1);
			textview_gg1=(TextView)view.findViewById(R.id.textview_gg1);
			textview_minBuy1=(TextView)view.findViewById(R.id.textview_minBuy1);
			textview_ph1=(TextView)view.findViewById(R.id.textview_ph1);
			lin_drug_info=(LinearLayout)view.findViewById(R.id.lin_drug_info);

		}
	}

}
