package com.example.medicineclient.model.classify.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情。它就是 PurchaseHistoryDetailsActivity 那一页（价格、库存、数量、加入购物车、收藏），只是由
 * "DrugId" 直接打开（父类据此跳过 SearchDrug，直接 GetDrugInfo）；另外还有：
 * <ul>
 * <li>"minNumber"：列表上显示的最小采购量，服务器没给 MinBuyNum 时作为初始数量；</li>
 * <li>领券：Coupon.ashx GetCouponForDrug {DrugId}，点开 ActionSheetDialog_drug_details 领取；</li>
 * <li>本店推荐：同一供应商的药品（SearchDrug {StockCode}），MerchantsgetDrugAdapter；</li>
 * <li>相关推荐：同治疗系统的药品（SearchDrug {MainCategory, TreatSystem}），DrugDetailsDrugsAdapter。</li>
 * </ul>
 * 两个推荐列表点开别的药品时会关闭本页，详情页不会一层层叠起来。
 */
public class DrugDetailsActivity extends PurchaseHistoryDetailsActivity {
    private static final String TAG = "DrugDetailsActivity";
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    private static final int RECOMMENDED_PAGE_SIZE = 6;
    private static final int RELATED_PAGE_SIZE = 10;

    private LinearLayout linCoupon;
    private TextView textviewCouponInfo;
    private LinearLayout linRecommended;
    private RecyclerView recommendedRecycler;
    private LinearLayout linRelated;
    private RecyclerView relatedRecycler;

    private String drugId;
    private List<DrugDetailsCoponBean.DataBean.ListBean> couponList = new ArrayList<DrugDetailsCoponBean.DataBean.ListBean>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_drug_details;
    }

    @Override
    public void initView() {
        super.initView();
        linCoupon = (LinearLayout) findViewById(R.id.lin_coupon);
        textviewCouponInfo = (TextView) findViewById(R.id.textview_coupon_info);
        linRecommended = (LinearLayout) findViewById(R.id.lin_recommended);
        recommendedRecycler = (RecyclerView) findViewById(R.id.recommended_recycler);
        recommendedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        recommendedRecycler.setNestedScrollingEnabled(false);
        recommendedRecycler.setFocusable(false);
        linRelated = (LinearLayout) findViewById(R.id.lin_related);
        relatedRecycler = (RecyclerView) findViewById(R.id.related_recycler);
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setFocusable(false);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            drugId = getIntent().getStringExtra("DrugId");
        }
        LogCatUtils.e(TAG, "DrugId: " + drugId);
        super.bindData();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        linCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponList.size() <= 0) {
                    return;
                }
                new ActionSheetDialog_drug_details(DrugDetailsActivity.this).builder()
                        .setTitle("领取优惠券")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(couponList, new ActionSheetDialog_drug_details.OnSheetItemClickListener() {
                            @Override
                            public void onClick(List<DrugDetailsCoponBean.DataBean.ListBean> listBeans) {
                                LogCatUtils.e(TAG, "coupons: " + listBeans.size());
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onDrugDetailsLoaded(DrugDetailsBean.DataEntity dataEntity) {
        super.onDrugDetailsLoaded(dataEntity);
        if (!TextUtils.isEmpty(dataEntity.getDrugId())) {
            drugId = dataEntity.getDrugId();
        }
        applyMinNumber(dataEntity);
        getCoupons();
        getRecommendedDrugs(getStockCode(dataEntity));
        getRelatedDrugs(dataEntity);
    }

    /**
     * 列表页算出的最小采购量（MinBuyNum，没有时按拆零取 Zbz / Bz）。服务器的 MinBuyNum 为 0、页面数量还是 0 时，
     * 用它作初始数量；它必须是包装数的倍数且不超过库存，否则数量框的校验会报错，这时保持原样。
     */
    private void applyMinNumber(DrugDetailsBean.DataEntity dataEntity) {
        int minNumber = getIntent() != null ? getIntent().getIntExtra(Constants.MINNUMBER, 0) : 0;
        if (minNumber <= 0 || dataEntity.getMinBuyNum() > 0) {
            return;
        }
        int step = dataEntity.getCk() == 0 ? dataEntity.getZbz() : dataEntity.getBz();
        if (step <= 0 || minNumber % step != 0 || minNumber > dataEntity.getKcSl()) {
            return;
        }
        EditText edtCount = (EditText) findViewById(R.id.edt_count);
        if ("0".equals(edtCount.getText().toString().trim())) {
            // 数量框的 TextWatcher 会按单价重新算总价
            edtCount.setText(minNumber + "");
        }
    }

    /**
     * 详情里的 StockCode（供应商）；没有时用调用方传来的 "StockCode"
     */
    private int getStockCode(DrugDetailsBean.DataEntity dataEntity) {
        if (dataEntity.getStockCode() > 0) {
            return dataEntity.getStockCode();
        }
        String extra = getIntent() != null ? getIntent().getStringExtra("StockCode") : null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                return Integer.parseInt(extra.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 本药品可领的优惠券：Coupon.ashx GetCouponForDrug {DrugId}
     */
    private void getCoupons() {
        if (TextUtils.isEmpty(drugId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DrugId", drugId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    DrugDetailsCoponBean bean = new Gson().fromJson(response, DrugDetailsCoponBean.class);
                    couponList.clear();
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                        couponList.addAll(bean.getData().getList());
                    }
                    showCoupons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // 领券只是附加信息，失败时不显示这一栏
                LogCatUtils.e(TAG, "GetCouponForDrug: " + error);
            }
        };
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.COUPON, Constants.GETCOUPONFORDRUG, jsonObject, listener);
    }

    private void showCoupons() {
        if (couponList.size() <= 0) {
            linCoupon.setVisibility(View.GONE);
            return;
        }
        // 最多列出两张，例如 "满100减10  满200减30"
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < couponList.size() && i < 2; i++) {
            DrugDetailsCoponBean.DataBean.ListBean coupon = couponList.get(i);
            if (builder.length() > 0) {
                builder.append("  ");
            }
            builder.append("满").append(DECIMAL_FORMAT.format(coupon.getCondition()))
                    .append("减").append(DECIMAL_FORMAT.format(coupon.getDiscount()));
        }
        textviewCouponInfo.setText(builder.toString());
        linCoupon.setVisibility(View.VISIBLE);
    }

    /**
     * 本店推荐：同一供应商的药品，SearchDrug {StockCode, Page, PageSize}
     */
    private void getRecommendedDrugs(int stockCode) {
        if (stockCode <= 0) {
            linRecommended.setVisibility(View.GONE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StockCode", stockCode);
            jsonObject.put("Page", 1);
            jsonObject.put("PageSize", RECOMMENDED_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                List<DrugClassifgBean.DataBean.ListBean> list = parseOtherDrugs(response);
                if (list.size() > 0) {
                    recommendedRecycler.setAdapter(new MerchantsgetDrugAdapter(list, DrugDetailsActivity.this));
                    linRecommended.setVisibility(View.VISIBLE);
                } else {
                    linRecommended.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                LogCatUtils.e(TAG, "SearchDrug StockCode: " + error);
            }
        };
        // 每个请求用自己的 NetManager：同一个 NetManager 上相同 action 的请求未完成时，后一个会被丢弃
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.SEEKURL, Constants.SEARCHDRUG, jsonObject, listener);
    }

    /**
     * 相关推荐：同一分类 / 治疗系统的药品，SearchDrug {MainCategory, TreatSystem, Page, PageSize}
     */
    private void getRelatedDrugs(DrugDetailsBean.DataEntity dataEntity) {
        if (TextUtils.isEmpty(dataEntity.getTreatSystem())) {
            linRelated.setVisibility(View.GONE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MainCategory", dataEntity.getMainCategory());
            jsonObject.put("TreatSystem", dataEntity.getTreatSystem());
            jsonObject.put("Page", 1);
            jsonObject.put("PageSize", RELATED_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                List<DrugClassifgBean.DataBean.ListBean> list = parseOtherDrugs(response);
                if (list.size() > 0) {
                    relatedRecycler.setAdapter(new DrugDetailsDrugsAdapter(list, DrugDetailsActivity.this));
                    linRelated.setVisibility(View.VISIBLE);
                } else {
                    linRelated.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                LogCatUtils.e(TAG, "SearchDrug TreatSystem: " + error);
            }
        };
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.SEEKURL, Constants.SEARCHDRUG, jsonObject, listener);
    }

    /**
     * SearchDrug 的结果，去掉正在看的这个药品
     */
    private List<DrugClassifgBean.DataBean.ListBean> parseOtherDrugs(String response) {
        List<DrugClassifgBean.DataBean.ListBean> others = new ArrayList<DrugClassifgBean.DataBean.ListBean>();
        try {
            DrugClassifgBean bean = new Gson().fromJson(response, DrugClassifgBean.class);
            if (bean != null && bean.getCode() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                for (DrugClassifgBean.DataBean.ListBean listBean : bean.getData().getList()) {
                    if (drugId == null || !drugId.equals(listBean.getDrugId())) {
                        others.add(listBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return others;
    }
}
