/*
 * Shows a paged list of drugs found by a search or category, with sort labels, a right-hand filter
 * drawer, a cart badge and a page counter. bindData reads the search criteria from the launching
 * intent into fields and a Bundle, then getOneData sends the first request and builds the drawer's
 * contents from the origin and spec lists in its reply. Later loads go through getData: drawer
 * filters, sort clicks and scrolling to the last row each set page and the criteria fields, then
 * getData posts one request and replaces or appends rows in the adapter. When the intent carries
 * the drugfilter flag, both load methods also record the criteria as a search history row in the
 * LitePal database, capped at 20 rows. Every live instance sits in a static list so that a plain
 * back press can finish all of them together.
 */
package com.example.medicineclient.model.classify.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.SortLabel;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.example.medicineclient.view.drawlaout.ui.RightSideslipLay;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import q.rorbin.badgeview.QBadgeView;

/**
 * Overrides the BaseFragmentActivity hooks setContentView, initView, bindData and
 * setOnClickListener. The fields below carry the current criteria and paging state between those
 * hooks, the click handlers and the network callbacks.
 */
public class DrugClassifgActivity extends BaseFragmentActivity {

    private static final String TAG = "DrugClassifgActivity";
    /**
     * Each instance adds itself in initView and removes itself in onDestroy. The default branch of
     * onBackPressed finishes every instance listed, so several stacked list screens close
     * together. Being static, the list outlives any single screen.
     */
    private static List<DrugClassifgActivity> DrugClassifgActivityList = new ArrayList<>();

    /**
     * Posts the search requests; onDestroy cancels all of them.
     */
    private NetManager netManager;
    /**
     * Created along with the activity, so it runs on the main thread. It runs the drawer rebuild
     * posted by getOneData and the delayed next-page load, and onDestroy removes both if they are
     * still pending.
     */
    private Handler handler = new Handler();
    private LoadingPropressDialog loadingPropressDialog;
    private PullToRefreshListView pullRefreshListview;
    private TextView textviewNormal;
    private ViewSwitcher viewswitcherDrugClassifg;
    private ImageButton imageButton_back, imagebuttonRight;
    private FrameLayout framelayout_drug;
    private TextView textviewSeek, tv_current_page, tv_total_page;
    private View footer;
    /**
     * When false, getData leaves the loading dialog hidden. The scroll loader sets it false; the
     * drawer callback and the sort clicks set it back to true.
     */
    private boolean isShow = true;
    /**
     * An in-memory Bundle, created in bindData, that mirrors the current criteria and the next
     * page so onRestart can restore them. It is not saved instance state.
     */
    private Bundle bundle;
    /**
     * Stays 0 until a drawer filter is applied, then becomes 1. When rows are already shown and a
     * page comes back empty, 0 keeps the list visible while 1 switches to the empty view.
     */
    private int Filter = 0;

    /**
     * Stock-state code sent as IsCl. It is -1 when IsClList is null or empty or holds two entries,
     * and otherwise the single 0 or 1. The drawer reports -2 for no choice, which never overwrites
     * it.
     */
    private int IsCl = -1;

    private String Cdmc;
    private String Ypmc;
    private String BaseClass;
    private String TreatSystem;
    private String Ph;
    private String Gg;
    private String code;
    private String KeyWord;
    /**
     * Set to -1 when the intent has no StockCode. It is still sent, because both request builders
     * put it whenever it is at least -1.
     */
    private int StockCode;
    private String IsJxq;
    private String StockName;
    /**
     * IsLb and IsYb go into a request only when equal to 1.
     */
    private int IsLb;
    private int IsYb;

    /**
     * Origin and spec lists from the first reply, used only to build the drawer groups.
     */
    private List<String> CdList, GgList;
    /**
     * Holds only the rows of the most recent reply; the adapter accumulates the pages.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private DrugClassifgAdapter classifgAdapter;
    /**
     * page is the next page to request. It starts at 1 and advances only after a reply fills all
     * pageSize (50) rows. For example, a 50-row reply moves page from 1 to 2, while a 30-row reply
     * leaves it and sets isLast.
     */
    private int page = 1,
            pageSize = 50;
    // JxqTypeId:有效期 0：6个月以内；1：6-12个月；2：12个月以上 多个用逗号隔开
    // Lb二票 1 医保 1
    // Ck 0 :零库； 1:整库；
    private String actionKey;
    /**
     * Request action name sent with every search. Before each post, a non-empty actionKey from the
     * intent's action extra replaces it.
     */
    private String action = "SearchDrug";
    /**
     * Copied from the intent's drugfilter extra in each load. When true, the load adds the
     * intent's filter values to the request and writes a history row.
     */
    private boolean isFilter;
    private DrawerLayout drawer;
    private RelativeLayout navigationView;
    private RightSideslipLay menuHeaderView;
    /**
     * Stock-state choices from the intent's IsCl extra. Their count decides IsCl in getOneData and
     * in the drawer rebuild.
     */
    private List<Integer> IsClList;
    /**
     * Expiry choices 0, 1 or 2 from the intent's IsJxq extra, turned into the JxqTypeId text
     * IsJxq. Three choices give -1, one gives its own digit, and two are joined with a comma.
     */
    private List<Integer> IsJxqList;
    /**
     * Set once a reply has fewer rows than pageSize, or none; this stops the scroll loader.
     */
    private boolean isLast = false;
    /**
     * True from a scroll-triggered page load until its response or error arrives.
     */
    private boolean isLoading = false;
    /**
     * Fixed drawer definition for the single-choice expiry group. Its first option covers all
     * ranges, and the other three follow the JxqTypeId order 0, 1, 2 given above. getOneData
     * passes it to the drawer together with the origin and spec groups.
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
            "}"; //左滑筛选与分类不分层数据
    /**
     * JSON drawer groups built from the origin and spec lists of the first reply. Each keeps its
     * last value when a reply brings an empty list.
     */
    private String dataA, dataB;
    private List<SeekHistoryDb> lists;
    /**
     * source and source1 come from the intent and decide where onBackPressed goes.
     */
    private String source;
    private String source1;
    /**
     * Text pieces joined into the history row's value in the drugfilter branch of each load.
     */
    private String yb;
    private String jxq;
    private String lp;
    private String ck;
    private QBadgeView qBadgeView;
    /**
     * Parsed from the URL-encoded paramJsonStr extra. When present it is used as the request body
     * itself instead of the field values, so the paging and sort keys are written into this same
     * object on every load.
     */
    private JSONObject jsonParams;
    /**
     * The drawer rebuild most recently posted by getOneData.
     */
    private Runnable runnable;
    private LinearLayout lin_page;
    /**
     * Sent as CkId; set only when the intent's ckId extra is non-empty.
     */
    private String ckId;
    private LinearLayout lin_gwc;

    /**
     * Inflates the layout and creates the dialog, the drawer and the drawer content. initEvent
     * (called from initView) and bindData use these objects, so this must run first.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drug_classifg);
        loadingPropressDialog = new LoadingPropressDialog(this);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Locking the right drawer closed stops a swipe from opening it. openMenu still opens it
        // from code, because a programmatic open is allowed under this lock mode.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // The drawer content is created here, but it is placed into navigationView only by the
        // rebuild that follows the first reply.
        menuHeaderView = new RightSideslipLay(this);
    }

    /**
     * Runs once per screen to find the views and attach listeners. No request is sent here; the
     * first load comes from bindData.
     */
    @Override
    public void initView() {
        DrugClassifgActivityList.add(this);
        qBadgeView = new QBadgeView(this);
        lin_gwc = (LinearLayout) findViewById(R.id.lin_gwc);    //  购物车的整框
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);   //  购物车
        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);

        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        // Pulling is disabled, so new pages come only from the last-item listener set in
        // setOnClickListener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // The footer is added once and stays. Its load_layout row is shown while a next page is
        // pending and is hidden again by either reply callback.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        netManager = new NetManager(this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);

        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        // The default label is a plain TextView, while price and expiry are SortLabels that toggle
        // a direction state.
        final TextView Textdefault = findViewById(R.id.item_drug_sort_default);   //  默认
        final SortLabel TextdePrice = findViewById(R.id.item_drug_sort_price);   //  价格

        final SortLabel TextDate = findViewById(R.id.item_drug_sort_date);    //  效期
        final TextView tv_screening = findViewById(R.id.tv_screening);
        // Default order resets both sort labels and calls onClicks with 0. That sets OrderBy and
        // OrderType to -1, so getData removes the sort keys from the body.
        Textdefault.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.setDefault();
                onClicks(0, false);
                Textdefault.setSelected(true);
                tv_screening.setSelected(false);
            }
        });
        // Each sort label resets the other label before toggling itself. Its state after
        // changeState picks the direction in onClicks.
        TextdePrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);

            }
        });
        TextDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());
                Textdefault.setSelected(false);
            }
        });
        // Marks the filter tab selected and opens the right drawer. The drawer's close callback in
        // initEvent sends the filtered request.
        tv_screening.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // The empty listener makes the page indicator clickable, so taps on it are consumed here.
        lin_page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The class is compared by simple name, so only this exact class shows the button; a
        // subclass leaves it as the layout sets it.
        if (this.getClass().getSimpleName().equals("DrugClassifgActivity")) {
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollTop();
                }
            });
        }
        // The filter form refines the search this list shows; it opens a new list with its result.
        final TextView tv_drug_filter = findViewById(R.id.tv_drug_filter);
        tv_drug_filter.setVisibility(View.VISIBLE);
        tv_drug_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this screen's whole intent along, so the filter form starts from the same
                // extras.
                startActivity(new Intent(DrugClassifgActivity.this, DrugFilterActivity.class).putExtras(getIntent()));
            }
        });
        // Reopens the search screen filled with the current terms. KeyWord is used alone when set;
        // otherwise Ypmc and Cdmc are passed, whichever are non-null.
        textviewSeek.setOnClickListener(new OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View view) {
                if (KeyWord == null) {
                    Log.e(TAG, "onClick:Ypmc--> " + Ypmc);
                    Log.e(TAG, "onClick:Cdmc--> " + Cdmc);
                    if (Ypmc == null || Cdmc == null) {
                        if (Ypmc != null) {
                            startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class).putExtra("Ypmc", Ypmc));
                        } else if (Cdmc != null) {
                            // Only this Cdmc-only case rewrites the search box before leaving.
                            setFuText(textviewSeek, Cdmc, "285");
                            startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class).putExtra("Cdmc", Cdmc));
                        } else {
                            startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class));
                        }
                    } else {
                        startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class).putExtra("Ypmc", Ypmc).putExtra("Cdmc", Cdmc));
                    }
                } else {
                    startActivity(new Intent(DrugClassifgActivity.this, SeekActivity.class).putExtra("KeyWord", KeyWord));
                }
            }
        });
        imageButton_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Log.e(TAG, "initView: " + getIntent().getStringExtra("paramJsonStr"));

        // The badge shows whatever DataStore holds under addcartnumberkey, turned into text by
        // concatenation. The adapter callback set after each reply refreshes it.
        qBadgeView.bindTarget(framelayout_drug)
                .setBadgeText("" + new DataStore(DrugClassifgActivity.this).getDataValue("addcartnumberkey"))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP);
        // Opens the home screen with HomeActivity.TAB_CART added to the intent flags, but only
        // when BeanApplication.isNotLogin returns false.
        imagebuttonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BeanApplication.isNotLogin(DrugClassifgActivity.this)) {
                    startActivity(new Intent(DrugClassifgActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_CART));
                }
            }
        });
        // initEvent attaches callbacks to menuHeaderView, which setContentView created.
        initEvent();
    }

    /**
     * Shows textContent after a search icon. The leading space gives the ImageSpan one character
     * to replace. The icon is sized to its minimum width and height so it has bounds to draw. tag
     * is only logged.
     */
    private void setFuText(TextView textviewSeek, String textContent, String tag) {
        Log.e(TAG, "setFuText: " + tag);
        Drawable drawable = getResources().getDrawable(R.drawable.home_search2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        SpannableString spannableString = new SpannableString(" " + textContent);
        // CenterAlignlmageSpan centers the icon on the text line rather than resting it on the
        // baseline.
        ImageSpan imageSpan = new CenterAlignlmageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, 1);
        textviewSeek.setText(spannableString);

    }

    /*查询滚动到头顶*/
    private void scrollTop() {
        // Turns stack-from-bottom on when it is off, then off again. The last call therefore
        // always changes the flag, and the list lays itself out from the top.
        final ListView listView = pullRefreshListview.getRefreshableView();
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    /**
     * Connects the drawer to this screen. Closing it with choices copies them into the criteria
     * and reloads from page 1. Its stock picker opens TerminalQueryActivty with request code 1,
     * which onActivityResult handles.
     */
    @SuppressLint("LongLogTag")
    private void initEvent() {
        /*选择产地、规格等筛选条件并关闭菜单之后的回调*/
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @SuppressLint("LongLogTag")
            @Override
            public void setupCloseMean(List<ParameterBean> parameterBeans) {
                // Only the first ParameterBean is read. Each value replaces its field only when
                // the drawer reports it as set: strings when non-null (the length test admits
                // empty strings), StockName only when non-empty, IsCl when not -2, and LB, YB and
                // StockCode when not -1.
                if (parameterBeans != null && parameterBeans.size() > 0) {
                    // 1:产地回调
                    if (parameterBeans.get(0).getCdmc() != null && parameterBeans.get(0).getCdmc().length() >= 0) {
                        Cdmc = parameterBeans.get(0).getCdmc();
                    }
                    // 2:规格回调
                    if (parameterBeans.get(0).getGg() != null && parameterBeans.get(0).getGg().length() >= 0) {
                        Gg = parameterBeans.get(0).getGg();
                    }
                    // 3:批号回调
                    if (parameterBeans.get(0).getPh() != null && parameterBeans.get(0).getPh().length() >= 0) {
                        Ph = parameterBeans.get(0).getPh();
                    }
                    // 4:有效期回调
                    if (parameterBeans.get(0).getIsJxq() != null && parameterBeans.get(0).getIsJxq().length() >= 0) {
                        IsJxq = parameterBeans.get(0).getIsJxq();
                    }
                    // 5:仓库名称回调
                    if (parameterBeans.get(0).getStockName() != null && parameterBeans.get(0).getStockName().length() > 0) {
                        StockName = parameterBeans.get(0).getStockName();
                    }
                    // 6:仓库回调
                    if (parameterBeans.get(0).getIsCl() != -2) {
                        IsCl = parameterBeans.get(0).getIsCl();
                    }
                    // 7:lb回调
                    if (parameterBeans.get(0).getLB() != -1) {
                        IsLb = parameterBeans.get(0).getLB();
                    }
                    // 8：医保回调
                    if (parameterBeans.get(0).getYB() != -1) {
                        IsYb = parameterBeans.get(0).getYB();
                    }
                    // 9：仓库编码回调
                    if (parameterBeans.get(0).getStockCode() != -1) {
                        StockCode = parameterBeans.get(0).getStockCode();
                    }
                    // A drawer filter always restarts at page 1. Setting Filter to 1 makes an
                    // empty result show the empty view even over old rows.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    // Kept for onRestart, which restores the criteria from bundle.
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
                // The request runs even when the drawer reports no choices, and the dialog shows
                // because isShow is true.
                isShow = true;
                getData();
                closeMenu();
            }
        });
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                // Request code 1 matches the case handled in onActivityResult.
                Intent intent = new Intent(DrugClassifgActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * For request 1 with RESULT_OK, StockName and StockCode are replaced from the result, with
     * StockCode -1 when absent. The drawer is told only when the name is non-empty. The new values
     * reach a request only when the drawer is next closed.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    StockName = intent.getStringExtra("StockName");
                    StockCode = intent.getIntExtra("StockCode", -1);
                    if (StockName != null && !StockName.equals("")) {
                        Log.e(TAG, "onActivityResult:StockName " + StockName);
                        Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                        menuHeaderView.setStockName(StockName, StockCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both drawer helpers act on the END edge, the same drawer that setContentView locks closed.
     */
    public void closeMenu() {
        drawer.closeDrawer(GravityCompat.END);
    }

    public void openMenu() {
        drawer.openDrawer(GravityCompat.END);
    }

    /**
     * Reads the criteria from the launching intent into the fields, mirrors most of them into
     * bundle, sets the search box text and sends the first request through getOneData. It uses
     * textviewSeek and loadingPropressDialog, so setContentView and initView must already have
     * run.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void bindData() {
        super.bindData();
        // bundle is created only once, so a later call keeps the values already in it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (getIntent() != null) {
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
            Log.e(TAG, "KeyWord:- " + KeyWord + "-");
            // The search box shows KeyWord first. With no KeyWord (null or the text null), it
            // shows Ypmc/Cdmc, Ypmc or Cdmc, whichever are non-empty, in that order of preference.
            if (KeyWord != null && KeyWord.length() > 0) {
                setFuText(textviewSeek, KeyWord, "472");
            }
            Log.e(TAG, "bindDataKeyWord: " + KeyWord);
            Log.e(TAG, "bindDataYpmc: " + Ypmc);
            Log.e(TAG, "bindDataCdmc: " + Cdmc);
            if (KeyWord == null || KeyWord.equals("null")) {
                if (Ypmc != null && !Ypmc.equals("") && Cdmc != null && !Cdmc.equals("")) {

                    setFuText(textviewSeek, Ypmc + "/" + Cdmc, "482");
                } else if (Ypmc != null && !Ypmc.equals("") && (Cdmc == null || Cdmc.equals(""))) {

                    setFuText(textviewSeek, Ypmc, "485");
                } else if (Ypmc == null || Ypmc.equals("")) {
                    if (Cdmc != null && !Cdmc.equals("")) {

                        setFuText(textviewSeek, Cdmc, "488");
                    }
                }
            }
            bundle.putString("KeyWord", KeyWord);
            Gg = getIntent().getStringExtra("Gg");
            bundle.putString("Gg", Gg);
            // Defaults to -1 when absent; the request builders still send that value.
            StockCode = getIntent().getIntExtra("StockCode", -1);
            Log.e(TAG, "bindData:2019年6月22日10:47:38 " + getIntent().getIntExtra("StockCode", -1));
            bundle.putInt("StockCode", StockCode);
            actionKey = getIntent().getStringExtra("action");
            bundle.putString("action", actionKey);
            Ph = getIntent().getStringExtra("Ph");
            // IsLb and IsYb default to 0 and reach the bundle only when equal to 1, so otherwise
            // onRestart reads 0 for them.
            IsLb = getIntent().getIntExtra("LB", 0);
            IsYb = getIntent().getIntExtra("YB", 0);
            StockName = getIntent().getStringExtra("StockName");
            bundle.putString("Ph", Ph);
            // IsCl and IsJxq are stored before the lists below are applied; getOneData later
            // writes the updated values.
            bundle.putInt("IsCl", IsCl);
            bundle.putString("IsJxq", IsJxq);
            if (IsLb == 1) {
                bundle.putInt("Lb", IsLb);
            }
            if (IsYb == 1) {
                bundle.putInt("Yb", IsYb);
            }
            if (getIntent().getIntegerArrayListExtra("IsCl") != null && getIntent().getIntegerArrayListExtra("IsCl").size() > 0) {
                IsClList = getIntent().getIntegerArrayListExtra("IsCl");
                Log.e(TAG, "bindData:dsd1 " + IsClList.size());
            }
            // Example: an IsJxq extra of [2, 0] builds "2," and then "2,0,", and dropping the last
            // comma gives "2,0". [0, 1, 2] gives "-1". Any other count leaves IsJxq unchanged.
            if (getIntent().getIntegerArrayListExtra("IsJxq") != null && getIntent().getIntegerArrayListExtra("IsJxq").size() > 0) {
                IsJxqList = getIntent().getIntegerArrayListExtra("IsJxq");
                Log.e(TAG, "bindData:dsd2 " + IsJxqList.size());
                if (IsJxqList != null && IsJxqList.size() > 0) {
                    if (IsJxqList.size() == 3) {
                        IsJxq = "-1";
                    } else if (IsJxqList.size() == 1) {
                        if (IsJxqList.get(0) == 0) {
                            IsJxq = "0";
                        } else if (IsJxqList.get(0) == 1) {
                            IsJxq = "1";
                        } else if (IsJxqList.get(0) == 2) {
                            IsJxq = "2";
                        }
                    } else if (IsJxqList.size() == 2) {
                        StringBuilder IsJxqSb = new StringBuilder();
                        switch (IsJxqList.get(0)) {
                            case 0:
                                IsJxqSb.append("0");
                                IsJxqSb.append(",");
                                break;
                            case 1:
                                IsJxqSb.append("1");
                                IsJxqSb.append(",");
                                break;
                            case 2:
                                IsJxqSb.append("2");
                                IsJxqSb.append(",");
                                break;
                        }
                        switch (IsJxqList.get(1)) {
                            case 0:
                                IsJxqSb.append("0");
                                IsJxqSb.append(",");
                                break;
                            case 1:
                                IsJxqSb.append("1");
                                IsJxqSb.append(",");
                                break;
                            case 2:
                                IsJxqSb.append("2");
                                IsJxqSb.append(",");
                                break;
                        }
                        IsJxqSb.setLength(IsJxqSb.length() - 1);
                        IsJxq = IsJxqSb.toString();
                    }
                } else {
                    IsJxq = "-1";
                }
            }
            // The extra is URL-decoded as UTF-8 and then parsed. On any failure jsonParams stays
            // as it was, and the field values build the body.
            String jsonStr = getIntent().getStringExtra("paramJsonStr");
            if (jsonStr != null && jsonStr.length() > 0) {
                String decode = null;
                try {
                    decode = URLDecoder.decode(jsonStr, "utf-8");
                    jsonParams = new JSONObject(decode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().getStringExtra("ckId") != null && getIntent().getStringExtra("ckId").length() > 0) {
                ckId = getIntent().getStringExtra("ckId");
            }
        }
        TextUtils.isEmpty(BaseClass);
        // The dialog is shown only while the activity is not finishing; the first reply dismisses
        // it.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        getOneData();
    }

    /**
     * Sends the first search. It derives IsCl and IsJxq from the intent lists, builds the body
     * from jsonParams or the fields, and adds page and pageSize; in drugfilter mode it also adds
     * the filter extras and records a history row. Its reply fills the list as getData's does, and
     * it also posts the drawer rebuild built from the reply's origin and spec lists.
     */
    @SuppressLint("LongLogTag")
    private void getOneData() {
        JSONObject jsonObject = new JSONObject();
        // Example: an IsCl extra of [0, 1] gives -1, and [1] gives 1; no list also gives -1.
        if (IsClList != null && IsClList.size() > 0) {
            // 仓库状态
            if (IsClList.size() == 2) {
                IsCl = -1;
            } else if (IsClList.size() == 1) {
                if (IsClList.get(0) == 0) {
                    IsCl = 0;
                } else if (IsClList.get(0) == 1) {
                    IsCl = 1;
                }
            }
        } else {
            IsCl = -1;
        }
        // 0：6个月以内；1：6-12个月；2：12个月以上 多个用逗号隔开
        List<String> jxqLabels = new ArrayList<>();
        /* 效期状态*/
        if (IsJxqList != null && IsJxqList.size() > 0) {
            if (IsJxqList.size() == 3) {
                jxqLabels.add("全部");
                IsJxq = "-1";
            } else if (IsJxqList.size() == 1) {
                if (IsJxqList.get(0) == 0) {
                    jxqLabels.add("小于6个月");
                    IsJxq = "0";
                } else if (IsJxqList.get(0) == 1) {
                    jxqLabels.add("6-12个月");
                    IsJxq = "1";
                } else if (IsJxqList.get(0) == 2) {
                    jxqLabels.add("12个月以上");
                    IsJxq = "2";
                }
            } else if (IsJxqList.size() == 2) {
                StringBuilder IsJxqSb = new StringBuilder();
                switch (IsJxqList.get(0)) {
                    case 0:
                        jxqLabels.add("小于6个月");
                        IsJxqSb.append("0");
                        IsJxqSb.append(",");
                        break;
                    case 1:
                        jxqLabels.add("6-12个月");
                        IsJxqSb.append("1");
                        IsJxqSb.append(",");
                        break;
                    case 2:
                        jxqLabels.add("12个月以上");
                        IsJxqSb.append("2");
                        IsJxqSb.append(",");
                        break;
                }
                switch (IsJxqList.get(1)) {
                    case 0:
                        jxqLabels.add("小于6个月");
                        IsJxqSb.append("0");
                        IsJxqSb.append(",");
                        break;
                    case 1:
                        jxqLabels.add("6-12个月");
                        IsJxqSb.append("1");
                        IsJxqSb.append(",");
                        break;
                    case 2:
                        jxqLabels.add("12个月以上");
                        IsJxqSb.append("2");
                        IsJxqSb.append(",");
                        break;
                }
                IsJxqSb.setLength(IsJxqSb.length() - 1);
                IsJxq = IsJxqSb.toString();
            }
        } else {
            jxqLabels.add("全部");
            IsJxq = "-1";
        }
        // The derived codes replace the values bindData stored, so onRestart restores the values
        // actually sent.
        bundle.putInt("IsCl", IsCl);
        bundle.putString("IsJxq", IsJxq);
        /*
         * 首先获取参数，然后在拼接参数；
         *
         * */
        if (jsonParams != null && jsonParams.length() > 0) {
            // The parsed object itself becomes the body, so the keys put below remain in
            // jsonParams for later loads.
            jsonObject = jsonParams;
        } else {
            try {
                // Each key is first put as it stands. JSONObject.put with a null value removes the
                // key, so a null field leaves that key out. The guarded puts that follow write the
                // same values again.
                jsonObject.put("CkId", ckId);
                jsonObject.put("KeyWord", KeyWord);
                jsonObject.put("Ypmc", Ypmc);
                jsonObject.put("Cdmc", Cdmc);
                jsonObject.put("MainCategory", BaseClass);
                jsonObject.put("TreatSystem", TreatSystem);
                jsonObject.put("Tm", code);
                if (KeyWord != null) {
                    jsonObject.put("KeyWord", KeyWord);
                }
                if (Ypmc != null) {
                    jsonObject.put("Ypmc", Ypmc);
                }
                if (Cdmc != null) {
                    jsonObject.put("Cdmc", Cdmc);
                }
                if (BaseClass != null) {
                    jsonObject.put("MainCategory", BaseClass);
                }
                if (TreatSystem != null) {
                    jsonObject.put("TreatSystem", TreatSystem);
                }
                if (Gg != null) {
                    jsonObject.put("Gg", Gg);
                }
                if (code != null) {
                    jsonObject.put("Tm", code);
                }
                if (Ph != null) {
                    jsonObject.put("Ph", Ph);
                }
                // StockCode is sent whenever it is at least -1, so the default -1 is sent too.
                if (StockCode >= -1) {
                    jsonObject.put("StockCode", StockCode);
                }
                if (StockName != null && StockName.length() > 0) {
                    jsonObject.put("StockName", StockName);
                }
                if (IsCl != -2) {
                    jsonObject.put("IsCl", IsCl);
                }
                Log.e(TAG, "getOneData:IsJxq " + IsJxq);
                if (IsJxq != null) {
                    // JxqTypeId is sent as text, for example "0,2".
                    jsonObject.put("JxqTypeId", "" + IsJxq);
                }
                // Lb and Yb are sent only when equal to 1; the -1 test adds nothing to that.
                if (IsLb != -1 && IsLb == 1) {
                    jsonObject.put("Lb", IsLb);
                }
                if (IsYb != -1 && IsYb == 1) {
                    jsonObject.put("Yb", IsYb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Page and PageSize are written after the criteria, so a body taken from jsonParams
            // also gets the current page.
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The drugfilter extra is read again on each load, so isFilter follows the intent and not
        // the drawer callback that set it false.
        isFilter = getIntent().getBooleanExtra("drugfilter", false);
        if (isFilter) {
            Gg = getIntent().getStringExtra("Gg");
            String tempPh = getIntent().getStringExtra("Ph");
            int sourceCode = getIntent().getIntExtra("Source", -1);
            int tempLB = getIntent().getIntExtra("LB", 0);
            /*过滤模糊查询，存储，若没有进行过存储，则不要判断*/
            try {
                if (Gg != null && Gg.length() > 0) {
                    jsonObject.put("Gg", Gg);
                }
                if (tempPh != null && tempPh.length() > 0) {
                    jsonObject.put("Ph", tempPh);
                }
                // This method re-sends IsCl here whenever it is above -2, while getData re-sends
                // it only when it is 0 or 1.
                if (IsCl > -2) {
                    jsonObject.put("IsCl", IsCl);
                }
                // With the default Source of -1 the test passes. A StockCode above -1 wins;
                // otherwise Source is sent and copied into StockCode. For example, StockCode -1
                // with Source 3 sends 3 and leaves StockCode at 3.
                if (sourceCode >= -1) {
                    if (StockCode > -1) {
                        jsonObject.put("StockCode", StockCode);
                    } else {
                        jsonObject.put("StockCode", sourceCode);
                        StockCode = sourceCode;
                    }
                }
                jsonObject.put("JxqTypeId", "" + IsJxq);
                jsonObject.put("Lb", tempLB);
                /*对搜索记录做更改*/
                String temp = (Ypmc + Cdmc);
                temp = temp.replace(" ", "");
                /*去除搜索条件里面的标点符号*/
                temp = Utils.RemoveSpecialCharacters(temp);
                // Rows whose value equals that key decide, further down, whether old rows are
                // removed before saving.
                List<SeekHistoryDb> list = DataSupport.where("value = ?", temp).find(SeekHistoryDb.class);
                // Older rows for the same search are deleted first. They are matched by
                // productName and originName when either is non-empty, and otherwise by the filter
                // columns.
                if ((Ypmc != null && !Ypmc.isEmpty()) || (Cdmc != null && !Cdmc.isEmpty())) {
                    DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Ypmc, Cdmc);
                } else {
                    DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ? and LB = ?",
                            Gg, tempPh, "" + IsCl, "" + StockCode, "" + IsJxq, "" + tempLB);
                }
                final SeekHistoryDb seekHistoryDb = new SeekHistoryDb();
                seekHistoryDb.setKeyword(KeyWord);
                seekHistoryDb.setProductName(Ypmc);
                seekHistoryDb.setOriginName(Cdmc);
                seekHistoryDb.setGg(Gg);
                seekHistoryDb.setPh(tempPh);
                seekHistoryDb.setCk(IsCl);
                seekHistoryDb.setPs(StockCode);
                seekHistoryDb.setStockName(StockName);
                seekHistoryDb.setLB(tempLB);
                // The stock-state code becomes one of two labels, or empty text for any other
                // value. Empty pieces are skipped when the value is joined.
                if (IsCl == 0) {
                    ck = "零库";
                } else if (IsCl == 1) {
                    ck = "整库";
                } else {
                    ck = "";
                }
                // Only an IsJxq without a comma is turned into a label here. For example, "1"
                // becomes 6-12个月 and "-1" becomes empty text. A joined pair leaves jxq as it was.
                if (IsJxq != null && !IsJxq.contains(",")) {
                    String[] split = IsJxq.split(",");
                    StringBuilder JxqSb = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        switch (split[i]) {
                            case "-1":
                                JxqSb.append("");
                                JxqSb.append(",");
                                break;
                            case "0":
                                JxqSb.append("小于6个月");
                                JxqSb.append(",");
                                break;
                            case "1":
                                JxqSb.append("6-12个月");
                                JxqSb.append(",");
                                break;
                            case "2":
                                JxqSb.append("12个月以上");
                                JxqSb.append(",");
                                break;
                        }
                    }
                    JxqSb.setLength(JxqSb.length() - 1);
                    jxq = JxqSb.toString();
                }
                if (tempLB == 1) {
                    lp = "两票";
                } else {
                    lp = "";
                }
                if (IsYb == 1) {
                    yb = "医保";
                } else {
                    yb = "";
                }
                // The value joins the non-empty pieces with slashes and drops the trailing slash.
                // For example, Ypmc A, Cdmc B and ck 整库 give A/B/整库. When every piece is empty,
                // the value is left unset.
                StringBuilder sb = new StringBuilder();
                if (KeyWord != null && !KeyWord.equals("")) {
                    sb.append(KeyWord + "/");
                }
                if (Ypmc != null && !Ypmc.equals("")) {
                    sb.append(Ypmc + "/");
                }
                if (Cdmc != null && !Cdmc.equals("")) {
                    sb.append(Cdmc + "/");
                }
                if (Gg != null && !Gg.equals("")) {
                    sb.append(Gg + "/");
                }
                if (tempPh != null && !tempPh.equals("")) {
                    sb.append(tempPh + "/");
                }
                if (ck != null && !ck.equals("")) {
                    sb.append(ck + "/");
                }
                if (jxq != null && !jxq.equals("")) {
                    sb.append(jxq + "/");
                }
                if (lp != null && !lp.equals("")) {
                    sb.append(lp + "/");
                }
                if (yb != null && !yb.equals("")) {
                    sb.append(yb + "/");
                }
                if (StockName != null && !StockName.equals("")) {
                    sb.append(StockName + "/");
                }
                LogCatUtils.e(TAG, "StockName: " + StockName);
                LogCatUtils.e(TAG, "sb.toString(): " + sb.toString());
                LogCatUtils.e(TAG, "sb.length(): " + sb.length());
                if (!sb.equals("") && sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                    seekHistoryDb.setValue(String.valueOf(sb));
                    LogCatUtils.e(TAG, "onEditorAction: 791" + sb);
                }
                // lists counts all saved rows for the 20-row cap.
                lists = DataSupport.findAll(SeekHistoryDb.class);
                /*数据库中没有相同数据，不用删除，直接在末尾存储；如果有需要删除，然后再存储*/
                if (list != null && list.size() <= 0) {
                    if (lists != null && lists.size() > 0) {
                        /*最多保留20条数据*/
                        if (lists.size() >= 20) {
                            SeekHistoryDb traineeInfo = DataSupport.findFirst(SeekHistoryDb.class);
                            if (traineeInfo != null) {
                                DataSupport.delete(SeekHistoryDb.class, traineeInfo.getId());
                                seekHistoryDb.save();
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        seekHistoryDb.save();
                        LogCatUtils.e("保存成功", "保存成功");
                    }
                } else if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        int delete = DataSupport.delete(SeekHistoryDb.class, list.get(i).getId());
                        LogCatUtils.e("id==", "" + delete);
                    }
                    seekHistoryDb.save();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Before any sort click, OrderBy and OrderType are both 0, not -1, so the first request
        // carries OrderBy 0 and OrderType 0. Unlike getData, this method has no branch that
        // removes the keys.
        if (OrderBy != -1 && OrderType != -1) {
            try {
                jsonObject.put("OrderBy", OrderBy);
                jsonObject.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Both callbacks dismiss the dialog and hide the footer row before anything else, so a
        // reply that fails to parse still clears them.
        NetListener netListener = new NetListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    DrugClassifgBean drugClassifgBean = new Gson().fromJson(response, DrugClassifgBean.class);
                    // Code 0 means success. Any other code shows the reply's error text and the
                    // empty view.
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            CdList = drugClassifgBean.getData().getCdList();
                            GgList = drugClassifgBean.getData().getGgList();
                            // The drawer rebuild is posted to the handler, so it runs on the main
                            // thread after this callback returns. It recomputes IsCl, IsJxq and
                            // the selected expiry labels from the intent lists and hands them to
                            // the drawer with the groups.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    if (IsClList != null && IsClList.size() > 0) {
                                        // 仓库状态
                                        if (IsClList.size() == 2) {
                                            IsCl = -1;
                                        } else if (IsClList.size() == 1) {
                                            if (IsClList.get(0) == 0) {
                                                IsCl = 0;
                                            } else if (IsClList.get(0) == 1) {
                                                IsCl = 1;
                                            }
                                        }
                                    } else {
                                        IsCl = -1;
                                    }
                                    // 0：6个月以内；1：6-12个月；2：12个月以上 多个用逗号隔开
                                    List<String> jxqLabels = new ArrayList<>();
                                    /* 效期状态*/
                                    if (IsJxqList != null && IsJxqList.size() > 0) {
                                        if (IsJxqList.size() == 3) {
                                            jxqLabels.add("全部");
                                            IsJxq = "-1";
                                        } else if (IsJxqList.size() == 1) {
                                            if (IsJxqList.get(0) == 0) {
                                                jxqLabels.add("小于6个月");
                                                IsJxq = "0";
                                            } else if (IsJxqList.get(0) == 1) {
                                                jxqLabels.add("6-12个月");
                                                IsJxq = "1";
                                            } else if (IsJxqList.get(0) == 2) {
                                                jxqLabels.add("12个月以上");
                                                IsJxq = "2";
                                            }
                                        } else if (IsJxqList.size() == 2) {
                                            StringBuilder IsJxqSb = new StringBuilder();
                                            switch (IsJxqList.get(0)) {
                                                case 0:
                                                    jxqLabels.add("小于6个月");
                                                    IsJxqSb.append("0");
                                                    IsJxqSb.append(",");
                                                    break;
                                                case 1:
                                                    jxqLabels.add("6-12个月");
                                                    IsJxqSb.append("1");
                                                    IsJxqSb.append(",");
                                                    break;
                                                case 2:
                                                    jxqLabels.add("12个月以上");
                                                    IsJxqSb.append("2");
                                                    IsJxqSb.append(",");
                                                    break;
                                            }
                                            switch (IsJxqList.get(1)) {
                                                case 0:
                                                    jxqLabels.add("小于6个月");
                                                    IsJxqSb.append("0");
                                                    IsJxqSb.append(",");
                                                    break;
                                                case 1:
                                                    jxqLabels.add("6-12个月");
                                                    IsJxqSb.append("1");
                                                    IsJxqSb.append(",");
                                                    break;
                                                case 2:
                                                    jxqLabels.add("12个月以上");
                                                    IsJxqSb.append("2");
                                                    IsJxqSb.append(",");
                                                    break;
                                            }
                                            IsJxqSb.setLength(IsJxqSb.length() - 1);
                                            IsJxq = IsJxqSb.toString();
                                        }
                                    } else {
                                        jxqLabels.add("全部");
                                        IsJxq = "-1";
                                    }
                                    // dataA and dataB can still be null when the reply had no
                                    // origins or specs.
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, jxqLabels, "效期", false, true, true);
                                    // menuHeaderView is detached from navigationView before being
                                    // added again, because a view that already has a parent cannot
                                    // be added a second time.
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };
                            handler.post(runnable);
                            // The list view is shown as soon as a data object arrives, before
                            // checking whether it holds any rows.
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                // The total page count is read from the first row of the page.
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);
                                // The adapter is created on the first non-empty page. Later page-1
                                // replies clear it before appending, and other pages just append.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(DrugClassifgActivity.this, list);
                                    pullRefreshListview.getRefreshableView().setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "onResponse: page == 1");
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                // The cart callback is set again after each reply. It refreshes
                                // the badge from DataStore whenever the adapter reports a change.
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug)
                                                .setBadgeText("" + new DataStore(DrugClassifgActivity.this).getDataValue("addcartnumberkey"))
                                                .setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // A page shorter than pageSize is the last one. A full page moves
                                // page forward and stores it in bundle for onRestart.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                    bundle.putInt("Page", page);
                                }
                            } else {
                                // An empty page shows the empty view only when no adapter exists
                                // yet, or when a drawer filter is in force (Filter 1); otherwise
                                // the old rows stay.
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            // With no data object, a screen that already shows rows keeps them and
                            // shows a no-more-data toast.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(DrugClassifgActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(DrugClassifgActivity.this, drugClassifgBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On error, the callback shows the error text and switches to the empty view, even
            // when rows were shown.
            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(DrugClassifgActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // A non-empty action extra replaces the default action name before posting. The URL joins
        // NetUrl.HACK and NetUrl.SEEKURL.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, jsonObject, netListener);
    }

    /**
     * Loads the page numbered page with the current criteria; the drawer callback, the sort clicks
     * and the scroll loader call it. It builds the body as getOneData does and removes stale sort
     * keys when no sort is set. On reply it scrolls to the top for page 1 and clears isLoading.
     * Unlike getOneData, it does not rebuild the drawer.
     */
    @SuppressLint("LongLogTag")
    private void getData() {
        // The scroll loader sets isShow false first, so next pages load with only the footer row
        // visible.
        if (!isFinishing() && isShow) {
            loadingPropressDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        /*
         * 首先获取参数，然后在拼接参数；
         *
         * */
        if (jsonParams != null && jsonParams.length() > 0) {
            jsonObject = jsonParams;
        } else {
            try {
                jsonObject.put("CkId", ckId);
                jsonObject.put("KeyWord", KeyWord);
                jsonObject.put("Ypmc", Ypmc);
                jsonObject.put("Cdmc", Cdmc);
                jsonObject.put("MainCategory", BaseClass);
                jsonObject.put("TreatSystem", TreatSystem);
                jsonObject.put("Tm", code);
                if (KeyWord != null) {
                    jsonObject.put("KeyWord", KeyWord);
                }
                if (Ypmc != null) {
                    jsonObject.put("Ypmc", Ypmc);
                }
                if (Cdmc != null) {
                    jsonObject.put("Cdmc", Cdmc);
                }
                if (BaseClass != null) {
                    jsonObject.put("MainCategory", BaseClass);
                }
                if (TreatSystem != null) {
                    jsonObject.put("TreatSystem", TreatSystem);
                }
                if (Gg != null) {
                    jsonObject.put("Gg", Gg);
                }
                if (code != null) {
                    jsonObject.put("Tm", code);
                }
                if (Ph != null) {
                    jsonObject.put("Ph", Ph);
                }
                if (StockCode >= -1) {
                    jsonObject.put("StockCode", StockCode);
                }
                if (StockName != null && StockName.length() > 0) {
                    jsonObject.put("StockName", StockName);
                }
                if (IsCl != -2) {
                    jsonObject.put("IsCl", IsCl);
                }
                if (IsJxq != null) {
                    jsonObject.put("JxqTypeId", "" + IsJxq);
                }
                if (IsLb != -1 && IsLb == 1) {
                    jsonObject.put("Lb", IsLb);
                }
                if (IsYb != -1 && IsYb == 1) {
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
        // The drugfilter extra is assigned to isFilter and tested in one step.
        if (isFilter = getIntent().getBooleanExtra("drugfilter", false)) {
            /*过滤模糊查询，存储，若没有进行过存储，则不要判断*/
            Gg = getIntent().getStringExtra("Gg");
            String tempPh = getIntent().getStringExtra("Ph");
            int sourceCode = getIntent().getIntExtra("Source", -1);
            int tempLB = getIntent().getIntExtra("LB", 0);
            // This method takes the history text for YB from the YB extra, while getOneData uses
            // IsYb.
            int tempYB = getIntent().getIntExtra("YB", 0);
            try {
                if (Gg != null && Gg.length() > 0) {
                    jsonObject.put("Gg", Gg);
                }
                if (tempPh != null && tempPh.length() > 0) {
                    jsonObject.put("Ph", tempPh);
                }
                // Only a concrete stock state of 0 or 1 is re-sent here.
                if (IsCl >= 0) {
                    jsonObject.put("IsCl", IsCl);
                }
                if (sourceCode >= -1) {
                    if (StockCode > -1) {
                        jsonObject.put("StockCode", StockCode);
                    } else {
                        jsonObject.put("StockCode", sourceCode);
                        StockCode = sourceCode;
                    }
                }
                jsonObject.put("JxqTypeId", "" + IsJxq);
                jsonObject.put("Lb", tempLB);
                /*对搜索记录做更改*/
                String temp = (Ypmc + Cdmc);
                temp = temp.replace(" ", "");
                /*去除搜索条件里面的标点符号*/
                temp = Utils.RemoveSpecialCharacters(temp);
                List<SeekHistoryDb> list = DataSupport.where("value = ?", temp).find(SeekHistoryDb.class);

                if ((Ypmc != null && !Ypmc.isEmpty()) || (Cdmc != null && !Cdmc.isEmpty())) {
                    DataSupport.deleteAll(SeekHistoryDb.class, "productName = ? and originName = ?", Ypmc, Cdmc);
                } else {
                    DataSupport.deleteAll(SeekHistoryDb.class, "Gg = ? and Ph = ? and Ck = ? and Ps = ? and Jxq = ? and LB = ?",
                            Gg, tempPh, "" + IsCl, "" + StockCode, "" + IsJxq, "" + tempLB);
                }
                final SeekHistoryDb seekHistoryDb = new SeekHistoryDb();
                seekHistoryDb.setKeyword(KeyWord);
                seekHistoryDb.setProductName(Ypmc);
                seekHistoryDb.setOriginName(Cdmc);
                seekHistoryDb.setGg(Gg);
                seekHistoryDb.setPh(tempPh);
                seekHistoryDb.setCk(IsCl);
                seekHistoryDb.setPs(StockCode);
                seekHistoryDb.setStockName(StockName);
                seekHistoryDb.setLB(tempLB);
                if (IsCl == 0) {
                    ck = "零库";
                } else if (IsCl == 1) {
                    ck = "整库";
                } else {
                    ck = "";
                }
                if (tempLB == 1) {
                    lp = "两票";
                } else {
                    lp = "";
                }
                if (tempYB == 1) {
                    yb = "医保";
                } else {
                    yb = "";
                }
                StringBuilder sb = new StringBuilder();
                if (KeyWord != null && !KeyWord.equals("")) {
                    sb.append(KeyWord + "/");
                }
                if (Ypmc != null && !Ypmc.equals("")) {
                    sb.append(Ypmc + "/");
                }
                if (Cdmc != null && !Cdmc.equals("")) {
                    sb.append(Cdmc + "/");
                }
                if (Gg != null && !Gg.equals("")) {
                    sb.append(Gg + "/");
                }
                if (tempPh != null && !tempPh.equals("")) {
                    sb.append(tempPh + "/");
                }
                if (ck != null && !ck.equals("")) {
                    sb.append(ck + "/");
                }
                // jxq is not recomputed here; it keeps the text last set by getOneData's
                // drugfilter branch, or null.
                if (jxq != null && !jxq.equals("")) {
                    sb.append(jxq + "/");
                }
                if (lp != null && !lp.equals("")) {
                    sb.append(lp + "/");
                }
                if (yb != null && !yb.equals("")) {
                    sb.append(yb + "/");
                }
                if (StockName != null && !StockName.equals("")) {
                    sb.append(StockName + "/");
                }
                LogCatUtils.e(TAG, "StockName: " + StockName);
                LogCatUtils.e(TAG, "sb.toString(): " + sb.toString());
                LogCatUtils.e(TAG, "sb.length(): " + sb.length());
                if (!sb.equals("") && sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                    seekHistoryDb.setValue(String.valueOf(sb));
                    LogCatUtils.e(TAG, "onEditorAction: 791" + sb);
                }
                lists = DataSupport.findAll(SeekHistoryDb.class);
                /*数据库中没有相同数据，不用删除，直接在末尾存储；如果有需要删除，然后再存储*/
                if (list != null && list.size() <= 0) {
                    if (lists != null && lists.size() > 0) {
                        /*最多保留20条数据*/
                        if (lists.size() >= 20) {
                            SeekHistoryDb traineeInfo = DataSupport.findFirst(SeekHistoryDb.class);
                            if (traineeInfo != null) {
                                DataSupport.delete(SeekHistoryDb.class, traineeInfo.getId());
                                seekHistoryDb.save();
                            }
                        } else {
                            seekHistoryDb.save();
                            LogCatUtils.e("保存成功", "保存成功");
                        }
                    } else {
                        seekHistoryDb.save();
                        LogCatUtils.e("保存成功", "保存成功");
                    }
                } else if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        int delete = DataSupport.delete(SeekHistoryDb.class, list.get(i).getId());
                        LogCatUtils.e("id==", "" + delete);
                    }
                    seekHistoryDb.save();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /* OrderBy  -1默认 1价格 2距离过期天数 */
        if (OrderBy != -1 && OrderType != -1) {
            try {
                jsonObject.put("OrderBy", OrderBy);
                jsonObject.put("OrderType", OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // jsonObject may be the shared jsonParams, which still holds an earlier sort.
            jsonObject.remove("OrderBy");
            jsonObject.remove("OrderType");
        }
        NetListener netListener = new NetListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                // Cleared first, so the scroll loader can queue the next page even if handling
                // this reply throws.
                isLoading = false;
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    DrugClassifgBean drugClassifgBean = new Gson().fromJson(response, DrugClassifgBean.class);
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);
                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(DrugClassifgActivity.this, list);
                                    pullRefreshListview.getRefreshableView().setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "onResponse: page == 1");
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @SuppressLint("LongLogTag")
                                    @Override
                                    public void updata() {
                                        Log.e(TAG, "updata:2019年6月27日456");
                                        qBadgeView.bindTarget(framelayout_drug)
                                                .setBadgeText("" + new DataStore(DrugClassifgActivity.this).getDataValue("addcartnumberkey"))
                                                .setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // A page-1 reply follows new criteria or a new sort, so the list
                                // returns to the top.
                                if (page == 1) {
                                    scrollTop();
                                }
                                /*分页展示*/
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                    bundle.putInt("Page", page);
                                }
                            } else {
                                isLast = true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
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
                                ToastAlone.showToast(DrugClassifgActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(DrugClassifgActivity.this, drugClassifgBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clears isLoading as onResponse does, so scrolling to the end again retries a failed
            // next page.
            @Override
            public void onErrorResponse(String error) {
                isLoading = false;
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(DrugClassifgActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, jsonObject, netListener);
    }

    /**
     * Wraps the spec values in the drawer's JSON shape: a single-choice group keyed 规格 whose vals
     * hold one val object per value, in input order. isoPen and single_check are written as
     * strings. A null or empty list gives an empty vals array. Example: ["10mg", "20mg"] gives
     * vals [{"val":"10mg"},{"val":"20mg"}].
     */
    @SuppressLint("LongLogTag")
    private String setDataListB(List<String> gg) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        if (gg != null && gg.size() > 0) {
            for (int i = 0; i < gg.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("val", gg.get(i));
                    jsonArray1.put(jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            jsonObject1.put("isoPen", "true");
            jsonObject1.put("single_check", "1");
            jsonObject1.put("key", "规格");
            jsonObject1.put("vals", jsonArray1);
            jsonArray.put(jsonObject1);
            jsonObject.put("attr", jsonArray);
            Log.e(TAG, "setDataList: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the same shape as setDataListB, with the group keyed 产地 for the origin values.
     */
    @SuppressLint("LongLogTag")
    private String setDataListA(List<String> cd) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        if (cd != null && cd.size() > 0) {
            for (int i = 0; i < cd.size(); i++) {
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("val", cd.get(i));
                    jsonArray1.put(jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            jsonObject1.put("isoPen", "true");
            jsonObject1.put("single_check", "1");
            jsonObject1.put("key", "产地");
            jsonObject1.put("vals", jsonArray1);
            jsonArray.put(jsonObject1);
            jsonObject.put("attr", jsonArray);
            Log.e(TAG, "setDataList: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Pauses image loading while the list scrolls or flings, and attaches the next-page loader.
     * pullRefreshListview must already exist from initView.
     */
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page only while isLast is false and no page load is pending. The
                // footer shows during the 1500 ms wait, and isShow false keeps the loading dialog
                // hidden for this load.
                if (!isLast && !isLoading) {
                    isLoading = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The load runs 1500 ms later on the handler, and onDestroy drops it if the
                    // screen closes first.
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
        if (bundle != null) {
            // Restores the criteria saved in bindData and getData; no request is made here. page
            // comes back as the next page to request, because the bundle is written again after
            // a response advances it.
            BaseClass = bundle.getString("MainCategory");
            TreatSystem = bundle.getString("TreatSystem");
            Ypmc = bundle.getString("Ypmc");
            Cdmc = bundle.getString("Cdmc");
            code = bundle.getString("Tm");
            KeyWord = bundle.getString("KeyWord");
            Gg = bundle.getString("Gg");
            // Bundle.getInt returns 0 for a missing key. bindData always stores StockCode and
            // IsCl, but Lb and Yb come back as 0 unless they were 1.
            StockCode = bundle.getInt("StockCode");
            actionKey = bundle.getString("action");
            Ph = bundle.getString("Ph");
            page = bundle.getInt("Page");
            this.IsCl = bundle.getInt("IsCl");

            IsJxq = bundle.getString("IsJxq");
            IsLb = bundle.getInt("Lb");
            IsYb = bundle.getInt("Yb");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and removes the pending menu rebuild and page load.
        netManager.cancelAllRequest();
        handler.removeCallbacksAndMessages(null);
        // Removing this instance keeps later back presses from finishing a destroyed screen.
        DrugClassifgActivityList.remove(this);
        classifgAdapter = null;
    }

    /**
     * OrderBy and OrderType start at 0 and are set only by onClicks. OrderBy 1 is price and 2 is
     * days to expiry, and -1 for both means default order.
     */
    int OrderBy, OrderType;

    /**
     * Maps a sort click to OrderBy and OrderType, resets to page 1 and reloads; it always returns
     * 0. For price, a true label state gives OrderType 1 and false gives 0, while for expiry true
     * gives 0 and false gives 1. Any other isOnclick value keeps the previous order.
     */
    public int onClicks(int isOnclick, boolean isQuestion) {
//        isOnclick 为1时是价格排序操作
        if (isOnclick == 1) {
            if (isQuestion) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
//      isOnclick 2时是距离过期排序操作
        if (isOnclick == 2) {
            if (isQuestion) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (isOnclick == 0) {
            OrderBy = -1;//默认都为-1
            OrderType = -1;
        }
        // Sorting restarts at page 1 so that the reply clears the adapter. scrollTop also runs at
        // once, before the reply arrives.
        page = 1;
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        isShow = true;
        getData();
        scrollTop();

        return 0;
    }

   /**
    * An open drawer is closed and nothing else happens. Otherwise the source extras pick the next
    * screen: CollectActivity or SeekActivity is started and this screen finishes. With neither
    * extra set, every instance in the static list is finished.
    */
   @SuppressLint("LongLogTag")
   @Override
   public void onBackPressed() {
       if (drawer.isDrawerOpen(GravityCompat.END)) {
           drawer.closeDrawers();
           return;
       }
       //记录上一次跳转源头的类，再次返回时返回到上一级
       if (source != null && source.equals("CollectActivity")) {
           startActivity(new Intent(this, CollectActivity.class));
           finish();
       } else if (source1 != null && source1.equals("SeekActivity")) {
           startActivity(new Intent(this, SeekActivity.class).putExtra("tagtag", "DrugClassifgActivity"));
           finish();
       } else {
           // Finishing every listed instance, this one included, closes the whole chain of
           // classify screens.
           for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
               DrugClassifgActivityList.get(i).finish();
           }
       }
       // The first check already returned when the drawer was open, so this branch reaches
       // super.onBackPressed.
       if (drawer.isDrawerOpen(GravityCompat.END)) {
           drawer.closeDrawers();
       } else {
           super.onBackPressed();
       }
   }

    /**
     * An ImageSpan that draws its drawable centered on the line's text box instead of resting it
     * on the baseline.
     */
    public class CenterAlignlmageSpan extends ImageSpan {
        /**
         * Construct an ImageSpan from a Drawable.
         *
         * @param b The drawable to back the span
         */
        public CenterAlignlmageSpan(Drawable b) {
            super(b);
        }

        /**
         * Construct an ImageSpan from a Bitmap.
         *
         * @param b The bitmap to back the span
         */
        public CenterAlignlmageSpan(Bitmap b) {
            super(b);
        }

        /**
         * The text box runs from y + ascent to y + descent, so its middle is (2y + descent +
         * ascent) / 2. Subtracting half the drawable height places the icon's middle there, since
         * bounds start at 0 as setFuText sets them. Example: y 40, ascent -30, descent 8 and a
         * 20-pixel-high drawable give 29 - 10 = 19 as the top. save and restore keep the
         * translation from affecting later drawing.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable mDrawable = getDrawable();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2 - mDrawable.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
