/*
 * Shows a paged, pull-to-refresh list of drug entries, each page fetched by a POST to NetUrl.HACK
 * + NetUrl.GETLOVELYLIST under an action name that the intent's "action" extra can replace.
 * bindData copies the intent extras into filter fields and calls getOneData, which asks for the
 * first page with paging values only and also rebuilds the right-hand filter drawer from the
 * reply's origin and spec lists. Every later fetch goes through getData, which sends the stored
 * filters, paging and sort. Pull-down refresh, the rotate button, the drawer's close callback and
 * onClicks each reset page to 1 before calling it, and scrolling to the end calls it again for the
 * next page. The page, isLast, isShow and Filter fields carry state between these entry points and
 * the shared response handling. Every created instance is kept in a static list so that the
 * default back path can finish all of them.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.TerminalQueryActivty;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.DrugClassifgBean;
import com.example.medicineclient.bean.ParameterBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.adapter.LovelyClassifgAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshBase;
import com.example.medicineclient.pulltorefresh.library.PullToRefreshListView;
import com.example.medicineclient.tools.DataStore;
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

public class HomeLovelyDrugActivity extends BaseFragmentActivity {
    /**
     * Used only as the log tag.
     */
    private static final String TAG="HomeCompany";
    private ImageButton imageButton_back;
    private ImageButton imagebuttonRight;
    private TextView textviewSeek;
    private ViewSwitcher viewswitcherDrugClassifg;
    private PullToRefreshListView  pullRefreshListview;
    private TextView textviewNormal;
    private NetManager netManager;
    /**
     * Holds only the rows of the latest reply; the adapter accumulates rows across pages.
     */
    private List<DrugClassifgBean.DataBean.ListBean> list;
    private View footer;
    private LovelyClassifgAdapter classifgAdapter;
    private boolean isFilter;
    private FrameLayout framelayout_drug;
    private QBadgeView qBadgeView;
    private RelativeLayout navigationView;
    private RightSideslipLay menuHeaderView;
    private DrawerLayout drawer;
    /**
     * Runs the drawer rebuild and the delayed load-more; both posted runnables are removed in
     * onDestroy so they cannot run after the views are gone.
     */
    private  Handler handler=new Handler();
    private Runnable runnable;
    private Runnable loadMoreRunnable;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Static registry of live instances: initView adds each one, onDestroy removes it, and the
     * default branch of onBackPressed finishes every entry.
     */
    private static List<HomeLovelyDrugActivity> DrugClassifgActivityList = new ArrayList<HomeLovelyDrugActivity>();
    /**
     * Filter values sent by getData; a null string leaves its key out of the request.
     */
    private String BaseClass, TreatSystem, Ypmc, code, Ph, IsJxq, StockName, KeyWord,lp,ck,jxq,Cdmc,Gg;

    /**
     * When false, getData skips the loading dialog; load-more sets it false, while the drawer
     * callback and onClicks set it back to true.
     */
    private boolean isShow=true;
    /**
     * 0 until a drawer filter has been applied, then 1; it decides whether an empty reply keeps
     * the list visible or switches to the empty view.
     */
    private int Filter=0;
    /**
     * Sentinels that mean "not sent": IsCl and IsLb at -1, StockCode below -1 (default -2). IsYb
     * starts at 0 and only becomes -1 from bindData's default. page is 1-based and pageSize stays
     * 50.
     */
    private int IsCl=-1, IsLb=-1,IsYb, StockCode=-2,page=1,pageSize=50;
    private ImageButton tv_current_page;
    private Bundle bundle;
    private String source,source1;
    private String actionKey;
    /**
     * Default action name, replaced by a non-empty "action" extra before each request.
     */
    private String action="GetLovelyList";
    private List<SeekHistoryDb> lists;
    /**
     * Set when a reply returns fewer than pageSize rows or none; while true, reaching the last
     * item starts no load-more.
     */
    private boolean isLast=false;
     /**
      * Sort column and direction set by onClicks; -1 in either field means no sort is sent.
      */
     int OrderBy=-1,OrderType=-1;
    /**
     * 筛选菜单中产地、规格的数据
     */
    private String dataA,dataB;
    /**
     * Origin and spec names from getOneData's reply, turned into drawer option JSON by
     * setDataListA and setDataListB.
     */
    private List<String> CdList,GgList;
    /**
     * Fixed drawer definition: a single attribute, opened and single-check, whose values are four
     * expiry ranges; it is passed to the drawer together with dataA and dataB.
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
      * Parsed from the URL-decoded "paramJsonStr" extra; when non-empty, getData sends this object
      * in place of the individual filter fields and writes Page, PageSize and sort keys into it on
      * every call.
      */
     private JSONObject jsonParams;
    @Override
    public void setContentView() {
        // Runs before initView and bindData use the dialog and drawer fields built here.
        setContentView(R.layout.activity_lovely_drug);
        loadingPropressDialog=new LoadingPropressDialog(HomeLovelyDrugActivity.this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (RelativeLayout) findViewById(R.id.nav_view);

        //禁止滑动
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        // Not attached to the screen yet; getOneData's runnable adds it to navigationView once the
        // first reply arrives.
        menuHeaderView = new RightSideslipLay(HomeLovelyDrugActivity.this);
    }

    @Override
    public void initView() {

        qBadgeView = new QBadgeView(this);
        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);
        // The badge shows the cart count stored under "addcartnumberkey" and is refreshed from the
        // same key whenever the adapter reports a change.
        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + (new DataStore(HomeLovelyDrugActivity.this).getDataValue("addcartnumberkey"))).setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP);
        // Registers this instance so that onBackPressed can finish it together with the others.
        DrugClassifgActivityList.add(this);
        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
        textviewNormal = (TextView) findViewById(R.id.textview_normal);
        // Only pull-down refresh is enabled; further pages load through the last-item listener in
        // setOnClickListener.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pauses image loading while the list is dragged or flung.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        // The footer's loading row stays hidden until a load-more starts, and every reply or error
        // hides it again.
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        pullRefreshListview.getRefreshableView().addFooterView(footer);
        netManager = new NetManager(HomeLovelyDrugActivity.this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);
        tv_current_page=(ImageButton) findViewById(R.id.tv_current_page);
        pullRefreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh restarts at page 1, which makes the response handler clear the adapter
                // before adding rows and scroll to the top.
                page=1;
                pageSize=50;
                getData();
            }
        });
        // The scroll-to-top button appears only when the runtime class has that simple name, so a
        // plain HomeLovelyDrugActivity keeps it hidden.
        if(getClass().getSimpleName().equals("HomeGETLOVELYLISTActivity")){
            FloatingActionButton fab=(FloatingActionButton)findViewById(R.id.fab);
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
                Intent intent = new Intent(HomeLovelyDrugActivity.this, SeekActivity.class);

                startActivity(intent);
            }
        });

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
         Intent intent=getIntent();
        String paramJsonStr = intent.getStringExtra("paramJsonStr");
        // When the user is logged in, this opens HomeActivity; when not logged in, the tap does
        // nothing.
        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //isNotLogin 未登录 isNotLogin=true
                boolean isNotLogin=BeanApplication.isNotLogin(HomeLovelyDrugActivity.this);
                if(!isNotLogin){
                    Intent intent = new Intent(HomeLovelyDrugActivity.this, HomeActivity.class).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(intent);
                }
            }
        });
        // Needs menuHeaderView, which setContentView creates.
        initEvent();
    }

    /**
     * Switching stackFromBottom on and then off makes the ListView lay out again from its first
     * row, moving the view back to the top.
     */
    private void scrollTop() {
        ListView actualListView = pullRefreshListview.getRefreshableView();
        if(!actualListView.isStackFromBottom()){
            actualListView.setStackFromBottom(true);
        }
        actualListView.setStackFromBottom(false);
    }

    private void initEvent() {
        // Merges the first ParameterBean from the drawer. Strings overwrite a field only when
        // non-empty, so an empty choice keeps the earlier value. Ints overwrite when they differ
        // from their "no choice" value: -2 for IsCl, -1 for the others. For example, getIsCl() of
        // -1 is copied, and getData then omits IsCl.
        menuHeaderView.setCloseMenuCallBack(new RightSideslipLay.CloseMenuCallBack() {
            @Override
            public void setupCloseMean(List<ParameterBean> parameterBeans) {
                if(parameterBeans!=null&&parameterBeans.size()>0){
                    if(parameterBeans.get(0).getCdmc()!=null&&parameterBeans.get(0).getCdmc().length()>0){
                        Cdmc=parameterBeans.get(0).getCdmc();
                    }
                    if(parameterBeans.get(0).getGg()!=null&&parameterBeans.get(0).getGg().length()>0){
                        Gg=parameterBeans.get(0).getGg();
                    }
                    if(parameterBeans.get(0).getPh()!=null&&parameterBeans.get(0).getPh().length()>0){
                        Ph=parameterBeans.get(0).getPh();
                    }
                    if(parameterBeans.get(0).getIsJxq()!=null&&parameterBeans.get(0).getIsJxq().length()>0){
                        IsJxq=parameterBeans.get(0).getIsJxq();
                    }
                    if(parameterBeans.get(0).getStockName()!=null&&parameterBeans.get(0).getStockName().length()>0){
                        StockName=parameterBeans.get(0).getStockName();
                    }
                    if(parameterBeans.get(0).getIsCl()!=-2){
                        IsCl=parameterBeans.get(0).getIsCl();
                    }if(parameterBeans.get(0).getLB()!=-1){
                        IsLb=parameterBeans.get(0).getLB();
                    }if(parameterBeans.get(0).getYB()!=-1){
                        IsYb=parameterBeans.get(0).getYB();
                    }
                    if(parameterBeans.get(0).getStockCode()!=-1){
                        StockCode =parameterBeans.get(0).getStockCode();
                    }
                    // page is reset only when the drawer returned a non-empty list; with an empty
                    // list, getData asks for whatever page is currently stored.
                    page=1;
                    Filter=1;
                    isFilter=false;
                    Log.e(TAG, "setupCloseMean:StockCode "+ StockCode);
                    Log.e(TAG, "setupCloseMean:StockName "+StockName);
                }
                isShow=true;
                getData();
                closeMenu();
            }
        });
        menuHeaderView.setmCallBack(new RightSideslipLay.CallBack() {
            @Override
            public void startIntent() {
                Intent intent=new Intent(HomeLovelyDrugActivity.this,TerminalQueryActivty.class);
                intent.putExtra("tag","1");
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StockName and StockCode are overwritten from any OK result, with -2 as the default code.
        // The drawer is updated only when the name is non-empty.
        if(requestCode==1&&resultCode==RESULT_OK){
            StockName=data.getStringExtra("StockName");
            StockCode=data.getIntExtra("StockCode",-2);
            if(StockName!=null&&!StockName.equals("")) {
                Log.e(TAG, "onActivityResult:StockName "+StockName);
                Log.e(TAG, "onActivityResult:StockCode "+StockCode);
                menuHeaderView.setStockName(StockName, StockCode);
            }
        }
    }

    /**
     * END matches the drawer that the lock in setContentView refers to as RIGHT, which is the same
     * edge in left-to-right layouts.
     */
    public void closeMenu() {
        drawer.closeDrawer(Gravity.END);
    }

    public void openMenu() {
        drawer.openDrawer(Gravity.END);
    }

    @Override
    public void bindData() {
        super.bindData();
        // The bundle mirrors the incoming extras; "LB" and "YB" are stored as "Lb" and "Yb", and
        // Page is updated on each request.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = getIntent();
        if (intent != null) {
            source=intent.getStringExtra("source");
            source1=intent.getStringExtra("source1");
            BaseClass = intent.getStringExtra("MainCategory");
            bundle.putString("MainCategory", BaseClass);
            TreatSystem = intent.getStringExtra("TreatSystem");
            bundle.putString("TreatSystem", TreatSystem);
            Ypmc=intent.getStringExtra("Ypmc");
            bundle.putString("Ypmc",Ypmc);
            Cdmc=intent.getStringExtra("Cdmc");
            bundle.putString("Cdmc",Cdmc);
            code=intent.getStringExtra("Tm");
            bundle.putString("Tm",code);
            KeyWord=intent.getStringExtra("KeyWord");
            bundle.putString("KeyWord",KeyWord);
            Gg=intent.getStringExtra("Gg");
            bundle.putString("Gg",Gg);
            // -2 is the default so that getData omits StockCode when the caller gave none.
            StockCode=intent.getIntExtra("StockCode",-2);
            bundle.putInt("StockCode",StockCode);
            actionKey=intent.getStringExtra("action");
            bundle.putString("action",actionKey);
            Ph=intent.getStringExtra("Ph");
            IsCl=intent.getIntExtra("IsCl",-1);
            IsJxq=intent.getStringExtra("IsJxq");
            IsLb=intent.getIntExtra("LB",-1);
            IsYb=intent.getIntExtra("YB",-1);
            StockName=intent.getStringExtra("StockName");
            bundle.putString("Ph",Ph);
            bundle.putInt("IsCl",IsCl);
            bundle.putString("IsJxq",IsJxq);
            bundle.putInt("Lb",IsLb);
            bundle.putInt("Yb",IsYb);
            String paramJsonStr = intent.getStringExtra("paramJsonStr");
            // The value is URL-decoded as UTF-8 before parsing. On a decode or parse failure,
            // jsonParams stays null and getData falls back to the individual fields.
            if(paramJsonStr!=null&&paramJsonStr.length()>0){
                try {
                    String result= URLDecoder.decode(paramJsonStr,"utf-8");
                    jsonParams=new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TextUtils.isEmpty(BaseClass);
        // Skips the dialog when the activity is already finishing.
        if(!isFinishing()){
            loadingPropressDialog.show();
        }
        getOneData();

    }

    /**
     * Sends only Page and PageSize, without the filter fields. Besides filling the list, its reply
     * provides CdList and GgList, which rebuild the filter drawer.
     */
    private void getOneData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                 try {
                    Gson gson = new Gson();
                    DrugClassifgBean drugClassifgBean = gson.fromJson(response, DrugClassifgBean.class);

                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            CdList = drugClassifgBean.getData().getCdList();
                            GgList = drugClassifgBean.getData().getGgList();
                            // Posted to the handler instead of being run inline, so the drawer is
                            // rebuilt after this callback returns. dataA and dataB keep their
                            // earlier values, initially null, when a list is missing or empty.
                            runnable=new Runnable(){
                                @Override
                                public void run() {
                                    if(CdList!=null&&CdList.size()>0) {

                                        dataA=setDataListA(CdList);
                                    }
                                    if(GgList!=null&&GgList.size()>0) {

                                        dataB=setDataListB(GgList);
                                    }
                                    menuHeaderView.setScreeningParameter(screeningParameter, dataA, dataB,IsCl,StockCode,StockName,null,"",false,true,false);
                                    // Clearing first keeps menuHeaderView from being added twice
                                    // when another reply rebuilds the drawer.
                                    navigationView.removeAllViews();
                                    navigationView.addView(menuHeaderView);
                                }};
                            handler.post(runnable);
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                // The first non-empty page creates the adapter. Later pages append
                                // through getData, and only a page-1 reply clears the adapter
                                // beforehand.
                                if (classifgAdapter == null) {
                                    classifgAdapter = new LovelyClassifgAdapter(HomeLovelyDrugActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if(page==1){
                                        Log.e(TAG, "onResponse: page == 1" );
                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                 }
                                // The listener is set again on every non-empty reply; it reads the
                                // cart count back from DataStore and redraws the badge.
                                classifgAdapter.setUpdataShopNumber(new LovelyClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + (new DataStore(HomeLovelyDrugActivity.this).getDataValue("addcartnumberkey"))).setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);


                                    }
                                });
                                // With pageSize 50, a 50-row reply moves page to 2 and keeps
                                // loading possible, while a 30-row reply sets isLast and leaves
                                // page unchanged.
                                if(list.size()<pageSize){
                                    isLast=true;
                                }else{
                                    isLast=false;
                                    page++;
                                }
                            } else {
                                // ViewSwitcher child 0 holds the list and child 1 the fallback
                                // shown on errors. An empty reply shows child 1 if nothing was
                                // ever loaded, or after a drawer filter when Filter is 1.
                                isLast=true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else if (Filter == 0) {
                                    viewswitcherDrugClassifg.setDisplayedChild(0);
                                } else if (Filter == 1) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                }

                            }
                        } else {
                            // Without a data object, the list stays visible with a toast if rows
                            // were already loaded.
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeLovelyDrugActivity.this, "没有更多数据", 0);
                            }

                        }

                    } else {
                        // A non-zero code shows the server's error text and switches to child 1
                        // even when rows are already loaded.
                        ToastAlone.showToast(HomeLovelyDrugActivity.this, "" + drugClassifgBean.getError(), 0);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(final String error) {
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeLovelyDrugActivity.this, error.toString(), 0);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        // A non-empty action extra replaces the stored action for this and later requests.
        if (!TextUtils.isEmpty(actionKey)){
            action=actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.GETLOVELYLIST , action, jsonObject, listener);

    }


    /**
     * Builds the request from jsonParams or from the filter fields, adds paging and any sort, and
     * shares the adapter, paging and view-switching rules with getOneData's handler.
     */
    private void getData() {
        if(!isFinishing()){
            if(isShow)
            {
                loadingPropressDialog.show();
            }
        }

        JSONObject jsonObject = new JSONObject();
        // jsonParams is reused by reference, so the Page, PageSize and sort keys written below
        // stay in it for the next call.
        if(jsonParams!=null&&jsonParams.length()>0){
            jsonObject=jsonParams;
        }else{
            try {
                // With Android's JSONObject, putting a null value removes the key, so unset string
                // filters are left out of the request.
                jsonObject.put("KeyWord",KeyWord);
                jsonObject.put("Ypmc", Ypmc);
                jsonObject.put("Cdmc",Cdmc);
                jsonObject.put("MainCategory", BaseClass);
                jsonObject.put("TreatSystem", TreatSystem);
                jsonObject.put("Tm",code);
                if(KeyWord!=null) {
                    jsonObject.put("KeyWord", KeyWord);
                }
                if (Ypmc != null) {
                    jsonObject.put("Ypmc", Ypmc);
                }
                if(Cdmc!=null){
                    jsonObject.put("Cdmc",Cdmc);
                }
                if (BaseClass != null) {
                    jsonObject.put("MainCategory",BaseClass);
                }
                if (TreatSystem != null) {
                    jsonObject.put("TreatSystem", TreatSystem);
                }
                if(Gg!=null){
                    jsonObject.put("Gg",Gg);
                }
                if(code!=null) {
                    jsonObject.put("Tm",code);
                }
                if(Ph!=null) {
                    jsonObject.put("Ph",Ph);
                }
                // -1 is still sent; only values below it, such as the default -2, are omitted.
                if(StockCode>=-1) {
                    jsonObject.put("StockCode",StockCode);
                }
                if(IsCl!=-1) {
                    jsonObject.put("IsCl",IsCl);
                }
                if(IsJxq!=null) {
                    // Sent as a string under the key JxqTypeId, not under IsJxq.
                    jsonObject.put("JxqTypeId", ""+IsJxq);
                }
                if(IsLb!=-1) {
                    jsonObject.put("Lb", IsLb);
                }
                if(IsYb!=-1) {
                    jsonObject.put("Yb", IsYb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The page that is requested; the response handler increments it only after a full
            // page arrives.
            jsonObject.put("Page", page);
            bundle.putInt("Page", page);
            jsonObject.put("PageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 只有选择了排序时才传排序参数
        if(OrderBy!=-1&&OrderType!=-1) {
            try {
                jsonObject.put("OrderBy",OrderBy);
                jsonObject.put("OrderType",OrderType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Ends the pull-to-refresh spinner on every successful response, whether it was
                // started by a pull or not.
                pullRefreshListview.onRefreshComplete();
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    DrugClassifgBean drugClassifgBean = gson.fromJson(response, DrugClassifgBean.class);
                    if (drugClassifgBean.getCode() == 0) {
                        if (drugClassifgBean.getData() != null) {
                            list = drugClassifgBean.getData().getList();
                            viewswitcherDrugClassifg.setDisplayedChild(0);
                            if (list != null && list.size() > 0) {
                                if (classifgAdapter == null) {
                                    classifgAdapter = new LovelyClassifgAdapter(HomeLovelyDrugActivity.this, list);
                                    ((ListView) pullRefreshListview.getRefreshableView()).setAdapter(classifgAdapter);
                                } else {
                                    if(page==1){

                                        classifgAdapter.clearData();
                                    }
                                    classifgAdapter.getData(list);
                                }
                                classifgAdapter.setUpdataShopNumber(new LovelyClassifgAdapter.UpdataShopNumber() {
                                    @Override
                                    public void updata() {
                                        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + (new DataStore(HomeLovelyDrugActivity.this).getDataValue("addcartnumberkey"))).setShowShadow(false)
                                                .setBadgeGravity(Gravity.END | Gravity.TOP);


                                    }
                                });
                                // Page 1 follows a refresh, a filter or a sort change, so the view
                                // moves back to the top.
                                if(page==1) {
                                    scrollTop();
                                }
                                // A reply shorter than pageSize is the last page, as in
                                // getOneData.
                                if(list.size()<pageSize){
                                    isLast=true;
                                }else{
                                    isLast=false;
                                    page++;
                                }
                            } else {
                                // When a filter is active (Filter 1), an empty result shows child
                                // 1. Without one, the current rows stay and a "no more data" toast
                                // is shown.
                                isLast=true;
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else if (Filter == 0) {
                                    viewswitcherDrugClassifg.setDisplayedChild(0);
                                    ToastAlone.showToast(HomeLovelyDrugActivity.this, "没有更多数据", 0);
                                } else if (Filter == 1) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                }

                            }
                        } else {
                            if (classifgAdapter == null) {
                                viewswitcherDrugClassifg.setDisplayedChild(1);
                            } else {
                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                ToastAlone.showToast(HomeLovelyDrugActivity.this, "没有更多数据", 0);
                            }

                        }

                    } else {
                        ToastAlone.showToast(HomeLovelyDrugActivity.this, "" + drugClassifgBean.getError(), 0);
                        viewswitcherDrugClassifg.setDisplayedChild(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(final String error) {
                // Unlike onResponse, this path does not call onRefreshComplete on the list.
                loadingPropressDialog.dismiss();
                footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
                ToastAlone.showToast(HomeLovelyDrugActivity.this, error.toString(), 0);
                viewswitcherDrugClassifg.setDisplayedChild(1);
            }
        };
        if (!TextUtils.isEmpty(actionKey)){
            action=actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.GETLOVELYLIST , action, jsonObject, listener);

    }

    /**
     * Wraps each spec name as {"val": name} inside a single "规格" attribute under "attr". For
     * example, a list with one name "10mg" gives vals [{"val":"10mg"}]. An empty or null list
     * gives an empty vals array. isoPen and single_check are written as strings here, while
     * screeningParameter uses a boolean and a number.
     */
    private String setDataListB(List<String> otherData) {
        JSONObject rootJson = new JSONObject();
        JSONArray attrJsonArr = new JSONArray();
        JSONObject childJson = new JSONObject();
        JSONArray valsArr=new JSONArray();
        if(otherData!=null&&otherData.size()>0){
            for(int i=0;i<otherData.size();i++){
                JSONObject jsonObject=new JSONObject();
                try{
                jsonObject.put("val",otherData.get(i));
                    valsArr.put(jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
            }

            }
        }
        try {
            childJson.put("isoPen","true");
            childJson.put("single_check","1");
            childJson.put("key","规格");
            childJson.put("vals",valsArr);
            attrJsonArr.put(childJson);
            rootJson.put("attr", attrJsonArr);
            Log.e(TAG, "setDataList: "+ rootJson.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJson.toString();
    }
    /**
     * Same structure as setDataListB, but keyed "产地" for the origin names taken from CdList.
     */
    private String setDataListA(List<String> otherData) {
        JSONObject rootJson = new JSONObject();
        JSONArray attrJsonArr = new JSONArray();
        JSONObject childJson = new JSONObject();
        JSONArray valsArr=new JSONArray();
        if(otherData!=null&&otherData.size()>0){
            for(int i=0;i<otherData.size();i++){
                JSONObject jsonObject=new JSONObject();
                try{
                    jsonObject.put("val",otherData.get(i));
                    valsArr.put(jsonObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }
        try {
            childJson.put("isoPen","true");
            childJson.put("single_check","1");
            childJson.put("key","产地");
            childJson.put("vals",valsArr);
            attrJsonArr.put(childJson);
            rootJson.put("attr", attrJsonArr);
            Log.e(TAG, "setDataList: "+ rootJson.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJson.toString();
    }

    /**
     * 顺时针旋转 360° 用时 2秒，动画开始时刷新第一页
     * 
     * @param v  View
     */

 public void clickToRotate(View v){
    // Rotates around the view's own center, 0.5 of its width and height.
    RotateAnimation ra1 = new RotateAnimation(0, 360,
    Animation.RELATIVE_TO_SELF, 0.5f, 
    Animation.RELATIVE_TO_SELF, 0.5f);
    ra1.setDuration(2*1000);
    v.startAnimation(ra1); 
    ra1.setAnimationListener(new Animation.AnimationListener(){
    @Override
    public void onAnimationStart(Animation animation) {
        Log.e(TAG, "onAnimationStart: " );
        // The fetch starts with the animation rather than after it, so the reply can arrive while
        // the view is still spinning. The dialog appears only if isShow is true, and an earlier
        // load-more leaves it false.
        page=1;
        pageSize=50;
        getData();
    }
    @Override
    public void onAnimationEnd(Animation animation){
        Log.e(TAG, "onAnimationEnd: " );
     }
    @Override
    public void onAnimationRepeat(Animation animation){
        Log.e(TAG, "onAnimationRepeat: " );
    }
    });
   }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Sets the same image-pausing scroll listener as initView.
        pullRefreshListview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, null));
        pullRefreshListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Each trigger cancels any pending load and schedules a new one 1500 ms later, so
                // repeated end-of-list events within that window cause only one request.
                if(!isLast) {
                    footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
                    handler.removeCallbacks(loadMoreRunnable);
                    loadMoreRunnable=new Runnable() {
                        @Override
                        public void run() {
                            // Load-more relies on the footer row as its indicator, not on the
                            // dialog.
                            isShow=false;
                            getData();
                        }
                    };
                    handler.postDelayed(loadMoreRunnable, 1500);
                }

            }
        });
        tv_current_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickToRotate(v);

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
        // Cancels outstanding requests and drops posted runnables so no callback touches this
        // activity's views after it is destroyed.
        netManager.cancelAllRequest();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(loadMoreRunnable);
        DrugClassifgActivityList.remove(this);
        classifgAdapter=null;
    }

    /**
     * column  0 = 恢复默认排序，1、2 = 按对应条件排序
     *  isAscending  决定所选条件的排序方向
     * */
    public int onClicks(int column, boolean isAscending) {
        if (column == 1) {
            if (isAscending) {
                OrderBy = 1;
                OrderType = 1;
            } else {
                OrderBy = 1;
                OrderType = 0;
            }
        }
        if (column == 2) {
            if (isAscending) {
                OrderBy = 2;
                OrderType = 0;
            } else {
                OrderBy = 2;
                OrderType = 1;
            }
        } else if (column == 0) {
            OrderBy = -1;
            OrderType = -1;
        }
        page=1;
        if(!isFinishing()){
            loadingPropressDialog.show();
        }
        isShow=true;
        getData();
        // Runs right after the request is sent, before its reply; the page-1 reply scrolls to the
        // top again.
        scrollTop();
        return 0;
    }
    @Override
    public void onBackPressed() {

            // Returns to the collection screen or to the search screen, tagged
            // "DrugClassifgActivity", depending on the source extras. Otherwise it finishes every
            // registered instance, this one included. In each case, the drawer check below still
            // runs afterwards.
            if(source!=null&&source.equals("CollectActivity")){
                Intent  intent=new Intent(HomeLovelyDrugActivity.this,CollectActivity.class);
                startActivity(intent);
                finish();
            }else if(source1!=null&&source1.equals("SeekActivity")){
                Intent  intent=new Intent(HomeLovelyDrugActivity.this,SeekActivity.class).putExtra("tagtag","DrugClassifgActivity");
                startActivity(intent);
                finish();
            }else {

                for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                    DrugClassifgActivityList.get(i).finish();
                }
            }

        // When the drawer is open, it is closed and super.onBackPressed is skipped. Otherwise the
        // default back handling also runs.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

}
