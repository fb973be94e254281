/*
 * Builds the home screen of a drug-ordering client: an image banner, a rolling text notice strip,
 * a WebView section of category links, header shortcuts that open list screens, and a badge for
 * unread notices. Home data comes from the cached string in Session when present, otherwise from
 * the GetIndexData request, and getLocalData turns that JSON into banner images, notice titles,
 * the WebView page and the recommendation title. The notice strip runs on a Timer whose task hops
 * to the UI thread and swaps a new title into a two-child ViewFlipper. The web page calls back
 * through a JavaScript bridge named App for resizing, and special URL prefixes it loads are turned
 * into navigation or an add-to-cart dialog that ends in an AddToCart request. Pull-to-refresh
 * re-runs the home and notice requests, and the banner disables that gesture while it is being
 * dragged.
 */
package com.example.medicineclient.model.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.fragment.BaseFragment;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.HomeBean;
import com.example.medicineclient.bean.IsPastDue;
import com.example.medicineclient.bean.NoticeInfoBean;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.licenses.LicensesToUploadActivity;
import com.example.medicineclient.model.classify.activity.ClassifyActivity;
import com.example.medicineclient.model.classify.activity.ClinicRecommendationActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugTuanDetailsActivity;
import com.example.medicineclient.model.classify.activity.HomeCompanySelfDrugActivity;
import com.example.medicineclient.model.classify.activity.HomeDailyDealActivity;
import com.example.medicineclient.model.classify.activity.HomeHotDrugsActivity;
import com.example.medicineclient.model.classify.activity.HomeHyYlQxActivity;
import com.example.medicineclient.model.classify.activity.HomeLovelyDrugActivity;
import com.example.medicineclient.model.classify.activity.HomeNewZgSelfDrugActivity;
import com.example.medicineclient.model.home.activity.BannerWebActivity;
import com.example.medicineclient.model.home.activity.CaptureActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoActivity;
import com.example.medicineclient.model.home.activity.PurchaseHistoryActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.model.order.activity.SellWellAtPresentActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.view.NotifyingScrollView;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog_shop_drugList;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 主页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton imagebuttonSeek;
    //消息
    private ImageButton imagebuttonMsg;
    //滚动
    private Banner flashview;
    //商品记录
    private TextView textviewRecord, textView;
    //分类/友市分类
    private TextView textviewFenlei;
    //排名
    private TextView textviewRanking;
    //友市推荐
    private TextView textview_youshi;
    //搜索/最新公告
    private TextView textviewSeek, textviewPromotion;

    /**
     * Created once in initData and shared by getData, IsPastDue and getNoticeData, so none of them
     * may run before initData; commitData builds its own instance instead.
     */
    private NetManager netManager;

    private ImageView imageView;

    private ProgressBar progressBar;

    private LinearLayout lin_msg;

    //通知公告
    //通知内容容器
    private ViewFlipper notice_vf;
    /**
     * Container of the notice flipper; initView raises it above its siblings so the rolling titles
     * are not hidden by overlapping views.
     */
    private LinearLayout notice_ll;
    //当前的position（即索引值）
    private int mCurrPos;
    // 计时器
    private TimerTask notice_task;
    // 任务调度者
    private Timer notice_timer;
    //swipeLayout
    private SmartRefreshLayout mSwipeLayout;

    /**
     * Tag for the Log calls in the expiry check; other log calls use literal tags.
     */
    private final static String TAG = "HomeFragment";
    //广告图片
    private List<HomeBean.DataEntity.ADListEntity> ADList;
    //公告
    private List<HomeBean.DataEntity.ChListEntity> titleList = new ArrayList<>();
    private FrameLayout framelayout;
    //Web
    private WebView webview;

    private NotifyingScrollView scrollview;
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * Holds the expiry reminder most recently built by isPastDueDialog; each call replaces it with
     * a new dialog.
     */
    private AlertDialog dialog;

    private boolean isState = true;

    //消息数量
    private QBadgeView qBadgeView;

    //表头
    //热销 惠新品牌 推荐 周公 特惠 处方 中药
    private TextView textview_rexiao, textview_lovely, textview_tuijian, textview_zhuangong, textview_tehui, textview_ranking, textview_zhongyao;

    //广告类型
    private int type = 0;

    private String dqhmUrl;
    //公告分页
    private int page = 1;
    /**
     * Sent with page to GetNotices; neither value changes in this class, so every request asks for
     * the first 20 notices.
     */
    private int pageSize = 20;

    /**
     * Inflates the layout into rootView without attaching it, then styles the status bar of the
     * host activity for this screen.
     */
    @Override
    public void setContentView(ViewGroup container) {
        rootView = mInflater.inflate(R.layout.fragment_home, container, false);
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar, and
        // 0.2f is the darkening ImmersionBar applies when dark icons are not supported.
        ImmersionBar.with(mActivity).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        // The same loading dialog is shared by every request in this class, so each success and
        // error path dismisses it.
        loadingPropressDialog = new LoadingPropressDialog(mActivity);
        imagebuttonSeek = rootView.findViewById(R.id.imagebutton_seek);
        imagebuttonMsg = rootView.findViewById(R.id.imagebutton_msg);
        lin_msg = rootView.findViewById(R.id.lin_msg);
        flashview = rootView.findViewById(R.id.flashview);
        textviewRecord = rootView.findViewById(R.id.textview_record);
        textviewFenlei = rootView.findViewById(R.id.textview_fenlei);
        textviewRanking = rootView.findViewById(R.id.textview_ranking);
        textview_youshi = rootView.findViewById(R.id.textview_youshi);
        textviewSeek = rootView.findViewById(R.id.textview_seek);
        scrollview = rootView.findViewById(R.id.scrollview);
        framelayout = rootView.findViewById(R.id.framelayout);
        mSwipeLayout = rootView.findViewById(R.id.id_swipe_ly);
        // Gives the pull-to-refresh layout the classic text-and-arrow header shown while pulling.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        notice_ll = rootView.findViewById(R.id.notice);
        // Raising the notice row to the front of its parent makes it draw and receive touches
        // above views that overlap it in the layout.
        notice_ll.bringToFront();
        notice_vf = rootView.findViewById(R.id.homepage_notice_vf);
        textviewPromotion = rootView.findViewById(R.id.textview_promotion);
        webview = rootView.findViewById(R.id.webviewhome);
        //数量提示
        qBadgeView = new QBadgeView(mActivity);
        //表头
        textview_rexiao = rootView.findViewById(R.id.textview_rexiao);
        textview_lovely = rootView.findViewById(R.id.textview_lovely);
        textview_tuijian = rootView.findViewById(R.id.textview_tuijian);
        textview_zhuangong = rootView.findViewById(R.id.textview_zhuangong);
        textview_tehui = rootView.findViewById(R.id.textview_tehui);
        textview_ranking = rootView.findViewById(R.id.textview_ranking);
        textview_zhongyao = rootView.findViewById(R.id.textview_zhongyao);
    }


    @Override
    public void initData() {
        netManager = new NetManager(mActivity);
        // A non-empty cached home JSON string in Session is rendered directly with no network
        // call; only when the cache is null or empty are the home data and the expiry check
        // requested.
        if (Session.getInstance().homeData != null && Session.getInstance().homeData.length() > 0) {
            LogCatUtils.sss("initData", Session.getInstance().homeData);
            getLocalData(Session.getInstance().homeData);
        } else {
            // getData stores its result in Session, so later visits take the cached branch above
            // and skip the expiry check too.
            getData();
            //获取是否过期
            IsPastDue();
        }
        //获取公告
        getNoticeData();

    }

    /**
     * Parses a home-data JSON string and applies it to the banner, notice strip, WebView, title
     * and type; any exception while parsing or binding is caught and only printed, leaving the
     * screen as it was.
     */
    private void getLocalData(String result) {
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        loadingPropressDialog.dismiss();
        try {
            // serializeNulls only affects output, so for parsing this is a plain Gson; a result of
            // "null" yields a null bean, whose NullPointerException lands in the catch below.
            HomeBean homeBean = new GsonBuilder().serializeNulls().create().fromJson(result, HomeBean.class);
            if (homeBean.getCode() == 0) {
                // Clears the previous list before the reference is replaced, so any banner
                // listener still holding the old list sees it empty.
                if (ADList != null && ADList.size() > 0) {
                    ADList.clear();
                }
                // ADList is a field, so the banner click listener below always reads the newest
                // list, not the one from when it was created.
                ADList = homeBean.getData().getAdImageList();
                LogCatUtils.e("adlist", "" + (ADList == null ? 0 : ADList.size()));
                //广告列表
                if (ADList != null && ADList.size() > 0) {
                    //广告图片
                    List<String> image = new ArrayList<>();
                    // Image URLs are collected in ADList order, so banner position N maps straight
                    // to ADList.get(N) in the click handler.
                    for (int i = 0; i < ADList.size(); i++) {
                        image.add(ADList.get(i).getImage());
                    }
                    // The banner is only reconfigured when the new list has entries; with an empty
                    // or null list the previous images stay on screen.
                    flashview.setImages(image).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Guards against a click arriving after ADList was replaced by a
                            // shorter or null list during a refresh.
                            if (ADList == null || position < 0 || position >= ADList.size()) {
                                return;
                            }
                            //广告跳转H5
                            String link = ADList.get(position).getLink();
                            if (link != null && link.length() > 0) {
                                Log.e("link_path","OnBannerClick: "+link);
                                startActivity(new Intent(mActivity, BannerWebActivity.class).putExtra("url", link));
                            } else {
                                // isCanGo starts true and flips to false as soon as any search
                                // field is added; the list screen opens only then, so an ad with
                                // no link and no fields does nothing when tapped.
                                Boolean isCanGo = true;
                                //广告需要跳转
                                Intent intent = new Intent(mActivity, DrugClassifgActivity.class);
                                String Ypmc = ADList.get(position).getYpmc();
                                if (Ypmc != null && Ypmc.length() > 0) {
                                    intent.putExtra("Ypmc", Ypmc);
                                    isCanGo = false;
                                }
                                String Cdmc = ADList.get(position).getCdmc();
                                if (Cdmc != null && Cdmc.length() > 0) {
                                    intent.putExtra("Cdmc", Cdmc);
                                    isCanGo = false;
                                }
                                String Gg = ADList.get(position).getGg();
                                if (Gg != null && Gg.length() > 0) {
                                    intent.putExtra("Gg", Gg);
                                    isCanGo = false;
                                }
                                // StockCode uses -1 to mean absent, so any other value, zero
                                // included, is passed on to the list screen.
                                int StockCode = ADList.get(position).getStockCode();
                                if (StockCode != -1) {
                                    intent.putExtra("StockCode", StockCode);
                                    isCanGo = false;
                                }
                                if (!isCanGo) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
                }
                //滚动标题公告
                //清除旧公告
                cancelRollNotice();
                // Old timers are cancelled first, so with an empty or null title list the strip
                // stops rolling and keeps its last shown view.
                titleList = homeBean.getData().getAdTextList();
                if (titleList != null && titleList.size() > 0) {
                    // Starts rolling only when there is at least one title, since setView indexes
                    // titleList without a size check.
                    initRollNotice();
                }
                //表签
                String indexPageUrl = homeBean.getData().getIndexPageUrl();
                dqhmUrl = homeBean.getData().getDqhmUrl();
                // The WebView section is set up only when the server sends a page URL; otherwise
                // the view keeps whatever it loaded before.
                if (!TextUtils.isEmpty(indexPageUrl)) {
                    LogCatUtils.e("shouldOverUrlLoading1", indexPageUrl);
                    webview.loadUrl(indexPageUrl);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setFocusable(false);
                    webview.clearCache(false);
                    //将当前fragment作为js接口，js可以回调fragment的内部方法
                    webview.addJavascriptInterface(HomeFragment.this, "App");
                    // Each call installs a new client; it intercepts every navigation from the
                    // home page so that its links act as commands instead of page changes.
                    webview.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            LogCatUtils.e("shouldOverUrlLoading333", url);
                            // Prefixes are matched on a lowercased copy of the URL, but the param=
                            // lookup below runs on the original case, so an upper-case PARAM=
                            // would not be found.
                            if (url != null && url.toLowerCase().startsWith("http://callapp/searchdrug?")) {
                                int index = url.indexOf("param=");
                                if (index != -1) {
                                    // The offset 6 is the length of "param="; for a URL ending in
                                    // "?param=abc" the substring is "abc", passed on as raw text
                                    // with no URL decoding.
                                    String paramStr = url.substring(index + 6);
                                    //跳转列表页
                                    Intent intent = new Intent(mActivity, DrugClassifgActivity.class);
                                    intent.putExtra("paramJsonStr", paramStr);
                                    startActivity(intent);
                                    JEventUtils.onBrowseEvent(getActivity(),"2","主页栏目","",0f,null);
                                }
                            } else if (url != null && url.toLowerCase().startsWith("http://callapp/showcart?")) {
                                int index = url.indexOf("param=");
                                if (index != -1) {
                                    String paramStr = url.substring(index + 6);
                                    try {
                                        // Unlike the search branch, this parameter is URL-decoded
                                        // first because it has to be parsed here as JSON.
                                        paramStr = URLDecoder.decode(paramStr, "utf-8");
                                        JSONObject jsonObject = new JSONObject(paramStr);
                                        DrugClassifgBean.DataBean.ListBean listBean = new DrugClassifgBean.DataBean.ListBean();
                                        listBean.setYpmc(jsonObject.getString("Ypmc"));
                                        listBean.setDrugId(jsonObject.getString("DrugId"));
                                        listBean.setCdmc(jsonObject.getString("Cdmc"));
                                        listBean.setGg(jsonObject.getString("Gg"));
                                        // Numeric fields arrive as strings and are parsed one by
                                        // one; a missing key makes getString throw and bad digits
                                        // make parseInt throw, and either way the catch below
                                        // drops the request with no dialog.
                                        listBean.setKcSl(Integer.parseInt(jsonObject.getString("Kcsl")));
                                        String string = jsonObject.getString("Num");
                                        // Num may come as JSON null, which getString returns as
                                        // the text "null"; in that case the bean keeps its default
                                        // count.
                                        if (string != null && !string.equals("null")) {
                                            listBean.setNum(Integer.parseInt(string));
                                        }
                                        listBean.setCk(Integer.parseInt(jsonObject.getString("Ck")));
                                        listBean.setBz(Integer.parseInt(jsonObject.getString("Bz")));
                                        listBean.setZbz(Integer.parseInt(jsonObject.getString("Zbz")));
                                        listBean.setDw(jsonObject.getString("Dw"));
                                        listBean.setYxq(jsonObject.getString("Yxq"));
                                        listBean.setDj(Double.parseDouble(jsonObject.getString("Dj")));
                                        // The buy dialog opens only when
                                        // BeanApplication.isNotLogin returns false; otherwise
                                        // nothing more happens here.
                                        if (!BeanApplication.isNotLogin(mActivity)) {
                                            showBuyDialog(listBean);
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure is only printed, so a malformed cart
                                        // link silently does nothing.
                                        e.printStackTrace();
                                    }
                                }
                            } else if (url != null && url.toLowerCase().startsWith("http://callapp/groupbuydrugdetails?")) {
                                //跳转商品详情页面
                                int index = url.indexOf("param=");
                                if (index != -1) {
                                    String paramStr = url.substring(index + 6);
                                    Log.e("paramStr","shouldOverrideUrlLoading: "+paramStr);
                                    Intent intent = new Intent(mActivity, DrugTuanDetailsActivity.class);
                                    intent.putExtra("paramJsonStr", paramStr);
                                    startActivity(intent);
                                    JEventUtils.onBrowseEvent(getActivity(),"2","主页栏目","",0f,null);
                                }
                            }else if(url != null && (url.toLowerCase().startsWith("https://www.pharmacy-portal.example") || url.toLowerCase().startsWith("https://t.pharmacy-portal.example"))){
                                //广告跳转H5
                                startActivity(new Intent(mActivity, BannerWebActivity.class).putExtra("url", url));
                            }
                            // Returning true for every URL means the WebView never navigates on
                            // its own; a URL that matches no branch is simply ignored.
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The page height is measured twice: once when loading finishes, and
                            // again one second later so content that grows after load still
                            // resizes the view.
                            super.onPageFinished(view, url);
                            Log.e("HomeFragment", "onPageFinished2");
                            // Runs script in the page that calls the App bridge, landing in resize
                            // with the body height in CSS pixels.
                            webview.loadUrl("javascript:App.resize(document.body.clientHeight)");
                            // The Handler is created on the thread running onPageFinished and
                            // posts the second measurement back to that same thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webview.loadUrl("javascript:App.resize(document.body.clientHeight)");
                                }
                            }, 1000);
                        }
                    });
                }
                //title
                if (homeBean.getData().getTitle() != null && homeBean.getData().getTitle().length() > 0) {
                    // The recommendation title is only replaced when non-empty; its text also
                    // gates the click in onClick.
                    textview_youshi.setText(homeBean.getData().getTitle());
                }
                //type
                if (homeBean.getData().getType() != -2) {
                    // The server value -2 leaves type unchanged, so it keeps the previous value or
                    // its default of 0; any other value is passed to the recommendation screen.
                    type = homeBean.getData().getType();
                }
            } else {
                // A non-zero code shows the server error and leaves every part of the screen
                // unchanged.
                ToastAlone.showToast(mActivity, homeBean.getError(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //网页回调页面高度，调整WebView的高度
    @JavascriptInterface
    public void resize(final float height) {
        // Called from page script through the App bridge, which does not run on the UI thread, so
        // the view change is posted to the UI thread below.
        Log.e("HomeFragment", "onPageFinished1 height: " + height);
        // Heights below 10 are taken as a page not yet laid out and ignored, so the view never
        // collapses to almost nothing.
        if (height < 10) return;
        // Layout params may only be changed on the UI thread, hence the hop through runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts the CSS height to device pixels with 10 extra; for a height of 500 at
                // density 3 this gives (500 + 10) * 3 = 1530 pixels, with the width set to the
                // full screen width.
                int scale = (int) ((height + 10) * getResources().getDisplayMetrics().density);
                webview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, scale));
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setOnClickListener() {
        // Binds every header shortcut to onClick in this fragment, then wires the banner swipe and
        // pull-to-refresh behaviour.
        super.setOnClickListener();
        imagebuttonSeek.setOnClickListener(this);
        imagebuttonMsg.setOnClickListener(this);
        textviewRecord.setOnClickListener(this);
        textviewFenlei.setOnClickListener(this);
        textviewRanking.setOnClickListener(this);
        textviewSeek.setOnClickListener(this);
        //表头跳转
        textview_rexiao.setOnClickListener(this);
        textview_lovely.setOnClickListener(this);
        textview_tuijian.setOnClickListener(this);
        textview_zhuangong.setOnClickListener(this);
        textview_tehui.setOnClickListener(this);
        textview_ranking.setOnClickListener(this);
        textview_youshi.setOnClickListener(this);
        textview_zhongyao.setOnClickListener(this);
        // This view is looked up only here, as it is not kept in a field; its click opens
        // HomeHyYlQxActivity.
        rootView.findViewById(R.id.textview_qixie).setOnClickListener(this);


        //监听轮播滑动
        flashview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only the scroll-state callback does work; the other two are left empty.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is disabled while the banner is being dragged or settling, so a
                // sideways swipe with a slight downward motion does not start a refresh; it is
                // turned back on when the banner is idle.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // 0 空闲状态
                        mSwipeLayout.setEnabled(true);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // 1 拖动状态
                        mSwipeLayout.setEnabled(false);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING: // 2 松开手后到放置速度状态
                        mSwipeLayout.setEnabled(false);
                        break;
                }
            }
        });

        // A refresh always reloads from the network, bypassing the Session cache that initData
        // reads, but it does not repeat the expiry check.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("getData", "getData: 255");
                // Auto-play is paused while the requests are issued and resumed at the end of this
                // method.
                flashview.stopAutoPlay();
                getData();
                //获取公告
                getNoticeData();

                // The header is closed as soon as the requests are issued, not in their callbacks,
                // so it does not wait for responses to arrive.
                mSwipeLayout.finishRefresh(0);
                flashview.startAutoPlay();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the notice timer so its task no longer posts moveNext calls against a destroyed
        // view, then closes the shared loading dialog if it is still showing.
        cancelRollNotice();
        if (loadingPropressDialog != null) {
            loadingPropressDialog.dismiss();
        }
    }


    /**
     * Asks the server whether licenses are past due and, when Past is 1, shows the reminder at
     * most once per calendar day in GMT+8, tracked by a yyyyMMdd number saved under the key
     * isPastDue.
     */
    private void IsPastDue() {
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                // A null or malformed response makes this line or the getCode call throw; nothing
                // here catches it.
                IsPastDue userInfoBean = new Gson().fromJson(result, IsPastDue.class);
                if (userInfoBean.getCode() == 0) {
                    // Past is a boxed value, so it is checked for null before the comparison with
                    // 1 unboxes it.
                    if (userInfoBean.getData() != null && userInfoBean.getData().getPast() != null && userInfoBean.getData().getPast() == 1) {

                        // 使用东八区时间
                        Calendar cale = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                        // 年
                        int years = cale.get(Calendar.YEAR);
                        // 月
                        int monthOfYears = cale.get(Calendar.MONTH);
                        // 日
                        int dayOfMonths = cale.get(Calendar.DAY_OF_MONTH);
                        Log.e(TAG, "years: " + years);
                        Log.e(TAG, "monthOfYears: " + monthOfYears);
                        Log.e(TAG, "dayOfMonths: " + dayOfMonths);

                        // Calendar.MONTH is zero-based, hence the +1; year * 10000 + month * 100 +
                        // day forms a yyyyMMdd number, so month index 0 with day 5 puts 0105 in
                        // the last four digits.
                        String nowTime = (years * 10000 + (monthOfYears + 1) * 100 + dayOfMonths) + "";
                        Log.e(TAG, "onClick: " + nowTime);
                        //上次时间
                        DataStore dataStore = new DataStore(mActivity);
                        // An empty stored value is taken as never shown: the date is saved and the
                        // dialog shown right away.
                        String oldTime = dataStore.getValue("isPastDue");
                        Log.e(TAG, "nowTime: " + nowTime);
                        Log.e(TAG, "oldTime: " + oldTime);
                        // With the saved date, the same day gives a difference of 0 and no dialog;
                        // a later day gives a positive difference even across a month or year
                        // boundary.
                        if (oldTime.equals("")) {
                            //添加本次时间
                            dataStore.addValue("isPastDue", nowTime);
                            isPastDueDialog();
                        } else {
                            // Both values are parsed as long yyyyMMdd numbers, so the difference
                            // is only a day count within a month; the check below only needs it to
                            // be positive.
                            long y = Long.parseLong(nowTime) - Long.parseLong(oldTime);
                            Log.e(TAG, "x: " + y);
                            // After that, the dialog opens on a later day than the saved one
                            // (yyyyMMdd), and that day is saved.
                            if (y >= 1) {
                                dataStore.addValue("isPastDue", nowTime);
                                isPastDueDialog();
                            }
                        }
                    }
                } else {
                    // A non-zero code shows a toast only when the error text is non-empty;
                    // otherwise it fails silently.
                    if (userInfoBean.getError() != null && userInfoBean.getError().toString().length() > 0) {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(mActivity, userInfoBean.getError().toString(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, error, 0);
            }
        };
        // Posts the IsPastDue action to the home endpoint with no body parameters.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOMEURL, "IsPastDue", null, netListener);

    }

    /**
     * Builds a reminder that cannot be cancelled by back or an outside touch, so the user must
     * pick one of its two buttons.
     */
    public void isPastDueDialog() {
        dialog = new AlertDialog(mActivity).builder();
        dialog.setTitle("证照过期提醒")
                .setMsg("您有备案证照即将过期,点击确定查看详情")
                .setNegativeButton("去查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this button does work, opening the license upload screen; the other
                        // button has an empty handler.
                        startActivity(new Intent(mActivity, LicensesToUploadActivity.class));
                    }
                }).setPositiveButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).show();
    }


    /**
     * 获取首页数据
     */
    private void getData() {
        // Requests the home data, caches the raw JSON in Session and in local storage, then
        // renders it through getLocalData.
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                loadingPropressDialog.dismiss();
                // The cache is written before parsing, so even a response with a non-zero code is
                // stored and later renders from the cache path in initData.
                Session.getInstance().homeData = result;
                LoginDataSPUtils.saveHomeData(mActivity, result);
                getLocalData(result);

            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, error, 0);
            }
        };
        // The GetIndexData action is sent with no body parameters to the same home endpoint as the
        // expiry check.
        netManager.postRequest(NetUrl.HACK + NetUrl.HOMEURL, "GetIndexData", null, netListener);
    }


    /**
     * 购买弹出框
     */
    private void showBuyDialog(final DrugClassifgBean.DataBean.ListBean data) {

        // Shows a quantity picker for one drug built from a web link; the value it reports as
        // which is used as the buy quantity in commitData.
        final ActionSheetDialog_shop_drugList dialog = new ActionSheetDialog_shop_drugList(mActivity).builder();
        dialog.setTitle("请输入购买商品数量");
        dialog.setCancelable(true);
        dialog.setTitleSize(17);
        dialog.setCanceledOnTouchOutside(true);
        // Several of these getters read fields the showcart branch never sets, such as the minimum
        // buy number, source company and discount price, so they show whatever defaults the bean
        // holds.
        dialog.addSheetItem(data.getMinBuyNum(), data.getNum(), data.isNearly(), data.getYpmc(), "(" + data.getSourceCompany() + ")",
                "" + data.getGg(), "" + data.getDj(), "" + data.getDiscountPrice(), data.getKcSlWithInt(), data.getDw(), "" + data.getYxq(),
                ActionSheetDialog_shop_drugList.SheetItemColor.Red,
                new ActionSheetDialog_shop_drugList.OnSheetItemClickListener() {
                    @Override
                    public void onClick(final int which) {
                        // Login is checked again at pick time, so the add-to-cart request is sent
                        // only while isNotLogin returns false.
                        LogCatUtils.e("", "onClick: " + which);
                        if (!BeanApplication.isNotLogin(mActivity)) {
                            // Near-expiry drugs need a second confirmation before the cart
                            // request; the other button of that dialog does nothing.
                            if (data.isNearly()) {
                                new AlertDialog(mActivity).builder()
                                        .setTitle("当前药品是近效期药品！请谨慎购买！")
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认购买", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // which becomes BuyNum in the AddToCart request.
                                                commitData(which, data.getDrugId());
                                            }
                                        }).setNegativeButton("考虑一下", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            } else {

                                // Drugs not marked near-expiry go straight to the cart request.
                                commitData(which, data.getDrugId());
                            }
                        }
                    }
                });
        dialog.show();
    }


    /**
     * 提交数据,添加到购物车
     */
    private void commitData(final int buyNum, final String drugId) {
        // Sends an AddToCart request with the drug id and chosen quantity, then reports the server
        // message and notifies other screens by local broadcast.
        NetManager netManager = new NetManager(mActivity);
        JSONObject object = new JSONObject();
        try {
            object.put("DrugId", drugId);
            // If either put fails, the exception is only printed and the request still goes out
            // with whatever keys were added.
            object.put("BuyNum", buyNum);//前台购买数量
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                // The shared loading dialog shown before the request is dismissed first on every
                // response.
                loadingPropressDialog.dismiss();
                try {
                    ReturnBean returnBean = new Gson().fromJson(result, ReturnBean.class);
                    if (returnBean.getCode() == 0) {
                        if (returnBean.getData() != null) {
                            // Result 1 is success, and it also tells the shopping cart to update
                            // through a local broadcast. Any other result only shows the server
                            // message.
                            if (1 == returnBean.getData().getResult()) {
                                ToastAlone.showToast(mActivity, returnBean.getData().getMessage(), 0);
                                //更新购物车界面
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("com.example.medicineclient.shoppingcartaction"));
                            } else if (returnBean.getData().getResult() == 0) {
                                ToastAlone.showToast(mActivity, returnBean.getData().getMessage(), 0);
                            } else {
                                ToastAlone.showToast(mActivity, returnBean.getData().getMessage(), 0);
                            }
                            // Every code-0 response with data sends this home broadcast, whatever
                            // the result value.
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("com.example.medicineclient.homeaction"));
                        }
                    } else {
                        // A non-zero code shows the top-level error text instead of the data
                        // message.
                        ToastAlone.showToast(mActivity, returnBean.getError(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(mActivity, error.toString(), 0);
            }
        };
        // The loading dialog is shown only while the activity is not finishing, just before the
        // request is sent.
        if (!mActivity.isFinishing()) {
            loadingPropressDialog.show();
        }
        // The action name AddToCart is sent with the JSON body to the cart endpoint.
        netManager.postRequest(NetUrl.HACK + NetUrl.ADDDRUGNUMBER_URL, "AddToCart", object, netListener);
    }


    @Override
    public void onClick(View view) {
        // Maps each header view id to its target screen; the list screens get an action extra
        // naming the server call they should make.
        switch (view.getId()) {
            case R.id.imagebutton_seek:
                //二维码
                startActivity(new Intent(mActivity, CaptureActivity.class));
                break;
            case R.id.imagebutton_msg:
                //消息
                if (BeanApplication.isNotLogin(mActivity)) {
                    // Messages and purchase history return here when isNotLogin is true, so they
                    // open only for a logged-in user.
                    return;
                }
                startActivity(new Intent(mActivity, NoticeInfoActivity.class));
                break;
            case R.id.textview_record:
                //商品记录
                if (BeanApplication.isNotLogin(mActivity)) {
                    return;
                }
                startActivity(new Intent(mActivity, PurchaseHistoryActivity.class));
                break;
            case R.id.textview_fenlei:
                //友世分类
                startActivity(new Intent(mActivity, ClassifyActivity.class));
                break;
            case R.id.textview_ranking:
                //热销排名
                startActivity(new Intent(mActivity, SellWellAtPresentActivity.class));
                break;
            case R.id.textview_seek:
                //搜索
                startActivity(new Intent(mActivity, SeekActivity.class));
                break;
            case R.id.textview_rexiao:
                startActivity(new Intent(mActivity, HomeHotDrugsActivity.class).putExtra("action", "GetHotDrugsList"));
                break;
            case R.id.textview_lovely:
                startActivity(new Intent(mActivity, HomeLovelyDrugActivity.class).putExtra("action", "GetLovelyList"));
                break;
            case R.id.textview_tuijian:
                startActivity(new Intent(mActivity, HomeCompanySelfDrugActivity.class).putExtra("action", "GetCompanySelfDrugList"));
                break;
            case R.id.textview_zhuangong:
                startActivity(new Intent(mActivity, HomeNewZgSelfDrugActivity.class).putExtra("action", "GetNewZgSelfDrugList"));
                break;
            case R.id.textview_tehui:
                startActivity(new Intent(mActivity, HomeDailyDealActivity.class).putExtra("action", "GetDailyDealList"));
                break;
            case R.id.textview_youshi:
                // Opens only once getLocalData has set a non-empty title, and passes the last
                // stored type along with that title.
                if (textview_youshi.getText() != null && textview_youshi.getText().length() > 0) {
                    startActivity(new Intent(mActivity, ClinicRecommendationActivity.class)
                            .putExtra("action", "GetRecommendDrugList")
                            .putExtra("type", type)
                            .putExtra("Title", textview_youshi.getText())
                    );
                }
                break;
            case R.id.textview_zhongyao:
                Intent intent = new Intent(mActivity, DrugClassifgActivity.class);
                // This shortcut opens the drug list filtered by the ckId value 08.
                intent.putExtra("ckId", "08");
                startActivity(intent);
                break;
            case R.id.textview_qixie:
                startActivity(new Intent(mActivity, HomeHyYlQxActivity.class));
                break;
        }
    }


    /**
     * 开始轮播
     */
    private void initRollNotice() {
        // Cancels any running schedule first so that two timers never drive the same flipper.
        cancelRollNotice();
        // 实现一个TimerTask用以执行一个轮播的调度
        notice_task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view swap is posted to the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext();
                    }
                });
            }
        };
        // A new Timer is needed each time because a cancelled Timer cannot schedule again; the
        // first swap runs at once and then every 2000 ms.
        notice_timer = new Timer();
        // 参数1：执行的TimerTask 参数2：延迟执行的毫秒时间 参数3：执行的周期时间，毫秒为单位
        notice_timer.schedule(notice_task, 0, 2000);
    }

    /**
     * 清除轮播
     */
    private void cancelRollNotice() {
        // Both are set to null after cancelling, so repeated calls are harmless and initRollNotice
        // can tell nothing is running.
        if (null != notice_task) {
            notice_task.cancel();
            notice_task = null;
        }
        if (null != notice_timer) {
            notice_timer.cancel();
            notice_timer = null;
        }
    }

    /**
     * 从画面下方滚动到上方
     */
    private void moveNext() {
        // Asks setView for the title after mCurrPos; setView wraps the index and stores the new
        // position back in mCurrPos.
        setView(mCurrPos, mCurrPos + 1);
        // The animations are set before showNext, so the new title slides in and the old one out
        // on every swap.
        notice_vf.setInAnimation(mActivity, R.anim.in_bottomtop);
        notice_vf.setOutAnimation(mActivity, R.anim.out_topbottom);
        // setView has just appended the new title as the last child, so showNext moves from the
        // old title to it.
        notice_vf.showNext();
    }

    /**
     * 配置每个item里面的信息
     */
    private void setView(int mCurrPos_, int position) {
        // A fresh item view is inflated for each swap, and the oldest child is removed below, so
        // no more than two item views stay in the flipper.
        View view = View.inflate(mActivity, R.layout.notice_item, null);
        TextView notice_tv = view.findViewById(R.id.notice_tv);

        // Wraps forward past the end and backward before the start; with 3 titles, going from 2 to
        // 3 gives 0, and going from 0 to -1 gives 2.
        if (mCurrPos_ < position && position > (titleList.size() - 1)) {
            position = 0;
        } else if (mCurrPos_ > position && position < 0) {
            position = titleList.size() - 1;
        }
        // titleList must be non-empty here, which initRollNotice guarantees before the timer
        // starts.
        notice_tv.setText(titleList.get(position).getTitle());
        // 添加点击的事件
        final int pos = position;
        // The click reads titleList at pos each time, so after a refresh it uses the new list,
        // whose size may differ from when this view was built.
        notice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ////滚动标题公告
                // 添加点击事件
                String link = titleList.get(pos).getLink();
                if (link != null && link.length() > 0) {
                    startActivity(new Intent(mActivity, BannerWebActivity.class).putExtra("url", link));
                } else {
                    // Same rule as the banner: the list screen opens only if at least one of name,
                    // Cdmc, Gg or a StockCode other than -1 is set.
                    Boolean isCanGo = true;
                    //商品 广告需要跳转
                    Intent intent = new Intent(mActivity, DrugClassifgActivity.class);
                    String Ypmc = titleList.get(pos).getYpmc();
                    if (Ypmc != null && Ypmc.length() > 0) {
                        intent.putExtra("Ypmc", Ypmc);
                        isCanGo = false;
                    }
                    String Cdmc = titleList.get(pos).getCdmc();
                    if (Cdmc != null && Cdmc.length() > 0) {
                        intent.putExtra("Cdmc", Cdmc);
                        isCanGo = false;
                    }
                    String Gg = titleList.get(pos).getGg();
                    if (Gg != null && Gg.length() > 0) {
                        intent.putExtra("Gg", Gg);
                        isCanGo = false;
                    }
                    int StockCode = titleList.get(pos).getStockCode();
                    if (StockCode != -1) {
                        intent.putExtra("StockCode", StockCode);
                        isCanGo = false;
                    }
                    if (!isCanGo) {
                        startActivity(intent);
                    }
                }
            }
        });
        // Keeps the flipper at no more than two children: the previous title and the new one about
        // to be shown.
        if (notice_vf.getChildCount() > 1) {
            notice_vf.removeViewAt(0);
        }
        // Appending at getChildCount() puts the new view last, right after the one currently
        // displayed.
        notice_vf.addView(view, notice_vf.getChildCount());
        // Saves the wrapped index so the next swap continues from it.
        this.mCurrPos = position;
    }


    /**
     * 获取公告
     */
    private void getNoticeData() {
        // Requests the first page of notices only to decide whether the message badge is shown.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String result) {
                try {
                    // A JsonSyntaxException is caught below; other runtime errors during binding
                    // are not.
                    NoticeInfoBean noticeInfoBean = new GsonBuilder().serializeNulls().create().fromJson(result, NoticeInfoBean.class);
                    if (noticeInfoBean != null) {
                        if (noticeInfoBean.getCode() == 0) {
                            if (noticeInfoBean.getData() != null) {
                                List<?> list = noticeInfoBean.getData().getList();
                                if (list != null && list.size() > 0) {
                                    LogCatUtils.e("", "onResponse: " + list.size());
                                    // The badge shows as a dot whenever the first page has any
                                    // notice, rather than the count. An empty list hides it.
                                    qBadgeView.setShowShadow(false).bindTarget(lin_msg).setBadgeNumber(-1);
                                } else {
                                    // The badge hides only when the list is empty or null; when
                                    // data itself is null or the code is non-zero the badge is
                                    // left as it was.
                                    qBadgeView.hide(true);
                                }
                            }
                        } else {
                            LogCatUtils.e("错误信息",noticeInfoBean.getError());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the badge unchanged, with no toast and no loading dialog.
            @Override
            public void onErrorResponse(String error) {
            }
        };
        // Unlike the other requests, this one never shows the loading dialog.
        netManager.postRequest(NetUrl.HACK + NetUrl.GETNOTICES, "GetNotices", jsonObject, netListener);
    }

}
