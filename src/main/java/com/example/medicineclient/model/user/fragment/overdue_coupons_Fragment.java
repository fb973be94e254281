/*
 * Shows a pull-to-refresh, paged list of coupons loaded with a "GetCouponForUser" POST whose
 * Status is "2". Items are shown through CouponOverdueAdapter. Requests start from first show,
 * visibility changes, a pull, a local broadcast tagged 2, or reaching the last row. All of them go
 * through getData, whose listener updates the shared page, pageSize, isLast and isLoading fields
 * and picks the ViewSwitcher child: 0 for items, 1 for an empty first page or a non-zero Code.
 * onAttach has to run before getData can be used, since it builds the dialog and NetManager.
 */
package com.example.medicineclient.model.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CouponBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.activity.GetCouponActivity;
import com.example.medicineclient.model.user.adapter.CouponOverdueAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠卷 -已过期
 */
public class overdue_coupons_Fragment extends BaseFragment {
    private PullToRefreshListView mListview;
    private LoadingPropressDialog loadingPropressDialog;
    private TextView tv_create_address;
    private ViewSwitcher viewswitcherOrder;
    private CouponOverdueAdapter couponAdapter;
    /**
     * Saved in onAttach and cast to Activity for NetManager and error toasts, so the host must be
     * an Activity.
     */
    private Context mContext;

    /**
     * Loading footer: its load_layout becomes visible when a load-more is scheduled and is hidden
     * by the error handler and by responses that include a data object.
     */
    private View footer;
    private View footer1;
    //请求上拉加载
    private int page = 1;
    /**
     * 5 on first show and visibility changes, 10 after a pull; a response with fewer items than
     * this sets isLast.
     */
    private int pageSize = 5;
    /**
     * Once true, the last-item listener schedules nothing more until a full page or a reset to
     * page 1 arrives.
     */
    private boolean isLast = false;//最后一條
    /**
     * True from the moment a load-more is scheduled until its response or error, so repeated
     * last-item callbacks during the 1500 ms wait are ignored.
     */
    private boolean isLoading = false;
    /**
     * Posts the delayed load-more; onDestroy removes its pending callbacks.
     */
    private final Handler mHandler = new Handler();
    private NetManager manager;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Same action as the other coupon fragment; both receive each broadcast, and only tag 2 makes
     * this one reload.
     */
    public static final String CONSULTACTION = "com.hn.hnsby.CouponActivity";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        // Throws ClassCastException if the attached context is not an Activity.
        manager = new NetManager((Activity) mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered once per fragment instance, matched by the unregister in
        // onDestroy.
        registReceive();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.new_coupon_layout, container, false);

        initView(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load-more still waiting in the Handler would otherwise call getData after destruction.
        mHandler.removeCallbacksAndMessages(null);
        loadingPropressDialog.dismiss();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void registReceive() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CONSULTACTION.equals(intent.getAction())) {
                    // A missing "tags" extra gives -1 and nothing happens. Tag 2 reloads from the
                    // first page.
                    int tag = intent.getIntExtra("tags", -1);
                    if (tag == 2) {
                        // pageSize is left as the last reset set it, so a broadcast reload
                        // requests either 5 or 10 items.
                        page = 1;
                        getData();
                    }

                }
            }
        };
        //2.获取广播管理者
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        //3.设置要接收的广播集合IntentFilter
        IntentFilter intentFilter = new IntentFilter(CONSULTACTION);
        intentFilter.addAction(CONSULTACTION);
        //4.最重要的一步，注册广播的接收
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);

    }

    private void initView(View root) {
        mListview = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_listview);
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LayoutInflater inflater1 = LayoutInflater.from(mContext);
        // Both footers start with their load_layout hidden; only footer's is later shown during
        // load-more.
        footer = inflater.inflate(R.layout.footer_layout, null);
        footer1 = inflater1.inflate(R.layout.footer_layout_last, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.setOnClickListener(null);
        mListview.getRefreshableView().addFooterView(footer);
        mListview.getRefreshableView().addFooterView(footer1);

        viewswitcherOrder = (ViewSwitcher) root.findViewById(R.id.viewswitcher_order);
        // The list is shown until a response selects the second child.
        viewswitcherOrder.setDisplayedChild(0);

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 1 with 10 per page; the response clears the adapter
                // because page is 1.
                page = 1;
                pageSize = 10;
                getData();
            }
        });

        tv_create_address = (TextView) root.findViewById(R.id.tv_create_address);
        tv_create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts GetCouponActivity without reloading this list; reloading comes from
                // visibility changes or a tag 2 broadcast.
                startActivity(new Intent(mContext, GetCouponActivity.class));
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Becoming visible restarts from page 1 with 5 per page, so the list is rebuilt each time
        // the fragment is shown.
        if (isVisible) {
            page = 1;
            pageSize = 5;
            getData();
        } else {
            //不可见时结束刷新状态
            mListview.onRefreshComplete();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Same reset as becoming visible, run the first time the fragment is shown.
        page = 1;
        pageSize = 5;
        getData();
    }

    /**
     * Stores type under "_type" and returns this for chaining; getCategoryType depends on it.
     */
    public overdue_coupons_Fragment setArguments(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("_type", type);
        setArguments(bundle);
        return this;
    }

    private void getData() {
        // Shown for every request, including load-more; dismissed in both listener methods.
        loadingPropressDialog.show();
        JSONObject json = new JSONObject();

        try {
            // page is advanced only after a full page, so this sends the next unread page on
            // load-more.
            json.put("pageNo", page);
            json.put("pageSize", pageSize);
            json.put("Status", "2");
            json.put("customerId", Session.getInstance().sessionid);
        } catch (JSONException e) {
            // A failed put is only logged and the request still goes out.
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Loading state is ended before any Code check, so a failing Code still re-enables
                // load-more and pull-to-refresh.
                mListview.onRefreshComplete();
                isLoading = false;
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric Code throws JSONException from getInt; it is caught
                    // below and the view stays as it was.
                    if ("0".equals(jsonObject.getInt("Code") + "")) {
                        CouponBean couponBean = gson.fromJson(response, CouponBean.class);
                        if (couponBean != null) {
                            if ("0".equals(couponBean.getCode() + "")) {

                                // A Code 0 response for the first page clears the adapter first;
                                // load-more pages are appended.
                                if (couponAdapter != null && page == 1) {
                                    couponAdapter.clear();
                                }
                                // A null data object leaves the switcher unchanged; on page 1 the
                                // adapter has already been emptied.
                                if (couponBean.getData() != null) {

                                    List<CouponBean.DataBean.ListBean> couponList = couponBean.getData().getList();
                                    if (couponList != null && couponList.size() > 0) {
                                        // Only the first non-empty response builds the adapter and
                                        // attaches the last-item listener, so load-more cannot
                                        // start before items exist.
                                        if (couponAdapter == null) {
                                            couponAdapter = new CouponOverdueAdapter(couponList, mContext, "2");
                                            mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                                @Override
                                                public void onLastItemVisible() {
                                                    if (!isLast && !isLoading) {
                                                        isLoading = true;
                                                        footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                                                        // Fetches again after 1500 ms; page already points
                                                        // at the next page.
                                                        mHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getData();
                                                            }
                                                        }, 1500);
                                                    }
                                                }
                                            });
                                            mListview.setAdapter(couponAdapter);
                                            viewswitcherOrder.setDisplayedChild(0);
                                            footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                        } else {
                                            // Hands the page to the existing adapter; after a
                                            // clear when page is 1.
                                            couponAdapter.getDatas(couponList);
                                            viewswitcherOrder.setDisplayedChild(0);
                                            footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                        }
                                        // Example with pageSize 10 after a pull: 10 items move
                                        // page to 2 with isLast false; a second call returning 4
                                        // items sets isLast and leaves page at 2.
                                        if (couponList.size() < pageSize) {
                                            isLast = true;
                                        } else {
                                            isLast = false;
                                            page++;
                                        }
                                    } else {
                                        // An empty page ends loading; on the first page the
                                        // switcher shows its second child.
                                        isLast = true;
                                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                        if (page == 1) {
                                            viewswitcherOrder.setDisplayedChild(1);
                                        }
                                    }
                                }
                            } else {

                                // A non-zero Code shows child 1 on any page, including during
                                // load-more.
                                viewswitcherOrder.setDisplayedChild(1);
                            }
                        }
                    } else {
                        // A non-zero raw Code takes the same path as a non-zero bean Code.
                        viewswitcherOrder.setDisplayedChild(1);
                    }

                } catch (JSONException e) {
                    // A parse error is logged only; the dialog and flags were already reset above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                mListview.onRefreshComplete();
                isLoading = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                // The error text is shown as a toast; the list and switcher keep their current
                // state.
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "GetCouponForUser", json, netListener);
    }

    public String getCategoryType() {
        // getArguments() returns null unless arguments were set, for example by
        // setArguments(String); "_type" defaults to "".
        String type = getArguments().getString("_type", "");
        return type;
    }
}
