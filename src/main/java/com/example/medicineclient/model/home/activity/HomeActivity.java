/*
 * Hosts the five bottom tabs of the main screen, keeping one fragment per tab in home_content
 * under the tag "tab" plus its index, and switching by show/hide so each tab keeps its state.
 * bindData registers a local broadcast receiver that redraws the cart badge, picks the starting
 * tab from the launch intent's flags, and runs a version check while the session's version value
 * is empty. onNewIntent repeats the tab choice for a reused activity and lets an existing cart
 * fragment finish a pending delete. The receiver registered in bindData is released in onDestroy.
 * The badge count is read from DataStore each time it is redrawn.
 */
package com.example.medicineclient.model.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.SearchSidebar.SupplierQueryFragment;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.CurrentVersionBean;
import com.example.medicineclient.constans.Constants;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.fragment.HomeFragment;
import com.example.medicineclient.model.order.fragment.OrderFragment;
import com.example.medicineclient.model.shoppingcart.fragment.ShoppingCartFragment;
import com.example.medicineclient.model.user.fragment.UserFragment;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.server.UpdateService;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.AlertDialogUpdata;
import com.google.gson.Gson;

import q.rorbin.badgeview.QBadgeView;

/**
 * 主页：首页、供应商、购物车、订单、我的五个页签。
 * 启动它的Intent的flags选页签：0首页，1供应商，2购物车，3订单
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Action other screens broadcast through LocalBroadcastManager; any intent carrying it only
     * triggers a badge refresh, and its extras are ignored.
     */
    public static final String HOMEACTION = "com.example.medicineclient.homeaction";
    /**
     * These indexes match positions in the tabs array and the suffix of each fragment tag, so the
     * view order in initView must stay in step with them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SUPPLIER = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_ORDER = 3;
    public static final int TAB_USER = 4;

    private TextView[] tabs;
    /**
     * Stays -1 until the first showTab call, so getCurrentTab reports no tab before bindData has
     * run.
     */
    private int currentTab = -1;
    private QBadgeView qBadgeView;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver homeReceiver;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void initView() {
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_supplier),
                (TextView) findViewById(R.id.tab_cart),
                (TextView) findViewById(R.id.tab_order),
                (TextView) findViewById(R.id.tab_user)};
        // A single badge view, bound again to the cart tab on every badge update.
        qBadgeView = new QBadgeView(this);
    }

    @Override
    public void bindData() {
        super.bindData();
        // 加入购物车后刷新购物车角标
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCartBadge();
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered here and released in onDestroy; the two calls must stay paired so only one
        // receiver is live.
        localBroadcastManager.registerReceiver(homeReceiver, new IntentFilter(HOMEACTION));
        // Draws the badge immediately instead of waiting for the first broadcast.
        updateCartBadge();
        // For example, launch flags of FLAG_ACTIVITY_NEW_TASK | 2 keep only the low two bits,
        // giving 2, so the cart tab opens.
        showTab(tabOf(getIntent()));
        // SplashActivity每次启动把GETCURRENTVERSION清空：每次启动检查一次新版本
        if (TextUtils.isEmpty(Session.getInstance().GETCURRENTVERSION)) {
            checkVersion();
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new tab flags rather
        // than the launch ones.
        setIntent(intent);
        showTab(tabOf(intent));
        // 购物车里长按删除、数量减到最小确认删除后以flag 2回到这里，由购物车删除记下的药品
        Fragment cart = getSupportFragmentManager().findFragmentByTag("tab" + TAB_CART);
        if (tabOf(intent) == TAB_CART && cart != null) {
            ((ShoppingCartFragment) cart).deletePending();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Only an exact view match switches tabs; the loop index is the tab index.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Keeps only the two lowest flag bits (read grant is 1, write grant is 2), so the result is
     * always 0 to 3; TAB_USER cannot be requested this way, and flags with neither bit set give
     * the home tab.
     */
    private static int tabOf(Intent intent) {
        return intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * 显示一个页签的Fragment，其余的隐藏（不销毁）
     */
    public void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every tab is visited so the previously shown fragment gets hidden and each tab's
        // selected state follows index; an index outside 0 to 4 hides all fragments and selects
        // none.
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    // Created only on first visit and tagged, so later calls find it instead of
                    // adding a duplicate.
                    transaction.add(R.id.home_content, newTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        // Committing now lets findFragmentByTag see the change straight away; allowing state loss
        // keeps the commit from throwing after the activity's state has been saved.
        transaction.commitNowAllowingStateLoss();
        // Recorded even for an index that matches no tab.
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Fragment newTab(int index) {
        switch (index) {
            // Any index not listed, TAB_HOME included, falls through to the home fragment.
            case TAB_SUPPLIER:
                return new SupplierQueryFragment();
            case TAB_CART:
                // 购物车加载后更新角标
                ShoppingCartFragment cart = new ShoppingCartFragment();
                // The cart calls back once it has loaded, so the badge is redrawn from the stored
                // count.
                cart.setOncallBack(this::updateCartBadge);
                return cart;
            case TAB_ORDER:
                return new OrderFragment();
            case TAB_USER:
                return new UserFragment();
            default:
                return new HomeFragment();
        }
    }

    private void updateCartBadge() {
        // Read from storage on every call, so the badge shows whatever count was last saved under
        // this key.
        int number = new DataStore(this).getDataValue("addcartnumberkey");
        // A count of zero or less passes null instead of text, so no "0" is shown; a count of 3
        // gives the text "3" in the top-end corner of the cart tab.
        qBadgeView.bindTarget(tabs[TAB_CART]).setBadgeText(number > 0 ? "" + number : null)
                .setShowShadow(false).setBadgeGravity(Gravity.END | Gravity.TOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(homeReceiver);
    }

    /**
     * 检查新版本：服务器上的当前版本与本机不同时弹出升级对话框，点击后由UpdateService下载并安装
     */
    private void checkVersion() {
        // Posted with a null body under the GETCURRENTVERSION action; a failure is only logged, so
        // the home screen works without the check.
        new NetManager(this).postRequest(NetUrl.HACK + NetUrl.CHECKUPDATE, Constants.GETCURRENTVERSION, null, new NetListener() {
            @Override
            public void onResponse(String response) {
                CurrentVersionBean bean = new Gson().fromJson(response, CurrentVersionBean.class);
                // Returns without storing anything when the reply is missing, has a non-zero code
                // or lacks a version, so a later bindData with the value still empty checks again.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null || TextUtils.isEmpty(bean.getData().getVersion())) {
                    return;
                }
                String version = bean.getData().getVersion();
                // Stored even when it equals the local version, which stops further checks until
                // the value is cleared.
                Session.getInstance().GETCURRENTVERSION = version;
                // Any difference counts as new, not only a higher version; for a server version
                // "1.2.0" and local "1.1.0" the dialog reads 发现新版本1.2.0, then the description on
                // the next line, and the download name becomes "medicineclient1.2.0".
                if (!version.equals(Utils.getSofftVersion(HomeActivity.this))) {
                    // The static fields on UpdateService are filled in before the dialog appears,
                    // so they already hold this release's URL and name when the user responds.
                    UpdateService.mContext = HomeActivity.this;
                    UpdateService.down_url = bean.getData().getUrl();
                    UpdateService.app_name = "medicineclient" + version;
                    UpdateService.alertDialog = new AlertDialogUpdata(HomeActivity.this);
                    UpdateService.alertDialog.setMsg("发现新版本" + version + "\n" + bean.getData().getDescribe());
                    UpdateService.alertDialog.show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                LogCatUtils.e("HomeActivity", "checkVersion: " + error);
            }
        });
    }
}
