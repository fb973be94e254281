/*
 * Shows the user's coupons in three tabs, for unused, used and expired, over a paging view, with a
 * cursor image that slides under the selected tab. onCreate measures the cursor and screen to work
 * out tab offsets, then calls getData, which fetches the coupon counts and builds the pager
 * adapter from the three labels. onPageSelected keeps currPosition and currIndex, moves the cursor
 * from the old tab to the new one and recolours the labels. When the activity restarts,
 * getNumberData refreshes only the tab counts, and a local broadcast carrying the current tab
 * index is sent so listeners can reload.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.CouponBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.user.adapter.CouponAdapter;
import com.example.medicineclient.model.user.adapter.CouponPagerAdapter;
import com.example.medicineclient.model.user.fragment.CouponAController;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.HnViewPaper;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表界面
 */
public class CouponActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Action string of the local broadcast sent from onRestart; any receiver must register for
     * exactly this value.
     */
    public static final String CONSULTACTION = "com.hn.hnsby.CouponActivity";
    private NetManager manager;
    private HnViewPaper mViewPager;
    private CouponPagerAdapter mPagerAdapter;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Tab the user is on, set in onPageSelected; getData restores the pager to it, and onRestart
     * uses it to choose the broadcast's "tags" value.
     */
    private int currPosition = 0;
    List<String> categoryList;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    /**
     * Nothing in this class changes page or pageSize, so both requests always ask for page 1 with
     * 10 items.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<CouponBean> couponList;
    private boolean isLast = false;
    private View footer;
    private CouponAdapter couponAdapter;
    /**
     * Left margin of the cursor inside the first tab, set in onCreate.
     */
    private int offset = 0;
    /**
     * Tab the cursor currently sits under; onPageSelected reads it as the animation's start point
     * before overwriting it with the new position.
     */
    private int currIndex = 0;
    /**
     * Cursor distances in pixels for moving one tab (one) and two tabs (two), both derived from
     * offset in onCreate.
     */
    private int one = 0;
    private int two = 0;
    private Animation animation;
    private ImageView img_cursor;
    private int bmpWidth;
    private LocalBroadcastManager mLocalBroadcastManager;
    private static final String TAG = "CouponActivity";
    /**
     * Raw "couponStatus" intent extra. Only "0", "1" and "2" select a tab; any other value or a
     * missing extra leaves tab 0 selected.
     */
    private String orderStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("优惠券");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        manager = new NetManager(this);
        mViewPager = (HnViewPaper) findViewById(R.id.viewPager);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        img_cursor = (ImageView) findViewById(R.id.img_cursor);  //动画图片
        // The cursor's width comes from the decoded bitmap, so changing the line image changes all
        // the offsets below.
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line).getWidth();// 获取图片宽度
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the cursor inside one third of the screen. Example: width 1080 px and a 120 px
        // bitmap give (360 − 120) / 2 = 120 px.
        offset = (dm.widthPixels / 3 - bmpWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);// 设置动画初始位置
        // With the example numbers, one = 120·2 + 120 = 360 px, which is exactly one tab width,
        // and two = 720 px.
        one = offset * 2 + bmpWidth;// 移动一页的偏移量,比如1->2,或者2->3
        two = one * 2;// 移动两页的偏移量,比如1直接跳3

        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_one.setTextColor(getResources().getColor(R.color.e84341));
        tv_two.setTextColor(getResources().getColor(R.color.a393939));
        tv_three.setTextColor(getResources().getColor(R.color.a393939));
        couponList = new ArrayList<>();
        // The footer is inflated with its loading area hidden.
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(this);
        // getData is asynchronous, so the onPageSelected calls below run before the adapter
        // exists. They only record currPosition and move the cursor; the response later restores
        // the pager to that position through setCurrentItem(currPosition).
        getData();
        if (getIntent() != null) {
            orderStatus = getIntent().getStringExtra("couponStatus");
            if (orderStatus != null && orderStatus.equals("0")) {
                onPageSelected(0);
            }
            if (orderStatus != null && orderStatus.equals("1")) {
                LogCatUtils.e(TAG, "onCreate: " + "进入getintent");
                onPageSelected(1);
            }
            if (orderStatus != null && orderStatus.equals("2")) {
                onPageSelected(2);
            }
        }
        // Must run during onCreate because onRestart uses mLocalBroadcastManager without checking
        // it.
        registReceive();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to a destroyed activity when a request
        // is still in flight.
        loadingPropressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 适应由Fargment通过localbrodcast通知更新界面逻辑
     */
    private void registReceive() {
        // Only the manager is obtained here; this class registers no receiver and uses the manager
        // solely to send from onRestart.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before the switch, so even a position outside 0 to 2 changes what onRestart
        // broadcasts and which page getData restores.
        currPosition = position;
        LogCatUtils.e(TAG, "onPageSelected+我当前选择的订单类型位置是: " + position);
        switch (position) {
            case 0: {
                // The animation's start X is the cursor's position under the previous tab, and its
                // end X is the position under the new tab. Example: going from tab 2 to tab 0
                // moves the cursor from two (720 px) to 0.
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                // smoothScroll is false, so the page switches without the sliding animation.
                mViewPager.setCurrentItem(0, false);
                tv_one.setTextColor(getResources().getColor(R.color.e84341));
                tv_two.setTextColor(getResources().getColor(R.color.a393939));
                tv_three.setTextColor(getResources().getColor(R.color.a393939));
                // Must be updated after the animation is built, because the branch above reads the
                // old value as the starting point.
                currIndex = position;
                // Each animation starts from an absolute position, not from where the last one
                // ended, so fillAfter is what keeps the cursor visible under the selected tab.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
            }
            break;
            case 1: {
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, one, 0, 0);
                } else if (currIndex == 0) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                mViewPager.setCurrentItem(1, false);
                tv_one.setTextColor(getResources().getColor(R.color.a393939));
                tv_two.setTextColor(getResources().getColor(R.color.e84341));
                tv_three.setTextColor(getResources().getColor(R.color.a393939));
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
            }
            break;
            case 2: {
                // Reselecting the current tab gives a zero-length move, which keeps the cursor
                // where it is.
                if (currIndex == 2) {
                    animation = new TranslateAnimation(two, two, 0, 0);
                } else if (currIndex == 0) {
                    animation = new TranslateAnimation(0, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                mViewPager.setCurrentItem(2, false);
                tv_one.setTextColor(getResources().getColor(R.color.a393939));
                tv_two.setTextColor(getResources().getColor(R.color.a393939));
                tv_three.setTextColor(getResources().getColor(R.color.e84341));
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
            }
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void getData() {
        // The dialog stays up until one of the two callbacks runs.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", pageSize);
            // Status is sent as the string "0" here, whereas getNumberData sends currPosition as a
            // number.
            jsonObject.put("Status", "0");
            jsonObject.put("customerId", Session.getInstance().sessionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Code is read with getInt, which throws JSONException if the field is missing
                    // or not a number; the catch below then leaves the tabs unchanged.
                    String returnCode = "" + jsonObj.getInt("Code");
                    if ("0".equals(returnCode)) {
                        CouponBean couponBean = gson.fromJson(response, CouponBean.class);
                        if (couponBean != null) {
                            // Checks Code a second time on the Gson result; both checks must see 0
                            // before the tabs are rebuilt.
                            if ("0".equals("" + couponBean.getCode())) {
                                if (couponAdapter != null) {
                                    couponAdapter.clear();//没数据的时候重置
                                }
                                // Labels are filled in the order unused, used, expired, which
                                // fixes which tab shows which coupon status. Example: counts used
                                // 3, unused 5, expired 1 give "未使用(5)", "已使用(3)", "已过期(1)".
                                if (couponBean.getData() != null) {
                                    String alreadyused = "" + couponBean.getData().getCouUseNum();
                                    String notUsed = "" + couponBean.getData().getCouNoUseNum();
                                    String overdue = "" + couponBean.getData().getCouOverdueNum();
                                    categoryList = new ArrayList<String>();
                                    categoryList.add("未使用" + "(" + notUsed + ")");
                                    categoryList.add("已使用" + "(" + alreadyused + ")");
                                    categoryList.add("已过期" + "(" + overdue + ")");
                                    img_cursor.setVisibility(View.VISIBLE);
                                }
                                // If Data was null, categoryList keeps its value from an earlier
                                // response, or null on the first load, and that value is passed on
                                // here.
                                CouponAController controller = new CouponAController(CouponActivity.this, categoryList);
                                mPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), controller.getCategoryList());
                                // Only the first three labels reach the tab views; any further
                                // entries are ignored.
                                for (int i = 0; i < controller.getCategoryList().size(); i++) {
                                    if (i == 0) {
                                        tv_one.setText(controller.getCategoryList().get(i));
                                    } else if (i == 1) {
                                        tv_two.setText(controller.getCategoryList().get(i));
                                    } else if (i == 2) {
                                        tv_three.setText(controller.getCategoryList().get(i));
                                    }
                                }
                                mViewPager.setAdapter(mPagerAdapter);
                                // Returns the pager to the tab chosen before the response arrived,
                                // for example the tab picked from the intent extra in onCreate.
                                mViewPager.setCurrentItem(currPosition, false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // On a transport error the tabs stay as they were and the server's error text is
                // shown.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(CouponActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "GetCouponForUser", jsonObject, netListener);
    }

    @Override
    public void onClick(View v) {
        // Each tab click switches the page and sets the label colours directly, in the same way
        // onPageSelected does.
        switch (v.getId()) {
            case R.id.tv_one:
                mViewPager.setCurrentItem(0, false);
                tv_one.setTextColor(getResources().getColor(R.color.e84341));
                tv_two.setTextColor(getResources().getColor(R.color.a393939));
                tv_three.setTextColor(getResources().getColor(R.color.a393939));
                break;
            case R.id.tv_two:
                mViewPager.setCurrentItem(1, false);
                tv_one.setTextColor(getResources().getColor(R.color.a393939));
                tv_two.setTextColor(getResources().getColor(R.color.e84341));
                tv_three.setTextColor(getResources().getColor(R.color.a393939));
                break;
            case R.id.tv_three:
                mViewPager.setCurrentItem(2, false);
                tv_one.setTextColor(getResources().getColor(R.color.a393939));
                tv_two.setTextColor(getResources().getColor(R.color.a393939));
                tv_three.setTextColor(getResources().getColor(R.color.e84341));

                break;
        }
    }

    /**
     * 重启界面的时候，重新刷新数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the counts shown in the tab labels are refreshed here; the pager and its adapter
        // are not rebuilt.
        getNumberData();
        Log.e(TAG, "onRestart: " + currPosition);
        // The broadcast's "tags" extra equals currPosition, so a listener learns which tab is
        // showing. A position outside 0 to 2 sends nothing.
        switch (currPosition) {
            case 0:
                Intent intent = new Intent(CONSULTACTION);
                intent.putExtra("tags", 0);
                mLocalBroadcastManager.sendBroadcast(intent);
                break;
            case 1:
                Intent intent1 = new Intent(CONSULTACTION);
                intent1.putExtra("tags", 1);
                mLocalBroadcastManager.sendBroadcast(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(CONSULTACTION);
                intent2.putExtra("tags", 2);
                mLocalBroadcastManager.sendBroadcast(intent2);
                break;
        }
    }

    //重启更新数据
    private void getNumberData() {
        // Same request as getData except for Status, which here follows the current tab.
        loadingPropressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", page);
            jsonObject.put("pageSize", pageSize);
            // currPosition is sent as a number, so the Status value tracks the selected tab: 0, 1
            // or 2.
            jsonObject.put("Status", currPosition);
            jsonObject.put("customerId", Session.getInstance().sessionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                CouponBean couponBean = gson.fromJson(response, CouponBean.class);
                // Only the label texts are updated, in the same unused, used, expired order that
                // getData uses.
                if (couponBean.getCode() == 0) {
                    if (couponBean.getData() != null) {
                        String alreadyused = "" + couponBean.getData().getCouUseNum();
                        String notUsed = "" + couponBean.getData().getCouNoUseNum();
                        String overdue = "" + couponBean.getData().getCouOverdueNum();
                        Log.e(TAG, "onResponse:alreadyused   " + alreadyused);
                        Log.e(TAG, "onResponse:notUsed   " + notUsed);
                        Log.e(TAG, "onResponse:overdue   " + overdue);
                        tv_one.setText("未使用" + "(" + notUsed + ")");
                        tv_two.setText("已使用" + "(" + alreadyused + ")");
                        tv_three.setText("已过期" + "(" + overdue + ")");
                    }
                } else {
                    // A non-zero Code shows the error text; "" + makes a null error appear as the
                    // text "null".
                    ToastAlone.showToast(CouponActivity.this, "" + couponBean.getError(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Dismissed before the toast, so an error never leaves the loading dialog open.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(CouponActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Uses the same endpoint and server method as getData, so both responses are parsed into
        // CouponBean.
        manager.postRequest(NetUrl.HACK + NetUrl.COUPON, "GetCouponForUser", jsonObject, netListener);
    }
}
