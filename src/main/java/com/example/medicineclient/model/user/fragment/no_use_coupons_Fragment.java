/*
 * Shows a pull-to-refresh, paged list of coupons fetched by POSTing a "GetCouponForUser" request
 * with Status "0", the current page, the page size and the session's customer id. Lifecycle
 * callbacks, pull-to-refresh, a local broadcast tagged 0 and scrolling to the last item all lead
 * into getData. getData shares the page, pageSize, isLast and isLoading fields with its response
 * listener. onAttach must run first, because it creates the dialog and NetManager that getData
 * uses. The ViewSwitcher shows child 0 when items arrive and child 1 when the first page is empty
 * or the server returns a non-zero Code.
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
import com.example.medicineclient.model.user.adapter.CouponAdapter;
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
 * 优惠卷 -未使用
 */
public class no_use_coupons_Fragment extends BaseFragment {
    private PullToRefreshListView mListview;
    private LoadingPropressDialog loadingPropressDialog;
    private TextView tv_create_address;
    private ViewSwitcher viewswitcherOrder;
    private CouponAdapter couponAdapter;
    /**
     * Host context saved in onAttach; it is cast to Activity for NetManager and for toasts, so the
     * fragment must be attached to an Activity.
     */
    private Context mContext;

    /**
     * Its load_layout is shown while a delayed load-more request is pending, and hidden again when
     * an error or a response carrying a data object comes back.
     */
    private View footer;
    private View footer1;
    //请求上拉加载
    private int page = 1;
    /**
     * Items requested per page: 5 on first show and on each visibility change, 10 after a
     * pull-to-refresh. A returned page shorter than this marks the end of the list.
     */
    private int pageSize = 5;
    /**
     * Set when the last response held fewer than pageSize items or none; while true, reaching the
     * list's end schedules no further request.
     */
    private boolean isLast = false;//最后一條
    /**
     * Keeps the last-item listener from queuing several requests: it is set when one is scheduled
     * and cleared when its response or error arrives.
     */
    private boolean isLoading = false;
    /**
     * Runs the delayed load-more; onDestroy clears its pending callbacks so no request fires after
     * the fragment is destroyed.
     */
    private final Handler mHandler = new Handler();
    private NetManager manager;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * The same action string is registered by both coupon fragments, so one broadcast reaches both
     * receivers and its "tags" extra decides which one reloads.
     */
    public static final String CONSULTACTION = "com.hn.hnsby.CouponActivity";


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        manager = new NetManager((Activity) mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so broadcasts are received for the
        // fragment's whole life, even while its view is gone.
        registReceive();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.new_coupon_layout, container, false);

        initView(root);

        return root;
    }

    private void registReceive() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CONSULTACTION.equals(intent.getAction())) {
                    // A broadcast without "tags" yields -1 and is ignored. Tag 0 reloads from
                    // the first page.
                    int tag = intent.getIntExtra("tags", -1);
                    if (tag == 0) {
                        // Only page is reset; pageSize keeps whatever the last refresh or
                        // visibility change set, 5 or 10.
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
        // Two footers are added below the list with their load_layout hidden; only the first one's
        // load_layout is toggled by loading.
        footer = inflater.inflate(R.layout.footer_layout, null);
        footer1 = inflater1.inflate(R.layout.footer_layout_last, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.setOnClickListener(null);
        mListview.getRefreshableView().addFooterView(footer);
        mListview.getRefreshableView().addFooterView(footer1);

        viewswitcherOrder = (ViewSwitcher) root.findViewById(R.id.viewswitcher_order);
        // Starts on child 0, the list, until a response says otherwise.
        viewswitcherOrder.setDisplayedChild(0);

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets to the first page with size 10, so a pulled first page can hold
                // twice as many items as the initial one.
                page = 1;
                pageSize = 10;
                getData();
            }
        });

        tv_create_address = (TextView) root.findViewById(R.id.tv_create_address);
        tv_create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GetCouponActivity; the list is reloaded later by a visibility change or a
                // tag 0 broadcast, not by this click.
                startActivity(new Intent(mContext, GetCouponActivity.class));
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible, paging restarts at page 1 with size 5. Because
        // page is 1, the response handler clears the adapter before adding the new items.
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
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Same reset and fetch as a visibility change, for the first time the fragment is shown.
        page = 1;
        pageSize = 5;
        getData();
    }

    /**
     * Wraps type in a new Bundle under "_type" and returns this so the call can be chained after
     * construction; getCategoryType reads it back.
     */
    public no_use_coupons_Fragment setArguments(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("_type", type);
        setArguments(bundle);
        return this;
    }

    private void getData() {
        // The dialog is shown on every call, including delayed load-more calls, and each listener
        // method dismisses it.
        loadingPropressDialog.show();
        JSONObject json = new JSONObject();

        try {
            // pageNo comes from page, which the response handler advances after each full page, so
            // the next call requests the following page.
            json.put("pageNo", page);
            json.put("pageSize", pageSize);
            json.put("Status", "0");
            json.put("customerId", Session.getInstance().sessionid);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Refresh indicator, loading flag and dialog are reset first, so every onResponse
                // ends the loading state whatever the Code turns out to be.
                mListview.onRefreshComplete();
                isLoading = false;
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Code is read as an int; if it is missing or not a number, getInt throws
                    // JSONException, which is logged, and the view is left as it was.
                    if ("0".equals(jsonObject.getInt("Code") + "")) {
                        CouponBean couponBean = gson.fromJson(response, CouponBean.class);
                        if (couponBean != null) {
                            if ("0".equals(couponBean.getCode() + "")) {


                                // Cleared on a Code 0 response for the first page, before the
                                // new items are handed over.
                                if (couponAdapter != null && page == 1) {
                                    couponAdapter.clear();
                                }
                                // With a null data object the switcher is left unchanged, though
                                // on page 1 the adapter has already been cleared.
                                if (couponBean.getData() != null) {

                                    List<CouponBean.DataBean.ListBean> couponList = couponBean.getData().getList();
                                    if (couponList != null && couponList.size() > 0) {
                                        // The adapter and the last-item listener are created only
                                        // on the first non-empty response; until then, reaching
                                        // the end cannot trigger load-more.
                                        if (couponAdapter == null) {
                                            couponAdapter = new CouponAdapter(couponList, mContext, "0");
                                            mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                                @Override
                                                public void onLastItemVisible() {
                                                    if (!isLast && !isLoading) {
                                                        isLoading = true;
                                                        footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                                                        // The next page is fetched after 1500 ms, using the
                                                        // page number already advanced by the previous
                                                        // response.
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
                                            // Passes the new page to the existing adapter, after
                                            // the clear above when page is 1.
                                            couponAdapter.getDatas(couponList);
                                            viewswitcherOrder.setDisplayedChild(0);
                                            footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                        }
                                        // Example with pageSize 5: page 1 returns 5 items, so page
                                        // becomes 2 and isLast false; page 2 then returns 3 items,
                                        // so isLast becomes true and page stays 2. If the last
                                        // page is exactly full, one more request returns empty and
                                        // sets isLast.
                                        if (couponList.size() < pageSize) {
                                            isLast = true;
                                        } else {
                                            isLast = false;
                                            page++;
                                        }
                                    } else {
                                        // On an empty page, loading stops; on the first page the
                                        // switcher shows its second child instead of the list.
                                        isLast = true;
                                        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                                        if (page == 1) {
                                            viewswitcherOrder.setDisplayedChild(1);
                                        }
                                    }
                                }
                            } else {

                                // A non-zero Code in the parsed bean shows child 1 whatever the
                                // page, so it also hides the list during load-more.
                                viewswitcherOrder.setDisplayedChild(1);
                            }
                        }
                    } else {
                        viewswitcherOrder.setDisplayedChild(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                mListview.onRefreshComplete();
                isLoading = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                // On a network error the switcher and adapter are untouched, so items already
                // shown stay visible; the flags are reset so the last-item listener can retry.
                ToastAlone.showToast((Activity) mContext, error.toString(), 0);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "GetCouponForUser", json, netListener);
    }

    public String getCategoryType() {
        // Needs an arguments Bundle, for example from setArguments(String), because getArguments()
        // returns null when none was set; returns "" when "_type" is absent.
        String type = getArguments().getString("_type", "");
        return type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed getData so it cannot run against a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        loadingPropressDialog.dismiss();
        // Pairs with the registration made in onCreate.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
}
