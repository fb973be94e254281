/*
 * Extends the purchase-history details page through its onDrugDetailsLoaded hook. With the loaded
 * details it fills in the registration lines and fires three independent requests whose results
 * reveal optional sections. Each section stays hidden unless its response brings data, so a failed
 * request only leaves that section out and logs the error. Coupons gathered here feed the sheet
 * opened from lin_coupon.
 */
package com.example.medicineclient.model.classify.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.DrugDetailsBean;
import com.example.medicineclient.bean.DrugDetailsCoponBean;
import com.example.medicineclient.constans.Constants;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.order.adapter.DrugDetailsDrugsAdapter;
import com.example.medicineclient.model.user.adapter.MerchantsgetDrugAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.dialog.ActionSheetDialog_drug_details;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情：PurchaseHistoryDetailsActivity 那一页（价格、库存、数量、加入购物车、收藏），由 "DrugId" 打开。
 * 另外有：器械（ProductType 1）的注册人/备案人和生产企业许可证号；领券（Coupon GetCouponForDrug，
 * ActionSheetDialog_drug_details）；本店推荐（SearchDrug StockCode，MerchantsgetDrugAdapter）；
 * 相关推荐（SearchDrug MainCategory / TreatSystem，DrugDetailsDrugsAdapter）。
 */
public class DrugDetailsActivity extends PurchaseHistoryDetailsActivity {
    private static final String TAG = "DrugDetailsActivity";

    /**
     * Filled only by the coupon response. Each successful response appends to it and nothing
     * clears it. The sheet reads it at click time, so it shows whatever has arrived by then.
     */
    private List<DrugDetailsCoponBean.DataBean.ListBean> couponList = new ArrayList<DrugDetailsCoponBean.DataBean.ListBean>();

    @Override
    public void setOnClickListener() {
        // Keeps the parent's listeners and adds the coupon row on top.
        super.setOnClickListener();
        findViewById(R.id.lin_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is built on each click from the current couponList.
                new ActionSheetDialog_drug_details(DrugDetailsActivity.this).builder()
                        .setTitle("领取优惠券")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(couponList, null)
                        .show();
            }
        });
    }

    @Override
    protected void onDrugDetailsLoaded(DrugDetailsBean.DataEntity dataEntity) {
        // ProductType 1 shows the two extra lines; other types leave them as the layout defines
        // them.
        if (dataEntity.getProductType() == 1) {
            TextView textviewDrugOwner = (TextView) findViewById(R.id.textview_drug_owner);
            TextView textviewEnterpriseLicenseNo = (TextView) findViewById(R.id.textview_enterprise_license_no);
            textviewDrugOwner.setText("注册人/备案人：" + dataEntity.getDrugOwner());
            textviewEnterpriseLicenseNo.setText("生产企业许可证号：" + dataEntity.getEnterpriseLicenseNo());
            textviewDrugOwner.setVisibility(View.VISIBLE);
            textviewEnterpriseLicenseNo.setVisibility(View.VISIBLE);
        }
        // All three payloads are built before any request is sent. A JSONException is only
        // printed, and the requests still go out with whatever was already put.
        JSONObject coupon = new JSONObject();
        JSONObject sameShop = new JSONObject();
        JSONObject related = new JSONObject();
        try {
            coupon.put("DrugId", dataEntity.getDrugId());
            sameShop.put("StockCode", dataEntity.getStockCode());
            // Same-shop asks for up to 6 items and related for up to 10, both from page 1. The
            // current drug can be among them and is removed later, so fewer may show.
            sameShop.put("Page", 1);
            sameShop.put("PageSize", 6);
            related.put("MainCategory", dataEntity.getMainCategory());
            related.put("TreatSystem", dataEntity.getTreatSystem());
            related.put("Page", 1);
            related.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.COUPON, Constants.GETCOUPONFORDRUG, coupon, new NetListener() {
            @Override
            public void onResponse(String response) {
                DrugDetailsCoponBean bean = new Gson().fromJson(response, DrugDetailsCoponBean.class);
                // The section is revealed only for Code 0 with at least one coupon.
                if (bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null
                        && bean.getData().getList().size() > 0) {
                    couponList.addAll(bean.getData().getList());
                    findViewById(R.id.lin_coupon).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                LogCatUtils.e(TAG, "GetCouponForDrug: " + error);
            }
        });
        // 两个列表都是 SearchDrug，各用一个 NetManager：同一个 NetManager 上相同 action 的请求未完成时，后一个会被丢弃
        searchDrugs(sameShop, dataEntity.getDrugId(), true);
        searchDrugs(related, dataEntity.getDrugId(), false);
    }

    /**
     * 本店推荐（sameShop）或相关推荐，不含正在看的药品；没有时这一栏不显示
     */
    private void searchDrugs(JSONObject params, final String drugId, final boolean sameShop) {
        // A fresh NetManager on each call, for the reason given above.
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.SEEKURL, Constants.SEARCHDRUG, params, new NetListener() {
            @Override
            public void onResponse(String response) {
                DrugClassifgBean bean = new Gson().fromJson(response, DrugClassifgBean.class);
                List<DrugClassifgBean.DataBean.ListBean> list = new ArrayList<DrugClassifgBean.DataBean.ListBean>();
                // A non-zero Code or a missing list leaves list empty, so the section stays
                // hidden.
                if (bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                    for (DrugClassifgBean.DataBean.ListBean listBean : bean.getData().getList()) {
                        // Filters by DrugId so the drug on screen never recommends itself.
                        // Example: 6 results that include the current drug leave 5 rows.
                        if (!listBean.getDrugId().equals(drugId)) {
                            list.add(listBean);
                        }
                    }
                }
                if (list.size() > 0) {
                    // One callback serves both sections; the flag picks the RecyclerView, the
                    // adapter class and the container to reveal.
                    RecyclerView recycler = (RecyclerView) findViewById(sameShop ? R.id.recommended_recycler : R.id.related_recycler);
                    recycler.setAdapter(sameShop ? new MerchantsgetDrugAdapter(list, DrugDetailsActivity.this)
                            : new DrugDetailsDrugsAdapter(list, DrugDetailsActivity.this));
                    findViewById(sameShop ? R.id.lin_recommended : R.id.lin_related).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                LogCatUtils.e(TAG, "SearchDrug: " + error);
            }
        });
    }
}
