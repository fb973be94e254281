/*
 * Shows a paged, sortable and filterable list of drugs for one stock id. The data comes from a
 * search request that NetManager posts with a JSON body, and a ClassifgAdapter shows the rows.
 * Once the view exists, getOneData loads the first page and also rebuilds the right-hand filter
 * drawer from the origin and spec lists in the reply; every later load goes through getData, which
 * only updates the list. The sort labels, the drawer's confirm callback and reaching the last row
 * all write shared fields (filter values, OrderBy/OrderType, page, isLast, isLoadingMore, Filter),
 * which both loaders read to build the request and update from the reply. The ViewSwitcher shows
 * child 0 when rows are shown and child 1 for errors and empty results, and the host forwards back
 * presses to onBackPressed and registers an UpdataNumber callback with setUpdata.
 */
package com.example.medicineclient.model.merchants;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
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
 * Relies on the lifecycle order onAttach, onCreate, onCreateView: onAttach creates the dialog and
 * NetManager that the first load in initView uses, so the view cannot be built before attach.
 */
public class MerchantsDrugActivity extends BaseFragment {
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";
    private static final String TAG = "MerchantsDrugActivity";
    private static List<DrugClassifgActivity> DrugClassifgActivityList = new ArrayList<>();
    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private RightSideslipLay menuHeaderView;  //menu菜单
    private List<SeekHistoryDb> lists;
    private DrawerLayout drawer;
    private TextView tv_current_page;
    private TextView tv_total_page;
    private PullToRefreshListView pullRefreshListview;
    private String KeyWord;//商品名
    private String Ypmc;//品牌
    private String Cdmc;//产地
    private String BaseClass;
    private String TreatSystem;
    private String Gg;//规格
    private int StockCode;//库ID;
    private String StockName;//库名
    private String Ph;//批号
    private String IsJxq;//效期
    private String code;//二维码
    private String ck;
    /**
     * Starts at -1, which is still sent as IsCl; the drawer uses -2 for "no choice", and that
     * value leaves this field unchanged.
     */
    private int IsCl = -1; //是否处理
    private View footer;
    /**
     * Next page to request, starting at 1. It advances only after a reply with a full page of
     * pageSize rows, and sorting and the drawer's confirm reset it to 1; the page number on screen
     * is read before the advance.
     */
    private int page = 1;
    /**
     * Also the threshold for the end of the list: a reply with fewer rows than this sets isLast.
     */
    private int pageSize = 50;
    private RelativeLayout navigationView;
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private ViewSwitcher viewswitcherDrugClassifg;
    private ClassifgAdapter classifgAdapter;
    private NetManager manager;
    /**
     * Action name sent with each request; a non-empty actionKey replaces it at send time, and the
     * replacement stays in this field for later requests.
     */
    private String action = "SearchDrug";
    private String actionKey;
    private LinearLayout lin_page;
    /**
     * When it has entries, both loaders send this object instead of building a body from the
     * filter fields, and they put Page, PageSize and the sort keys into it directly, so those keys
     * stay in it between requests.
     */
    private JSONObject jsonParams;
    /**
     * Set by a reply with fewer than pageSize rows, with no rows, or with no data; while it is
     * set, reaching the last row loads nothing. Only a full page clears it.
     */
    private boolean isLast = false;
    /**
     * Blocks a second load-more from the moment one is scheduled until getData's reply or error
     * clears it; getOneData neither sets nor clears it.
     */
    private boolean isLoadingMore = false;
    private String source;
    private String source1;
    /**
     * Runs the delayed load-more and the drawer rebuild; onDestroy removes both by clearing every
     * pending callback.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Decides whether the next load shows the blocking progress dialog. Load-more sets it to false
     * so paging happens without the dialog, and sorting and the drawer confirm set it back to
     * true.
     */
    private boolean isShow = true;
    private TextView textviewNormal;
    /**
     * Sent as StockCode in every request, through the StockID argument of getOneData and getData.
     */
    private int stockId = 0;

    /**
     * Fixed drawer section for the expiry filter, with isoPen true, single_check 1 and four values
     * from all to more than twelve months. Every drawer rebuild passes it unchanged next to the
     * origin and spec sections built from the reply.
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

    private List<String> CdList;//产地
    private List<String> GgList;//规格
    /**
     * Output of setDataListA, kept across replies: a reply without an origin list leaves the
     * previous value for the next drawer rebuild.
     */
    private String dataA; //产地解析后数据
    /**
     * Output of setDataListB, kept across replies in the same way as dataA.
     */
    private String dataB;//规格解析后数据
    /**
     * Starts at 0, so Lb is sent as 0 until the drawer supplies another value; only -1 would leave
     * the key out.
     */
    private int IsLb; //是否lb
    /**
     * Same rule as IsLb, for the Yb key.
     */
    private int IsYb;
    private boolean isFilter;
    private String lp;
    private String jxq;
    /**
     * Both start at 0, which is not -1, so the first load sends OrderBy 0 and OrderType 0; the
     * default label sets both to -1, which removes them from the request.
     */
    int OrderBy, OrderType; // 价格  日期 排序
    /**
     * Becomes 1 once the drawer is confirmed and is not reset in this class. With an adapter
     * present, an empty first page then shows the second switcher child instead of keeping the old
     * rows; an empty later page keeps them.
     */
    private int Filter = 0;//筛选条件:  0：默认   1：筛选

    /**
     * The type and the stock id go into the arguments bundle. The stock id is also kept in a field
     * and is sent as StockCode by every request. Returns this so it can be chained.
     */
    public MerchantsDrugActivity setArguments(String type, int stockId) {
        Bundle bundle = new Bundle();
        bundle.putString("_type", type);
        bundle.putInt("_stockId", stockId);
        setArguments(bundle);
        this.stockId = stockId;
        return this;
    }

    /**
     * The context is cast to Activity here and in every toast and isFinishing check, so the host
     * must be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        loadingPropressDialog = new LoadingPropressDialog(mContext);
        manager = new NetManager((Activity) mContext);
    }

    /**
     * The arguments take precedence; the current field value only serves as the default when the
     * key is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockId = getArguments().getInt("_stockId", stockId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_drug_merchants, container, false);
        initView(view);
        return view;
    }

    /**
     * Wires the views and listeners and then starts the first load, so it needs mContext, the
     * dialog and NetManager from onAttach.
     */
    public void initView(View view) {
        drawer = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) view.findViewById(R.id.nav_view);
        // The lock mode blocks only the swipe gesture; openMenu and closeMenu still open and close
        // the drawer from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END); //禁用右滑
        // One drawer view per created view; each rebuild in getOneData removes whatever
        // navigationView holds and adds this same instance back.
        menuHeaderView = new RightSideslipLay(mContext);
        viewswitcherDrugClassifg = (ViewSwitcher) view.findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_listview);
        textviewNormal = (TextView) view.findViewById(R.id.textview_normal);
        // With pulling disabled, more rows come only from the last-item listener below.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.DISABLED);
        // 禁用下拉刷新
        footer = LayoutInflater.from(mContext).inflate(R.layout.footer_layout, null);
        ((View) footer.findViewById(R.id.load_layout)).setVisibility(View.GONE);
        // The footer is added once. Its load_layout part is shown while a load-more is pending,
        // and every reply or error hides it again.
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        tv_current_page = (TextView) view.findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) view.findViewById(R.id.tv_total_page);


        SortLabel TextdePrice;
        TextView Textdefault;
        SortLabel TextDate;

        Textdefault = (TextView) view.findViewById(R.id.item_drug_sort_default);
        TextdePrice = (SortLabel) view.findViewById(R.id.item_drug_sort_price);
        TextDate = (SortLabel) view.findViewById(R.id.item_drug_sort_date);
        final TextView tv_screening;
        tv_screening = (TextView) view.findViewById(R.id.tv_screening);


        Textdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both sort labels and reloads with the order keys removed, because
                // onClicks(0, ...) sets OrderBy and OrderType to -1.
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
                // Price and date sorting exclude each other: the date label is reset before price
                // toggles. The state after toggling picks the direction, with true giving OrderBy
                // 1 and OrderType 1, and false giving OrderType 0.
                TextDate.setDefault();
                TextdePrice.changeState();
                onClicks(1, TextdePrice.getState());
                Textdefault.setSelected(false);
            }
        });

//        按日期排序
        TextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date sorting maps the label state the other way round from price: true gives
                // OrderBy 2 and OrderType 0, false gives OrderType 1.
                TextdePrice.setDefault();
                TextDate.changeState();
                onClicks(2, TextDate.getState());
                Textdefault.setSelected(false);
            }
        });

//        筛选
        tv_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the drawer; the reload happens later, when the drawer's confirm
                // callback fires.
                tv_screening.setSelected(true);
                Textdefault.setSelected(false);
                openMenu();
            }
        });


        lin_page = (LinearLayout) view.findViewById(R.id.lin_page);

        // Setting a listener makes the page bar clickable, so taps on it are consumed instead of
        // reaching views beneath it.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // getSimpleName returns the name of the runtime class, so a subclass does not get the
        // scroll-to-top button.
        if (getClass().getSimpleName().equals("MerchantsDrugActivity")) {
            FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollTop();
                }
            });
        }
        initEvent();
        // Pauses image loading while the list scrolls and while it flings.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));

        // 加载更多
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Both checks are needed: isLast stops requests past the final page, and
                // isLoadingMore stops repeated last-row events from queuing duplicate loads during
                // the delay or while a request is in flight.
                if (!isLast && !isLoadingMore) {
                    isLoadingMore = true;
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    // The 1.5 s delay keeps the footer visible before the request, and isShow
                    // false keeps the dialog hidden. getData uses the page that the previous full
                    // reply already advanced: after 50 rows on page 1, page is 2, so this asks for
                    // page 2.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShow = false;
                            getData(stockId);
                            Log.e(TAG, "getData: 308");
                        }
                    }, 1500);
                }
            }
        });
        // The first load goes through getOneData so that the reply also builds the filter drawer.
        getOneData(stockId);
    }


    /**
     * The flag is forced on and then off, and each change of the ListView's stacking mode requests
     * a new layout; the list ends with stacking from the top.
     */
    private void scrollTop() {
        ListView reference = pullRefreshListview.getRefreshableView();
        if (!reference.isStackFromBottom()) {
            reference.setStackFromBottom(true);
        }

        reference.setStackFromBottom(false);
    }


    /**
     * Registers the two drawer callbacks. Confirming copies the chosen values into the filter
     * fields and reloads. The stock picker callback opens TerminalQueryActivty, and its result
     * comes back through onActivityResult.
     */
    private void initEvent() {
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> list) {

                // Only the first bean is read. A text value replaces its field only when it is
                // non-empty, so a blank entry keeps the earlier choice. Ypmc is the exception: it
                // is first cleared to empty text, which is still sent because only null values are
                // left out.
                if (list != null && list.size() > 0) {

                    if (list.get(0).getCdmc() != null && list.get(0).getCdmc().length() > 0) {
                        Cdmc = list.get(0).getCdmc();
                    }
                    Log.e(TAG, "setupCloseMean333: " + Ypmc);

                    Ypmc = "";
                    if (list.get(0).getYpmc() != null && list.get(0).getYpmc().length() > 0) {
                        Ypmc = list.get(0).getYpmc();
                    }
                    Log.e(TAG, "setupCloseMean339: " + Ypmc);

                    if (list.get(0).getGg() != null && list.get(0).getGg().length() > 0) {
                        Gg = list.get(0).getGg();
                    }
                    if (list.get(0).getPh() != null && list.get(0).getPh().length() > 0) {
                        Ph = list.get(0).getPh();
                    }
                    if (list.get(0).getIsJxq() != null && list.get(0).getIsJxq().length() > 0) {
                        IsJxq = list.get(0).getIsJxq();
                    }
                    if (list.get(0).getStockName() != null && list.get(0).getStockName().length() > 0) {
                        StockName = list.get(0).getStockName();
                    }

                    // The drawer marks "no value" with -2 for IsCl and -1 for Lb, Yb and
                    // StockCode; in those cases the fields keep their previous values.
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
                    // Paging restarts at 1 so that the reply clears the adapter before adding the
                    // filtered rows.
                    page = 1;
                    Filter = 1;
                    isFilter = false;


                    Log.e(TAG, "setupCloseMean:StockCode "+StockCode);
                    Log.e(TAG, "setupCloseMean:StockName "+StockName);
                }
                // The reload runs even when the drawer returns no beans. In that case page is not
                // reset, so the request asks for whatever page is current.
                isShow = true;
                Log.e(TAG, "getData: 377");
                getData(stockId);
                closeMenu();
            }
        });

        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                // Request code 1 must match the check in onActivityResult.
                Intent intent = new Intent(mContext, TerminalQueryActivty.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, 1);

            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the stock picker's reply with RESULT_OK is handled. Both fields are overwritten
        // even when the name is empty, and StockCode becomes -1 when the extra is missing; the
        // drawer is updated only for a non-empty name.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            StockName = data.getStringExtra("StockName");
            StockCode = data.getIntExtra("StockCode", -1);
            if (StockName != null && !StockName.equals("")) {

                Log.e(TAG, "onActivityResult:StockName "+StockName);
                Log.e(TAG, "onActivityResult:StockCode "+StockCode);

                menuHeaderView
                        .setStockName(StockName, StockCode);
            }
        }
    }

    /**
     * 关闭筛选
     */
    public void closeMenu() {
        drawer.closeDrawer(GravityCompat.END);
    }

    /**
     * 打开筛选
     */
    public void openMenu() {
        drawer.openDrawer(GravityCompat.END);
    }


    /**
     * 门店筛选进行数据查询
     */
    private void getOneData(int StockID) {
        // The dialog is skipped when the host is finishing or when isShow is false.
        if (!((Activity) mContext).isFinishing() && isShow) {
            loadingPropressDialog.show();
        }
        JSONObject post_params = new JSONObject();
        // jsonParams, when it has entries, replaces every filter key below; only paging and
        // sorting are added to it.
        if (jsonParams != null && jsonParams.length() > 0) {
            post_params = jsonParams;
        } else {
            // Each key is put once unconditionally and again only when non-null. org.json's put
            // removes a key whose value is null, so a null field ends up absent and a non-null one
            // is sent with its value.
            try {
                post_params.put("KeyWord", KeyWord);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Ypmc", Ypmc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Cdmc", Cdmc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("MainCategory", BaseClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("TreatSystem", TreatSystem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Tm", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (KeyWord != null)
                    post_params.put("KeyWord", KeyWord);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (Ypmc != null)
                    post_params.put("Ypmc", Ypmc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (Cdmc != null)
                    post_params.put("Cdmc", Cdmc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (BaseClass != null)
                    post_params.put("MainCategory", BaseClass);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (TreatSystem != null)
                    post_params.put("TreatSystem", TreatSystem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (Gg != null)
                    post_params.put("Gg", Gg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (code != null)
                    post_params.put("Tm", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (Ph != null)
                    post_params.put("Ph", Ph);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The value sent is the StockID argument; the StockCode field only decides whether
                // the key is added, which happens when it is -1 or more. With the starting 0, the
                // key is sent.
                if (StockCode >= -1)
                    post_params.put("StockCode", StockID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Since IsCl starts at -1 and the drawer never copies -2, this key is present
                // unless IsCl is set to -2 some other way.
                if (IsCl != -2)
                    post_params.put("IsCl", IsCl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (IsJxq != null)
                    post_params.put("JxqTypeId", "" + IsJxq);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lb and Yb are left out only when their fields are -1.
            try {
                if (IsLb != -1)
                    post_params.put("Lb", IsLb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (IsYb != -1)
                    post_params.put("Yb", IsYb);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        try {
            // Added in both branches; in the jsonParams branch they are written into that shared
            // object.
            post_params.put("Page", page);
            post_params.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // The order keys go out only as a pair, and -1 in either field removes both.
            if (OrderBy != -1 && OrderType != -1) {
                post_params.put("OrderBy", OrderBy);
                post_params.put("OrderType", OrderType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // These three steps run before parsing, so the refresh state, the dialog and the
                // footer are reset even if the reply cannot be parsed.
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    DrugClassifgBean bean = new Gson().fromJson(result, DrugClassifgBean.class);
                    // Code 0 means success; any other code shows the reply's error text and the
                    // empty-state child.
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            list = bean.getData().getList();
                            CdList = bean.getData().getCdList();
                            GgList = bean.getData().getGgList();

                            // Queued on handler instead of run inline, and onDestroy removes it if
                            // it is still pending. The origin and spec sections are rebuilt only
                            // from non-empty lists, so otherwise dataA and dataB keep their
                            // earlier values; the drawer view is then detached from navigationView
                            // and added again.
                            runnable = () -> {
                                        if (CdList != null && CdList.size() > 0) {
                                            dataA = setDataListA(CdList);
                                        }
                                        if (GgList != null && GgList.size() > 0) {
                                            dataB = setDataListB(GgList);
                                        }

                                        menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB, IsCl, StockCode, StockName, null, "", true, false, true);
                                        navigationView.removeAllViews();
                                        navigationView.addView(menuHeaderView);
                            };
                            handler.post(runnable);

                            // The list child is shown first; the branches below switch to child 1
                            // for the empty cases.
                            viewswitcherDrugClassifg.setDisplayedChild(0);

                            if (list != null && list.size() > 0) {
                                // The current page shows page before it is advanced below, and the
                                // total comes from the first row's getPageCount.
                                tv_current_page.setText(Integer.toString(page));
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);
                                // The first non-empty reply creates the adapter with this list.
                                // Later replies clear the rows first when page is 1 and then
                                // append, so a sort or filter replaces the list and a load-more
                                // extends it.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new ClassifgAdapter(mContext, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "page311312: page == 1");
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                // Set again on every non-empty reply; it forwards each adapter
                                // update to the host's callback.
                                classifgAdapter.setUpdataShopNumber(new ClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        updataNumber.updata();
                                    }
                                });

                                // Example: page 1 returns 50 rows, so isLast stays false and page
                                // becomes 2; page 2 then returns 12 rows, so the screen shows 2,
                                // isLast is set and page stays 2.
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

                                    if (Filter == 0) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            // With no data object, the "no more data" toast appears only when rows
                            // are already shown; with no adapter, the empty-state child is shown.
                            isLast = true;
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast((Activity) mContext, "没有更多数据", Toast.LENGTH_SHORT);
                            }

                        }
                    } else {
                        // Appending an empty string turns a null error into the text "null"
                        // instead of failing.
                        ToastAlone.showToast((Activity) mContext, bean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the reply is only printed, and the
                    // views keep the state set above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // The override is written into action, so it also applies to later requests.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        manager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, post_params, listener);
    }

    /**
     * 门店筛选进行数据查询
     */
    private void getData(int StockID) {
        if (!((Activity) mContext).isFinishing() && isShow) {
            loadingPropressDialog.show();
        }
        JSONObject post_params = new JSONObject();
        if (jsonParams != null && jsonParams.length() > 0) {
            post_params = jsonParams;
        } else {
            try {
                post_params.put("KeyWord", KeyWord);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Ypmc", Ypmc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Cdmc", Cdmc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("MainCategory", BaseClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("TreatSystem", TreatSystem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                post_params.put("Tm", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (KeyWord != null)
                    post_params.put("KeyWord", KeyWord);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (Ypmc != null)
                    post_params.put("Ypmc", Ypmc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (Cdmc != null)
                    post_params.put("Cdmc", Cdmc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (BaseClass != null)
                    post_params.put("MainCategory", BaseClass);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (TreatSystem != null)
                    post_params.put("TreatSystem", TreatSystem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (Gg != null)
                    post_params.put("Gg", Gg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (code != null)
                    post_params.put("Tm", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (Ph != null)
                    post_params.put("Ph", Ph);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (StockCode >= -1)
                    post_params.put("StockCode", StockID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (IsCl != -2)
                    post_params.put("IsCl", IsCl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (IsJxq != null)
                    post_params.put("JxqTypeId", "" + IsJxq);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (IsLb != -1)
                    post_params.put("Lb", IsLb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (IsYb != -1)
                    post_params.put("Yb", IsYb);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        try {
            post_params.put("Page", page);
            post_params.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            if (OrderBy != -1 && OrderType != -1) {
                post_params.put("OrderBy", OrderBy);
                post_params.put("OrderType", OrderType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // Cleared first, so the next visit to the last row can schedule another load
                // whatever happens below.
                isLoadingMore = false;
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    DrugClassifgBean bean = new Gson().fromJson(result, DrugClassifgBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            list = bean.getData().getList();

                            viewswitcherDrugClassifg.setDisplayedChild(0);

                            if (list != null && list.size() > 0) {
                                tv_current_page.setText(Integer.toString(page));
                                int pageCount = list.get(0).getPageCount();
                                tv_total_page.setText(Integer.toString(pageCount));
                                lin_page.setVisibility(View.VISIBLE);
                                if (classifgAdapter == null) {
                                    classifgAdapter = new ClassifgAdapter(mContext, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if (page == 1) {
                                        Log.e(TAG, "page311312: page == 1");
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

                                    // page above 1 here means an earlier reply to this query was a
                                    // full page, since page advances only then, so the empty reply
                                    // just marks the end. Example: 50 rows, then 0 rows leaves
                                    // page at 2 and the loaded rows stay visible.
                                    if (Filter == 0 || page > 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(0);
                                    } else if (Filter == 1) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    }
                                }
                            }
                        } else {
                            isLast = true;
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast((Activity) mContext, "没有更多数据", Toast.LENGTH_SHORT);
                            }

                        }
                    } else {
                        ToastAlone.showToast((Activity) mContext, bean.getError() + "", Toast.LENGTH_SHORT);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Clearing the flag on error, with isLast unchanged, lets the user retry the same
                // page by reaching the last row again.
                isLoadingMore = false;
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast((Activity) mContext, error.toString(), Toast.LENGTH_SHORT);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        manager.postRequest(NetUrl.HACK + NetUrl.SEEKURL, action, post_params, listener);
    }

    /**
     * Wraps the spec values from a reply into the drawer's section format: an object whose attr
     * array holds one section with the spec key, isoPen and single_check stored as the strings
     * "true" and "1" (unlike the boolean and number in screeningParameter), and vals holding one
     * {"val": ...} object per entry in list order. A null or empty list gives an empty vals array.
     */
    private String setDataListB(List<String> cdList) {
        JSONObject post_params = new JSONObject();

        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONArray array1 = new JSONArray();


        if (cdList != null && cdList.size() > 0) {
            for (int i = 0; i < cdList.size(); i++) {
                JSONObject obj1 = new JSONObject();
                try {
                    obj1.put("val", cdList.get(i));
                    array1.put(obj1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            obj.put("isoPen", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("single_check", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            obj.put("key", "规格");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("vals", array1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(obj);
        try {
            post_params.put("attr", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "setDataList: " + post_params.toString());
        return post_params.toString();
    }

    /**
     * Same construction as setDataListB, under the origin key; for ["A", "B"] the vals array is
     * [{"val":"A"},{"val":"B"}].
     */
    private String setDataListA(List<String> cdList) {
        JSONObject post_params = new JSONObject();

        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONArray array1 = new JSONArray();


        if (cdList != null && cdList.size() > 0) {
            for (int i = 0; i < cdList.size(); i++) {
                JSONObject obj1 = new JSONObject();
                try {
                    obj1.put("val", cdList.get(i));
                    array1.put(obj1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            obj.put("isoPen", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("single_check", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            obj.put("key", "产地");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("vals", array1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(obj);
        try {
            post_params.put("attr", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "setDataList: " + post_params.toString());
        return post_params.toString();
    }


    /**
     * activity销毁
     */
    @Override
    public void onDestroy() {
        // Pending requests are cancelled and the posted drawer rebuild and page load are removed,
        // so these cannot update the views after destruction.
        super.onDestroy();
        manager.cancelAllRequest();
        classifgAdapter = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stays null until setUpdata is called, and the adapter forwarder calls it without a null
     * check, so the host must register it before rows can report updates.
     */
    private UpdataNumber updataNumber;

    /**
     * 价格  日期 排序
     */
    public int onClicks(int type, boolean b) {
        if (type == 1) {//价格
            if (b) {
                this.OrderBy = 1;
                this.OrderType = 1;
            } else {
                this.OrderBy = 1;
                this.OrderType = 0;
            }
        }
        if (type == 2) {//日期
            if (b) {
                this.OrderBy = 2;
                this.OrderType = 0;
            } else {
                this.OrderBy = 2;
                this.OrderType = 1;
            }

        } else if (type == 0) {
            this.OrderBy = -1;
            this.OrderType = -1;
        }

        page = 1;
        Log.e(TAG, "getData: 706");
        isShow = true;
        getData(stockId);
        scrollTop();
        return 0;
    }


    /*
     * 后退键   如果目前是滑出状态  后退将会关闭滑出菜单
     */
    public boolean onBackPressed() {

        // Not an override, so the host must forward back presses. It only closes an open drawer
        // and reports whether it did, so the host leaves only when it did not.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
            return true;
        }
        return false;
    }

    /**
     * Registers the host callback that receives every update from the row adapter.
     */
    public void setUpdata(UpdataNumber updataNumber) {
        this.updataNumber = updataNumber;

    }

    /**
     * Implemented by the host; the adapter's UpdataShopNumber callback is forwarded to updata with
     * no arguments.
     */
    public interface UpdataNumber {
        void updata();
    }


}
