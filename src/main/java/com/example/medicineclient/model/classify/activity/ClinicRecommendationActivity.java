/*
 * Shows a two-column staggered grid of recommended drugs fetched from the recommendation endpoint,
 * with a cart-count badge and a back button. bindData copies the launching intent's extras into
 * fields and a Bundle, shows the loading dialog and calls getOneData. getOneData posts only the
 * "type" value, under the action named by the "action" extra or the default
 * "GetRecommendDrugList". The reply decides what the ViewSwitcher shows: child 0 holding the list
 * adapter, or child 1 on errors and on an empty first load. Live instances are kept in a static
 * list so a plain back press can finish them together.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.ClinicRecommendationBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.model.classify.adapter.ClinicRecommendationAdapter;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class ClinicRecommendationActivity extends BaseFragmentActivity {
    private final static String TAG = "HomeDailyDealActivity";
    /**
     * Shared by every instance: initView adds this activity, onDestroy removes it, and
     * onBackPressed walks it to finish all tracked screens at once.
     */
    private static List<ClinicRecommendationActivity> DrugClassifgActivityList = new ArrayList<>();
    private ImageButton imagebuttonRight;
    private ClinicRecommendationAdapter classifgAdapter;
    private RecyclerView pullRefreshListview;
    private String source;
    private String source1;
    private String IsJxq;
    private int StockCode;
    private int IsLb;
    private int IsYb;
    private String StockName;
    private Bundle bundle;
    private List<ClinicRecommendationBean.DataBean.ListBean> list;
    private LinearLayout lin_page;
    private String dataA;
    private String dataB;
    private List<SeekHistoryDb> lists;
    private List<String> GgList;
    private List<String> CdList;
    private String TreatSystem;
    private String Cdmc;

    private String Ypmc;
    private String Ph;
    private String jxq;
    private String lp;
    private String ck;
    private String Gg;
    private String code;
    private TextView textviewSeek;
    private TextView textviewNormal;
    private String BaseClass;
    private NetManager netManager;
    private QBadgeView qBadgeView;
    private FrameLayout framelayout_drug;
    private ViewSwitcher viewswitcherDrugClassifg;
    private ImageButton imageButton_back;
    private boolean isShow = true;
    private int IsCl;
    private int Filter = 0;
    private TextView tv_current_page;
    private TextView tv_total_page;
    /**
     * Next page number; starts at 1, feeds the page-count estimate and the page-1 clear, and
     * advances only after a reply of 10 or more items.
     */
    private int page = 1;
    /**
     * Size of a full reply, compared with the reply size to choose how the page-count label is
     * updated.
     */
    private int pageSize = 50;
    private String KeyWord;
    private LoadingPropressDialog loadingPropressDialog;
    private int type = 0;
    private Handler handler = new Handler();
    private Runnable runnable;
    private boolean isFilter;
    private String actionKey;
    private String action = "GetRecommendDrugList";//药品精选
    int OrderBy;
    int OrderType;

    /**
     * Becomes true once a reply has fewer than 10 items or none at all.
     */
    private boolean isLast = false;
    private JSONObject jsonParams;

    @Override
    public void setContentView() {

        setContentView(R.layout.activity_clinic_recommend_drug);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        qBadgeView = new QBadgeView(this);

        framelayout_drug = (FrameLayout) findViewById(R.id.framelayout_drug);
        // The badge shows the cart count stored under "addcartnumberkey", read once when the view
        // is built.
        qBadgeView.bindTarget(framelayout_drug).setBadgeText("" + new DataStore(this).getDataValue("addcartnumberkey")).setShowShadow(false).setBadgeGravity(Gravity.TOP | Gravity.END);
        DrugClassifgActivityList.add(this);
        viewswitcherDrugClassifg = (ViewSwitcher) findViewById(R.id.viewswitcher_drug_classifg);
        pullRefreshListview = (RecyclerView) findViewById(R.id.recycler_list);

        textviewNormal = (TextView) findViewById(R.id.textview_normal);//默认

        netManager = new NetManager(this);
        textviewSeek = (TextView) findViewById(R.id.textview_seek_calssifg);
        imageButton_back = (ImageButton) findViewById(R.id.imagebutton_back_classifg);
        imagebuttonRight = (ImageButton) findViewById(R.id.imagebutton_filter_classifg);

        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullRefreshListview.setLayoutManager(staggeredGridLayoutManager);
        lin_page = (LinearLayout) findViewById(R.id.lin_page);
        // An empty listener still marks the view clickable, so taps on the page bar are consumed
        // rather than passed to views beneath it.
        lin_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imageButton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent  intent=getIntent();
        String paramJsonStr=intent.getStringExtra("paramJsonStr");

        imagebuttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity only when BeanApplication.isNotLogin returns false.
                if(!BeanApplication.isNotLogin(ClinicRecommendationActivity.this)){
                    startActivity(new Intent(ClinicRecommendationActivity.this, HomeActivity.class).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                }
            }
        });

        initEvent();
    }


    private void initEvent() {
    }


    @Override
    public void bindData() {
        super.bindData();
        // The bundle is created once and reused, so repeated calls overwrite the same keys.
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
            // Missing int extras fall back to markers: -1 for StockCode and IsCl, -2 for type, and
            // 0 for LB and YB.
            StockCode = getIntent().getIntExtra("StockCode", -1);
            bundle.putInt("StockCode", StockCode);
            actionKey = getIntent().getStringExtra("action");
            type = getIntent().getIntExtra("type", -2);
            bundle.putString("action", actionKey);
            Ph = getIntent().getStringExtra("Ph");
            IsCl = getIntent().getIntExtra("IsCl", -1);
            IsJxq = getIntent().getStringExtra("IsJxq");
            IsLb = getIntent().getIntExtra("LB",0);
            IsYb = getIntent().getIntExtra("YB",0);
            StockName = getIntent().getStringExtra("StockName");

            bundle.putString("Ph", Ph);
            bundle.putInt("IsCl", IsCl);
            bundle.putString("IsJxq", IsJxq);
            // The "LB" and "YB" extras are stored in the bundle under the keys "Lb" and "Yb".
            bundle.putInt("Lb", IsLb);
            bundle.putInt("Yb", IsYb);

            // The parameter string arrives URL-encoded and is decoded as UTF-8 before parsing. If
            // decoding or parsing fails, the trace is printed and jsonParams stays null.
            String paramJsonStr = getIntent().getStringExtra("paramJsonStr");
            if (paramJsonStr != null && paramJsonStr.length() > 0) {
                try {
                    jsonParams = new JSONObject(URLDecoder.decode(paramJsonStr, "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-empty "Title" extra replaces the text of the search label.
            if (getIntent().getStringExtra("Title") != null && getIntent().getStringExtra("Title").length() > 0) {
                textviewSeek.setText(getIntent().getStringExtra("Title"));
            }
        }
        TextUtils.isEmpty(BaseClass);
        // Showing a dialog on a finishing activity can fail to attach it to a window, so it is
        // shown only while the activity is live.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        getOneData();
    }

    private void getOneData() {
        // The body holds only type, so of all the extras read in bindData only type and action
        // change what the server is asked for.
        JSONObject js = new JSONObject();
        try {
            js.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetListener lis = new NetListener() {

            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    Gson gj = new Gson();
                    // The reply is first read with JSONObject to check that "Data" is a non-empty
                    // object. Only then is it mapped with Gson, so a missing or empty Data goes
                    // straight to child 1.
                    JSONObject jos = new JSONObject(response);
                    JSONObject jo = jos.optJSONObject("Data");
                    if (jo != null && jo.length() > 0) {
                        Log.e(TAG, "Data: 有值");
                        ClinicRecommendationBean cb = gj.fromJson(response, ClinicRecommendationBean.class);
                        if (cb.getCode() == 0) {
                            ClinicRecommendationBean.DataBean db;
                            if (cb.getData() != null) {
                                db = cb.getData();
                                list = db.getList();

                                viewswitcherDrugClassifg.setDisplayedChild(0);
                                //展示adapt
                                if (list != null && list.size() > 0) {
                                    // The page-count label estimates eight items per page with
                                    // integer division. A full reply of 50 on page 1 sets it to
                                    // 50*1/8 = 6. A shorter reply adds size/8 to the shown value:
                                    // 20 items on top of 6 gives 6+2 = 8, or just 2 while the
                                    // label is still empty.
                                    if (list.size() == pageSize) {
                                        tv_total_page.setText("" + list.size() * page / 8);
                                    } else if (list.size() < pageSize) {
                                        //总数
                                        if (tv_total_page.getText().toString().equals("")) {
                                            tv_total_page.setText("" + Integer.parseInt("" + list.size() / 8));


                                        } else {
                                            int lastNUm = Integer.parseInt(tv_total_page.getText().toString());

                                            int lastNum2 = lastNUm + Integer.parseInt("" + list.size() / 8);
                                            tv_total_page.setText("" + lastNum2);

                                        }

                                    }
                                    // The page bar is hidden whenever a non-empty reply arrives.
                                    lin_page.setVisibility(View.GONE);

                                    // The first non-empty reply creates the adapter; later replies
                                    // reuse it. Old rows are cleared only when page is 1, then the
                                    // new list is handed to getDatas.
                                    if (classifgAdapter == null) {

                                        classifgAdapter = new ClinicRecommendationAdapter(list, ClinicRecommendationActivity.this);

                                        pullRefreshListview.setAdapter(classifgAdapter);
                                    } else {
                                        //首次刷新
                                        if (page == 1) {
                                            classifgAdapter.clear();
                                        }
                                        classifgAdapter.getDatas(list);
                                    }
                                    // Fewer than 10 items marks the end of the data; otherwise
                                    // page advances. For example, 50 items on page 1 leaves page
                                    // at 2 and isLast false.
                                    if (list.size() < 10) {
                                        isLast = true;
                                    } else {
                                        isLast = false;
                                        page ++;
                                    }

                                } else {

                                    Log.e(TAG, "onResponse:311 ");
                                    isLast = true;
                                    // An empty list with no adapter yet means the first load found
                                    // nothing, so child 1 is shown. With an adapter already
                                    // present and Filter 0, the list stays and a no-more-data
                                    // toast appears; Filter 1 switches to child 1 instead.
                                    if (classifgAdapter == null) {
                                        viewswitcherDrugClassifg.setDisplayedChild(1);
                                    } else {

                                        if (Filter == 0) {
                                            viewswitcherDrugClassifg.setDisplayedChild(0);
                                            ToastAlone.showToast(ClinicRecommendationActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                        } else if (Filter == 1) {
                                            viewswitcherDrugClassifg.setDisplayedChild(1);
                                        }
                                    }


                                }
                            } else {
                                //第一页就没有数据时
                                if (classifgAdapter == null) {
                                    viewswitcherDrugClassifg.setDisplayedChild(1);
                                } else {
                                    viewswitcherDrugClassifg.setDisplayedChild(0);
                                    ToastAlone.showToast(ClinicRecommendationActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            // A non-zero code shows the server's error text and switches to child
                            // 1.
                            ToastAlone.showToast(ClinicRecommendationActivity.this, "" + cb.getError(), Toast.LENGTH_SHORT);
                            //出现异常时
                            viewswitcherDrugClassifg.setDisplayedChild(1);

                        }
                    } else {
                        Log.e(TAG, "Data: 没有值");
                        //出现异常时
                        viewswitcherDrugClassifg.setDisplayedChild(1);

                    }

                } catch (Exception e) {
                    // Any exception while parsing the reply or filling the views switches to child
                    // 1.
                    e.printStackTrace();
                    viewswitcherDrugClassifg.setDisplayedChild(1);

                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(ClinicRecommendationActivity.this, error.toString(), Toast.LENGTH_SHORT);
                //出现异常时
                viewswitcherDrugClassifg.setDisplayedChild(1);

            }
        };

        // A non-empty "action" extra replaces the default, and the replacement stays in the field
        // for any later call.
        if (!TextUtils.isEmpty(actionKey)) {
            action = actionKey;
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.RECOMMENDDRUG, action, js, lis);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Cancels this screen's outstanding requests through netManager and removes any pending
     * runnable. It then drops this instance from the shared list so later back presses do not try
     * to finish it.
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
     * Where back leads depends on the source extras. "CollectActivity" in source reopens
     * CollectActivity, and "SeekActivity" in source1 reopens SeekActivity tagged with
     * "DrugClassifgActivity"; each of these finishes only this screen. Otherwise every tracked
     * instance is finished, and super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (source != null && source.equals("CollectActivity")) {//收藏进来从收藏返回
            startActivity(new Intent(this, CollectActivity.class));
            finish();
        } else if (source1 != null && source1.equals("SeekActivity")) {//搜索界面进来，到搜索界面
            startActivity(new Intent(this, SeekActivity.class).putExtra("tagtag", "DrugClassifgActivity"));
            finish();
        } else {
            for (int i = 0; i < DrugClassifgActivityList.size(); i++) {
                DrugClassifgActivityList.get(i).finish();
            }
        }
    }
}
