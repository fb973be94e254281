/*
 * Shows a paged drug list from one server list endpoint, with price and date sorting, a right-hand
 * filter drawer and a badge read from stored data. bindData starts the first load through
 * getOneData, which sends only Page and PageSize and fills the filter drawer from the CdList and
 * GgList in the reply. Every later load goes through getData, which adds each filter and sort
 * field set so far; sort taps, closing the drawer and reaching the last row all call it. Both
 * loaders share page, isLast, list and classifgAdapter: page names the next page to fetch, and any
 * new query resets it to 1 so the adapter clears before adding rows.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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

public class HomeNewZgSelfDrugActivity extends BaseFragmentActivity{
    private static final String TAG = "HomeNewZgSelfDrugActivi";
    /**
     * Each instance adds itself in initView and removes itself in onDestroy, so onBackPressed can
     * finish every open instance at once; entries stay referenced until their onDestroy runs.
     */
    private static List<HomeNewZgSelfDrugActivity> DrugClassifgActivityList = new ArrayList<>();
    private ImageButton imageButton_back,imagebuttonRight;
    private ViewSwitcher viewswitcherDrugClassifg;
    private PullToRefreshListView pullRefreshListview;
    private LinearLayout lin_page;
    private TextView textviewNormal,textviewSeek,tv_current_page, tv_total_page;
    private FrameLayout framelayout_drug;
    private View footer;
    private NetManager netManager;
    private LoadingPropressDialog loadingPropressDialog;
    private DrugClassifgAdapter classifgAdapter;
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private Bundle bundle;
    private List<SeekHistoryDb> lists;
    /**
     * Filter values sent by getData; any that are still null are left out of the request.
     */
    private String BaseClass, Gg, ck, TreatSystem, jxq, Cdmc, IsJxq;
    private String StockName;
    /**
     * These have no initial value, so both start at 0 and getData sends Lb and Yb as 0 until the
     * drawer supplies another value; only -1 keeps them out.
     */
    private int IsLb, IsYb;
    /**
     * Starts at 0, and getData sends it whenever it is -1 or above, so it is in every request
     * unless it drops below -1; onActivityResult stores -1 when the picker returns no code.
     */
    private int StockCode;
    private String Ph;
    private boolean isFilter;
    private DrawerLayout drawer;
    private String KeyWord;
    private String Ypmc;
    private String lp;
    private String source;
    private String source1;
    private String code;
    private String actionKey;
    private JSONObject jsonParams;
    private QBadgeView qBadgeView;
    /**
     * Created while the activity is constructed, so it posts to the main thread; it runs the
     * drawer rebuild and the delayed scroll-triggered load, and onDestroy clears both.
     */
    private Handler handler = new Handler();
    //右侧侧边栏
    private RightSideslipLay menuHeaderView;
    private RelativeLayout navigationView;

    private List<String> CdList;//产地
    private List<String> GgList;//规格
    private String dataB;
    private String dataA;

    /**
     * Replaced on every successful getOneData response; it holds the pending drawer setup that is
     * posted to handler.
     */
    private Runnable runnable;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drug_classifg);
        // The dialog exists from here on, so bindData and both loaders can show it before any
        // response arrives.
        loadingPropressDialog = new LoadingPropressDialog(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        // Locking the right drawer closed stops edge swipes; it opens only through openMenu from
        // the screening label, and closes through closeMenu, back or the filter callback.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT); //禁止右侧侧边栏划出
        // The drawer view is built now, but it is added to navigationView only after the first
        // response, once its choices are known.
        menuHeaderView = new RightSideslipLay(this);
    }

    /**
     * When false, getData skips the loading dialog; only the scroll-triggered load clears it, and
     * filter or sort loads set it back to true.
     */
    private boolean isShow = true;

    private int Filter = 0;//是否筛选 0：没有 1：有  初始为0
    /**
     * -1 keeps IsCl out of requests; the filter callback replaces it with any value other than -2.
     */
    private int IsCl=-1;//筛选参数1
    /**
     * Number of the next page to request. A new query resets it to 1, and a full batch advances it
     * after the rows are shown, so the indicator shows the page just loaded.
     */
    private int page = 1;
    /**
     * A response shorter than this marks the last page: 50 rows on page 1 move page to 2, while 30
     * rows set isLast and leave page as it is.
     */
    private int pageSize = 50;
    /**
     * Default request action; a non-empty actionKey replaces it just before each post.
     */
    private String action = "GetNewZgSelfDrugList";
    /**
     * Blocks further scroll-triggered loads. It is set before the delayed load starts, so repeated
     * last-row events queue only one request, and each successful response with rows computes it
     * again.
     */
    private boolean isLast = false;
    /**
     * OrderBy and OrderType are sent only when both differ from -1; onClicks always sets them as a
     * pair, and n 0 resets both to -1.
     */
    int OrderBy = -1;
    int OrderType = -1;
    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);
        framelayout_drug = findViewById(R.id.framelayout_drug);
        // Shows the value stored under addcartnumberkey at the frame's top end; the adapter
        // callback set after each load runs the same chain to refresh it.
        qBadgeView
                .bindTarget(framelayout_drug)
                .setBadgeText("" + new DataStore(this).getDataValue("addcartnumberkey"))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP);

        DrugClassifgActivityList.add(this);
        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);//上拉刷新
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        // Pull gestures are off; more rows load only from the last-item listener set in
        // setOnClickListener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = (View) LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's loading row starts hidden and is shown only while a scroll-triggered load
        // is pending.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        netManager = new NetManager(this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);//搜索
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);//返回
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        TextView Textdefault = (TextView) findViewById(R.id.item_drug_sort_default);//排序默认
        SortLabel TextdePrice = (SortLabel) findViewById(R.id.item_drug_sort_price);//价格排序
        SortLabel TextDate = (SortLabel) findViewById(R.id.item_drug_sort_date);//时间排序
        TextView tv_screening = (TextView) findViewById(R.id.tv_screening);//右侧筛选


        // Default sorting resets both sort labels, clears OrderBy and OrderType through
        // onClicks(0, ...) and reloads from page 1.
        Textdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.setDefault();
                onClicks(0, false);
                Textdefault.setSelected(true);
                tv_screening.setSelected(false);
            }
        });
        // Each sort label resets the other before flipping its own state, so only one sort is
        // active; the new state picks the OrderType in onClicks.
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);
            }
        });
        TextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());
                Textdefault.setSelected(false);
            }
        });
        // Only marks the screening label and opens the drawer; the query changes when the drawer's
        // close callback runs.
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });

        // Setting a listener makes the page indicator clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Compares the runtime class name, so only an instance of exactly this class shows the
        // scroll-to-top button; a subclass leaves it hidden.
        if (getClass().getSimpleName().equals("HomeNewZgSelfDrugActivity")) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollTop();
                }
            });
        }
        textviewSeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeNewZgSelfDrugActivity.this, SeekActivity.class));
            }

        });
        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        String paramJsonStr = intent.getStringExtra("paramJsonStr");
        // Opens HomeActivity only when BeanApplication.isNotLogin returns false.
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BeanApplication.isNotLogin(HomeNewZgSelfDrugActivity.this)) {
                    startActivity(new Intent(HomeNewZgSelfDrugActivity.this, HomeActivity.class).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                }
            }
        });

        // The drawer callbacks are attached here, before the drawer can be opened; menuHeaderView
        // already exists from setContentView.
        initEvent();
    }

    /**
     * Turns stack-from-bottom on if it is off and then off again, so the list lays out again
     * stacked from the top; onClicks, the button and page-1 responses in getData use it to bring
     * the list back to its first rows.
     */
    private void scrollTop() {
        PullToRefreshListView refreshableView = pullRefreshListview;
        ListView listView = refreshableView.getRefreshableView();
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }
    private void initEvent() {
        //关闭侧边栏时应用筛选条件
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> arrayMenus) {
                // Only the first ParameterBean is read. Each string filter is replaced only by a
                // non-empty value and each number only by a value other than its skip marker (-2
                // for IsCl, -1 for the rest), so an earlier choice stays when the drawer leaves it
                // blank.
                if (arrayMenus != null && arrayMenus.size() > 0) {

                    if (arrayMenus.get(0).getCdmc() != null && arrayMenus.get(0).getCdmc().length() > 0) {//产地
                        Cdmc = arrayMenus.get(0).getCdmc();
                    }
                    if (arrayMenus.get(0).getGg() != null && arrayMenus.get(0).getGg().length() > 0) {//规格
                        Gg = arrayMenus.get(0).getGg();
                    }
                    if (arrayMenus.get(0).getPh() != null && arrayMenus.get(0).getPh().length() > 0) {//批号
                        Ph = arrayMenus.get(0).getPh();
                    }
                    if (arrayMenus.get(0).getIsJxq() != null && arrayMenus.get(0).getIsJxq().length() > 0) {
                        IsJxq = arrayMenus.get(0).getIsJxq();
                    }

                    if (arrayMenus.get(0).getStockName() != null && arrayMenus.get(0).getStockName().length() > 0) {
                        StockName = arrayMenus.get(0).getStockName();
                    }
                    if (arrayMenus.get(0).getIsCl() != -2) {
                        IsCl = arrayMenus.get(0).getIsCl();

                    }
                    if (arrayMenus.get(0).getLB() != -1) {
                        IsLb = arrayMenus.get(0).getLB();

                    }
                    //医保
                    if (arrayMenus.get(0).getYB() != -1) {
                        IsYb = arrayMenus.get(0).getYB();
                    }
                    if (arrayMenus.get(0).getStockCode() != -1) {
                        StockCode = arrayMenus.get(0).getStockCode();

                    }
                    Log.e(TAG, "setupCloseMean:StockCode "+StockCode );
                    Log.e(TAG, "setupCloseMean:StockName "+StockName );
                    Log.e(TAG, "setupCloseMean:Cdmc "+Cdmc );
                    // A new filter restarts at page 1 so the adapter clears, and Filter 1 makes an
                    // empty result show the non-list view instead of keeping old rows.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                }
                // This runs even when no parameters came back; then page and Filter keep their
                // current values and the reload asks for whatever page is current. The drawer
                // closes after the request is sent.
                isShow = true;
                getData();
                closeMenu();
            }

        });
        // The drawer's picker opens TerminalQueryActivty with request code 1 and the tag extra;
        // onActivityResult handles the reply.
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {

                Intent intent = new Intent(HomeNewZgSelfDrugActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "HomeNewZgSelfDrugActivity");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. Both fields are overwritten from the
        // extras, with StockCode falling back to -1, but the drawer is updated only when a
        // non-empty StockName arrives.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //获取传来的数据
                StockName = data.getStringExtra("StockName");
                StockCode = data.getIntExtra("StockCode", -1);
                if (StockName != null && !StockName.equals("")) {
                    Log.e(TAG, "onActivityResult:StockName " + StockName);
                    Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                    menuHeaderView.setStockName(StockName, StockCode);
                }
            }
        }
    }


    /**
     * 关闭侧边栏
     */
    public void closeMenu() {
        // Gravity.END names the same edge as the Gravity.RIGHT lock from setContentView in a
        // left-to-right layout.
        drawer.closeDrawer(Gravity.END);
    }

    /**
     * 打开侧边栏
     */
    public void openMenu() {
        drawer.openDrawer(Gravity.END);
    }

    /**
     * description:绑定数据</br>
     */
    @Override
    public void bindData() {
        super.bindData();
        // Both loaders write Page into bundle, so it has to exist before the first one runs.
        if (bundle == null) {
            bundle = new Bundle();
        }

        TextUtils.isEmpty(BaseClass);
        // The dialog is shown only while the activity is not finishing; getOneData's response or
        // error dismisses it.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        getOneData();
    }

    /**
     * 第一次获取数据
     */
    private void getOneData() {
        Log.e(TAG, "getOneData: 2019年6月13日09:04:44");
        // The first load sends only paging fields; filters and sort are added by getData on later
        // loads.
        JSONObject jsonObjects = new JSONObject();
        try {

            jsonObjects.put("Page", page);
            bundle.putInt("Page", page);
            jsonObjects.put("PageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Every response first ends the refresh and hides the dialog and the footer row,
                // whatever the outcome; a failure in parsing or view updates after that is printed
                // and ignored.
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();

                    DrugClassifgBean personTypeBean = gson.fromJson(response, DrugClassifgBean.class);
                    if (personTypeBean.getCode() == 0) {
                        if (personTypeBean.getData() != null) {
                            // The lists used to fill the filter drawer come only with this first
                            // load.
                            list = personTypeBean.getData().getList();
                            CdList = personTypeBean.getData().getCdList();
                            GgList = personTypeBean.getData().getGgList();
                            // The drawer setup runs in a later main-thread message, after this
                            // handler returns. It passes screeningParameter plus the JSON built
                            // from CdList and GgList; dataA or dataB stays null when its list is
                            // empty.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    //设置筛选页数据
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, null, "", false, true, false);
                                    // Removing all children first lets this run again without
                                    // menuHeaderView still having a parent.
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };
                            // 将Runnable对象post到Handler中
                            handler.post(runnable);
                            // Child 0 holds the list; it is shown before the row check, and the
                            // empty branches below may switch to child 1.
                            viewswitcherDrugClassifg.setDisplayedChild(0);

                            //初始化页码
                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                // The total page count is read from the first row only.
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);

                                // The adapter is created on the first non-empty response; later
                                // responses for page 1 clear it before adding, while later pages
                                // add to the existing rows.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(HomeNewZgSelfDrugActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);

                                }
                                // The callback is set again after every load, and it reads the
                                // stored value afresh each time the adapter fires it.
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView
                                                .bindTarget(framelayout_drug)
                                                .setBadgeText("" + new DataStore(HomeNewZgSelfDrugActivity.this).getDataValue("addcartnumberkey"))
                                                .setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });

                                // Same paging rule as getData: a batch of pageSize rows advances
                                // page, and a shorter batch marks the end.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;

                                }

                            } else {
                                // An empty list ends paging. With no adapter yet, the non-list
                                // view is shown; otherwise Filter decides: 0 keeps the old rows
                                // visible, 1 switches away from them.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                    } else {
                                        if (Filter == 1) {
                                            viewswitcherDrugClassifg.setDisplayedChild(1);

                                        }
                                    }
                                }
                            }
                        } else {
                            // A reply with no data object keeps existing rows and shows a toast,
                            // or shows the non-list view when nothing was loaded yet.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);

                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and switches to the
                        // non-list view.
                        ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, personTypeBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a network error the dialog and footer row are hidden and the error text is
                // shown; page and isLast keep their values.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // A non-empty actionKey replaces the default action for this and every later request,
        // because action itself is overwritten.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.NEWZGSELFDRUGLIST, action, jsonObjects, netListener);
    }

    /**
     * Loads one page with every filter and sort set so far. page must already hold the page
     * wanted, and a full batch of pageSize rows advances it.
     */
    private void getData() {
        // The dialog appears only when isShow is true and the activity is not finishing, so
        // scroll-triggered loads run without it.
        if (!isFinishing()) {
            if (isShow) {
                loadingPropressDialog.show();
            }
        }
        Log.e(TAG, "getData: 2019年6月13日09:04:27");
        JSONObject jsonObjects = new JSONObject();
        // With org.json, a null value removes the key, so any of these names whose value is null
        // is not sent; the checks below add the remaining filters.
        try {
            jsonObjects.put("KeyWord", KeyWord);
            jsonObjects.put("Ypmc", Ypmc);
            jsonObjects.put("Cdmc", Cdmc);
            jsonObjects.put("MainCategory", BaseClass);
            jsonObjects.put("TreatSystem", TreatSystem);
            jsonObjects.put("Tm", code);
            //过滤
            if (KeyWord != null) {
                jsonObjects.put("KeyWord", KeyWord);
            }
            if (Ypmc != null) {
                jsonObjects.put("Ypmc", Ypmc);
            }
            if (Cdmc != null) {
                jsonObjects.put("Cdmc", Cdmc);
            }
            if (BaseClass != null) {
                jsonObjects.put("MainCategory", BaseClass);
            }
            if (TreatSystem != null) {
                jsonObjects.put("TreatSystem", TreatSystem);
            }
            if (Gg != null) {
                jsonObjects.put("Gg", Gg);
            }
            if (code != null) {
                jsonObjects.put("Tm", code);
            }
            if (Ph != null) {
                jsonObjects.put("Ph", Ph);
            }
            // StockCode starts at 0 and is sent as 0, and -1 from an empty picker result is sent
            // too; only a value below -1 is left out.
            if (StockCode >= -1) {
                jsonObjects.put("StockCode", StockCode);
            }
            // IsCl is sent only once the drawer has set a value other than -1.
            if (IsCl != -1) {
                jsonObjects.put("IsCl", IsCl);
            }
            if (IsJxq != null) {
                // IsJxq goes out under the name JxqTypeId, as a string.
                jsonObjects.put("JxqTypeId", IsJxq + "");
            }
            // Because IsLb and IsYb start at 0, Lb and Yb are 0 in requests until the drawer sets
            // them.
            if (IsLb != -1) {
                jsonObjects.put("Lb", IsLb);
            }
            if (IsYb != -1) {
                jsonObjects.put("Yb", IsYb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonObjects.put("Page", page);
            bundle.putInt("Page", page);
            jsonObjects.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, putting the price label into its true state sends OrderBy 1 and OrderType
        // 1, while the default label sets both to -1 and no sort fields are sent.
        if (OrderBy != -1 && OrderType != -1) {
            try {
                jsonObjects.put("OrderBy", OrderBy);
                jsonObjects.put("OrderType", OrderType);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();

                    DrugClassifgBean personTypeBean = gson.fromJson(response, DrugClassifgBean.class);
                    if (personTypeBean.getCode() == 0) {
                        if (personTypeBean.getData() != null) {
                            // Unlike getOneData, this reply does not rebuild the filter drawer;
                            // CdList and GgList keep their earlier contents.
                            list = personTypeBean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);

                            //设置页码
                            if (list != null && list.size() > 0) {
                                // The indicator shows the page just loaded, since page is advanced
                                // only further down.
                                tv_current_page.setText(Integer.toString(page));
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);

                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(HomeNewZgSelfDrugActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    // page is 1 here only for a new query (sort, filter or first
                                    // load), so old rows are dropped; later pages add to them.
                                    if (page == 1) {
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);

                                }
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView
                                                .bindTarget(framelayout_drug)
                                                .setBadgeText("" + new DataStore(HomeNewZgSelfDrugActivity.this).getDataValue("addcartnumberkey"))
                                                .setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });

                                // The first page of a new query also brings the list back to its
                                // top.
                                if (page == 1) {
                                    scrollTop();
                                }

                                // Here paging continues only after a full batch of pageSize rows.
                                // page then points at the next page, so a full page 1 leaves it
                                // at 2.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;

                                }

                            } else {
                                // An empty page ends paging. With rows already shown and Filter 0,
                                // the old rows stay and a toast appears; once a filter has been
                                // applied, the non-list view replaces them.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                    } else {
                                        if (Filter == 1) {
                                            viewswitcherDrugClassifg.setDisplayedChild(1);

                                        }
                                    }
                                }
                            }
                        } else {
                            // A missing data object keeps rows already shown and shows a toast, or
                            // shows the non-list view when nothing was loaded yet.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);

                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and switches to the
                        // non-list view.
                        ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, personTypeBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // An error leaves page and isLast unchanged, so after a failed scroll-triggered
                // load isLast stays true and no scroll load starts until a later load succeeds.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeNewZgSelfDrugActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        // Uses the same endpoint as getOneData, so both loaders differ only in the fields they
        // send.
        netManager.postRequest(NetUrl.HACK + NetUrl.NEWZGSELFDRUGLIST, action, jsonObjects, netListener);
    }

    /**
     * Wraps each string as {"val": ...} in one group with a fixed key, isoPen "true" and
     * single_check "1", returning
     * {"attr":[{"isoPen":"true","single_check":"1","key":...,"vals":[...]}]}; for ["a","b"], vals
     * is [{"val":"a"},{"val":"b"}]. A null or empty list gives an empty vals array. The result is
     * passed to the drawer as dataB.
     */
    private String setDataListB(List<String> arrays) {

        JSONObject mRootJsonObject = new JSONObject();//根对象
        //attr的值：
        JSONArray arrayAttr = new JSONArray();
        JSONObject objChild = new JSONObject();
        //vals的值
        JSONArray arrayVals = new JSONArray();
        if (arrays != null && arrays.size() > 0) {
            for (int i = 0; i < arrays.size(); i++) {
                JSONObject objDay = new JSONObject();
                try {
                    objDay.put("val", arrays.get(i));
                    arrayVals.put(objDay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            objChild.put("isoPen", "true");
            objChild.put("single_check", "1");
            objChild.put("key", "规格");
            objChild.put("vals", arrayVals);
            arrayAttr.put(objChild);
            mRootJsonObject.put("attr", arrayAttr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mRootJsonObject.toString();
    }

    /**
     * Same structure as setDataListB with the other fixed key, and its result becomes dataA. Here
     * isoPen and single_check are strings, while screeningParameter writes them as a JSON boolean
     * and number.
     */
    private String setDataListA(List<String> arrays) {

        JSONObject mRootJsonObject = new JSONObject();//根对象
        //attr的值：
        JSONArray arrayAttr = new JSONArray();
        JSONObject objChild = new JSONObject();
        //vals的值
        JSONArray arrayVals = new JSONArray();
        if (arrays != null && arrays.size() > 0) {
            for (int i = 0; i < arrays.size(); i++) {
                JSONObject objDay = new JSONObject();
                try {
                    objDay.put("val", arrays.get(i));
                    arrayVals.put(objDay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            objChild.put("isoPen", "true");
            objChild.put("single_check", "1");
            objChild.put("key", "产地");
            objChild.put("vals", arrayVals);
            arrayAttr.put(objChild);
            mRootJsonObject.put("attr", arrayAttr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mRootJsonObject.toString();
    }

    //筛选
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

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Image loading pauses while the list is scrolled or flung.
        pullRefreshListview
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // isLast is set at once, so more last-row events are ignored until a response
                // decides again. The 1500 ms delay lets the footer loading row show first; the
                // delayed load uses the page already advanced and clears isShow, so no dialog
                // appears.
                if (!isLast) {
                    isLast = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
        netManager.cancelAllRequest();
        // Drops the pending menu rebuild and page load so they cannot touch views after
        // destruction. In-flight requests are cancelled just before this.
        handler.removeCallbacksAndMessages(null);// 从Handler中删除Runnable对象的引用
        // Removing this instance keeps onBackPressed from finishing an already destroyed activity
        // and drops the static reference to it.
        DrugClassifgActivityList.remove(this);
        classifgAdapter = null;
    }

    /**
     * n picks the sort field: 1 sets OrderBy 1, 2 sets OrderBy 2, 0 clears both to -1, and any
     * other value keeps the current sort. For price a true state gives OrderType 1 and false 0,
     * while for date true gives 0 and false 1. Each call then restarts at page 1, shows the
     * dialog, reloads and scrolls up; it always returns 0.
     */
    public int onClicks(int n, boolean x) {
        if (n == 1) {
            //价格排序
            if (x) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        // The n == 0 test belongs to this if/else, so for n == 1 the values just set pass through
        // without being cleared.
        if (n == 2) {
            //效期排序
            if (x) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (n == 0) {//默认
            OrderBy = -1;
            OrderType = -1;
        }
        page = 1;
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        isShow = true;
        getData();
        scrollTop();
        return 0;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and only closes.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
            return;
        }
        // A CollectActivity or SeekActivity source reopens that screen before finishing; otherwise
        // every instance in DrugClassifgActivityList is finished, this one included.
        if (source != null && source.equals("CollectActivity")) {
            startActivity(new Intent(HomeNewZgSelfDrugActivity.this, CollectActivity.class));
            finish();
        } else {
            if (source1 != null && source1.equals("SeekActivity")) {
                startActivity(new Intent(HomeNewZgSelfDrugActivity.this, SeekActivity.class).putExtra("tagtag", "DrugClassifgActivity"));
                finish();
            } else {
                for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                    DrugClassifgActivityList.get(i).finish();
                }
            }
        }

        // The drawer was already found closed above, so each path that reaches this point ends in
        // super.onBackPressed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }


    }
}
