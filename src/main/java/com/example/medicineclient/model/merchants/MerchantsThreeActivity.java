/*
 * Shows a merchant's home screen with a header, a cart badge and a three-page ViewPager (info,
 * goods, images) driven by MerchantsPagerThreeAdapter. The header is filled first from the
 * launching Intent and then from a GetSourceCompanyInfo request. onCreate reads StockCode before
 * it builds the adapter, so every page fragment gets the same stock id. Tab taps and swipes both
 * end in onPageSelected, which slides a cursor image under the chosen tab using offsets derived
 * from the screen width and enlarges that tab's label. The goods page reports cart changes through
 * the adapter callback, and the badge is redrawn from the count stored under addcartnumberkey.
 */
package com.example.medicineclient.model.merchants;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.MerchantsInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.home.activity.SeekActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.HnViewPaper;
import com.example.medicineclient.view.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 商家主页
 */

public class MerchantsThreeActivity extends AppCompatActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private static final String TAG = "MerchantsThreeActivity";
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";

    /**
     * Reused for every cursor move; for currIndex 0 to 2, each branch of onPageSelected assigns it
     * before it is started.
     */
    private Animation animation;
    /**
     * Left margin that centres the cursor bitmap within the first sixth of the screen width; it is
     * computed in onCreate.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits under, 0 to 2. onPageSelected reads it to pick the start
     * point of the slide, then overwrites it.
     */
    private int currIndex = 0;
    private int bmpWidth;
    /**
     * one, two and three are the cursor's x distances in pixels from page 0 to pages 1, 2 and 3.
     */
    private int one = 0;
    private int two = 0;
    private int three = 0;
    private int four = 0;
    /**
     * Stays 0 unless the Intent carries both StockName and a StockCode other than -1.
     */
    private int stockId;
    private LinearLayout lin_return;
    private HnViewPaper mViewPager;
    private MerchantsPagerThreeAdapter adapter;
    private ImageView img_cursor;
    private TextView tv_one, tv_two,  tv_three, tv_four;
    private LinearLayout lin_merchants_info, lin_gwc;
    private ImageView iv_gwc;
    private TextView tv_stockName, tv_frist, tv_drugSize, tv_search;
    private NetManager manager;
    private LinearLayout lin;
    /**
     * Set only by a successful getData reply; the search buttons pass it on, so a tap before the
     * reply arrives sends null.
     */
    private String stockName;
    private ImageView iamge_seach;
    private String orderStatus;
    private LocalBroadcastManager mLocalBroadcastManager;
    private QBadgeView qBadgeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants);
        manager = new NetManager(this);

        lin = (LinearLayout) findViewById(R.id.lin);
        lin_return = (LinearLayout) findViewById(R.id.lin_return);
        mViewPager = (HnViewPaper) findViewById(R.id.viewPager);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        lin_merchants_info = (LinearLayout) findViewById(R.id.lin_merchants_info);
        lin_gwc = (LinearLayout) findViewById(R.id.lin_gwc);
        iv_gwc = (ImageView) findViewById(R.id.iv_gwc);
        tv_stockName = (TextView) findViewById(R.id.tv_stockName);
        tv_frist = (TextView) findViewById(R.id.tv_frist);
        tv_drugSize = (TextView) findViewById(R.id.tv_drugSize);
        tv_search = (TextView) findViewById(R.id.tv_search);
        img_cursor = (ImageView) findViewById(R.id.img_cursor);
        iamge_seach = (ImageView) findViewById(R.id.iamge_seach);
        // Width of the cursor bitmap; together with the screen width it positions the cursor under
        // the first tab.
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: on a 1080-pixel-wide screen with a 60-pixel bitmap, 1080 / 6 = 180 and (180 -
        // 60) / 2 = 60, so the cursor starts 60 pixels in, centred in the first sixth. Integer
        // division truncates, and a bitmap wider than a sixth gives a negative offset.
        offset = (dm.widthPixels / 6 - bmpWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);
        // This comes to about one sixth of the screen width (180 in the example above), so the
        // cursor moves one sixth per tab: two = 360, three = 540.
        one = offset * 2 + bmpWidth;// 页卡1 -> 页卡2 偏移量
        two = one * 2;  // 页卡1 -> 页卡3 偏移量
        three = one * 3;// 页卡1 -> 页卡4 偏移量
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        // 设置默认选中的字体颜色
        tv_one.setTextColor(getResources().getColor(R.color.white));
        tv_two.setTextColor(getResources().getColor(R.color.white));
        tv_three.setTextColor(getResources().getColor(R.color.white));
        mViewPager.addOnPageChangeListener(this);
        // ImmersionBar adjusts the top bar lin for the status bar; onDestroy releases it.
        ImmersionBar.with(this)
                .titleBar(lin)
                .init();
        qBadgeView = new QBadgeView(this);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("firstname") != null && getIntent().getStringExtra("firstname").length() > 0) {
                // Only the first character of firstname is shown; a non-empty FirstName from the
                // getData reply later replaces it with the full text.
                tv_frist.setText(getIntent().getStringExtra("firstname").charAt(0) + "");
            }
            // Both extras are required. Without them stockId stays 0, no request is sent and the
            // badge is not bound here, but the adapter below is still built, with stock id 0.
            if (getIntent().getStringExtra("StockName") != null && getIntent().getIntExtra("StockCode", -1) != -1) {
                Log.e(TAG, "onCreate33333: " + getIntent().getIntExtra("StockCode", -1));
                stockId = getIntent().getIntExtra("StockCode", -1);
                Log.e(TAG, "获取到的StockCode是bbb: " + stockId);
                Log.e(TAG, "onCreate: " + new DataStore(this).getDataValue("addcartnumberkey"));
                // The badge shows the stored cart count, turned into text by appending an empty
                // string, and sits at the top-end corner of the cart button without a shadow.
                qBadgeView.bindTarget(lin_gwc).setBadgeText(new DataStore(this).getDataValue("addcartnumberkey") + "").setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
                getData(stockId);
            }
        }


        MerchantsAController Mcontroller = new MerchantsAController(this);
        // Built after the Intent is read so the adapter's setArguments calls receive the real
        // stockId; getCategoryList supplies the tab titles by page index.
        adapter = new MerchantsPagerThreeAdapter(getSupportFragmentManager(), Mcontroller.getCategoryList(), stockId);
        mViewPager.setAdapter(adapter);
        // The goods page fires this after a cart change. It rebinds the badge with the count
        // re-read from DataStore, so the badge shows whatever is currently saved under
        // addcartnumberkey.
        adapter.setCallBack(new MerchantsPagerThreeAdapter.SetCallBackNumber() {
            @Override
            public void number() {
                qBadgeView.bindTarget(lin_gwc).setBadgeText(new DataStore(MerchantsThreeActivity.this).getDataValue("addcartnumberkey") + "").setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);

            }
        });

        // Both search controls open SeekActivity for this merchant, passing its StockCode and
        // name.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MerchantsThreeActivity.this, SeekActivity.class).putExtra("StockCode", stockId).putExtra("StockName", stockName));
            }
        });
        iamge_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MerchantsThreeActivity.this, SeekActivity.class).putExtra("StockCode", stockId).putExtra("StockName", stockName));
            }
        });
        lin_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lin_gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen on its cart tab only when isNotLogin returns false; the
                // tab constant is passed as the Intent's flags.
                if (!BeanApplication.isNotLogin(MerchantsThreeActivity.this)) {
                    startActivity(new Intent(MerchantsThreeActivity.this, HomeActivity.class).setFlags(HomeActivity.TAB_CART));
                }
            }
        });
        lin_merchants_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the merchant detail screen for the same StockCode, which is 0 if the
                // Intent lacked it.
                startActivity(new Intent(MerchantsThreeActivity.this, MerchantsinfoTwoActivity.class).putExtra("StockCode", stockId));
            }
        });
    }

    /**
     * Posts {"StockCode": stockid} to NetUrl.HACK + NetUrl.SOURCECOMPANY with the method name
     * GetSourceCompanyInfo. The NetListener fills the header when the reply arrives.
     */
    private void getData(int stockid) {
        JSONObject jo1 = new JSONObject();
        try {
            jo1.put("StockCode", stockid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                Gson gson = new GsonBuilder().serializeNulls().create();
                MerchantsInfoBean merchantsInfoBean = gson.fromJson(response, MerchantsInfoBean.class);
                // Only a reply with code 0 and a non-null data block changes the header; any other
                // reply is dropped without a message.
                if (merchantsInfoBean.getCode() == 0 && merchantsInfoBean.getData() != null) {
                    MerchantsInfoBean.DataBean data = merchantsInfoBean.getData();
                    if (data.getStockName() != null && data.getStockName().length() > 0) {
                        tv_stockName.setText(data.getStockName());
                        stockName = data.getStockName();
                    }
                    // A count of -1 leaves tv_drugSize as it was.
                    if (data.getMaxDrugNumber() != -1) {
                        tv_drugSize.setText(data.getMaxDrugNumber() + "");
                    }
                    if (data.getFirstName() != null && data.getFirstName().length() > 0) {
                        tv_frist.setText(data.getFirstName());
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A failed request only shows a toast; the header keeps whatever the Intent
                // supplied.
                ToastAlone.showToast(MerchantsThreeActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.SOURCECOMPANY, "GetSourceCompanyInfo", jo1, netListener);
    }

    @Override
    public void onBackPressed() {
        // 商品页的筛选菜单打开时，后退只关闭菜单
        if (adapter.getCurrentFragment() instanceof MerchantsDrugActivity
                && ((MerchantsDrugActivity) adapter.getCurrentFragment()).onBackPressed()) {
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭 ImmersionBar
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Slides img_cursor from the previous tab to the new one. TranslateAnimation x values are
     * measured from the cursor's laid-out position, which never changes, so every slide is given
     * as distances from page 0. Going from page 2 to page 1, for example, animates from two to
     * one, which is 360 to 180 pixels in the onCreate example. setFillAfter keeps the cursor at
     * the end point after the 300 ms run.
     */
    @Override
    public void onPageSelected(int position) {
        LogCatUtils.e(TAG, "onPageSelected+我当前选择的订单类型位置是: " + position);
        // The adapter has three pages, so position is always 0 to 2 and these three cases cover
        // every selection.
        switch (position) {
            case 0:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                // ViewPager does not fire this listener again when setCurrentItem names the page
                // already shown, so this call does not re-enter the method.
                mViewPager.setCurrentItem(0, false);
                // Every label stays white; the selected one is marked only by text size 24,
                // against 20 for the others.
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(24);
                tv_two.setTextSize(20);
                tv_three.setTextSize(20);
                // Set before the animation starts, so the next selection slides from this page.
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
            case 1:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 0) {
                    animation = new TranslateAnimation(0, one, 0, 0);
                } else if (currIndex == 2) {
                    // From page 2 to page 1 the cursor moves left, from two back to one.
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                mViewPager.setCurrentItem(1, false);

                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(24);
                tv_three.setTextSize(20);
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
            case 2:
                if (currIndex == 2) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 0) {
                    animation = new TranslateAnimation(0, two, 0, 0);
                } else if (currIndex == 1) {
                    // From page 1 to page 2 the cursor moves right, from one to two.
                    animation = new TranslateAnimation(one, two, 0, 0);
                }

                mViewPager.setCurrentItem(2, false);

                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(20);
                tv_three.setTextSize(24);
                currIndex = position;
                animation.setFillAfter(true);
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // A tap on a label switches page without a scroll animation. When the page actually
        // changes, ViewPager then calls onPageSelected, which repeats this styling and moves the
        // cursor. Tapping the label of the current page changes only the text sizes.
        switch (view.getId()) {

            case R.id.imagebutton_back: // 返回(左边)
                finish();
                break;

            case R.id.imagebutton_right: // 返回(右边)
                finish();
                break;

            case R.id.tv_one: // 第一页
                mViewPager.setCurrentItem(0, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(24);
                tv_two.setTextSize(20);
                tv_three.setTextSize(20);
                break;
            case R.id.tv_two: // 第二页
                mViewPager.setCurrentItem(1, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(24);
                tv_three.setTextSize(20);
                break;
            case R.id.tv_three: // 第三页
                mViewPager.setCurrentItem(2, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(20);
                tv_three.setTextSize(24);
                break;
            default:
                break;
        }
    }


}
