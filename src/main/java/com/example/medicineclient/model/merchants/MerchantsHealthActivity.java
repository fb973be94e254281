/*
 * Shows a paged, sortable and filterable drug list for one stock id inside a fragment, with a
 * right-hand drawer for filters. initView wires the sort labels, drawer and footer, then
 * getOneData fetches page 1 and also rebuilds the drawer's origin and spec choices from the reply;
 * every later fetch (sort change, filter apply, load-more) goes through getData. Both build one
 * JSON request from shared filter fields plus page, pageSize and an optional OrderBy/OrderType
 * pair, and their listeners append rows to ClassifgAdapter, advance page and set isLast. isLoading
 * and isLast gate the delayed load-more, isShow decides whether the progress dialog appears, and a
 * reset to page 1 makes the next reply clear the adapter before adding rows.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.adapter.ClassifgAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.view.SortLabel;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.view.drawlaout.ui.RightSideslipLay;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the host context to be an Activity: onAttach, the dialog guard and every toast cast
 * mContext to Activity.
 */
public class MerchantsHealthActivity extends BaseFragment {

    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";
    private static List<DrugClassifgActivity> DrugClassifgActivityList = new ArrayList<>();
    private Context mContext;
    private PullToRefreshListView pullRefreshListview;
    private RelativeLayout navigationView;
    private RightSideslipLay menuHeaderView;
    private View footer;
    private DrawerLayout drawer;
    /**
     * Bound to the looper of the thread that builds the fragment; it runs the delayed load-more
     * and the drawer rebuild, and onDestroy removes everything posted to it.
     */
    private Handler handler = new Handler();
    private LinearLayout lin_page;
    private TextView textviewNormal;
    private Runnable runnable;
    private TextView tv_current_page, tv_total_page;
    /**
     * When non-empty it is sent instead of the field-built filters, and the request methods then
     * add page, size and order straight into this same object.
     */
    private JSONObject jsonParams;//参数请求
    private List<SeekHistoryDb> lists;
    /**
     * Decides whether the next request shows the progress dialog; load-more clears it so paging is
     * silent, and sort and filter changes set it again.
     */
    private boolean isShow = true;
    private LoadingPropressDialog loadingPropressDialog;
    private boolean isFilter;
    private NetManager manager;
    /**
     * Request action name; a non-empty actionKey overwrites it just before sending, and the
     * overwrite persists for later requests.
     */
    private String action = "SearchDrug";
    private String actionKey;
    /**
     * Stock id sent under StockCode in every request; 0 until setArguments or the arguments Bundle
     * supplies one.
     */
    private int stockId=0;
    /**
     * 1-based number of the next page to request. It advances only after a full page arrives and
     * is reset to 1 by sort and filter changes, which makes the next reply clear the adapter.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * Set once a reply brings fewer than pageSize rows or none, which stops load-more until a
     * later full reply clears it.
     */
    private boolean isLast = false;
    /**
     * True from the load-more trigger until getData's reply or error, so repeated last-item events
     * during the 1.5 s wait and the request start only one fetch.
     */
    private boolean isLoading = false;
    private String jxq;
    private String source;
    private String source1;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * The type and stockId go into the arguments Bundle. stockId is also kept in the field and
     * passed to each request. Returns this so calls can be chained.
     */
    public MerchantsHealthActivity setArguments(String type, int stockId) {
        Bundle args = new Bundle();
        args.putString("_type", type);
        args.putInt("_stockId", stockId);
        this.setArguments(args);
        this.stockId = stockId;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(context);
        manager = new NetManager((Activity) context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_drug_merchants, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) stockId = getArguments().getInt("_stockId", stockId);
    }

    /**
     * Order matters: views are looked up before initEvent and the listeners use them, and
     * getOneData runs last so its reply finds the adapter host, page labels and drawer container
     * ready.
     */
    public void initView(View view) {
        drawer = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        drawer.setFitsSystemWindows(true);
        drawer.setClipToPadding(false);
        navigationView = (RelativeLayout) view.findViewById(R.id.nav_view);
        /*
        LOCK_MODE_UNLOCKED 可以通过手势打开或者关闭菜单, 也可以通过openDrawer(Gravity)打开菜单
        LOCK_MODE_LOCKED_CLOSED 只能通过openDrawer(Gravity)打开菜单, 不能通过手势打开菜单
        LOCK_MODE_LOCKED_OPEN 只能通过closeDrawer(Gravity)关闭菜单, 不能通过手势关闭菜单
         */
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // This panel enters nav_view only through the rebuild that getOneData's reply posts; until
        // then it is not in the drawer.
        menuHeaderView = new RightSideslipLay(mContext);
        viewswitcherDrugClassifg = view.findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = view.findViewById(R.id.pull_refresh_listview);
        textviewNormal = (TextView) view.findViewById(R.id.textview_normal);
        // Pull gestures are off; further pages come only from the last-item listener below.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(mContext).inflate(R.layout.footer_layout, null);
        // The footer's loading row starts hidden; it shows only while a load-more is pending, and
        // every reply or error hides it again.
        View view2 = footer.findViewById(R.id.load_layout);
        view2.setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        tv_current_page = view.findViewById(R.id.tv_current_page);
        tv_total_page = view.findViewById(R.id.tv_total_page);

        final TextView Textdefault = (TextView) view.findViewById(R.id.item_drug_sort_default);
        final SortLabel TextdePrice = (SortLabel) view.findViewById(R.id.item_drug_sort_price);
        final SortLabel TextDate = (SortLabel) view.findViewById(R.id.item_drug_sort_date);
        final TextView tv_screening = (TextView) view.findViewById(R.id.tv_screening);
        // Default order: both sort labels go back to their neutral state and onClicks(0) sets
        // OrderBy and OrderType to -1, so the request carries no order keys.
        Textdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextdePrice.setDefault();
                TextDate.setDefault();
                onClicks(0, false);
                Textdefault.setSelected(true);
                tv_screening.setSelected(false);
            }
        });
        // Price and date are exclusive: the other label resets, this one toggles, and its new
        // state picks the direction inside onClicks.
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);
            }
        });

        TextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());
                Textdefault.setSelected(false);
            }
        });
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });
        lin_page = view.findViewById(R.id.lin_page);
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The check is on the runtime class name, so a subclass of this fragment keeps its
        // scroll-to-top button hidden.
        if (getClass().getSimpleName().equals("MerchantsHealthActivity")) {
            FloatingActionButton fab = view.findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollTop();
                }
            });
        }
        initEvent();
        //滑动时暂停图片加载
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, null));
        // Load-more is skipped while a fetch is pending or the last page has arrived; otherwise it
        // shows the footer and fetches the next page after 1.5 s with the dialog suppressed.
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!isLast && !isLoading) {
                    isLoading = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    //开始请求下一页，或提示用户已经全部显示已加载完毕
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isShow stays false after this, so the dialog comes back only when a
                            // sort or filter change sets it again.
                            isShow = false;
                            getData(stockId);
                            Log.e(TAG, "getData: 308" );
                        }
                    }, 1500L);
                }
            }
        });
        // The first fetch uses getOneData, the only path that also rebuilds the filter drawer from
        // the reply's origin and spec lists.
        getOneData(stockId);
    }

    /**
     * Jumps to the first row by switching stack-from-bottom on and then off; each change re-lays
     * the list out, and ending at false restores the usual top-down layout.
     */
    private void scrollTop() {
        ListView list = (ListView) pullRefreshListview.getRefreshableView();
        if (!list.isStackFromBottom()) {
            list.setStackFromBottom(true);
        }
        list.setStackFromBottom(false);
    }

    /**
     * Connects the filter panel: its close callback applies the chosen filters and reloads, and
     * its start callback opens the stock picker, whose result comes back in onActivityResult under
     * request code 1.
     */
    private void initEvent() {
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> bean) {
                // Only the first bean is read. Non-empty strings overwrite their field and blank
                // ones keep the earlier value, except Ypmc, which is cleared first so an empty
                // name drops the name filter.
                if (bean != null && bean.size() > 0) {
                    if (bean.get(0).getCdmc() != null && bean.get(0).getCdmc().length() > 0) {
                        Cdmc = bean.get(0).getCdmc();
                    }
                    Log.e(TAG, "setupCloseMean333: " + Ypmc);
                    Ypmc = "";
                    if (bean.get(0).getYpmc() != null && bean.get(0).getYpmc().length() > 0) {
                        Ypmc = bean.get(0).getYpmc();
                    }
                    Log.e(TAG, "setupCloseMean339: " + Ypmc);
                    if (bean.get(0).getGg() != null && bean.get(0).getGg().length() > 0) {
                        Gg = bean.get(0).getGg();
                    }
                    if (bean.get(0).getPh() != null && bean.get(0).getPh().length() > 0) {
                        Ph = bean.get(0).getPh();
                    }
                    if (bean.get(0).getIsJxq() != null && bean.get(0).getIsJxq().length() > 0) {
                        IsJxq = bean.get(0).getIsJxq();
                    }
                    if (bean.get(0).getStockName() != null && bean.get(0).getStockName().length() > 0) {
                        StockName = bean.get(0).getStockName();
                    }
                    // Sentinels differ: IsCl is left alone on -2 but stored on -1, and a stored -1
                    // keeps IsCl out of the request; Lb, Yb and StockCode are left alone on -1.
                    if (bean.get(0).getIsCl() != -2) IsCl = bean.get(0).getIsCl();
                    if (bean.get(0).getLB() != -1) IsLb = bean.get(0).getLB();
                    if (bean.get(0).getYB() != -1) IsYb = bean.get(0).getYB();
                    if (bean.get(0).getStockCode() != -1) StockCode = bean.get(0).getStockCode();
                    // Back to page 1 so the reply replaces the list; Filter = 1 makes an empty
                    // first page show the empty view instead of the earlier rows.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    Log.e(TAG, "setupCloseMean:StockCode " + StockCode);
                    Log.e(TAG, "setupCloseMean:StockName " + StockName);
                    Log.e(TAG, "setupCloseMean:Ypmc " + Ypmc);

                }
                // The reload runs even for a null or empty bean, and then page is not reset, so
                // the current page number is requested.
                isShow = true;
                Log.e(TAG, "getData: 377" );
                getData(stockId);
                closeMenu();
            }
        });
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                startActivityForResult(new Intent(mContext, TerminalQueryActivty.class)
                        .putExtra("tag", "1"), 1);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the stock picker opened from the filter panel. StockCode falls
        // back to -1 when the extra is absent, and the panel is updated only when a non-empty
        // stock name came back.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            StockName = data.getStringExtra("StockName");
            StockCode = data.getIntExtra("StockCode", -1);
            if (StockName != null && !StockName.equals("")) {
                Log.e(TAG, "onActivityResult:StockName " + StockName);
                Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                menuHeaderView.setStockName(StockName, StockCode);
            }
        }
    }

    // 关闭侧边栏
    public void closeMenu() {
        drawer.closeDrawer(Gravity.END);
    }

    // 打开侧边栏
    public void openMenu() {
        drawer.openDrawer(Gravity.END);
    }

    private static final String TAG = "MerchantsDrugActivity";
    private String ck;
    private String lp;
    private String Ypmc;//名称
    private String Cdmc;//产地
    private String Gg;//规格
    private String Ph;
    private String IsJxq;//是否精选区
    private String StockName;//仓库
    /**
     * A -1 in IsCl, IsLb or IsYb keeps that key out of the request; their default 0 is sent.
     */
    private int IsCl;//是否处理品
    private int IsLb;
    private int IsYb;
    /**
     * Only gates the StockCode key: while it is -1 or more, the value sent is the stockId
     * argument, not this field.
     */
    private int StockCode;//仓库Id
    private String code;//条形码
    private String BaseClass;//基本分类查询
    private String TreatSystem;//治疗系统分类查询
    private String KeyWord;//关键字

    /**
     * 0 until a filter is applied, then 1; decides whether an empty first page keeps the earlier
     * rows visible (0) or switches to the empty view (1).
     */
    private int Filter;
    /**
     * Holds only the rows of the latest reply; the adapter accumulates the pages.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private ClassifgAdapter classifgAdapter;
    /**
     * Child 0 shows the list, child 1 the empty or error view.
     */
    private ViewSwitcher viewswitcherDrugClassifg;

    /**
     * First-page fetch. It sends the same request as getData, but its reply also posts a drawer
     * rebuild from CdList and GgList, does not reset isLoading, and on an empty page with an
     * adapter follows Filter alone.
     */
    private void getOneData(int stockId) {
        // 显示进度对话框
        if (!((Activity) mContext).isFinishing() && isShow) {
            loadingPropressDialog.show();
        }
        /*请求访问接口*/
        JSONObject object = new JSONObject();
        /*有传入的参数时直接使用*/
        if (jsonParams != null && jsonParams.length() > 0) {
            // Uses jsonParams itself, not a copy, so the page, size and order keys below are
            // written into it and persist between requests.
            object = jsonParams;
        } else {
            try {
                // These unguarded puts add nothing for null fields, because JSONObject.put with a
                // null value removes the key; the guarded block below writes the same keys again
                // together with the others.
                object.put("ClassIfy", "0");
                object.put("KeyWord", KeyWord);
                object.put("Ypmc", Ypmc);
                object.put("Cdmc", Cdmc);
                object.put("MainCategory", BaseClass);
                object.put("TreatSystem", TreatSystem);
                object.put("Tm", code);


                if (KeyWord != null) object.put("KeyWord", KeyWord);
                if (Ypmc != null) object.put("Ypmc", Ypmc);
                if (Cdmc != null) object.put("Cdmc", Cdmc);
                if (BaseClass != null) object.put("MainCategory", BaseClass);
                if (TreatSystem != null) object.put("TreatSystem", TreatSystem);
                if (Gg != null) object.put("Gg", Gg);
                if (code != null) object.put("Tm", code);
                if (Ph != null) object.put("Ph", Ph);
                if (StockCode >= -1) object.put("StockCode", stockId);
                if (IsCl != -1) object.put("IsCl", IsCl);
                if (IsJxq != null) object.put("JxqTypeId", "" + IsJxq);
                if (IsLb != -1) object.put("Lb", IsLb);
                if (IsYb != -1) object.put("Yb", IsYb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Page and size are added in both branches, so they override any values jsonParams
            // carried.
            object.put("Page", page);
            object.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Order keys go out only when neither is -1; the int defaults are 0, so before any sort
        // click the request carries OrderBy 0 and OrderType 0, and only the default label's -1
        // removes them.
        if (OrderBy != -1 && OrderType != -1) {
            try {
                object.put("OrderBy", OrderBy);
                object.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                View v = footer.findViewById(R.id.load_layout);
                v.setVisibility(View.GONE);
                try {
                    // A parse failure or a null bean ends in the catch below, with the dialog and
                    // footer already hidden and the view switcher unchanged.
                    DrugClassifgBean bean = new Gson().fromJson(result, DrugClassifgBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            list = bean.getData().getList();
                            CdList = bean.getData().getCdList();
                            GgList = bean.getData().getGgList();
                            // The rebuild is posted to the handler rather than run inline; dataA
                            // and dataB keep their earlier values when the matching list is null
                            // or empty.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (CdList != null && CdList.size() > 0)
                                        dataA = setDataListA(CdList);
                                    if (GgList != null && GgList.size() > 0)
                                        dataB = setDataListB(GgList);
                                    // dataA carries the origin choices and dataB the spec choices,
                                    // next to the fixed expiry group in screeningParameter.
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName,null,
                                            "",true,false,false);
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };
                            handler.post(runnable);
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The label shows the page just loaded, set before page is
                                // advanced; the total comes from the first row's page count.
                                tv_current_page.setText(Integer.toString(page));
                                int totalPage = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(totalPage));
                                lin_page.setVisibility(View.VISIBLE);
                                // The first non-empty reply creates the adapter; later ones
                                // append, clearing first when page is 1 so a sort or filter reload
                                // replaces the list rather than extending it.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new ClassifgAdapter(mContext, list);
                                    pullRefreshListview.getRefreshableView().setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "page311312: page == 1" );
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                // The adapter's callback forwards straight to updataNumber, so
                                // setUpdata must have run before the adapter fires it.
                                classifgAdapter.setUpdataShopNumber(new ClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        updataNumber.updata();
                                    }
                                });
                                // Example with pageSize 50: 50 rows on page 1 move page to 2 and
                                // keep load-more open; a following reply of 12 rows sets isLast
                                // and leaves page at 2.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // An empty page ends paging; with no adapter yet nothing was ever
                                // listed, so the empty view appears.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    // Filter 0 keeps the earlier rows on screen and Filter 1
                                    // switches to the empty view; any other value leaves the child
                                    // 0 set above.
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);

                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }

                        } else {
                            //如果第一页就没有数据，则切换到第二个视图
                            isLast = true;
                            // No data object at all: the empty view if nothing was ever listed,
                            // otherwise the rows stay and a toast says there is no more.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast((Activity) mContext, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        //获取接口Error返回错误信息提示用户
                        ToastAlone.showToast((Activity) mContext, bean.getError() + "", Toast.LENGTH_SHORT);
                        // A non-zero code toasts the server error and switches to child 1 even
                        // when rows were already shown.
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failure: the same teardown as a reply, then a toast and the empty view;
                // the drawer is not rebuilt.
                loadingPropressDialog.dismiss();
                View v = footer.findViewById(R.id.load_layout);
                v.setVisibility(View.GONE);
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // A non-empty actionKey replaces the action for this and every later request.
        if (!TextUtils.isEmpty(actionKey))action=actionKey;
        manager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, object, listener);
    }

    /**
     * Fetch for sort, filter and load-more. The request is built exactly as in getOneData; the
     * reply differs in resetting isLoading on both outcomes and in keeping the list for an empty
     * page past the first.
     */
    private void getData(int stockId) {
        // 显示进度对话框
        if (!((Activity) mContext).isFinishing() && isShow) {
            loadingPropressDialog.show();
        }
        /*请求访问接口*/
        JSONObject object = new JSONObject();
        /*有传入的参数时直接使用*/
        if (jsonParams != null && jsonParams.length() > 0) {
            object = jsonParams;
        } else {
            try {
                object.put("ClassIfy", "0");
                object.put("KeyWord", KeyWord);
                object.put("Ypmc", Ypmc);
                object.put("Cdmc", Cdmc);
                object.put("MainCategory", BaseClass);
                object.put("TreatSystem", TreatSystem);
                object.put("Tm", code);


                if (KeyWord != null) object.put("KeyWord", KeyWord);
                if (Ypmc != null) object.put("Ypmc", Ypmc);
                if (Cdmc != null) object.put("Cdmc", Cdmc);
                if (BaseClass != null) object.put("MainCategory", BaseClass);
                if (TreatSystem != null) object.put("TreatSystem", TreatSystem);
                if (Gg != null) object.put("Gg", Gg);
                if (code != null) object.put("Tm", code);
                if (Ph != null) object.put("Ph", Ph);
                if (StockCode >= -1) object.put("StockCode", stockId);
                if (IsCl != -1) object.put("IsCl", IsCl);
                if (IsJxq != null) object.put("JxqTypeId", "" + IsJxq);
                if (IsLb != -1) object.put("Lb", IsLb);
                if (IsYb != -1) object.put("Yb", IsYb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            object.put("Page", page);
            object.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (OrderBy != -1 && OrderType != -1) {
            try {
                object.put("OrderBy", OrderBy);
                object.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                View v = footer.findViewById(R.id.load_layout);
                v.setVisibility(View.GONE);
                // Cleared before parsing, so a malformed reply cannot leave load-more blocked.
                isLoading = false;
                try {
                    DrugClassifgBean bean = new Gson().fromJson(result, DrugClassifgBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            list = bean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                int totalPage = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(totalPage));
                                lin_page.setVisibility(View.VISIBLE);
                                if (classifgAdapter == null) {
                                    classifgAdapter = new ClassifgAdapter(mContext, list);
                                    pullRefreshListview.getRefreshableView().setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "page311312: page == 1" );
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                classifgAdapter.setUpdataShopNumber(new ClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        updataNumber.updata();
                                    }
                                });
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    // Here page > 1 also keeps the rows: an empty load-more page
                                    // ends paging without hiding what is listed. Example: Filter
                                    // 1, page 3, empty reply leaves child 0 showing.
                                    if (Filter == 0 || page > 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);

                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }

                        } else {
                            //如果第一页就没有数据，则切换到第二个视图
                            isLast = true;
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast((Activity) mContext, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        //获取接口Error返回错误信息提示用户
                        ToastAlone.showToast((Activity) mContext, bean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                View v = footer.findViewById(R.id.load_layout);
                v.setVisibility(View.GONE);
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
                // Cleared on error too; page was not advanced, so the next last-item event asks
                // for the same page again.
                isLoading = false;
            }
        };
        if (!TextUtils.isEmpty(actionKey))action=actionKey;
        manager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, object, listener);
    }

    private List<String> CdList, GgList;
    private String dataB;
    private String dataA;
    /**
     * Fixed drawer group: one open, single-choice expiry attribute with four values. Unlike the
     * groups built below, isoPen and single_check here are a JSON boolean and number.
     */
    private String screeningParameter = "{\n" +
            "\t\"attr\": [{\n" +
            "\t\t\"isoPen\": true,\n" +
            "\t\t\"single_check\": 1,\n" +
            "\t\t\"key\": \"效期\",\n" +
            "\t\t\"vals\": [{\n" +
            "\t\t\t\"val\": \"全部\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"val\": \"小于6个月\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"val\": \"6-12个月\"\n" +
            "\t\t}, {\n" +
            "\t\t\t\"val\": \"12个月以上\"\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";

    /**
     * Called with GgList. Wraps each string as an object with a val key, inside a single attr
     * group keyed 规格 whose isoPen and single_check are strings; for [a, b] it yields attr:
     * [{isoPen: "true", single_check: "1", key: 规格, vals: [{val: a}, {val: b}]}]. A null or empty
     * list still yields the group, with empty vals.
     */
    private String setDataListB(List<String> CdList) {
        JSONObject object = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        JSONObject objectCd = new JSONObject();
        JSONArray jsonArrayCd = new JSONArray();
        if (CdList != null && CdList.size() > 0) {
            for (int i = 0; i < CdList.size(); i++) {
                JSONObject objectCd1 = new JSONObject();
                try {
                    objectCd1.put("val", CdList.get(i));
                    jsonArrayCd.put(objectCd1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        try {
            objectCd.put("isoPen", "true");
            objectCd.put("single_check", "1");
            objectCd.put("key", "规格");
            objectCd.put("vals", jsonArrayCd);
            jsonArray1.put(objectCd);
            object.put("attr", jsonArray1);
            Log.e(TAG, "setDataList: " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same shape as setDataListB with key 产地; called with CdList for the origin choices.
     */
    private String setDataListA(List<String> CdList) {
        JSONObject object = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        JSONObject objectCd = new JSONObject();
        JSONArray jsonArrayCd = new JSONArray();
        if (CdList != null && CdList.size() > 0) {
            for (int i = 0; i < CdList.size(); i++) {
                JSONObject objectCd1 = new JSONObject();
                try {
                    objectCd1.put("val", CdList.get(i));
                    jsonArrayCd.put(objectCd1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            objectCd.put("isoPen", "true");
            objectCd.put("single_check", "1");
            objectCd.put("key", "产地");
            objectCd.put("vals", jsonArrayCd);
            jsonArray1.put(objectCd);
            object.put("attr", jsonArray1);
            Log.e(TAG, "setDataList: " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no response writes to views after destroy. Posted
        // callbacks, the menu rebuild and a pending page load, are removed for the same reason.
        manager.cancelAllRequest();
        classifgAdapter = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * -1 in both, set by the default label, keeps order out of the request; the field defaults are
     * 0.
     */
    int OrderBy;//排序条件
    int OrderType;//排序方式

    /**
     * Maps a label click to the order pair and reloads page 1 with the dialog: 0 sets both to -1;
     * 1 (price) gives OrderType 1 when flag is true, else 0; 2 (date) is inverted, 0 when true and
     * 1 when false. Any other num keeps the current order but still reloads. Always returns 0.
     */
    public int onClicks(int num, boolean flag) {
        if (num == 1) {
            if (flag) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        if (num == 2) {
            if (flag) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (num == 0) {
            OrderBy = -1;
            OrderType = -1;
        }
        // Resetting page makes the reply clear the adapter; isLast is left for that reply to set.
        page = 1;
        Log.e(TAG, "getData: 706" );
        isShow = true;
        getData(stockId);
        // Runs right away, before the reply arrives.
        scrollTop();
        return 0;
    }

    /**
     * Closes the drawer if it is open and reports whether it did, so the host leaves only when it
     * did not.
     */
    public boolean onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
            return true;
        }
        return false;
    }

    private UpdataNumber updataNumber;

    /**
     * Fired each time the adapter reports through its UpdataShopNumber callback.
     */
    public interface UpdataNumber {
        void updata();
    }

    /**
     * Must be called before the adapter fires its callback, which forwards here without a null
     * check.
     */
    public void setUpdata(UpdataNumber updataNumber) {
        this.updataNumber = updataNumber;
    }
}
