/*
 * Shows a paged two-column list of items fetched from one server endpoint, with sort buttons and a
 * right-hand drawer whose choices narrow the query. bindData copies the launching Intent into
 * fields and a Bundle, then getOneData sends the first request. When the Intent marks a filter,
 * getOneData also records a search-history row, and its response fills the drawer from the Cd and
 * Gg lists the server returns. Sorting, the drawer's confirm callback and onRestart reload through
 * getData, which builds the same query from the current fields. Both responses feed one adapter,
 * and a static list of live instances lets Back finish them all.
 */
package com.example.medicineclient.model.classify.activity;

import android.app.Activity;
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
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.bean.QixieDrugBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.adapter.HomeHyYiQxAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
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
import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

/**
 * The base class's setContentView, initView and bindData callbacks are overridden here. They must
 * run in that order: bindData shows the dialog built in setContentView and sends through the
 * netManager created in initView.
 */
public class HomeHyYlQxActivity extends BaseFragmentActivity
{

    private static final String TAG = "HomeHyYlQxActivity";

    /**
     * Child 0 shows the list and child 1 is shown for error responses and for empty results that
     * have nothing to keep on screen.
     */
    private ViewSwitcher viewswitcherDrugClassifg;
    private RecyclerView pullRefreshListview;
    private HomeHyYiQxAdapter classifgAdapter;
    private NetManager netManager;
    private ImageButton imageButton_back;
    private ImageButton imagebuttonRight;
    /**
     * source and source1 are read from the Intent in bindData and consulted only by onBackPressed
     * to pick the screen to reopen.
     */
    private String source;
    private String source1;
    private DrawerLayout drawer;
    private RelativeLayout navigationView;
    private RightSideslipLay menuHeaderView;
    //保存从上一个页面所携带的数据
    private String BaseClass;
    private String TreatSystem;
    private String Ypmc;
    private String Cdmc;
    private String code;
    private String KeyWord;
    private String Gg;
    private String Ph;
    /**
     * -1 means unset: neither request builder sends IsCl at -1, and the drawer callback treats -2
     * as leaving it unchanged.
     */
    private int IsCl;
    // Source
    private int StockCode;

    /**
     * Held as a string and sent under the key JxqTypeId whenever it is not null.
     */
    private String IsJxq;
    /**
     * IsLb and IsYb default to 0 from the Intent. Yb is sent only when it equals 1, and Lb is sent
     * only when it is 1 in getOneData but whenever it is not -1 in getData.
     */
    private int IsLb;
    private int IsYb;
    /**
     * When this is non-empty, it replaces action as the request's action name in both builders.
     */
    private String actionKey;
    private TextView textviewNormal;
    private TextView textviewSeek;
    private Bundle bundle;
    /**
     * Gates the loading dialog in getData; every shown caller sets it true before calling getData.
     */
    private boolean isShow = true;
    /**
     * Filled from the URL-decoded paramJsonStr extra. When present, the builders use this same
     * object instead of the individual fields, so each request's Page, PageSize and order keys are
     * written into it and persist between requests.
     */
    private JSONObject jsonParams;
    /**
     * OrderBy and OrderType start at 0, not -1, so the first request sends both as 0. Only the
     * default-sort button sets them to -1, and the order keys are omitted after that.
     */
    int OrderBy;
    int OrderType;
    private String StockName;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Set to 1 by the drawer's confirm callback. On an empty result it selects the handling: 0
     * keeps the current rows and shows a toast, while 1 switches to the empty view.
     */
    private int Filter = 0;
    /**
     * Sent as Page with each request. It resets to 1 on sort and filter changes, and a response
     * with at least 10 rows advances it.
     */
    private int page = 1;
    private int pageSize = 50;
    private String action = "GetHyYlQxList";
    /**
     * Set true when a response returns no rows or fewer than 10, and false otherwise.
     */
    private boolean isLast = false;
    private TextView tv_current_page, tv_total_page;
    private LinearLayout lin_page;
    /**
     * Holds every stored history row, read after deduplication to enforce the 20-row cap in
     * getOneData.
     */
    private List<SeekHistoryDb> lists;
    /**
     * Rows from the latest response. The filter branch of getOneData declares a local list that
     * hides this field.
     */
    private List<QixieDrugBean.DataBean.ListBean> list;
    private List<String> CdList;//产地集合
    private List<String> GgList;//规格集合
    /**
     * Fixed JSON for the drawer's first group: a single-check group with four values. It is passed
     * to setScreeningParameter together with dataA and dataB, which use the same attr/key/vals
     * shape.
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
     * dataA and dataB are rebuilt only when a response carries a non-empty CdList or GgList, so
     * otherwise the previous drawer data is passed again.
     */
    private String dataA;//产地数据
    private String dataB;//规格数据
    /**
     * Ck, Jxq, Lp and Yb are label strings derived in getOneData's filter branch. They are used
     * only to build the history row's display value. That branch has local ints named Lp and Yb,
     * so it reaches these fields through this.
     */
    private String Ck;//仓库
    private String Jxq;
    private String Lp;
    private String Yb;
    /**
     * The Handler is created with the activity and is bound to the main thread's looper. The
     * response posts the drawer setup to it, and onDestroy removes that runnable.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private QBadgeView qBadgeView;
    private FrameLayout framelayout_drug;
    /**
     * Shared by every instance of this activity. initView adds each instance and onDestroy removes
     * it, and onBackPressed walks it to finish them all.
     */
    private static List<HomeHyYlQxActivity> DrugClassifgActivityList = new ArrayList<HomeHyYlQxActivity>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recyler_drug);
        loadingPropressDialog = new LoadingPropressDialog(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        // Locking the right drawer closed stops swipe gestures from opening it, so only openMenu
        // opens it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // The drawer view is built here, but it is attached to navigationView only inside the
        // response runnable. Until a successful non-empty-data response arrives, the drawer
        // container stays empty.
        menuHeaderView = new RightSideslipLay(this);

    }

    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);
        // The badge text comes from the value stored under addcartnumberkey at the time the screen
        // is built; it is not refreshed elsewhere in this class.
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);//吧购物车的徽章绑定在购物车的图标上
        qBadgeView.bindTarget(framelayout_drug)
                .setBadgeText("" + new DataStore(this).getDataValue("addcartnumberkey"))
                .setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
        // Registered so that onBackPressed can finish this instance along with the others.
        DrugClassifgActivityList.add(HomeHyYlQxActivity.this);

        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (RecyclerView) findViewById(R.id.recycler_list);
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        netManager = new NetManager(this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // Two vertical columns; item heights may differ per column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        pullRefreshListview.setLayoutManager(layoutManager);

        final TextView Textdefault = (TextView) findViewById(R.id.item_drug_sort_default);
        final SortLabel TextdePrice = (SortLabel) findViewById(R.id.item_drug_sort_price);
        final SortLabel TextDate = (SortLabel) findViewById(R.id.item_drug_sort_date);
        final TextView tv_screening = (TextView) findViewById(R.id.tv_screening);
        // Default sort: resets both sort labels and clears the order through onClicks(0, false),
        // which reloads page 1.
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
        // Price sort: resets the date label and toggles the price label, then passes the new
        // state. onClicks turns that state into an OrderType of 1 or 0.
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);
            }
        });
        // Date sort: mirrors the price handler, but onClicks maps the state the other way round
        // (true gives OrderType 0).
        TextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());
                Textdefault.setSelected(false);
            }
        });
        // Only opens the drawer; the new query is sent when the drawer's confirm callback fires.
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // The empty listener consumes taps on the page indicator so they do not reach views
        // beneath it.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textviewSeek.setText("器械专区");
        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        getIntent().getStringExtra("paramJsonStr");
        // Opens HomeActivity, with HomeActivity.TAB_CART added to the Intent's flags, only when
        // BeanApplication.isNotLogin returns false.
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BeanApplication.isNotLogin(HomeHyYlQxActivity.this))
                    startActivity(new Intent(HomeHyYlQxActivity.this, HomeActivity.class)
                            .addFlags(HomeActivity.TAB_CART));
            }


        });

        //侧滑框的点击事件
        initEvent();

    }

    /**
     * Wires the drawer's two callbacks: confirm, which applies the choices and reloads, and the
     * search entry for choosing a stock.
     */
    private void initEvent() {
        //点击右侧侧滑框的确定事件
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> list) {

                // Only the first ParameterBean is read. A null or empty string, an IsCl of -2 or
                // -1 for the other ints all mean "keep the current value". For example, if the
                // bean carries Gg "" and StockCode -1, the Gg and StockCode read in bindData stay
                // in effect.
                if (list != null && list.size() > 0) {
                    if (list.get(0).getCdmc() != null
                            && list.get(0).getCdmc().length() > 0) {
                        Cdmc = list.get(0).getCdmc();
                    }
                    if (list.get(0).getGg() != null
                            && list.get(0).getGg().length() > 0) {
                        Gg = list.get(0).getGg();
                    }
                    if (list.get(0).getPh() != null
                            && list.get(0).getPh().length() > 0) {
                        Ph = list.get(0).getPh();
                    }
                    if (list.get(0).getIsJxq() != null
                            && list.get(0).getIsJxq().length() > 0) {
                        IsJxq = list.get(0).getIsJxq();
                    }
                    if (list.get(0).getStockName() != null
                            && list.get(0).getStockName().length() > 0) {
                        StockName = list.get(0).getStockName();
                    }
                    if (list.get(0).getIsCl() != -2) {
                        IsCl = list.get(0).getIsCl();
                    }
                    if (list.get(0).getLB() != -1) {
                        IsLb = list.get(0).getLB();
                    }
                    if (list.get(0).getYB() != -1) {
                        IsYb = list.get(0).getYB();
                    }
                    if (list.get(0).getStockCode() != -1) {
                        StockCode = list.get(0).getStockCode();
                    }
                    // Resetting page to 1 makes the response clear the adapter before adding rows.
                    // Filter 1 makes an empty result show the empty view instead of keeping the
                    // old rows.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    // These values are written into bundle so onRestart restores the drawer's
                    // choices rather than the original Intent values.
                    bundle.putString("Cdmc", Cdmc);
                    bundle.putString("Gg", Gg);
                    bundle.putString("Ph", Ph);
                    bundle.putString("IsJxq", IsJxq);
                    bundle.putInt("IsCl", IsCl);
                    bundle.putInt("Lb", IsLb);
                    bundle.putInt("Yb", IsYb);
                    bundle.putInt("StockCode", StockCode);
                    Log.e(TAG, "setupCloseMean:StockCode " + StockCode);
                    Log.e(TAG, "setupCloseMean:StockName " + StockName);
                    Log.e(TAG, "setupCloseMean:IsJxq " + IsJxq);
                    Log.e(TAG, "setupCloseMean:Cdmc " + Cdmc);
                    Log.e(TAG, "setupCloseMean:IsYb " + IsYb);
                }
                // This also runs when the callback list is null or empty, which reloads with the
                // fields unchanged.
                isShow = true;
                getData();
                closeMenu();
            }
        });

        //点击右侧侧滑框仓库的搜索跳转到新的界面
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                // Request code 1 is the one onActivityResult checks. The tag extra is read by
                // TerminalQueryActivty.
                Intent intent = new Intent(HomeHyYlQxActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);//在这里startActivity然后启动TerminalQueryActivty当点击界面之后再接受返回回来的值
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned stock only updates the fields and the drawer display; no request is sent
        // here, so the new StockCode takes effect with the next load.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            //点击查询返回回来的值
            StockName = data.getStringExtra("StockName");
            // The code falls back to -1 when the extra is absent, and it is assigned even when
            // StockName is empty.
            StockCode = data.getIntExtra("StockCode", -1);
            if (StockName != null && !StockName.equals("")) {
                Log.e(TAG, "onActivityResult:StockName " + StockName);
                Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                //设置给右侧的侧滑框的显示
                menuHeaderView.setStockName(StockName, StockCode);

            }

        }
    }

    /**
     * Closes the drawer at the END edge, the same edge openMenu opens.
     */
    public void closeMenu() {
        drawer.closeDrawer(GravityCompat.END);//关闭侧滑框
    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.END);
    }
    /**
     * Read from the drugfilter extra in getOneData. The drawer callback clears it, but only
     * getOneData reads it.
     */
    private boolean isFilter;

    /**
     * Runs once after the views exist. It copies every Intent value into a field and into bundle,
     * then starts the first load. Defaults: StockCode and IsCl -1, LB and YB 0.
     */
    @Override
    public void bindData() {
        super.bindData();
        // The bundle is created only once and is reused by the drawer callback and onRestart.
        if (bundle == null)
            bundle = new Bundle();
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
            source1 = getIntent().getStringExtra("source1");
            //保存下一个界面需要的值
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
            StockCode = getIntent().getIntExtra("StockCode", -1);
            bundle.putInt("StockCode", StockCode);
            actionKey = getIntent().getStringExtra("action");
            bundle.putString("action", actionKey);
            Ph = getIntent().getStringExtra("Ph");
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
            String value = getIntent().getStringExtra("paramJsonStr");

            // The extra is URL-decoded as UTF-8 and parsed as JSON. If either step throws,
            // jsonParams stays null and the request is built from the individual fields.
            if (value != null && value.length() > 0) {
                String decode = null;
                try {
                    decode = URLDecoder.decode(value, "utf-8");
                    jsonParams = new JSONObject(decode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (!TextUtils.isEmpty(BaseClass)) {

        }
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        // Only the first load uses getOneData, which records search history and fills the drawer;
        // later loads use getData.
        getOneData();
    }

    /**
     * Builds the query, records a search-history row when the Intent carries drugfilter, and posts
     * the request. Its response also populates the drawer and the total-page text.
     */
    private void getOneData() {
        JSONObject jsonObject = new JSONObject();
        if (jsonParams != null && jsonParams.length() > 0) {
            // Assigning here shares the object, so the puts below also modify jsonParams.
            jsonObject = jsonParams;
        } else {
            try {
                // org.json drops a key when put is given null, so together with the null-checked
                // puts that follow, each text field is sent only when non-null.
                jsonObject.put("KeyWord", KeyWord);
                jsonObject.put("Ypmc", Ypmc);
                jsonObject.put("Cdmc", Cdmc);
                jsonObject.put("MainCategory", BaseClass);
                jsonObject.put("TreatSystem", TreatSystem);
                jsonObject.put("Tm", code);
                if (KeyWord != null)
                    jsonObject.put("KeyWord", KeyWord);
                if (Ypmc != null)
                    jsonObject.put("Ypmc", Ypmc);
                if (Cdmc != null)
                    jsonObject.put("Cdmc", Cdmc);
                if (BaseClass != null)
                    jsonObject.put("MainCategory", BaseClass);
                if (TreatSystem != null)
                    jsonObject.put("TreatSystem", TreatSystem);
                if (Gg != null)
                    jsonObject.put("Gg", Gg);
                if (code != null)
                    jsonObject.put("Tm", code);
                if (Ph != null)
                    jsonObject.put("Ph", Ph);
                // The -1 default also passes this check, so with no stock chosen the request
                // carries StockCode -1.
                if (StockCode >= -1)
                    jsonObject.put("StockCode", StockCode);
                if (IsCl != -1)
                    jsonObject.put("IsCl", IsCl);
                if (IsJxq != null)
                    jsonObject.put("JxqTypeId", "" + IsJxq);
                // In this builder Lb and Yb are added only when exactly 1; a value of 0 is
                // omitted.
                if (IsLb != -1) {
                    if (IsLb == 1)
                        jsonObject.put("Lb", IsLb);
                }
                if (IsYb != -1) {
                    if (IsYb == 1)
                        jsonObject.put("Yb", IsYb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Page and PageSize are written after the field block, so they override any values
            // that came from jsonParams. Page is mirrored into bundle for onRestart.
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //传过来的筛选后的值
        Intent intent1 = getIntent();
        // In this branch some Intent extras are re-read with different types: the local stockCode
        // holds the IsCl extra and source holds the Source extra.
        isFilter = intent1.getBooleanExtra("drugfilter", false);
        if (isFilter) {
            Gg = getIntent().getStringExtra("Gg");
            String ph = getIntent().getStringExtra("Ph");
            int stockCode = getIntent().getIntExtra("IsCl", -1);
            int source = getIntent().getIntExtra("Source", -1);
            int isJxq = getIntent().getIntExtra("IsJxq", -1);
            int Lp = getIntent().getIntExtra("LB", 0);
            int Yb = getIntent().getIntExtra("YB", 0);
            try {
                if (Gg != null && Gg.length() > 0) {
                    jsonObject.put("Gg", Gg);
                }
                if (ph != null && ph.length() > 0) {
                    jsonObject.put("Ph", ph);
                }
                // IsCl from the filter is sent only when it is 0 or more, overriding any value put
                // above.
                if (stockCode >= 0) {
                    jsonObject.put("IsCl", stockCode);
                }
                // The StockCode already held wins when it is above -1. Otherwise Source is sent
                // and copied into the field. For example, with StockCode -1 and Source 3, the
                // request sends StockCode 3 and the field becomes 3.
                if (source >= -1) {
                    if (StockCode > -1) {
                        jsonObject.put("StockCode", StockCode);
                    } else {
                        jsonObject.put("StockCode", source);
                        StockCode = source;
                    }
                }
                // JxqTypeId and Lb are put unconditionally here, so JxqTypeId is "-1" when the
                // IsJxq extra is absent.
                jsonObject.put("JxqTypeId", "" + isJxq);
                jsonObject.put("Lb", Lp);
                String replace = ("" + KeyWord).replace("", "");
                StringBuilder stringBuffer = new StringBuilder();
                List<SeekHistoryDb> list;
                // Rows already stored for this keyword are found before the deletions below, so
                // the branches further down act on the count from before deletion.
                list = DataSupport.where("KeyWord = ?", "" + KeyWord)
                        .find(SeekHistoryDb.class);
                //判断是否存在相同的历史记录，如果存在就把重复的删除
                if (KeyWord == null || KeyWord.isEmpty()) {
                    DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ? and LB = ?", Gg, ph, "" + stockCode, StockCode
                            + "", "" + isJxq, "" + Lp);
                } else {
                    DataSupport.deleteAll(SeekHistoryDb.class, "KeyWord = ?", KeyWord);
                }

                // Ck stores the IsCl-derived value and Ps stores StockCode, matching the columns
                // used in the duplicate delete above.
                final SeekHistoryDb reidsDb = new SeekHistoryDb();
                reidsDb.setKeyword(KeyWord);
                reidsDb.setGg(Gg);
                reidsDb.setPh(ph);
                reidsDb.setCk(stockCode);
                reidsDb.setPs(StockCode);
                reidsDb.setStockName(StockName);
                reidsDb.setJxq(isJxq);
                reidsDb.setLB(Lp);

                // Numeric filter values become display labels. An isJxq outside -1..2 leaves Jxq
                // holding its previous label.
                if (stockCode == 0) {
                    Ck = "零库";
                } else if (stockCode == 1) {
                    Ck = "整库";
                } else {
                    Ck = "";
                }
                if (isJxq == -1) {
                    Jxq = "";
                } else if (isJxq == 0) {
                    Jxq = "小于6个月";
                } else if (isJxq == 1) {
                    Jxq = "6-12个月";
                } else if (isJxq == 2) {
                    Jxq = "12个月以上";
                }
                if (Lp == 1) {
                    this.Lp = "两票";
                } else {
                    this.Lp = "";
                }
                if (Yb == 1) {
                    this.Yb = "医保";
                } else {
                    this.Yb = "";
                }
                // The display value joins the non-empty parts in fixed order, each followed by
                // "/". For example, KeyWord "a" and Gg "b", with no other parts, give "a/b/",
                // which is then trimmed to "a/b".
                if (KeyWord != null && !KeyWord.equals(""))
                    stringBuffer.append(KeyWord + "/");
                if (Ypmc != null && !Ypmc.equals(""))
                    stringBuffer.append(Ypmc + "/");
                if (Cdmc != null && !Cdmc.equals(""))
                    stringBuffer.append(Cdmc + "/");
                if (Gg != null && !Gg.equals(""))
                    stringBuffer.append(Gg + "/");
                if (ph != null && !ph.equals(""))
                    stringBuffer.append(ph + "/");
                if (Ck != null && !Ck.equals(""))
                    stringBuffer.append(Ck + "/");
                if (Jxq != null && !Jxq.equals(""))
                    stringBuffer.append(Jxq + "/");
                if (this.Lp != null && !this.Lp.equals(""))
                    stringBuffer.append(this.Lp + "/");
                if (this.Yb != null && !this.Yb.equals(""))
                    stringBuffer.append(this.Yb + "/");
                if (StockName != null && !StockName.equals("")) {
                    stringBuffer.append(StockName + "/");
                }

                LogCatUtils.e(TAG, "StockName: " + StockName);
                LogCatUtils.e(TAG, "sb.toString(): " + stringBuffer.toString());
                LogCatUtils.e(TAG, "sb.length(): " + stringBuffer.length());

                if (!stringBuffer.equals("") && stringBuffer.length() > 0) {
                    // Drops the final "/". When nothing was appended, the row's value is left
                    // unset.
                    stringBuffer.setLength(stringBuffer.length() - 1);
                    reidsDb.setValue(String.valueOf(stringBuffer));
                    LogCatUtils.e(TAG, "onEditorAction: 791" + stringBuffer);
                }

                //获取所有的搜索历史记录显示在搜索的时候
                lists = DataSupport.findAll(SeekHistoryDb.class);
                // With no earlier row for this keyword, the history is capped at 20 rows: the row
                // findFirst returns is deleted, then the new row is saved. Example: 20 rows,
                // delete one, save one, still 20. If findFirst returns null, the new row is not
                // saved.
                if (list != null && list.size() <= 0) {
                    if (lists != null && lists.size() > 0) {
                        if (lists.size() >= 20) {
                            //删除oldest数据
                            SeekHistoryDb oldest = DataSupport.findFirst(SeekHistoryDb.class);
                            if (oldest != null) {
                                DataSupport.delete(SeekHistoryDb.class, oldest.getId());
                                reidsDb.save();
                            }
                        } else {
                            reidsDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        reidsDb.save();
                        LogCatUtils.e("保存成功", "保存成功");
                    }

                } else if (list != null && list.size() > 0) {
                    // Each earlier row with this keyword is deleted by id before the new row is
                    // saved, so one row per keyword remains.
                    for (int i = 0; i < list.size(); i++) {
                        int delete = DataSupport.delete(SeekHistoryDb.class, list.get(i).getId());
                        LogCatUtils.e("id==", "" + delete);

                    }
                    reidsDb.save();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // Order keys are sent unless both are -1, which only the default sort sets.
        if (OrderBy != -1 && OrderType != -1) {
            try {
                jsonObject.put("OrderBy", OrderBy);
                jsonObject.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The response is parsed with Gson into QixieDrugBean. Code 0 means success, and any other
        // code shows the server's error text and the empty view.
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    QixieDrugBean reidsBean = gson.fromJson(s, QixieDrugBean.class);
                    if (reidsBean.getCode() == 0) {
                        if (reidsBean.getData() != null) {
                            list = reidsBean.getData().getList();
                            CdList = reidsBean.getData().getCdList();
                            GgList = reidsBean.getData().getGgList();
                            // The runnable turns the Cd and Gg lists into drawer JSON and hands
                            // it, with the current IsCl, StockCode and StockName, to the drawer.
                            // It then re-adds the drawer view so the container holds exactly one
                            // copy.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    //设置筛选的规格和产地的数据
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB,
                                            IsCl, StockCode, StockName, null, "", false, true, false);

                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);//点击的时候返回的弹窗
                                }
                            };

                            // The drawer setup is posted rather than run inline, so it executes on
                            // a later pass of the main loop and can be removed by onDestroy.
                            handler.post(runnable);
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The total is derived from row counts with integer division by 8.
                                // A full page of 50 on page 2 gives 50*2/8 = 12. A short page adds
                                // size/8 to the shown total: an empty label with 20 rows gives 2,
                                // and a label of 6 with 20 rows gives 8.
                                if (list.size() == pageSize) {
                                    tv_total_page.setText("" + (list.size() * page / 8));
                                } else if (list.size() < pageSize) {
                                    if (tv_total_page.getText().toString().equals("")) {
                                        tv_total_page.setText("" + (Integer.parseInt("" + list.size() / 8)));
                                    } else {
                                        int i = Integer.parseInt(tv_total_page.getText().toString());
                                        tv_total_page.setText("" + (Integer.parseInt("" + list.size() / 8) + i));
                                    }
                                }
                                lin_page.setVisibility(View.GONE);
                                // The first non-empty response creates the adapter. Later
                                // responses clear it when page is 1 and then pass the rows to
                                // getDatas.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new HomeHyYiQxAdapter(list, HomeHyYlQxActivity.this);
                                    pullRefreshListview.setAdapter(classifgAdapter);

                                } else {
                                    if (page == 1) {
                                        classifgAdapter.clear();
                                    }
                                    classifgAdapter.getDatas(list);
                                }
                                // The threshold is 10, not pageSize. For example, 50 rows advance
                                // page to the next number, while 9 rows leave page unchanged and
                                // mark isLast.
                                if (list.size() < 10) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // With no rows and no adapter yet, the empty view is shown. With
                                // an adapter, Filter decides between keeping the old rows with a
                                // toast and switching to the empty view.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeHyYlQxActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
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
                                ToastAlone.showToast(HomeHyYlQxActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(HomeHyYlQxActivity.this, reidsBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String s) {
                // On a network error the message is shown as a toast and the empty view replaces
                // the list, leaving the adapter's rows in place.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(HomeHyYlQxActivity.this, s.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // The same override runs before each request, so action keeps the last non-empty
        // actionKey.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.HYYLQX, action,
                jsonObject, netListener);

    }

    /**
     * Reload used for sorting, drawer confirm and onRestart. It builds the same query as
     * getOneData, without the history recording or drawer setup, and overwrites the total-page
     * text instead of adding to it.
     */
    private void getData() {
        if (!isFinishing()) {
            if (isShow) {
                loadingPropressDialog.show();

            }
        }
        JSONObject jsonObject = new JSONObject();
        if (jsonParams != null && jsonParams.length() > 0) {
            jsonObject = jsonParams;
        } else {
            try {
                jsonObject.put("KeyWord", KeyWord);
                jsonObject.put("Ypmc", Ypmc);
                jsonObject.put("Cdmc", Cdmc);
                jsonObject.put("MainCategory", BaseClass);
                jsonObject.put("TreatSystem", TreatSystem);
                jsonObject.put("Tm", code);
                if (KeyWord != null)
                    jsonObject.put("KeyWord", KeyWord);
                if (Ypmc != null)
                    jsonObject.put("Ypmc", Ypmc);
                if (Cdmc != null)
                    jsonObject.put("Cdmc", Cdmc);
                if (BaseClass != null)
                    jsonObject.put("MainCategory", BaseClass);
                if (TreatSystem != null)
                    jsonObject.put("TreatSystem", TreatSystem);
                if (Gg != null)
                    jsonObject.put("Gg", Gg);
                if (code != null)
                    jsonObject.put("Tm", code);
                if (Ph != null)
                    jsonObject.put("Ph", Ph);
                if (StockCode >= -1)
                    jsonObject.put("StockCode", StockCode);
                if (IsCl != -1)
                    jsonObject.put("IsCl", IsCl);
                if (IsJxq != null)
                    jsonObject.put("JxqTypeId", "" + IsJxq);
                // Unlike getOneData, Lb is sent here whenever it is not -1, so a value of 0 is
                // included.
                if (IsLb != -1) {
                    jsonObject.put("Lb", IsLb);
                }
                if (IsYb != -1) {
                    if (IsYb == 1)
                        jsonObject.put("Yb", IsYb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
            public void onResponse(String s) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    QixieDrugBean reidsBean = gson.fromJson(s, QixieDrugBean.class);
                    if (reidsBean.getCode() == 0) {
                        if (reidsBean.getData() != null) {
                            list = reidsBean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The text is overwritten with this page's size/8: 50 rows show 6,
                                // and 7 rows show 0.
                                tv_total_page.setText("" + list.size() / 8);
                                lin_page.setVisibility(View.GONE);
                                if (classifgAdapter == null) {
                                    classifgAdapter = new HomeHyYiQxAdapter(list, HomeHyYlQxActivity.this);
                                    pullRefreshListview.setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        classifgAdapter.clear();
                                    }
                                    classifgAdapter.getDatas(list);
                                }
                                if (list.size() < 10) {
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
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeHyYlQxActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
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
                                ToastAlone.showToast(HomeHyYlQxActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(HomeHyYlQxActivity.this, reidsBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String s) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(HomeHyYlQxActivity.this, s.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.HYYLQX, action,
                jsonObject, netListener);
    }

    /**
     * Wraps each string as {"val": item} in one attr group keyed with the label below. For
     * example, ["a","b"] gives a single group whose vals are [{"val":"a"},{"val":"b"}]. isoPen and
     * single_check are put as the strings "true" and "1", unlike the literal true and 1 in
     * screeningParameter.
     */
    private String setDataListB(List<String> GgList) {
        JSONObject parent = new JSONObject();
        JSONArray attrs = new JSONArray();
        JSONObject items = new JSONObject();
        JSONArray vals = new JSONArray();
        if (GgList != null && GgList.size() > 0) {
            for (int i = 0; i < GgList.size(); i++) {
                JSONObject children = new JSONObject();
                try {
                    children.put("val", GgList.get(i));
                    vals.put(children);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            items.put("isoPen", "true");
            items.put("single_check", "1");
            items.put("key", "规格");
            items.put("vals", vals);
            attrs.put(items);
            parent.put("attr", attrs);
            Log.e(TAG, "setDataList: " + parent.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return parent.toString();
    }

    /**
     * Same construction as setDataListB, except for the group's key label. Callers pass only
     * non-empty lists, so vals is never empty in practice.
     */
    private String setDataListA(List<String> CdList) {
        JSONObject parent = new JSONObject();
        JSONArray attrs = new JSONArray();
        JSONObject items = new JSONObject();
        JSONArray vals = new JSONArray();
        if (CdList != null && CdList.size() > 0) {
            for (int i = 0; i < CdList.size(); i++) {

                JSONObject children = new JSONObject();
                try {
                    children.put("val", CdList.get(i));
                    vals.put(children);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            items.put("isoPen", "true");
            items.put("single_check", "1");
            items.put("key", "产地");
            items.put("vals", vals);
            attrs.put(items);
            parent.put("attr", attrs);
            Log.e(TAG, "setDataList: " + parent.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parent.toString();
    }

    /**
     * Restores the query fields from bundle and reloads. Page holds the value last sent, not the
     * advanced one. For example, after page 1 returned 50 rows, page is 2, but here it returns to
     * 1, so the response clears the adapter. Missing int keys read as 0.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (bundle != null) {
            BaseClass = bundle.getString("MainCategory");
            TreatSystem = this.bundle.getString("TreatSystem");
            Ypmc = this.bundle.getString("Ypmc");
            Cdmc = this.bundle.getString("Cdmc");
            code = this.bundle.getString("Tm");
            KeyWord = this.bundle.getString("KeyWord");
            Gg = this.bundle.getString("Gg");
            StockCode = this.bundle.getInt("StockCode");
            actionKey = this.bundle.getString("action");
            Ph = this.bundle.getString("Ph");
            page = this.bundle.getInt("Page");
            IsCl = this.bundle.getInt("IsCl");
            IsJxq = this.bundle.getString("IsJxq");
            IsLb = this.bundle.getInt("Lb");
            IsYb = this.bundle.getInt("Yb");
        }
        getData();
    }

    /**
     * Stops in-flight requests and the pending drawer runnable, and removes this instance from the
     * static list so it is no longer finished or referenced by others.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        netManager.cancelAllRequest();
        handler.removeCallbacks(runnable);
        classifgAdapter = null;
        DrugClassifgActivityList.remove(this);
    }

    /**
     * Maps the button id and label state to the order keys. Price: true gives (1,1) and false
     * gives (1,0). Date: true gives (2,0) and false gives (2,1). Id 0 gives (-1,-1), which omits
     * the keys. Any other id keeps the current order. Then it reloads from page 1 and returns 0.
     */
    public int onClicks(int id, boolean OrderByType) {
        if (id == 1) {
            // 价格
            if (OrderByType) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        if (id == 2) {
            // 按时间
            if (OrderByType) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (id == 0) {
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

    /**
     * Reopens the screen named by source or source1, or otherwise finishes every instance. An
     * open drawer is closed first and nothing else happens.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
            return;
        }
        if (source != null && source.equals("CollectActivity")) {
            startActivity(new Intent(this, CollectActivity.class));
            finish();
        } else if (source1 != null && source1.equals("SeekActivity")) {
            startActivity(new Intent(this, SeekActivity.class).putExtra("tagtag", "DrugClassifgActivity"));
            finish();
        } else {
            // Finishes every registered instance, this one included; each leaves the list in its
            // onDestroy.
            for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                DrugClassifgActivityList.get(i).finish();
            }
        }
        //侧滑的drawer退出
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
