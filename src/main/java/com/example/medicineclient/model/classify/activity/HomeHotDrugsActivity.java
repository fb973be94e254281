/*
 * Shows a paged list of hot-selling drugs from the server, with a sort bar, a right-hand filter
 * drawer, a cart badge and load-on-scroll paging. The first load goes through getOneData, which
 * sends only Page and PageSize and also builds the drawer's origin and spec options from the
 * response. Sorting, drawer confirmation and scrolling all reset or advance the page and go
 * through getData, which adds every filter and order field that is set. Both response handlers
 * share page, isLast, list and the adapter, so one full page always moves page forward and a short
 * page marks the end. getData writes into bundle, which bindData creates, so bindData must run
 * before any sort, filter or scroll load.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.adapter.DrugClassifgAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.tools.DataStore;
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

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页跳转到产品频道卖的最好的药品列表
 */

public class HomeHotDrugsActivity extends BaseFragmentActivity {


    private TextView textviewSeek;

    private NetManager netManager;

    private LoadingPropressDialog loadingPropressDialog;

    private ViewSwitcher viewswitcherDrugClassifg;

    private PullToRefreshListView pullRefreshListview;

    private DrugClassifgAdapter classifgAdapter;

    private TextView tv_current_page;

    private TextView tv_total_page;
    //引导页 "分页"的布局
    private LinearLayout lin_page;

    /**
     * Number of the next page to request; sort and filter changes reset it to 1, and it goes up
     * only after a page comes back with pageSize items.
     */
    private int page = 1;

    /**
     * A page returning fewer than this many items is treated as the last one; for example 50 items
     * advance page, while 30 items set isLast.
     */
    private int pageSize = 50;

    /**
     * The visibility of this footer's load_layout also guards scroll loads: a new load starts only
     * while it is hidden, and every response or error hides it again.
     */
    private View footer;

    private TextView textviewNormal;

    /**
     * Created in bindData; both request builders store the requested page number in it, so it must
     * exist before the first request.
     */
    private Bundle bundle;

    /**
     * When non-empty, this replaces action just before each request is sent.
     */
    private String actionKey;

    private String action = "GetHotDrugsList";

    private String KeyWord;

    private String Ypmc;

    private String Cdmc;

    private String BaseClass;

    private String TreatSystem;

    //扫描条码
    private String code;

    private String Gg;

    private String IsJxq;

    private String Ph;

    private RightSideslipLay menuHeaderView;
    //红点数量
    private QBadgeView qBadgeView;

    private FrameLayout framelayout_drug;

    /**
     * Compared in onBackPressed together with source1 to choose which screen back navigation
     * returns to.
     */
    private String source;

    private String source1;

    /**
     * Set once a page comes back short or empty; while true, reaching the last list item starts no
     * further load.
     */
    private boolean isLast = false;

    private String StockName;
    private String ck;

    /**
     * Holds only the most recent page from the server; the adapter keeps the accumulated rows.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;

    private DrawerLayout drawer;

    private RelativeLayout navigationView;

    /**
     * Origin and spec option lists from the first response, turned into drawer JSON by
     * setDataListA and setDataListB.
     */
    private List<String> CdList;

    private List<String> GgList;

    private String jxq;

    private String lp;

    /**
     * Main-thread handler for the drawer rebuild and the delayed scroll load; onDestroy clears its
     * pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Drawer option JSON for origin and spec; each keeps its previous value, starting at null,
     * when a response has no matching list.
     */
    private String dataA;

    private String dataB;

    /**
     * False only for scroll-triggered loads so they show the footer spinner instead of the loading
     * dialog; sort and filter set it back to true.
     */
    private boolean isShow = true;

    /**
     * Rebuilds the drawer content; recreated on every first-load response.
     */
    private Runnable runnable;

    private static final String TAG = "HomeHotDrugsActivity";
    //筛选时参数
    private int Filter = 0;

    /**
     * Filter starts at 0 and becomes 1 once the drawer is confirmed; an empty response then shows
     * the second child of the switcher instead of keeping the list. IsCl and IsLb use -1 to mean
     * not sent.
     */
    private int IsCl = -1;

    private int IsLb = -1;

    /**
     * Starts at 0, not -1, so Yb is sent as 0 in every getData request until the drawer supplies
     * another value.
     */
    private int IsYb = 0;

    /**
     * -2 means no channel chosen and StockCode is left out of the request; any value from -1
     * upward is sent.
     */
    private int StockCode = -2;

    //排序
    int OrderBy = -1;

    /**
     * OrderBy and OrderType are sent only when neither is -1; onClicks sets them as a pair.
     */
    int OrderType = -1;

    private List<SeekHistoryDb> lists;

    private boolean isFilter;
    /**
     * 效期参数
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
    private JSONObject jsonParams;
    private ImageButton imageButton_back;
    private ImageButton imagebuttonRight;

    /**
     * Every instance adds itself here in initView and removes itself in onDestroy. onBackPressed
     * finishes every listed instance when it is not returning to a known source screen.
     */
    private static List<HomeHotDrugsActivity> DrugClassifgActivityList;


    static {
        DrugClassifgActivityList = new ArrayList<>();

    }

    @Override
    public void setContentView() {
        // Builds the drawer and the drawer content view here so initView and initEvent can attach
        // callbacks to them.
        setContentView(R.layout.activity_hot_drug);
        loadingPropressDialog = new LoadingPropressDialog(HomeHotDrugsActivity.this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        // Locked closed stops the user from swiping the drawer open; openMenu and closeMenu still
        // move it in code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        menuHeaderView = new RightSideslipLay(HomeHotDrugsActivity.this);

    }

    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);
        // Badge shows the cart count stored under the addcartnumberkey entry; the adapter callback
        // refreshes it the same way after each change.
        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
        // Registers this instance for onBackPressed; onDestroy removes it.
        DrugClassifgActivityList.add(this);

        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        // Pull gestures are off; more pages load only through the last-item listener in
        // setOnClickListener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(HomeHotDrugsActivity.this).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        // The footer is added before any adapter is set, so the list keeps it for its whole life.
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        netManager = new NetManager(HomeHotDrugsActivity.this);

        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        //引导页信息
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        //设置按钮
        TextView Textdefault = (TextView) findViewById(R.id.item_drug_sort_default);
        SortLabel TextdePrice = (SortLabel) findViewById(R.id.item_drug_sort_price);
        SortLabel TextDate = (SortLabel) findViewById(R.id.item_drug_sort_date);
        TextView tv_screening = (TextView) findViewById(R.id.tv_screening);
        Textdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.setDefault();
                // Index 0 clears both order fields, so the next request uses the server's default
                // order.
                onClicks(0, false);
                Textdefault.setSelected(true);
                tv_screening.setSelected(false);
            }
        });

        //监听价格的点击事件 排序
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDate.setDefault();
                //切换状态
                TextdePrice.changeState();
                //设置点击监听
                onClicks(1, TextdePrice.getState());
                // changeState runs before getState, so the state after the toggle decides the sort
                // direction.
                Textdefault.setSelected(false);
            }
        });
        //监听补货时间的点击事件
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
                // Only marks the filter label; the request is sent later, when the drawer is
                // confirmed in setupCloseMean.
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();

            }
        });
        // Registering a listener, even an empty one, makes the view clickable.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //右下角的回到顶部按钮
        if (getClass().getSimpleName().equals("HomeHotDrugsActivity")) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollTop();

                }
            });
        }

        textviewSeek.setText("热销产品");

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        getIntent().getStringExtra("paramJsonStr");

        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录判断
                if (!BeanApplication.isNotLogin(HomeHotDrugsActivity.this)) {
                    // Runs only when isNotLogin returns false, meaning the user is logged in.
                    startActivity(new Intent(HomeHotDrugsActivity.this,
                            HomeActivity.class).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                }
            }
        });
        initEvent();

    }

    /**
     * 滑动到顶部
     */
    private void scrollTop() {
        // 滑动到顶部
        ListView lv = pullRefreshListview.getRefreshableView();
        // Flipping stackFromBottom on and then off makes the ListView lay out again from its first
        // item, which jumps to the top without a smooth scroll.
        if (!lv.isStackFromBottom()) {
            lv.setStackFromBottom(true);
        }
        lv.setStackFromBottom(false);
    }

    private void initEvent() {
        // Drawer confirmation reads only the first ParameterBean; null or empty strings and the
        // sentinels -2 for IsCl and -1 for LB, YB and StockCode leave the current field unchanged.
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> listRight) {
                if (listRight != null && listRight.size() > 0) {

                    if (listRight.get(0).getCdmc() != null && listRight.get(0).getCdmc().length() > 0) {
                        Cdmc = listRight.get(0).getCdmc();
                    }
                    if (listRight.get(0).getGg() != null && listRight.get(0).getGg().length() > 0) {
                        Gg = listRight.get(0).getGg();
                    }
                    if (listRight.get(0).getPh() != null && listRight.get(0).getPh().length() > 0) {
                        Ph = listRight.get(0).getPh();
                    }
                    if (listRight.get(0).getIsJxq() != null && listRight.get(0).getIsJxq().length() > 0) {
                        IsJxq = listRight.get(0).getIsJxq();
                    }
                    if (listRight.get(0).getStockName() != null && listRight.get(0).getStockName().length() > 0) {
                        StockName = listRight.get(0).getStockName();
                    }
                    if (listRight.get(0).getIsCl() != -2) {
                        IsCl = listRight.get(0).getIsCl();
                    }
                    if (listRight.get(0).getLB() != -1) {
                        IsLb = listRight.get(0).getLB();
                    }
                    if (listRight.get(0).getYB() != -1) {
                        IsYb = listRight.get(0).getYB();
                    }
                    if (listRight.get(0).getStockCode() != -1) {
                        StockCode = listRight.get(0).getStockCode();
                    }

                    // A confirmed filter restarts at page 1, and Filter = 1 makes an empty result
                    // show the second switcher child rather than the old list.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    Log.e("HomeHotDrugsActivity", "setupCloseMean:StockCode " + StockCode);
                    Log.e("HomeHotDrugsActivity", "setupCloseMean:StockName " + StockName);

                }
                isShow = true;
                // The request is sent even when listRight is null or empty, repeating the query
                // with the current fields.
                getData();
                closeMenu();
            }
        });
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                // Request code 1 and tag "1" pair with the check in onActivityResult, which hands
                // the chosen channel back to the drawer.
                Intent sIntent = new Intent(HomeHotDrugsActivity.this, TerminalQueryActivty.class);
                sIntent.putExtra("tag", "1");
                startActivityForResult(sIntent, 1);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                StockName = data.getStringExtra("StockName");
                // A missing StockCode extra becomes -1, which getData still sends because only
                // values below -1 are left out.
                StockCode = data.getIntExtra("StockCode", -1);
                if (StockName != null && !StockName.equals("")) {
                    Log.e(TAG, "onActivityResult:StockName " + StockName);
                    Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                    // The drawer is updated only for a non-empty name, but StockName and StockCode
                    // are already overwritten above either way.
                    menuHeaderView.setStockName(StockName, StockCode);
                }

            }
        }

    }

    public void closeMenu() {
        drawer.closeDrawer(GravityCompat.END);

    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.END);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Created once and reused; getOneData and getData both write into it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        TextUtils.isEmpty(BaseClass);
        // Skipping the dialog while finishing avoids showing a window for an activity that is
        // going away.
        if (!isFinishing()) {
            //显示加载的对话框
            loadingPropressDialog.show();
        }
        // The first load ignores sort and filter fields and sends only paging.
        getOneData();

    }

    private void getOneData() {

        JSONObject jsonObject = new JSONObject();
        try {

            // Uses the current page value, 1 unless something has already advanced it.
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String jsonStr) {
                // The list, dialog and footer spinner are settled before parsing, so they reset
                // even if parsing throws.
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();

                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    // Code 0 means success; any other code shows the server error text and the
                    // second switcher child.
                    DrugClassifgBean drugClassifgBean = new Gson().fromJson(jsonStr, DrugClassifgBean.class);
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            CdList = drugClassifgBean.getData().getCdList();
                            GgList = drugClassifgBean.getData().getGgList();
                            // Every first-load response rebuilds the drawer from the newest origin
                            // and spec lists, posted to the handler to run after this callback.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    // The expiry options come from the fixed screeningParameter
                                    // JSON; the origin and spec options come from dataA and dataB.
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, null,
                                            "", false, true, false);
                                    // menuHeaderView is the same instance each time, so the
                                    // container is emptied first; adding a view that already has a
                                    // parent throws.
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };
                            handler.post(runnable);
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The label shows the page just loaded, before page is advanced
                                // below; for example, a full page 1 shows 1 and sets page to 2.
                                tv_current_page.setText(Integer.toString(page));
                                // The total page count is read from the first item of the page.
                                int PageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(PageCount));

                                lin_page.setVisibility(View.VISIBLE);

                                // The first page creates the adapter; later responses reuse it,
                                // clearing it first when a new page 1 arrives.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(HomeHotDrugsActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {

                                    if (page == 1) {
                                        Log.e(TAG, "onResponse: page == 1");
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                // Re-registered on every response; it reloads the cart count and
                                // redraws the badge.
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(HomeHotDrugsActivity.this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // For example, with pageSize 50, 50 items move page from 2 to 3,
                                // while 30 items set isLast and leave page at 2.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // An empty page ends paging; before any adapter exists, the second
                                // switcher child is shown.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    // Before any filter is confirmed, the existing rows stay
                                    // visible; after one, an empty result shows the second child.
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            // No data block: show the second child if nothing is loaded yet,
                            // otherwise keep the list and report that there is no more data.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeHotDrugsActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(HomeHotDrugsActivity.this, "" + drugClassifgBean.getError(), Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {

                // Hides the dialog and spinner and shows the second switcher child, whether or not
                // rows were already loaded.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeHotDrugsActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // Applied before every send, so a non-empty actionKey wins over the default action.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        // Both request methods post to the same address and action; only the JSON body differs.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTDRUGS, action, jsonObject, netListener);
    }

    private void getData() {
        // Scroll loads set isShow to false and so skip the dialog; the footer spinner shows their
        // progress instead.
        if (!isFinishing() && isShow) {
            //显示加载的对话框
            loadingPropressDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's JSONObject, putting a null value removes the key, so null fields are
            // absent from the body and the guarded puts below only repeat values already set.
            jsonObject.put("KeyWord", KeyWord);
            //药品名称
            jsonObject.put("Ypmc", Ypmc);
            //产地名称
            jsonObject.put("Cdmc", Cdmc);
            //基础分类
            jsonObject.put("MainCategory", BaseClass);
            //治疗相关
            jsonObject.put("TreatSystem", TreatSystem);
            //条码
            jsonObject.put("Tm", code);

            if (KeyWord != null) {
                jsonObject.put("KeyWord", KeyWord);
            }
            //药品名称
            if (Ypmc != null) {
                jsonObject.put("Ypmc", Ypmc);
            }
            //产地名称
            if (Cdmc != null) {
                jsonObject.put("Cdmc", Cdmc);
            }
            //基础分类
            if (BaseClass != null) {
                jsonObject.put("MainCategory", BaseClass);
            }
            //治疗相关
            if (TreatSystem != null) {
                jsonObject.put("TreatSystem", TreatSystem);
            }
            //规格
            if (Gg != null) {
                jsonObject.put("Gg", Gg);
            }
            //条码
            if (code != null) {
                jsonObject.put("Tm", code);
            }
            //批号
            if (Ph != null) {
                jsonObject.put("Ph", Ph);
            }
            //渠道
            if (StockCode >= -1) {
                // Covers the channel from the drawer or from TerminalQueryActivty, including -1
                // from a missing result extra.
                jsonObject.put("StockCode", StockCode);
            }

            //是否冷链
            if (IsCl != -1) {
                // IsCl -1 means no cold-chain choice and is not sent; the drawer's own sentinel -2
                // never replaces the current value.
                jsonObject.put("IsCl", IsCl);
            }
            if (IsJxq != null) {
                // Sent under the JxqTypeId key as a string.
                jsonObject.put("JxqTypeId", IsJxq + "");
            }
            if (IsLb != -1) {
                jsonObject.put("Lb", IsLb);
            }
            // Always true at the start, because IsYb begins at 0 and the drawer never stores -1.
            if (IsYb != -1) {
                jsonObject.put("Yb", IsYb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("Page", page);
            // Page and PageSize go in even if the filter block above threw part way through.
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A sort is sent only as a complete pair; onClicks(0) sets both to -1 to go back to the
        // default order.
        if (OrderBy != -1 && OrderType != -1) {
            try {
                jsonObject.put("OrderBy", OrderBy);
                jsonObject.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String jsonStr) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();

                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    // Same handling as the first-load response, without rebuilding the drawer, and
                    // with a scroll to the top when page 1 arrives.
                    DrugClassifgBean drugClassifgBean = new Gson().fromJson(jsonStr, DrugClassifgBean.class);
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {

                                tv_current_page.setText(Integer.toString(page));


                                int PageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(PageCount));

                                lin_page.setVisibility(View.VISIBLE);

                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(HomeHotDrugsActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(HomeHotDrugsActivity.this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // Runs before page is advanced, so only a fresh first page, after
                                // a sort, a filter or the first load, scrolls to the top.
                                if (page == 1) {
                                    scrollTop();
                                }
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
                                    // With no filter confirmed, an empty page keeps the rows and
                                    // shows a "no more data" toast; with a filter, the second
                                    // child is shown.
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeHotDrugsActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }

                            }
                        } else {
                            // A missing data block is handled like an empty page: the second child
                            // if nothing is loaded, otherwise a toast.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeHotDrugsActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(HomeHotDrugsActivity.this, "" + drugClassifgBean.getError(), Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Unlike the success path, the pull-to-refresh state is not completed here; paging
                // by pull is disabled, so only the spinner and dialog need hiding.
                loadingPropressDialog.dismiss();

                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeHotDrugsActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);

            }
        };


        // Same override as in getOneData, applied again because either method can send first.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.HOTDRUGS, action, jsonObject, netListener);

    }

    /*
     规格
      * */
    private String setDataListB(List<String> list) {
        // Builds spec options in the drawer's attribute format; for example ["10mg", "20mg"] gives
        // {"attr":[{"isoPen":"true","single_check":"1","key":"规格","vals":[{"val":"10mg"},{"val":"20mg"}]}]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray2 = new JSONArray();
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // An empty or null list still gives one attribute, with an empty vals array.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject_1 = new JSONObject();
                try {
                    jsonObject_1.put("val", list.get(i));
                    jsonArray.put(jsonObject_1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {

            // isoPen and single_check are stored as strings here, while the fixed expiry JSON uses
            // a boolean and a number.
            object.put("isoPen", "true");
            object.put("single_check", "1");
            object.put("key", "规格");
            object.put("vals", jsonArray);

            jsonArray2.put(object);

            jsonObject.put("attr", jsonArray2);

            Log.e(TAG, "setDataList: " + jsonObject.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /*
     产地
      * */
    private String setDataListA(List<String> list) {
        // Same structure as setDataListB but keyed as origin; each place name becomes one {"val":
        // ...} entry in order.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray2 = new JSONArray();
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A failed put skips only that entry; the rest still go into vals.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject_1 = new JSONObject();
                try {
                    jsonObject_1.put("val", list.get(i));
                    jsonArray.put(jsonObject_1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {

            object.put("isoPen", "true");
            object.put("single_check", "1");
            object.put("key", "产地");
            object.put("vals", jsonArray);

            jsonArray2.put(object);

            jsonObject.put("attr", jsonArray2);

            Log.e(TAG, "setDataList: " + jsonObject.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Pauses image loading while the list scrolls and flings, which keeps fast scrolling
        // smooth.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both checks prevent duplicate loads: nothing loads after the last page, or while
                // the footer spinner from an earlier load is still visible.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // Posted through the field handler, so onDestroy cancels this 1.5 s delayed
                    // load if it has not run yet.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scroll loads keep the dialog hidden and request the page already
                            // advanced by the previous full response.
                            isShow = false;
                            getData();
                        }
                    }, 1500);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and pending runnables removed, so neither touches views
        // after destruction.
        netManager.cancelAllRequest();
        // Passing null removes every pending callback and message, including the drawer rebuild
        // and any queued scroll load.
        handler.removeCallbacksAndMessages(null);
        DrugClassifgActivityList.remove(this);
        // Dropping the adapter means a response arriving later would build a new one instead of
        // adding to this one.
        classifgAdapter = null;
    }

    /**
     * Maps a sort label to the order pair: 1 is price, with (1,1) when its state is true and (1,0)
     * otherwise; 2 is date, with (2,0) when true and (2,1) otherwise; 0 clears both to -1. The
     * three switches each handle one index, so only the matching case runs.
     */
    public int onClicks(int i, boolean isClickState) {
        switch (i) {
            case 1:
                if (isClickState) {
                    OrderBy = 1;
                    OrderType = 1;
                } else {
                    OrderBy = 1;
                    OrderType = 0;
                }
        }


        switch (i) {
            case 2:
                if (isClickState) {
                    OrderBy = 2;
                    OrderType = 0;

                } else {
                    OrderBy = 2;
                    OrderType = 1;
                }
                break;
        }
        switch (i) {
            case 0:
                OrderBy = -1;
                OrderType = -1;
                break;
        }
        // Any sort change restarts from page 1, so the page-1 response clears the adapter before
        // adding rows.
        page = 1;
        if (!isFinishing()) {
            //显示加载的对话框
            loadingPropressDialog.show();
        }
        // A sort always shows the dialog, even right after a scroll load set isShow to false.
        isShow = true;
        getData();
        // Jumps to the top at once, before the new page arrives; the page-1 response scrolls to
        // the top again.
        scrollTop();
        // The return value is always 0 and is not read by the callers here.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // An open filter drawer takes the first back press and closes without leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
            return;
        }
        // When it came from the favourites or search screen, that screen is started again and this
        // one finishes.
        if (source != null && source.equals("CollectActivity")) {
            startActivity(new Intent(HomeHotDrugsActivity.this, CollectActivity.class));
            finish();
        } else if (source1 != null && source1.equals("SeekActivity")) {

            startActivity(new Intent(this, SeekActivity.class).putExtra("tagtag", "DrugClassifgActivity"));

            finish();
        } else {
            // Otherwise every listed instance is finished, this one included.
            for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                DrugClassifgActivityList.get(i).finish();
            }
        }

        // An open drawer already returned early above, so this path passes the back press to the
        // base class.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

}
