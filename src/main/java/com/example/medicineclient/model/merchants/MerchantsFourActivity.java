/*
 * Shows one merchant's storefront as four pager pages under a tab row, with a sliding cursor image
 * under the selected tab. onCreate binds the views, works out the cursor stops from the screen
 * width and reads the merchant code from the intent. It then builds the adapter from
 * MerchantsFourController's titles and that code. getData fills the header with the merchant's
 * name, initial and drug count from the server. Tab taps call setCurrentItem, and onPageSelected
 * slides the cursor from the stop recorded in currIndex to the new one. The cart badge shows the
 * count stored in DataStore, refreshed at start and on the adapter's callback.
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
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class MerchantsFourActivity extends AppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private static final String TAG = "MerchantsThreeActivity";
    public static final String CONSULTACTION = "com.example.medicineclient.MerchantsThreeActivity";
    private HnViewPaper mViewPager;
    private TextView tv_one, tv_two, tv_three, tv_four, tv_stockName, tv_search, tv_frist, tv_drugSize;
    private MerchantsPagerAdapter adapter;
    private LinearLayout lin;
    private LinearLayout lin_return;
    private LinearLayout lin_merchants_info, lin_gwc;

    /**
     * Left margin that centers the cursor bitmap inside the first quarter-width tab; it is set in
     * onCreate before any animation uses the stops.
     */
    private int offset = 0;
    /**
     * Page the cursor currently sits under. onPageSelected reads it as the animation start and
     * then overwrites it with the new page.
     */
    private int currIndex = 0;
    private ImageView img_cursor;
    private Animation animation;
    private int bmpWidth;
    /**
     * Cursor x distances for pages 1, 2 and 3, measured from the page-0 stop; each is a whole
     * multiple of one tab width.
     */
    private int one = 0;
    private int two = 0;
    private int three = 0;
    private String orderStatus;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Merchant code from the launching intent. It stays at the int default 0 when StockName or
     * StockCode is missing, and that 0 still reaches the adapter and the search and info intents.
     */
    private int stockId;
    private QBadgeView qBadgeView;
    private ImageView iv_gwc, iamge_seach;
    private NetManager manager;
    /**
     * Set only by a successful getData response, so a search opened before that response sends a
     * null StockName.
     */
    private String stockName;
    private int four;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_four);
        manager = new NetManager(this);
        lin = (LinearLayout) findViewById(R.id.lin);
        lin_return = (LinearLayout) findViewById(R.id.lin_return);
        mViewPager = (HnViewPaper) findViewById(R.id.viewPager);

        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        // The tv_three field is bound to view R.id.tv_four and tv_four to R.id.tv_three. onClick
        // and onPageSelected follow this pairing: R.id.tv_four is page 2 and R.id.tv_three is page
        // 3.
        tv_three = (TextView) findViewById(R.id.tv_four);
        tv_four = (TextView) findViewById(R.id.tv_three);

        lin_merchants_info = (LinearLayout) findViewById(R.id.lin_merchants_info);
        lin_gwc = (LinearLayout) findViewById(R.id.lin_gwc);
        iv_gwc = (ImageView) findViewById(R.id.iv_gwc);

        //商家名称
        tv_stockName = (TextView) findViewById(R.id.tv_stockName);
        //商家首字母
        tv_frist = (TextView) findViewById(R.id.tv_frist);
        //药品数量
        tv_drugSize = (TextView) findViewById(R.id.tv_drugSize);
        //搜索
        tv_search = (TextView) findViewById(R.id.tv_search);
        img_cursor = (ImageView) findViewById(R.id.img_cursor);
        iamge_seach = (ImageView) findViewById(R.id.iamge_seach);
        // The bitmap is decoded only to learn the cursor image width used for the stop arithmetic
        // below.
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With a 1080-pixel-wide screen and a 90-pixel cursor: 1080 / 4 = 270, then (270 - 90) / 2
        // = 90, so the cursor starts 90 pixels in, centered under the first tab.
        offset = (dm.widthPixels / 4 - bmpWidth) / 2;
        Matrix matrix = new Matrix();
        // The image matrix, not the view, is shifted to place the cursor at page 0. Every
        // TranslateAnimation x value later is relative to this spot.
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);
        // One tab width: with the numbers above, 90 * 2 + 90 = 270, giving two = 540 and three =
        // 810 for the later stops.
        one = offset * 2 + bmpWidth;
        two = one * 2;
        three = one * 3;
        four = one * 4;
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        // Every tab uses white text; the selected tab is marked only by text size (20 against 18)
        // and by the cursor.
        tv_one.setTextColor(getResources().getColor(R.color.white));
        tv_two.setTextColor(getResources().getColor(R.color.white));
        tv_three.setTextColor(getResources().getColor(R.color.white));
        tv_four.setTextColor(getResources().getColor(R.color.white));

        // Registered here so that both swipes and setCurrentItem calls to a different page reach
        // onPageSelected and move the cursor.
        mViewPager.addOnPageChangeListener(this);
        ImmersionBar.with(this)
                .titleBar(lin)    //解决状态栏和布局重叠问题
                .init();
        // Created once and rebound to lin_gwc each time the cart count is refreshed.
        qBadgeView = new QBadgeView(this);
        if (getIntent() != null) {
            // Shows the first character of the firstname extra as a placeholder; a successful
            // getData replaces it with the server's FirstName.
            if (getIntent().getStringExtra("firstname") != null && getIntent().getStringExtra("firstname").length() > 0) {
                tv_frist.setText(getIntent().getStringExtra("firstname").charAt(0) + "");
            }
            // Both a StockName and a StockCode other than -1 are needed before the badge is drawn
            // and the merchant request is sent. Without them the header keeps its layout defaults.
            if (getIntent().getStringExtra("StockName") != null && getIntent().getIntExtra("StockCode", -1) != -1) {
                Log.e(TAG, "onCreate33333: " + getIntent().getIntExtra("StockCode", -1));
                stockId = getIntent().getIntExtra("StockCode", -1);
                Log.e(TAG, "获取到的StockCode是bbb: " + stockId);
                Log.e(TAG, "onCreate: " + (new DataStore(this).getDataValue("addcartnumberkey")));
                // Badge text is the stored cart count turned into a string by concatenation.
                qBadgeView.bindTarget(lin_gwc).setBadgeText(new DataStore(this).getDataValue("addcartnumberkey") + "")
                        .setShowShadow(false)//不显示阴影
                        .setBadgeGravity(Gravity.TOP | Gravity.END);
                getData(stockId);
            }
        }
        // The controller's four titles and stockId feed the adapter, so stockId must be read from
        // the intent before this point.
        MerchantsFourController merchantsAController = new MerchantsFourController(this);
        adapter = new MerchantsPagerAdapter(getSupportFragmentManager(), merchantsAController.getCategoryList(), stockId);
        mViewPager.setAdapter(adapter);

        // number() re-reads the stored cart count into the badge each time the adapter invokes it.
        adapter.setCallBack(new MerchantsPagerAdapter.SetCallBackNumber() {
            @Override
            public void number() {
                qBadgeView.bindTarget(lin_gwc).setBadgeText(new DataStore(MerchantsFourActivity.this).getDataValue("addcartnumberkey") + "")
                        .setShowShadow(false)//不显示阴影
                        .setBadgeGravity(Gravity.TOP | Gravity.END);
            }
        });
        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search text and the search icon below start the same screen with the same
                // StockCode and StockName extras.
                startActivity(new Intent(MerchantsFourActivity.this, SeekActivity.class)
                        .putExtra("StockCode", stockId)
                        .putExtra("StockName", stockName)

                );
            }
        });

        iamge_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MerchantsFourActivity.this, SeekActivity.class)
                        .putExtra("StockCode", stockId)
                        .putExtra("StockName", stockName)
                );
            }
        });

        //返回
        lin_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen only; no result is returned to the caller.
                finish();
            }
        });
        //购物车
        lin_gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转首页购物车
                if (!BeanApplication.isNotLogin(MerchantsFourActivity.this)) {
                    // Opens the cart only when isNotLogin reports false, passing
                    // HomeActivity.TAB_CART through setFlags on the intent.
                    startActivity(new Intent(MerchantsFourActivity.this, HomeActivity.class).setFlags(HomeActivity.TAB_CART));
                }
            }
        });

        lin_merchants_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //商家信息跳转
                startActivity(new Intent(MerchantsFourActivity.this, MerchantsinfoTwoActivity.class)
                        .putExtra("StockCode", stockId));
            }
        });
    }

    /**
     * 请求商家数据
     */
    private void getData(int StockCode) {
        // The body carries only StockCode. If put throws, the exception is printed and the request
        // is still sent with whatever the object holds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StockCode", StockCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.sss("response", response);
                // The response is parsed into MerchantsInfoBean with Gson; the header changes only
                // for code 0 with a non-null data object.
                MerchantsInfoBean merchantsInfoBean = new GsonBuilder().serializeNulls().create().fromJson(response, MerchantsInfoBean.class);
                if (merchantsInfoBean.getCode() == 0 && merchantsInfoBean.getData() != null) {
                    MerchantsInfoBean.DataBean dataBean = merchantsInfoBean.getData();
                    // A null or empty name leaves the current text and stockName untouched.
                    if (dataBean.getStockName() != null && dataBean.getStockName().length() > 0) {
                        //商家名称
                        tv_stockName.setText(dataBean.getStockName());
                        stockName = dataBean.getStockName();
                    }
                    // -1 marks a missing count; any other value, including 0, is shown.
                    if (dataBean.getMaxDrugNumber() != -1) {
                        //商家药物的数量
                        tv_drugSize.setText(dataBean.getMaxDrugNumber() + "");
                    }
                    if (dataBean.getFirstName() != null && dataBean.getFirstName().length() > 0) {
                        //商家首字母
                        tv_frist.setText(dataBean.getFirstName());
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A failed request only shows a toast; the header keeps its placeholders.
                ToastAlone.showToast(MerchantsFourActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Posted to NetUrl.HACK plus NetUrl.SOURCECOMPANY under the method name
        // GetSourceCompanyInfo; the result arrives in the listener above.
        manager.postRequest(NetUrl.HACK + NetUrl.SOURCECOMPANY, "GetSourceCompanyInfo", jsonObject, listener);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Slides the cursor from the previous page's stop to the new one and enlarges the new tab's
     * text. Each branch builds a TranslateAnimation whose from and to x values are the stops for
     * currIndex and position. For example, going from page 3 to page 1 animates from three (810)
     * to one (270).
     */
    @Override
    public void onPageSelected(int position) {
        LogCatUtils.e(TAG, "onPageSelected+我当前选择的订单类型位置是: " + position);
        switch (position) {
            case 0:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, 0, 0, 0);
                }
                // Sets the page that is already selected, without smooth scrolling.
                mViewPager.setCurrentItem(0, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(18);
                tv_three.setTextSize(18);
                tv_four.setTextSize(18);
                // Saved before animating so the next selection starts from this page's stop.
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                // All branches use the same 300 ms slide, and the view itself never moves, so
                // fillAfter is what holds the cursor at its new stop.
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
            case 1:
                if (currIndex == 0) {
                    // Starting from 0, the page-0 stop, because the image matrix shift applied in
                    // onCreate already places the cursor.
                    animation = new TranslateAnimation(0, one, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 2) {
                    // Backward move from two to one, e.g. from 540 to 270 pixels.
                    animation = new TranslateAnimation(two, one, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, one, 0, 0);
                }
                mViewPager.setCurrentItem(1, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(18);
                tv_two.setTextSize(20);
                tv_three.setTextSize(18);
                tv_four.setTextSize(18);
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
            case 2:
                if (currIndex == 0) {
                    // Forward move from the page-0 stop to two, e.g. from 0 to 540 pixels.
                    animation = new TranslateAnimation(0, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(three, two, 0, 0);
                }
                mViewPager.setCurrentItem(2, false);

                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));

                tv_one.setTextSize(18);
                tv_two.setTextSize(18);
                tv_four.setTextSize(18);
                // Page 2's tab is the tv_three field (view R.id.tv_four), so that field gets the
                // larger size.
                tv_three.setTextSize(20);

                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
            case 3:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, three, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, three, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, three, 0, 0);
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(0, 0, 0, 0);
                }
                mViewPager.setCurrentItem(3, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(18);
                tv_two.setTextSize(18);
                tv_three.setTextSize(18);
                // Page 3's tab is the tv_four field (view R.id.tv_three).
                tv_four.setTextSize(20);
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                img_cursor.startAnimation(animation);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Taps switch the page and resize the labels. The cursor moves because setCurrentItem to a
     * different page dispatches onPageSelected, which applies the same sizes again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                mViewPager.setCurrentItem(0, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(20);
                tv_two.setTextSize(18);
                tv_three.setTextSize(18);
                tv_four.setTextSize(18);
                break;
            case R.id.tv_two:
                mViewPager.setCurrentItem(1, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(18);
                tv_two.setTextSize(20);
                tv_three.setTextSize(18);
                tv_four.setTextSize(18);
                break;
            // R.id.tv_four selects page 2 and R.id.tv_three selects page 3, matching the crossed
            // field binding in onCreate.
            case R.id.tv_four:
                mViewPager.setCurrentItem(2, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));

                tv_one.setTextSize(18);
                tv_two.setTextSize(18);
                tv_three.setTextSize(20);
                tv_four.setTextSize(18);
                break;
            case R.id.tv_three:
                mViewPager.setCurrentItem(3, false);
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
                tv_three.setTextColor(getResources().getColor(R.color.white));
                tv_four.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextSize(18);
                tv_two.setTextSize(18);
                tv_three.setTextSize(18);
                tv_four.setTextSize(20);
                break;
            // Both back-style buttons just close the screen.
            case R.id.imagebutton_back:
                finish();
                break;
            case R.id.imagebutton_right:
                finish();
                break;
        }
    }

    /**
     * && binds tighter than ||, so each cast runs only after its own instanceof check passes. A
     * page whose onBackPressed returns true consumes the press and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        // 商品页、保健食品页的筛选菜单打开时，后退只关闭菜单
        if (adapter.getCurrentFragment() instanceof MerchantsDrugActivity
                && ((MerchantsDrugActivity) adapter.getCurrentFragment()).onBackPressed()
                || adapter.getCurrentFragment() instanceof MerchantsHealthActivity
                && ((MerchantsHealthActivity) adapter.getCurrentFragment()).onBackPressed()) {
            return;
        }
        // Otherwise the default back handling runs, then finish() closes the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
