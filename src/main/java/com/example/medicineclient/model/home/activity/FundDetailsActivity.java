/*
 * Pages through fund detail entries and adds each page to a pull-to-refresh list, loading the next
 * page when the last item becomes visible. The query state lives in the fields Type, BeignDate,
 * EndDate, OrderId, page and isLast; getDatas builds the request from them, and its listener
 * advances page or sets isLast. The search button opens FundInquiryActivity, which sends its
 * filters back as a new intent; onNewIntent then resets paging and the adapter and loads page 1
 * with those filters. A visible load_layout in the footer marks a pending paged load.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.FundDetailsBean;
import com.example.medicineclient.bean.FundListEntity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.adapter.FundDetailsAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：资金明细
 */
public class FundDetailsActivity extends BaseActivity {
    private static final String TAG = "FundDetailsActivity";
    private PullToRefreshListView listview;
    private FundDetailsAdapter adapter;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * 1-based page number sent as Page. It is incremented only after a non-empty page arrives, so
     * a failed request leaves the next load asking for the same page.
     */
    private int page = 1;
    /**
     * Number of entries requested per page, sent as PageSize.
     */
    private int pageSize = 10;
    /**
     * 查询条件类型  Type，-1全部
     */
    private int Type = -1;
    /**
     * 开始日期
     */
    private String BeignDate;
    /**
     * 结束日期
     */
    private String EndDate;
    /**
     * 订单id
     */
    private String OrderId;
    /**
     * Footer whose load_layout serves as the loading indicator and as the guard against starting a
     * second paged load while one is pending.
     */
    private View footer;
    /**
     * Set once a page comes back empty. Until onNewIntent clears it, reaching the last item starts
     * no further load.
     */
    private boolean isLast = false;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral_details);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this,"资金明细");
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.search);
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(FundDetailsActivity.this,FundInquiryActivity.class));
            }
        });
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        // Pulling is disabled; new pages come only from the last-item listener.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // Hidden at start and shown only when a paged load is scheduled.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        listview.getRefreshableView().addFooterView(footer);
    }

    @Override
    public void bindData() {
        // The first load uses the default fields: Type -1 and null dates and order id, so the
        // request carries only Page and PageSize.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        getDatas(BeignDate,EndDate,OrderId,Type);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Two guards apply. isLast stops loading after an empty page, and a visible
                // load_layout means a load is already scheduled, so repeated last-item events
                // while it waits start nothing extra.
                if (!isLast) {
                    if (footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                        footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                        // The request starts after a 1000 ms delay and reads the fields as they
                        // are at that moment, not when the event fired.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDatas(BeignDate,EndDate,OrderId,Type);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, while page and pageSize are still read
     * from the fields.
     */
    private void getDatas(String BeignDate,String EndDate,String OrderId,int Type){
        JSONObject jsonObject = new JSONObject();
        try {
            // Both date keys are written when at least one date is non-empty; from the inquiry
            // screen, an unset date arrives as an empty string and is sent that way.
            if (!TextUtils.isEmpty(BeignDate) ||!TextUtils.isEmpty(EndDate)) {
                jsonObject.put("BeignDate", BeignDate);
                jsonObject.put("EndDate", EndDate);
            }
            // Per the field comment, -1 stands for all types, and in that case the key is omitted.
            if (Type != -1) {
                jsonObject.put("Type", Type);
            }
            if (!TextUtils.isEmpty(OrderId)) {
                jsonObject.put("OrderId", OrderId);
            }
            // Page and PageSize are always sent; for example, the first call sends Page 1 and
            // PageSize 10.
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Every response first clears the loading dialog, the refresh state and the footer
                // indicator, which also re-enables the last-item listener.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    FundDetailsBean fundDetailsBean = gson.fromJson(response, FundDetailsBean.class);
                    if (fundDetailsBean != null){
                        if (fundDetailsBean.getCode() == 0){
                            if (fundDetailsBean.getData() != null){
                                List<FundListEntity> list = fundDetailsBean.getData().getList();
                                if (list != null && list.size()>0) {
                                    // The first non-empty page creates the adapter; later pages
                                    // are handed to the existing adapter through getDatas.
                                    if (adapter == null) {
                                        adapter = new FundDetailsAdapter(FundDetailsActivity.this, list);
                                        listview.getRefreshableView().setAdapter(adapter);
                                    } else {
                                        adapter.getDatas(list);
                                    }
                                    // Example: after page 1 returns entries, page becomes 2, so
                                    // the next last-item load asks for the second set of ten
                                    // entries.
                                    page++;
                                }else{
                                    // An empty page ends paging either way; the empty layout
                                    // becomes the list's empty view only when nothing has been
                                    // shown yet.
                                    if (adapter == null || adapter.getCount() <= 0){
                                        //暂无数据
                                        View view = View.inflate(FundDetailsActivity.this, R.layout.layout_empty,null);
                                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                        view.setLayoutParams(params);
                                        listview.setEmptyView(view);
                                        isLast = true;
                                    }else{
                                        isLast = true;
                                    }
                                }
                            }else{
                                // A null data object shows the empty view but leaves isLast unset,
                                // so reaching the last item can still start another request.
                                View view = View.inflate(FundDetailsActivity.this, R.layout.layout_empty,null);
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                view.setLayoutParams(params);
                                listview.setEmptyView(view);
                            }
                        }else{
                            ToastAlone.showToast(FundDetailsActivity.this,fundDetailsBean.getError(),Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                // Failure resets the same indicators as success but keeps page and isLast, so
                // scrolling to the end retries the same page.
                loadingPropressDialog.dismiss();
                listview.onRefreshComplete();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(FundDetailsActivity.this,response,Toast.LENGTH_SHORT);
            }
        };

        netManager.postRequest(NetUrl.HACK + NetUrl.FINANCIAL1, "GetZdAccountInfo", jsonObject, listener);

    }


    /**
     * Overwrites every filter from the extras; Type defaults to -1 and the strings default to null
     * when absent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Type = intent.getIntExtra("Type",-1);
            BeignDate = intent.getStringExtra("startDate");
            EndDate = intent.getStringExtra("endDate");
            OrderId = intent.getStringExtra("OrderId");
            // Resetting page, isLast and the adapter before loading makes the next response create
            // a fresh adapter instead of adding to the old results.
            page = 1;
            isLast = false;
            adapter = null;
            // Setting a null adapter removes the previous query's rows from the list.
            listview.getRefreshableView().setAdapter(adapter);
            if (!this.isFinishing()) {
                loadingPropressDialog.show();
            }
            LogCatUtils.e(TAG, "onNewIntent: " + BeignDate + "BeignDate");
            LogCatUtils.e(TAG, "onNewIntent: " + EndDate + "EndDate");
            LogCatUtils.e(TAG, "onNewIntent: " + OrderId + "OrderId");
            LogCatUtils.e(TAG, "onNewIntent: " + Type + "Type");
            getDatas(BeignDate,EndDate,OrderId,Type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests through a newly created NetManager, not the netManager field.
        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }

}
