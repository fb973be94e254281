/*
 * Shows a paged list of drug items fetched from one server endpoint, with sort labels, a
 * right-side filter drawer and a cart badge. menuHeaderView is created in setContentView and then
 * used by initEvent and by the first response. bindData copies the intent extras into filter
 * fields and calls getOneData for the first page. That response also turns the returned origin and
 * spec lists into drawer options. Later loads go through getData, which sorting, drawer
 * confirmation and reaching the last row all call; they share the page counter, the isLast flag
 * and one adapter that is cleared on page 1 and appended to otherwise.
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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 药品分类显示页
 */
public class HomeCompanySelfDrugActivity extends BaseFragmentActivity {
    private static final String TAG = "HomeCompany";
    /**
     * Static list of instances: initView adds this one and onDestroy removes it. The fallback
     * branch of onBackPressed finishes each entry still in the list.
     */
    private static List<HomeCompanySelfDrugActivity> DrugClassifgActivityList = new ArrayList<>();
    private PullToRefreshListView pullRefreshListview;
    private String source, source1;
    private View footer;
    private DrugClassifgAdapter classifgAdapter;
    private ViewSwitcher viewswitcherDrugClassifg;
    private TextView textviewSeek, tv_total_page, tv_current_page;
    private LinearLayout lin_page;
    private ImageButton imageButton_back, imagebuttonRight;
    private TextView textviewNormal;
    /**
     * Holds only the rows of the latest response, not everything on screen; the adapter collects
     * the pages.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;               //    listview的适配器bean集合

    /**
     * Set in bindData from the URL-decoded paramJsonStr extra. When it is non-empty, getData sends
     * this same object and writes Page, PageSize and the sort keys into it on each call.
     * getOneData never reads it.
     */
    private JSONObject jsonParams;              // 如果有这个jsonParams参数，将忽略其他参数(如：Ypmc等)
    /**
     * First argument to menuHeaderView.setScreeningParameter: one attribute with isoPen true,
     * single_check 1 and four values, as a literal JSON string.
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

    private List<SeekHistoryDb> lists;
    private boolean isFilter;
    private DrawerLayout drawer;
    private LoadingPropressDialog loadingPropressDialog;
    private RightSideslipLay menuHeaderView;
    private RelativeLayout navigationView;
    /**
     * Main-thread handler used both for the drawer rebuild and for the 1500 ms load-more delay, so
     * one clear in onDestroy drops both kinds of pending work.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Load-more sets this to false, so only the footer shows progress. Sorting and drawer
     * confirmation set it back to true.
     */
    private boolean isShow = true;                 // 控制进度条是否出现，true出现，false不出现
    /**
     * Only the drawer callback sets this to 1. When a later response is empty and an adapter
     * exists, 1 shows child 1 of the switcher; 0 keeps the list and, in getData, shows a
     * no-more-data toast.
     */
    private int Filter = 0;                       // 控制什么时候执行页面切换，0为不切换，1为切换
    private String KeyWord;                     //搜索词
    private String Ypmc;                        //药品名称
    private String Cdmc;                        //产地名称
    private String Gg;                          //规格
    private String code;                        //条码
    private String BaseClass;                     //基药分类
    private String TreatSystem;                 //功效分类
    private String Ph;                          //批号
    private String ck; 						 //库存
    private String IsJxq;                       //近效期
    /**
     * -1 means "do not send": getData adds IsCl only when it differs from -1.
     */
    private int IsCl = -1;                       //储量
    private String jxq;
    /**
     * -1 means "do not send" in getData; bindData loads it from the LB extra, which defaults to
     * -1.
     */
    private int IsLb = -1;                       //Lb(基药)
    /**
     * bindData replaces this 0 with the YB extra, which defaults to -1; getData omits Yb when the
     * value is -1.
     */
    private int IsYb = 0;                       //Yb(医保药品)
    /**
     * -2 means no stock room; getData sends the value only when it is at least -1. For example, -2
     * is left out, while -1 and 0 are sent.
     */
    private int StockCode = -2;                  //库房表示
    private String StockName;                   //库房名称（上一个页面者传递）


    /**
     * Next page to request. A response with a full page increments it; sorting and the drawer
     * reset it to 1. For example, 50 rows on page 1 make it 2, while 30 rows leave it at 1 and set
     * isLast.
     */
    private int page = 1;                       //页码
    private int pageSize = 50;                  //请求返回的数据条目

    /**
     * Default action; before each request, a non-empty action extra (actionKey) replaces it.
     */
    private String action = "GetCompanySelfDrugList"; //请求时传递的action
    private String actionKey;                   // 页面传递的action
    private NetManager netManager;
    private Bundle bundle;
    /**
     * Blocks load-more once a response has fewer than pageSize rows or none at all.
     */
    private boolean isLast = false;             //是否已是最后一页
    /**
     * OrderBy and OrderType are sent only when neither is -1; onClicks always sets the pair
     * together.
     */
    int OrderBy = -1;
    int OrderType = -1;
    private QBadgeView qBadgeView;
    private FrameLayout framelayout_drug;
    private List<String> CdList,GgList;
    private String dataA;                       //产地筛选数据
    private String dataB;                       //规格筛选数据

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_drug_classifg);
        loadingPropressDialog = new LoadingPropressDialog(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);
        // Locking the drawer closed stops it from being opened by a swipe. In this class it opens
        // only through openMenu, which calls openDrawer directly.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        menuHeaderView = new RightSideslipLay(HomeCompanySelfDrugActivity.this);
    }

    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);
        // The badge number is read from DataStore under addcartnumberkey; each response's adapter
        // callback repeats the same read to refresh it.
        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(this).getDataValue("addcartnumberkey"))
                .setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
        //1.分类列表
        DrugClassifgActivityList.add(this);
        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        // Pull-to-refresh is off; more pages come only from the last-item listener set in
        // setOnClickListener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        footer = LayoutInflater.from(HomeCompanySelfDrugActivity.this).inflate(R.layout.footer_layout, null);
        // The footer's load_layout starts hidden. While it is visible, a load-more request is
        // treated as in flight, and every response or error hides it again.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        netManager = new NetManager(HomeCompanySelfDrugActivity.this);
        //2.搜索
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);


        final TextView Textdefault = (TextView) findViewById(R.id.item_drug_sort_default);
        final SortLabel TextdePrice = (SortLabel) findViewById(R.id.item_drug_sort_price);
        final SortLabel TextDate = (SortLabel) findViewById(R.id.item_drug_sort_date);
        final TextView tv_screening =(TextView) findViewById(R.id.tv_screening);
        // Default sort: resets both sort labels and calls onClicks with type 0, which clears
        // ordering and reloads page 1.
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
        TextdePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDate.setDefault();
                // changeState runs before getState is read, so the direction sent is the label's
                // new state.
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
        // Marks the screening label as selected and opens the filter drawer; the request is made
        // later, when the drawer's close callback fires.
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });

        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The class-name check shows the scroll-to-top button only when the runtime class is
        // exactly this one, not a subclass.
        if (HomeCompanySelfDrugActivity.this.getClass().getSimpleName().equals("HomeCompanySelfDrugActivity")) {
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
                startActivity(new Intent(HomeCompanySelfDrugActivity.this, SeekActivity.class));
            }
        });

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
                // Opens HomeActivity, passing TAB_CART through addFlags, only when isNotLogin
                // returns false.
                if (!BeanApplication.isNotLogin(HomeCompanySelfDrugActivity.this)) {
                    Intent intent = new Intent(HomeCompanySelfDrugActivity.this, HomeActivity.class).addFlags(HomeActivity.TAB_CART);
                    startActivity(intent);
                }
            }
        });

        initEvent();
    }

    /**
     * Toggles stackFromBottom to true and back to false so the ListView lays out again from its
     * first row. onClicks, the first page of getData and the floating button use it.
     */
    private void scrollTop() {
        ListView lv=pullRefreshListview.getRefreshableView();
        if (!lv.isStackFromBottom()) {
            lv.setStackFromBottom(true);
        }
        lv.setStackFromBottom(false);
    }

    private void initEvent() {
        menuHeaderView.setCloseMenuCallBack((new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> mlists) {
                // Only the first element of mlists is read. Each field is overwritten only when
                // the new value is non-empty or differs from its sentinel (IsCl -2; LB, YB and
                // StockCode -1), so an empty value keeps the earlier filter.
                if (mlists != null && mlists.size() > 0) {
                    if (mlists.get(0).getCdmc() != null && mlists.get(0).getCdmc().length() > 0) {
                        Cdmc = mlists.get(0).getCdmc();
                    }
                    if (mlists.get(0).getGg() != null && mlists.get(0).getGg().length() > 0) {
                        Gg = mlists.get(0).getGg();
                    }
                    if (mlists.get(0).getPh() != null && mlists.get(0).getPh().length() > 0) {
                        Ph = mlists.get(0).getPh();
                    }
                    if (mlists.get(0).getIsJxq() != null && mlists.get(0).getIsJxq().length() > 0) {
                        IsJxq = mlists.get(0).getIsJxq();
                    }
                    if (mlists.get(0).getStockName() != null && mlists.get(0).getStockName().length() > 0) {
                        StockName = mlists.get(0).getStockName();
                    }
                    if (mlists.get(0).getIsCl() != -2) {
                        IsCl = mlists.get(0).getIsCl();
                    }
                    if (mlists.get(0).getLB() != -1) {
                        IsLb = mlists.get(0).getLB();
                    }
                    if (mlists.get(0).getYB() != -1) {
                        IsYb = mlists.get(0).getYB();
                    }
                    if (mlists.get(0).getStockCode() != -1) {
                        StockCode = mlists.get(0).getStockCode();
                    }
                    // Resetting page to 1 makes the response clear the adapter before adding rows.
                    // Filter 1 makes an empty result show the empty child.
                    page = 1;
                    Filter = 1;
                    isFilter = false;
                    Log.e(TAG, "setupCloseMean:StockCode " + StockCode);
                    Log.e(TAG, "setupCloseMean:StockName " + StockName);
                }
                // The reload and drawer close run even when mlists is null or empty, in which case
                // the request uses the unchanged fields.
                isShow = true;
                getData();
                closeMenu();
            }
        }));
        menuHeaderView.setmCallBack((new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                // Request code 1 and tag "1" pair this launch with the check in onActivityResult.
                Intent intent = new Intent(HomeCompanySelfDrugActivity.this, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the stock-room picker result: it reads StockName and StockCode (defaulting
        // to -2) and passes them to the drawer. Nothing is requested until the drawer's close
        // callback calls getData.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            StockName = data.getStringExtra("StockName");
            StockCode = data.getIntExtra("StockCode", -2);
            if (!StockName.equals("") && StockName != null) {
                Log.e(TAG, "onActivityResult:StockName " + StockName);
                Log.e(TAG, "onActivityResult:StockCode " + StockCode);
                menuHeaderView.setStockName(StockName, StockCode);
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
        // Copies each intent extra into its field and into bundle, decodes paramJsonStr, then
        // shows the dialog and requests the first page.
        super.bindData();
        //1.获取传递的参数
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
            bundle.putString("KeyWord", KeyWord);

            Gg = getIntent().getStringExtra("Gg");
            bundle.putString("Gg", Gg);

            StockCode = getIntent().getIntExtra("StockCode", -2);
            bundle.putInt("StockCode", StockCode);

            actionKey = getIntent().getStringExtra("action");
            bundle.putString("action", actionKey);

            Ph = getIntent().getStringExtra("Ph");
            IsCl = getIntent().getIntExtra("IsCl", -1);
            IsJxq = getIntent().getStringExtra("IsJxq");
            IsLb = getIntent().getIntExtra("LB", -1);
            // Overrides the field's initial 0; with no YB extra, IsYb becomes -1 and is not sent.
            IsYb = getIntent().getIntExtra("YB", -1);
            StockName = getIntent().getStringExtra("StockName");

            bundle.putString("Ph", Ph);
            bundle.putInt("IsCl", IsCl);
            bundle.putString("IsJxq", IsJxq);
            bundle.putInt("Lb", IsLb);
            bundle.putInt("Yb", IsYb);

            String paramJsonStr = getIntent().getStringExtra("paramJsonStr");
            if (paramJsonStr != null && paramJsonStr.length() > 0) {
                try {
                    // The extra is URL-decoded as UTF-8 and then parsed. If either step fails,
                    // jsonParams stays null and getData builds its request from the fields.
                    paramJsonStr = URLDecoder.decode(paramJsonStr, "utf-8");
                    jsonParams = new JSONObject(paramJsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        TextUtils.isEmpty(BaseClass);
        // The dialog is shown only when the activity is not finishing, because showing a window
        // for a finishing activity can fail.
        if (!HomeCompanySelfDrugActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        getOneData();
    }


    /**
     * First-page request carrying only Page and PageSize, with no filters or sort. Apart from
     * filling the list, its response builds the drawer's origin and spec options from CdList and
     * GgList.
     */
    private void getOneData() {
        //        1.设置存传递的参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.根据参数获取网络
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // Refresh state, dialog and footer are reset before parsing, so they are cleared
                // even when parsing throws and the catch only prints.
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    //3.解析成功后的处理方式
                    Gson gson = new Gson();
                    final DrugClassifgBean drugClassifgBean = gson.fromJson(result, DrugClassifgBean.class);
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            CdList = drugClassifgBean.getData().getCdList();
                            GgList = drugClassifgBean.getData().getGgList();
                            // The menu rebuild is posted to the main-thread handler. onDestroy
                            // removes every runnable still pending on it.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // An empty or null list keeps the earlier dataA or dataB, so
                                    // the drawer keeps its last options.
                                    if (CdList != null && CdList.size() > 0) {
                                        dataA = setDataListA(CdList);
                                    }
                                    if (GgList != null && GgList.size() > 0) {
                                        dataB = setDataListB(GgList);
                                    }
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, null, "", false, true, false);
                                    // The drawer view is removed from navigationView and added
                                    // again, so repeated responses leave it attached only once.
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }
                            };
                            handler.post(runnable);

                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                // The total page count is taken from the first row of the page.
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);
                                // The first non-empty page creates the adapter and sets it on the
                                // ListView. Later pages are appended, with page 1 clearing the old
                                // rows first.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new DrugClassifgAdapter(HomeCompanySelfDrugActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "onResponse: page == 1");
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                classifgAdapter.setUpdataShopNumber(new DrugClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(HomeCompanySelfDrugActivity.this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // A page shorter than pageSize ends paging. A full page moves page
                                // on for the next load-more.
                                if (list.size() < pageSize) {
                                    isLast = true;
                                } else {
                                    isLast = false;
                                    page++;
                                }
                            } else {
                                // Empty page: with no adapter yet, the empty child is shown;
                                // otherwise Filter decides between keeping the list and showing
                                // the empty child.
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
                            // Code 0 with no data object: shows the empty child if nothing has
                            // loaded yet; otherwise keeps the list and toasts that there is no
                            // more data.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeCompanySelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // A non-zero code shows the server's error text and switches to the empty
                        // child.
                        ToastAlone.showToast(HomeCompanySelfDrugActivity.this, drugClassifgBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeCompanySelfDrugActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        //3.发送请求
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.COMPANYSELFDRUG, action, jsonObject, netListener);
    }

    /**
     * Builds the request from jsonParams or from the filter fields, adds paging and sort keys, and
     * posts it. Its response handler matches getOneData's except that page 1 scrolls to the top
     * and an empty page with Filter 0 shows a toast.
     */
    private void getData() {
        if (!HomeCompanySelfDrugActivity.this.isFinishing()) {
            if (isShow) {
                loadingPropressDialog.show();
            }
        }
//        1.设置存传递的参数
        JSONObject jsonObject = new JSONObject();
        // A non-empty jsonParams replaces every field-based key; the same object is reused and
        // changed on each call.
        if (jsonParams != null && jsonParams.length() > 0) {
            jsonObject = jsonParams;
        } else {
            try {
                // With org.json, put with a null value removes the key, so these unconditional
                // puts add only the fields that are set.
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
                // StockCode -2 is the "none" value and is left out; -1 and above are sent.
                if (StockCode >= -1) {
                    jsonObject.put("StockCode", StockCode);
                }
                if (IsCl != -1) {
                    jsonObject.put("IsCl", IsCl);
                }
                if (IsJxq != null) {
                    // IsJxq is sent under the key JxqTypeId as a string.
                    jsonObject.put("JxqTypeId", "" + IsJxq);
                }
                if (IsLb != -1) {
                    jsonObject.put("Lb", IsLb);
                }
                if (IsYb != -1) {
                    jsonObject.put("Yb", IsYb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Page and PageSize are written last, so they replace any Page or PageSize carried in
            // jsonParams.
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
        //2.根据参数获取网络
        NetListener netListener = new NetListener() {

            @Override
            public void onResponse(String result) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    final DrugClassifgBean drugClassifgBean = gson.fromJson(result, DrugClassifgBean.class);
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
                                    classifgAdapter = new DrugClassifgAdapter(HomeCompanySelfDrugActivity.this, list);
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
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(HomeCompanySelfDrugActivity.this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
                                    }
                                });
                                // A first page scrolls to the top after the adapter has the new
                                // rows.
                                if (page == 1) {
                                    scrollTop();
                                }
                                // In this response a page is treated as the last one when it has
                                // fewer than pageSize rows.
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
                                    // Filter 0 means the empty page came from load-more or
                                    // sorting, so the list stays and a toast says there is no more
                                    // data.
                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                        ToastAlone.showToast(HomeCompanySelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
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
                                ToastAlone.showToast(HomeCompanySelfDrugActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        ToastAlone.showToast(HomeCompanySelfDrugActivity.this, drugClassifgBean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeCompanySelfDrugActivity.this, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        //3.发送请求
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.COMPANYSELFDRUG, action, jsonObject, netListener);
    }

    /**
     * Wraps the given values as {"attr":[{"isoPen":"true","single_check":"1","key":<origin
     * label>,"vals":[...]}]}. isoPen and single_check are strings here, unlike the boolean and
     * number in screeningParameter. For example, ["A","B"] gives vals [{"val":"A"},{"val":"B"}].
     * Null or empty input gives an empty vals array.
     */
    private String setDataListA(List<String> dataList) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json1 = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("val", dataList.get(i));
                    jsonArray1.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            json1.put("isoPen", "true");
            json1.put("single_check", "1");
            json1.put("key", "产地");
            json1.put("vals", jsonArray1);
            jsonArray.put(json1);
            jsonObject.put("attr", jsonArray);
            Log.e(TAG, "setDataList: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Same structure as setDataListA, but with the spec label as key; used for GgList.
     */
    private String setDataListB(List<String> dataList) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject json1 = new JSONObject();
        JSONArray jsonArray1 = new JSONArray();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("val", dataList.get(i));
                    jsonArray1.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            json1.put("isoPen", "true");
            json1.put("single_check", "1");
            json1.put("key", "规格");
            json1.put("vals", jsonArray1);
            jsonArray.put(json1);
            jsonObject.put("attr", jsonArray);
            Log.e(TAG, "setDataList: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Pauses image loading while the list scrolls and while it flings.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only when paging has not ended and no load is pending. The visible
                // footer marks a load in flight, and the 1500 ms delay runs getData with isShow
                // false, so no dialog appears.
                if (!isLast && footer.findViewById(R.id.load_layout).getVisibility() != View.VISIBLE) {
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
        // Cancels pending network requests and handler callbacks, so no response or delayed load
        // reaches views after destruction.
        super.onDestroy();
        netManager.cancelAllRequest();
        handler.removeCallbacksAndMessages(null);
        DrugClassifgActivityList.remove(this);
        classifgAdapter = null;
    }

    /**
     * Maps sort type and state to order keys. Type 1 with true gives OrderBy 1 / OrderType 1, and
     * false gives 1/0. Type 2 with true gives 2/0, and false gives 2/1. Type 0 clears both to -1;
     * other types keep the last order. It then reloads page 1 with the dialog and scrolls up
     * before the response arrives. It always returns 0.
     */
    public int onClicks(int type, boolean state) {
        if (type == 1) {
            if (state) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        if (type == 2) {
            if (state) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (type == 0) {
            OrderBy = -1;
            OrderType = -1;
        }
        page = 1;
        if (!HomeCompanySelfDrugActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        isShow = true;
        getData();
        scrollTop();
        return 0;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and closes, without leaving the page.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
            return;
        }
        // The source extras decide where back goes: the collect page, the search page (tagged with
        // tagtag), or finishing every instance in the static list.
        if (source != null && source.equals("CollectActivity")) {
            startActivity(new Intent(HomeCompanySelfDrugActivity.this, CollectActivity.class));
            finish();
        } else if (source1 != null && source1.equals("SeekActivity")) {
            startActivity(new Intent(HomeCompanySelfDrugActivity.this, SeekActivity.class)
                    .putExtra("tagtag", "DrugClassifgActivity"));
            finish();
        } else {
            for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                DrugClassifgActivityList.get(i).finish();
            }
        }
        // This point is reached only with the drawer closed, because the earlier check returned,
        // so super.onBackPressed runs in every branch.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
