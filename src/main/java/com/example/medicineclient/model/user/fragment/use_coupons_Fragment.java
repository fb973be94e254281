/*
 * Shows the signed-in user's coupons as a paged list that is fetched from the server. Becoming
 * visible, pull-to-refresh, a matching local broadcast and reaching the last row each set the
 * paging fields and call getData. getData posts a JSON request, and its listener clears or fills
 * the adapter, advances page or sets isLast, and switches between the list and the empty view.
 * page, pageSize, isLast and isLoadingMore are shared by all these paths. onAttach must run before
 * onCreate, because registering the receiver uses the context saved there.
 */
package com.example.medicineclient.model.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CouponBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.activity.GetCouponActivity;
import com.example.medicineclient.model.user.adapter.CouponUseAdapter;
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

public class use_coupons_Fragment extends BaseFragment {
    private PullToRefreshListView mListview;
    private View footer, footer1;
    private ViewSwitcher viewswitcherOrder;
    private CouponUseAdapter couponUseAdapter;
    private Context mContext;
    private LoadingPropressDialog loadingPropressDialog;
    private NetManager manager;
    /**
     * One-based number of the next page to request. It is reset to 1 by every reload path and
     * incremented only after a full page arrives.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold for isLast. Visibility sets it to 5 and
     * pull-to-refresh to 10, and load-more keeps whichever value was last set.
     */
    private int pageSize = 5;
    private TextView tv_create_address;
    /**
     * Set once a page returns fewer rows than pageSize, or none at all, and it stops further
     * load-more requests.
     */
    private boolean isLast = false;
    /**
     * Blocks overlapping load-more requests while one is pending. Both response callbacks clear
     * it.
     */
    private boolean isLoadingMore = false;
    /**
     * Delays load-more requests; onDestroy removes its pending callbacks.
     */
    private final Handler mHandler = new Handler();
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Action of the local broadcast that asks this list to reload from page 1.
     */
    public static final String CONSULTACTION = "com.hn.hnsby.CouponActivity";
    private BroadcastReceiver mReceiver;

    public use_coupons_Fragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        // The cast means the fragment must be attached to an Activity; the NetManager sends every
        // request made by getData.
        manager = new NetManager((Activity) mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, after onAttach has set mContext, and unregistered in onDestroy.
        registReceive();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_coupon_layout, container, false);
        initView(view);
        return view;
    }

    private void registReceive() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (CONSULTACTION.equals(intent.getAction())) {
                    // Only a "tags" extra equal to 1 triggers a reload; a missing extra defaults
                    // to -1 and is ignored. The reload keeps the current pageSize.
                    if (intent.getIntExtra("tags", -1) == 1) {
                        page = 1;
                        getData();
                    }
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter mFilter = new IntentFilter(CONSULTACTION);
        mFilter.addAction(CONSULTACTION);
        mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any delayed load-more so that getData cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        loadingPropressDialog.dismiss();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void initView(View view) {
        mListview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        // Only pull-down refresh is enabled, so more rows are loaded through the last-item
        // listener set up in getData.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Image loading pauses both while scrolling and while flinging.
        mListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true, null));
        LayoutInflater infalter = LayoutInflater.from(mContext);
        LayoutInflater infalter1 = LayoutInflater.from(mContext);
        footer = infalter.inflate(R.layout.footer_layout, null);
        footer1 = infalter1.inflate(R.layout.footer_layout_last, null);
        // Both footers start with their loading rows hidden; footer's row is shown only while a
        // load-more is pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.findViewById(R.id.load_layout).setVisibility(View.GONE);
        footer1.setOnClickListener(null);
        // The footers are added here, before getData sets any adapter.
        mListview.getRefreshableView().addFooterView(footer);
        mListview.getRefreshableView().addFooterView(footer1);
        viewswitcherOrder = (ViewSwitcher) view.findViewById(R.id.viewswitcher_order);
        // Child 0 holds the list and child 1 the empty state that getData shows when there is
        // nothing to list.
        viewswitcherOrder.setDisplayedChild(0);
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts from the first page and asks for 10 rows instead of 5.
                page = 1;
                pageSize = 10;
                getData();
            }
        });
        tv_create_address = (TextView) view.findViewById(R.id.tv_create_address);
        tv_create_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, GetCouponActivity.class));
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible it reloads the first five rows; when hidden, it
        // only stops the refresh indicator.
        if (isVisible) {
            page = 1;
            pageSize = 5;
            getData();
        } else {
            mListview.onRefreshComplete();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        page = 1;
        pageSize = 5;
        getData();
    }

    /**
     * Stores the type under "_type" and returns this so that creation can be chained;
     * getCategoryType reads it back.
     */
    public use_coupons_Fragment setArguments(String _type) {
        Bundle bundle = new Bundle();
        bundle.putString("_type", _type);
        setArguments(bundle);
        return this;
    }

    private void getData() {

        // Shown for every request, including load-more, and dismissed in both callbacks.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("Status", "1");
            // customerId comes from the shared Session; if sessionid is still null, org.json's put
            // removes the key instead of sending it.
            jsonObject.put("customerId", Session.getInstance().sessionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener couponListener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // UI state is reset first, whatever the response holds, so the spinner, loading
                // footer and dialog never stay up after a reply.
                mListview.onRefreshComplete();
                isLoadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();

                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    // If "Code" is missing or not an integer, getInt throws, the catch below only
                    // logs it, and the view stays as it was.
                    String code = new JSONObject(response).getInt("Code") + "";
                    if ("0".equals(code)) {
                        CouponBean bean = gson.fromJson(response, CouponBean.class);
                        if (bean != null) {
                            if ("0".equals(bean.getCode() + "")) {
                                // Existing rows are cleared before a first page is handed over. An
                                // empty first page therefore leaves the list empty.
                                if (couponUseAdapter != null && page == 1) {
                                    couponUseAdapter.clear();
                                }
                                if (bean.getData() != null) {
                                    List<CouponBean.DataBean.ListBean> list = bean
                                            .getData().getList();
                                    if (list != null && list.size() > 0) {
                                        // The first non-empty page creates the adapter and
                                        // installs the last-item listener once; later pages go
                                        // through getDatas.
                                        if (couponUseAdapter == null) {
                                            couponUseAdapter = new CouponUseAdapter(list, mContext, "1");
                                            mListview
                                                    .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                                                        @Override
                                                        public void onLastItemVisible() {
                                                            // For example, after a 5-row page with pageSize 5,
                                                            // isLast is false, so reaching the last row marks
                                                            // loading, shows the footer and fetches page 2.
                                                            if (!isLast && !isLoadingMore) {
                                                                isLoadingMore = true;
                                                                footer.findViewById(
                                                                        R.id.load_layout)
                                                                        .setVisibility(
                                                                                View.VISIBLE);
                                                                // Waits 1500 ms before the next request; the
                                                                // listener then clears isLoadingMore.
                                                                mHandler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        getData();
                                                                    }
                                                                }, 1500);
                                                            }
                                                        }
                                                    });

                                            mListview
                                                    .setAdapter(couponUseAdapter);
                                            viewswitcherOrder
                                                    .setDisplayedChild(0);
                                            footer.findViewById(
                                                    R.id.load_layout)
                                                    .setVisibility(
                                                            View.GONE);
                                        } else {
                                            // Both later pages and refreshed first pages, after
                                            // clear above, are passed to the existing adapter.
                                            couponUseAdapter
                                                    .getDatas(list);
                                            viewswitcherOrder
                                                    .setDisplayedChild(0);
                                        }
                                        // With pageSize 5, a 5-row reply moves page from 1 to 2
                                        // and keeps loading enabled, while a 3-row reply sets
                                        // isLast and leaves page unchanged.
                                        if (list.size() < pageSize) {
                                            isLast = true;
                                        } else {
                                            isLast = false;
                                            page++;
                                        }
                                    } else {
                                        // A missing or empty list also counts as the end and, on
                                        // the first page, shows the empty view.
                                        isLast = true;
                                        if (page == 1) {
                                            viewswitcherOrder
                                                    .setDisplayedChild(1);
                                        }
                                    }
                                }
                            } else {
                                // A non-zero code in the parsed bean shows the empty view, even
                                // during a load-more.
                                viewswitcherOrder.setDisplayedChild(1);
                            }
                        }
                    } else {
                        // A non-zero top-level Code likewise switches to the empty view.
                        viewswitcherOrder.setDisplayedChild(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                mListview.onRefreshComplete();
                isLoadingMore = false;
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                loadingPropressDialog.dismiss();
                // The error text is shown as-is in a toast, which again needs mContext to be an
                // Activity.
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
            }

        };
        // The result comes back asynchronously through couponListener.
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON,"GetCouponForUser",jsonObject, couponListener);

    }

    public String getCategoryType() {
        // Expects the arguments to have been set through setArguments(String); it returns an empty
        // string when "_type" is absent.
        return getArguments().getString("_type", "");
    }
}
