/*
 * Shows a paged, two-column grid of daily-deal drugs fetched by POST, with sort labels and a
 * right-side filter drawer. setContentView creates the drawer and the RightSideslipLay panel.
 * initView wires the sort and navigation buttons, and initEvent registers the drawer callbacks;
 * both rely on those objects already existing. bindData copies intent extras into the filter
 * fields and calls getOneData. That first request also fills the drawer's origin and spec choices
 * and adds the panel to the drawer. Later requests come from sort clicks and from closing the
 * drawer, and go through getData. All requests share the filter fields, page, OrderBy/OrderType
 * and the single adapter.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.DayDrugBean;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.adapter.HomeDailyDealAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.view.SortLabel;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.view.drawlaout.ui.RightSideslipLay;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class HomeDailyDealActivity extends BaseFragmentActivity {
    /**
     * Static, so it is shared by every open instance: initView adds each one and onDestroy removes
     * it. The last branch of onBackPressed finishes every entry, not just this activity.
     */
    private static List<HomeDailyDealActivity> DrugClassifgActivityList = new ArrayList<>();
    private static final String TAG = "HomeDailyDealActivity";
    /**
     * OrderBy and OrderType start at the int default 0, and the request omits them only when they
     * are -1. So the first request sends 0/0, while the default sort label sets -1/-1 and drops
     * both keys.
     */
    int OrderBy;
    int OrderType;
    private DrawerLayout drawer;
    private RelativeLayout navigationView;
    private RightSideslipLay menuHeaderView;
    /**
     * The handler is created with the activity and posts the drawer-building runnable after the
     * first response; onDestroy removes that runnable if it is still pending.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Gates the loading dialog inside getData; both callers set it to true right before calling
     * getData.
     */
    private boolean isShow = true;
    private boolean isFilter;
    /**
     * dataA and dataB hold the JSON strings built by setDataListA and setDataListB, and are passed
     * to the drawer panel. They keep their last value when a later response has no origin or spec
     * list.
     */
    private String dataA;//产地
    private String dataB;//规格
    private String Gg;
    private String Ph;
    private String IsJxq;
    /**
     * Sentinels differ per field: the intent defaults IsCl to -1, which keeps it out of the
     * request; the drawer reports -2 for an unchosen IsCl and -1 for unchosen LB, YB and
     * StockCode.
     */
    private int IsCl;
    private int IsLb;
    private int IsYb;
    private int StockCode;
    private String StockName;
    private String Cdmc;
    /**
     * 0 until the drawer applies a filter, then 1. With a non-empty adapter, an empty result shows
     * a toast and keeps the list when it is 0, and switches to the empty view when it is 1.
     */
    private int Filter = 0;
    private String lp;
    private String jxq;
    private FrameLayout framelayout_drug;
    private QBadgeView qBadgeView;
    private LoadingPropressDialog loadingPropressDialog;
    private JSONObject jsonParams;
    private String code;
    /**
     * Sent as Page. It starts at 1, is reset to 1 by onClicks and by a drawer filter, and rises by
     * one after a response of at least 10 items.
     */
    private int page = 1;
    /**
     * Sent as PageSize; getOneData also compares each page against it to work out the total-page
     * text.
     */
    private int pageSize = 50;
    //下拉刷新和上拉加载更多
    private RecyclerView pullRefreshListview;

    private String ck;

    //Seek初始化页面
    private ViewSwitcher viewswitcherDrugClassifg;

    private TextView textviewSeek;

    private ImageButton
            imageButton_back,
            imagebuttonRight;
    private String actionKey;
    private HomeDailyDealAdapter classifgAdapter;

    private NetManager netManager;
    /**
     * Request action name; if the intent carries a non-empty "action" extra, that value replaces
     * it just before each request.
     */
    private String action = "GetDailyDealList";
    private Bundle bundle;
    private List<DayDrugBean.DataBean.ListBean> list;
    private List<String> CdList;
    private TextView tv_current_page;
    private TextView tv_total_page;
    /**
     * Set to true when the last response had fewer than 10 items or was empty, and to false
     * otherwise.
     */
    private boolean isLast = false;
    private LinearLayout lin_page;
    private List<String> GgList;
    private TextView textviewNormal;
    private String Ypmc;
    private String BaseClass;
    private String KeyWord;
    private String TreatSystem;
    private List<SeekHistoryDb> lists;
    private String source;
    private String source1;
    /**
     * Filter-drawer definition with one single-choice expiry attribute and four values. It is
     * passed to the drawer together with the generated origin (dataA) and spec (dataB) JSON.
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


    @Override
    public void setContentView() {
        // Runs before initView, so the drawer and panel created here already exist when initView
        // and initEvent register their callbacks.
        setContentView(R.layout.activity_recyler_drug);

        loadingPropressDialog = new LoadingPropressDialog(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        // Locks the right drawer closed so the user cannot swipe it open; openMenu still opens it
        // through code when the screening label is tapped.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // The panel is only created here; it is placed inside navigationView by the runnable
        // posted after the first successful response.
        menuHeaderView = new RightSideslipLay(this);

    }

    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);
        // Shows the stored cart count from DataStore key "addcartnumberkey" as a badge at the
        // top-end corner of the cart frame; the + "" turns the stored value into text.
        qBadgeView.bindTarget(framelayout_drug).setBadgeText(new DataStore(this).getDataValue
                ("addcartnumberkey") + "")
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP);

        // Every instance is kept in this static list until it is destroyed, so onBackPressed can
        // finish all of them at once.
        DrugClassifgActivityList.add(this);

        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (RecyclerView) findViewById(R.id.recycler_list);
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        netManager = new NetManager(this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);//当前的页数
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);//总页数
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // Two-column vertical staggered grid.
        StaggeredGridLayoutManager mLinearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullRefreshListview.setLayoutManager(mLinearLayoutManager);
        final TextView Textdefault = (TextView) findViewById(R.id.item_drug_sort_default);
        final SortLabel TextdePrice = (SortLabel) findViewById(R.id.item_drug_sort_price);
        final SortLabel TextDate = (SortLabel) findViewById(R.id.item_drug_sort_date);
        final TextView tv_screening = (TextView) findViewById(R.id.tv_screening);
        // The default label resets both toggle labels and calls onClicks(0, false), which sets the
        // order to -1/-1 so the request carries no sort keys.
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
        // The price label resets the date label, toggles its own state and passes the new state to
        // onClicks. Example: state true gives OrderBy 1 and OrderType 1, and false gives OrderBy 1
        // and OrderType 0.
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);
            }
        });

        // The date label maps its state the other way round from price: true gives OrderBy 2 and
        // OrderType 0, and false gives OrderBy 2 and OrderType 1.
        TextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());

                Textdefault.setSelected(false);

            }
        });

        // Only opens the drawer; a new request is sent when the drawer's close callback runs.
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // Has no action on click; the page bar is also set to GONE after every non-empty response.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        textviewSeek.setText("每日特惠");
        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getIntent().getStringExtra("paramJsonStr");
        // When BeanApplication.isNotLogin returns false, opens HomeActivity and passes
        // HomeActivity.TAB_CART through addFlags.
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BeanApplication.isNotLogin(HomeDailyDealActivity.this)) {
                    startActivity(new Intent(HomeDailyDealActivity.this, HomeActivity.class)
                            .addFlags(HomeActivity.TAB_CART));
                }
            }
        });
        initEvent();
    }

    private void initEvent() {
//右边布局动作
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> mean) {
                if (mean != null && mean.size() > 0) {
                    if (mean.get(0).getCdmc() != null && mean.get(0).getCdmc().length() > 0) {
                        Cdmc = mean.get(0).getCdmc();
                    }
                    if (mean.get(0).getGg() != null && mean.get(0).getGg().length() > 0) {
                        Gg = mean.get(0).getGg();
                    }
                    if (mean.get(0).getPh() != null && mean.get(0).getPh().length() > 0) {
                        Ph = mean.get(0).getPh();
                    }
                    if (mean.get(0).getIsJxq() != null && mean.get(0).getIsJxq().length() > 0) {
                        IsJxq = mean.get(0).getIsJxq();
                    }
                    if (mean.get(0).getStockName() != null && mean.get(0).getStockName().length() > 0) {
                        StockName = mean.get(0).getStockName();
                    }
                    // IsCl uses -2 as the "not chosen" value from the drawer, while LB, YB and
                    // StockCode use -1.
                    if (mean.get(0).getIsCl() != (-2)) {
                        IsCl = mean.get(0).getIsCl();
                    }
                    if (mean.get(0).getLB() != (-1)) {
                        IsLb = mean.get(0).getLB();
                    }
                    if (mean.get(0).getYB() != (-1)) {
                        IsYb = mean.get(0).getYB();
                    }
                    if (mean.get(0).getStockCode() != (-1)) {
                        StockCode = mean.get(0).getStockCode();
                    }

                    // Restarts at page 1 so the adapter is cleared before the filtered rows
                    // arrive. Filter = 1 makes an empty filtered result show the empty view rather
                    // than a toast.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    Log.e(TAG, "setupCloseMean:StockCode " + StockCode);
                    Log.e(TAG, "setupCloseMean:StockName " + StockName);
                }

                // Runs even when the list is null or empty. In that case page is not reset: after
                // a full first page, page is already 2, so the request asks for page 2 and the
                // adapter is not cleared.
                isShow = true;
                getData();
                closeMenu();
            }
        });
        //搜索
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                Intent intent = new Intent(HomeDailyDealActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK. StockCode falls back to -1 when the extra is
        // missing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            StockName = data.getStringExtra("StockName");//终端
            StockCode = data.getIntExtra("StockCode", -1);//终端Id
            // StockName and StockCode are already overwritten before this check; only the push
            // into the drawer panel is skipped when the name is null or empty.
            if (StockName == null || StockName.equals("")) {
            } else {
                Log.e(TAG, "onActivityResult:StockName " + StockName);
                Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                menuHeaderView.setStockName(StockName, StockCode);
            }

        }
    }

    // 关闭右侧筛选布局
    public void closeMenu() {
        // Closing programmatically does not run the panel's close callback by itself; requests
        // come from setupCloseMean.
        drawer.closeDrawer(GravityCompat.END);
    }

    /**
     * 开启右侧筛选布局
     */
    public void openMenu() {
        // Opens the drawer even though it is locked closed, because the lock only blocks swipe
        // gestures.
        drawer.openDrawer(GravityCompat.END);
    }


    @Override
    public void bindData() {
        super.bindData();

        // The bundle is created here, before getOneData and getData write the current Page into
        // it.
        if (bundle == null) bundle = new Bundle();
        if (getIntent() != null) {
            // A missing string extra yields null. org.json's put with a null value removes the
            // key, so those fields never appear in the request.
            source = getIntent().getStringExtra("source");
            source1 = getIntent().getStringExtra("source1");
            BaseClass = getIntent().getStringExtra("MainCategory");
            bundle.putString("MainCategory", BaseClass);
            TreatSystem = getIntent().getStringExtra("TreatSystem");
            bundle.putString("TreatSystem", TreatSystem);
            Ypmc = getIntent().getStringExtra("Ypmc");
            bundle.putString("Ypmc", Ypmc);
            Cdmc = getIntent().getStringExtra("Cdmc");
            bundle.putString("Cdmc", Cdmc);
            code = getIntent().getStringExtra("Tm");
            bundle.putString("Tm", code);
            KeyWord = getIntent().getStringExtra("KeyWord");
            bundle.putString("KeyWord", KeyWord);
            Gg = getIntent().getStringExtra("Gg");
            bundle.putString("Gg", Gg);
            // StockCode defaults to -1, which still passes the >= -1 check, so a request without
            // this extra sends StockCode -1.
            StockCode = getIntent().getIntExtra("StockCode", -1);//终端Id
            bundle.putInt("StockCode", StockCode);
            actionKey = getIntent().getStringExtra("action");
            bundle.putString("action", actionKey);
            Ph = getIntent().getStringExtra("Ph");
            // IsCl defaults to -1 and is left out of the request. LB and YB default to 0 and go
            // only into the bundle, never into the request.
            IsCl = getIntent().getIntExtra("IsCl", -1);
            IsJxq = getIntent().getStringExtra("IsJxq");
            IsLb = getIntent().getIntExtra("LB", 0);
            IsYb = getIntent().getIntExtra("YB", 0);
            StockName = getIntent().getStringExtra("StockName");
            bundle.putString("Ph", Ph);
            bundle.putInt("IsCl", IsCl);
            bundle.putString("IsJxq", IsJxq);
            bundle.putInt("Lb", IsLb);
            bundle.putInt("Yb", IsYb);
            // paramJsonStr is URL-decoded as UTF-8 and then parsed. Any decode or parse error is
            // printed and leaves jsonParams unset.
            String params = getIntent().getStringExtra("paramJsonStr");
            if (params != null && params.length() > 0) {
                try {
                    params = URLDecoder.decode(params, "utf-8");
                    jsonParams = new JSONObject(params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        if (TextUtils.isEmpty(BaseClass)) {

        }

        // The dialog is shown only while the activity is not finishing; getOneData dismisses it in
        // both response paths.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        // The first load always goes through getOneData, because only that path reads the origin
        // and spec lists that fill the drawer.
        getOneData();

    }

    /**
     * Builds the same filter as getData. Its response handler also stores the origin and spec
     * lists, rebuilds the drawer panel and adds to the total-page text.
     */
    private void getOneData() {
        //筛选条件
        JSONObject filter = new JSONObject();
        try {
            // The unconditional puts and the null-checked puts below leave the same keys, because
            // a null value removes the key instead of storing it.
            filter.put("KeyWord", KeyWord);
            filter.put("Ypmc", Ypmc);
            filter.put("Cdmc", Cdmc);
            filter.put("MainCategory", BaseClass);
            filter.put("TreatSystem", TreatSystem);
            filter.put("Tm", code);
            if (KeyWord != null) {
                filter.put("KeyWord", KeyWord);
            }
            if (Ypmc != null) {
                filter.put("Ypmc", Ypmc);
            }
            if (Cdmc != null) {
                filter.put("Cdmc", Cdmc);
            }
            if (BaseClass != null) {
                filter.put("MainCategory", BaseClass);
            }
            if (TreatSystem != null) {
                filter.put("TreatSystem", TreatSystem);
            }
            if (Gg != null) {
                filter.put("Gg", Gg);
            }
            if (code != null) {
                filter.put("Tm", code);
            }
            if (Ph != null) {
                filter.put("Ph", Ph);
            }
            // -1 passes this test, so StockCode is sent even when no terminal has been chosen.
            if (StockCode >= -1) {
                filter.put("StockCode", StockCode);
            }
            if (IsCl != -1) {
                filter.put("IsCl", IsCl);
            }
            if (IsJxq != null) {
                // IsJxq is sent under the key JxqTypeId as a string.
                filter.put("JxqTypeId", IsJxq + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Page and PageSize go into every request; the page is also recorded in the bundle.
            filter.put("Page", page);
            bundle.putInt("Page", page);
            filter.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //排序方式
        if (OrderBy != -1 && OrderType != -1) {
            try {
                filter.put("OrderBy", OrderBy);
                filter.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String res) {
                loadingPropressDialog.dismiss();
                try {
                    // A malformed body, or a null list inside a successful one, throws here or
                    // below; the catch only prints it, and the dialog is already dismissed.
                    DayDrugBean dayDrugBean = new Gson().fromJson(res, DayDrugBean.class);
                    if (dayDrugBean.getCode() == 0) {//请求成功
                        if (dayDrugBean.getData() != null) {

                            list = dayDrugBean.getData().getList();
                            CdList = dayDrugBean.getData().getCdList();
                            GgList = dayDrugBean.getData().getGgList();
                            //设置筛选条件
                            runnable = new Runnable() {
                                @Override
                                public void run() {

                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, null, "", false, true, false);
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };

                            // Posted, not run inline, so the drawer is rebuilt after this callback
                            // returns; onDestroy removes it if it has not yet run.
                            handler.post(runnable);
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // Full page: total = size * page / 8 with integer division.
                                // Example: 50 items on page 1 gives 6, and on page 2 gives 12.
                                if (list.size() == pageSize) {
                                    tv_total_page.setText(list.size() * page / 8 + "");
                                } else if (list.size() < pageSize) {
                                    if (tv_total_page.getText().toString().equals("")) {
                                        tv_total_page.setText(Integer.parseInt(list.size() / 8 + "") + "");
                                    } else {
                                        int last = Integer.parseInt(tv_total_page.getText().toString());
                                        tv_total_page.setText(Integer.parseInt(list.size() / 8 + "") + last + "");
                                    }

                                }
                                // The page bar stays hidden whatever the total is.
                                lin_page.setVisibility(View.GONE);
                                // The first non-empty response creates the adapter. Later ones
                                // call clear first only when page is 1 (after a sort or filter
                                // reset), then pass the rows to getDatas.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new HomeDailyDealAdapter(list, HomeDailyDealActivity.this);
                                    pullRefreshListview.setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        classifgAdapter.clear();
                                    }
                                    classifgAdapter.getDatas(list);
                                }

                                // The threshold is 10, not pageSize. Example: 50 rows leave isLast
                                // false and move page to 2; 9 rows set isLast and leave page
                                // unchanged.
                                if (list.size() < 10) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {//数据为零或者null
                                // Empty or null list: with no adapter yet, shows the empty view.
                                // Otherwise Filter decides between keeping the list with a toast
                                // (0) and showing the empty view (1).
                                isLast = true;
                                if (classifgAdapter == null) {//一开始请求
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeDailyDealActivity.this, "没有更多数据", 0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);

                                    }
                                }
                            }
                        } else {
                            // No data object: shows the empty view on the first load, and
                            // otherwise keeps the list and shows a toast.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeDailyDealActivity.this, "没有更多数据", 0);
                            }

                        }
                    } else {
                        // A non-zero code shows the server's error text and switches to the empty
                        // view.
                        ToastAlone.showToast(HomeDailyDealActivity.this, dayDrugBean.getError() + "", 0);
                        viewswitcherDrugClassifg.setDisplayedChild(1);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                // Transport failure: dismisses the dialog, shows the error text and switches to
                // the empty view.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(HomeDailyDealActivity.this, error.toString(), 0);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // The override is read on every call, so an intent action always replaces the default
        // name.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        // Posts the filter as the body to NetUrl.HACK + NetUrl.DailyDeal; the listener runs when
        // the reply or the error arrives.
        netManager.postRequest(NetUrl.HACK + NetUrl.DailyDeal, action, filter, listener);

    }

    /**
     * 请求数据
     */
    private void getData() {
        // Both callers set isShow to true first; onClicks has already shown the dialog, so show is
        // called twice on that path.
        if (!isFinishing()) {
            if (isShow) {
                loadingPropressDialog.show();
            }
        }

        //筛选条件
        JSONObject filter = new JSONObject();
        try {
            filter.put("KeyWord", KeyWord);
            filter.put("Ypmc", Ypmc);
            filter.put("Cdmc", Cdmc);
            filter.put("MainCategory", BaseClass);
            filter.put("TreatSystem", TreatSystem);
            filter.put("Tm", code);
            if (KeyWord != null) {
                filter.put("KeyWord", KeyWord);
            }
            if (Ypmc != null) {
                filter.put("Ypmc", Ypmc);
            }
            if (Cdmc != null) {
                filter.put("Cdmc", Cdmc);
            }
            if (BaseClass != null) {
                filter.put("MainCategory", BaseClass);
            }
            if (TreatSystem != null) {
                filter.put("TreatSystem", TreatSystem);
            }
            if (Gg != null) {
                filter.put("Gg", Gg);
            }

            if (code != null) {
                filter.put("Tm", code);
            }
            if (Ph != null) {
                filter.put("Ph", Ph);
            }
            if (StockCode >= -1) {
                filter.put("StockCode", StockCode);
            }
            if (IsCl != -1) {
                filter.put("IsCl", IsCl);
            }
            if (IsJxq != null) {
                filter.put("JxqTypeId", IsJxq + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            filter.put("Page", page);
            bundle.putInt("Page", page);
            filter.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //排序方式
        if (OrderBy != -1 && OrderType != -1) {
            try {
                filter.put("OrderBy", OrderBy);
                filter.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String res) {
                loadingPropressDialog.dismiss();
                try {
                    DayDrugBean dayDrugBean = new Gson().fromJson(res, DayDrugBean.class);
                    if (dayDrugBean.getCode() == 0) {//请求成功
                        if (dayDrugBean.getData() != null) {

                            list = dayDrugBean.getData().getList();

                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The total comes from this response alone, with no accumulation.
                                // Example: 50 rows gives "6", and 7 rows gives "0".
                                tv_total_page.setText(list.size() / 8 + "");
                                lin_page.setVisibility(View.GONE);
                                if (classifgAdapter == null) {
                                    classifgAdapter = new HomeDailyDealAdapter(list, HomeDailyDealActivity
                                            .this);
                                    pullRefreshListview.setAdapter(classifgAdapter);
                                } else {
                                    // After a reset page is 1, so the old rows are cleared before
                                    // the new ones go to getDatas.
                                    if (page == 1) {
                                        classifgAdapter.clear();
                                    }
                                    classifgAdapter.getDatas(list);
                                }

                                // Same rule as the first load: page advances only when at least 10
                                // rows arrive.
                                if (list.size() < 10) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {//数据为零或者null
                                // Same empty-result split as getOneData. After a drawer filter,
                                // Filter is 1, so an empty result shows the empty view.
                                isLast = true;
                                if (classifgAdapter == null) {//一开始请求
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeDailyDealActivity.this, "没有更多数据", 0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);

                                    }
                                }
                            }
                        } else {
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeDailyDealActivity.this, "没有更多数据", 0);
                            }

                        }
                    } else {
                        // A non-zero code shows the server error text and switches to the empty
                        // view.
                        ToastAlone.showToast(HomeDailyDealActivity.this, dayDrugBean.getError() + "", 0);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(HomeDailyDealActivity.this, error.toString(), 0);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.DailyDeal, action, filter, listener);
    }

    /**
     * 获取规格
     */
    private String setDataListB(List<String> cxhdList) {
        JSONObject jsonParams = new JSONObject();

        JSONArray attrs = new JSONArray();
        JSONObject pub = new JSONObject();
        JSONArray vals = new JSONArray();
        if (cxhdList != null && cxhdList.size() > 0) {
            for (int i = 0; i < cxhdList.size(); i++) {
                JSONObject valueItem = new JSONObject();
                try {
                    // A failed put skips only that one value; the loop carries on with the rest.
                    valueItem.put("val", cxhdList.get(i));
                    vals.put(valueItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            pub.put("isoPen", "true");
            pub.put("single_check", "1");
            pub.put("key", "规格");
            pub.put("vals", vals);
            attrs.put(pub);
            jsonParams.put("attr", attrs);
            Log.e(TAG, "setDataList: " + jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called only with a non-empty list; an empty list would still give an attribute with an
        // empty vals array.
        return jsonParams.toString();
    }

    /**
     * Same structure as setDataListB, with the key 产地 and one val per origin name from CdList.
     */
    private String setDataListA(List<String> cdList) {
        JSONObject jsonParams = new JSONObject();

        JSONArray attrs = new JSONArray();
        JSONObject pub = new JSONObject();
        JSONArray vals = new JSONArray();
        if (cdList != null && cdList.size() > 0) {
            for (int i = 0; i < cdList.size(); i++) {
                JSONObject valueItem = new JSONObject();
                try {
                    valueItem.put("val", cdList.get(i));
                    vals.put(valueItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            pub.put("isoPen", "true");
            pub.put("single_check", "1");
            pub.put("key", "产地");
            pub.put("vals", vals);
            attrs.put(pub);
            jsonParams.put("attr", attrs);
            Log.e(TAG, "setDataList: " + jsonParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams.toString();
    }


    @Override
    protected void onRestart() {
        // Does nothing beyond the base class, so returning to this screen does not reload the
        // list.
        super.onRestart();

    }


    @Override
    public void onDestroy() {
        // Cancels pending requests so no listener updates views after destruction, drops the
        // pending drawer runnable, and removes this instance from the static list.
        super.onDestroy();
        netManager.cancelAllRequest();
        handler.removeCallbacks(runnable);
        classifgAdapter = null;
        DrugClassifgActivityList.remove(this);
    }

    /**
     * Maps the label index and toggle state to OrderBy and OrderType, resets page to 1 and
     * re-requests. Indexes other than 0, 1 and 2 keep the current order. It always returns 0.
     */
    public int onClicks(int sort, boolean can) {
        if (sort == 1) {
            if (can) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        if (sort == 2) {
            if (can) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (sort == 0) {
            OrderBy = -1;
            OrderType = -1;
        }
        page = 1;
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        isShow = true;
        getData();
        return 0;
    }


    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
            return;
        }
        // If the caller passed source "CollectActivity", opens CollectActivity and finishes this
        // screen.
        if (source != null && source.equals("CollectActivity")) {
            startActivity(new Intent(HomeDailyDealActivity.this, CollectActivity.class));
            finish();
        } else if (source1 != null && source1.equals("SeekActivity")) {
            startActivity(new Intent(HomeDailyDealActivity.this, SeekActivity.class).

                    putExtra("tagtag", "DrugClassifgActivity"));
            finish();
        } else {
            // Otherwise finishes every instance in the static list, this one included.
            for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                DrugClassifgActivityList.get(i).finish();
            }

        }
        // Still runs after the branches above, so super.onBackPressed runs even after finish().
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
