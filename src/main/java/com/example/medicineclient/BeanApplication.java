/*
 * Application subclass whose onCreate runs before any screen. It stores the instance and
 * application context in statics, initializes LitePal, and derives the static isLogin flag from
 * the saved session. Only when Utils.getState returns true does it register with the WeChat SDK
 * and initialize the image loader and JAnalytics. Other code reads getContext and getInstance, and
 * gates member-only actions through isNotLogin. isLogin is a public mutable static, so after
 * startup it reflects only the session read here unless other code assigns it.
 */
package com.example.medicineclient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.medicineclient.bean.LoginData;
import com.example.medicineclient.constans.Constants;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 全局Application: 保存全局上下文和登录状态
 */
public class BeanApplication extends Application {
    private static final String TAG = "BeanApplication";
    /** 游客登录时使用的Random */
    public static final String TOURIST_KEY = "hn123456";

    /**
     * Holds the application context rather than an activity, so keeping it in a static does not
     * pin any screen; it stays null until onCreate runs.
     */
    public static Context mContext;
    /** 是否以正式账号登录（游客为false） */
    public static boolean isLogin = false;
    private static BeanApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        LitePal.initialize(this);
        // 保存的会话不是游客会话时，启动后即为已登录
        LoginData loginData = LoginDataSPUtils.getLoginInfo(this);
        // Worked cases: with no saved session or an empty key the result is false. A key equal to
        // TOURIST_KEY also gives false, since that is a tourist session. Any other non-empty key
        // gives true.
        isLogin = loginData != null && !TextUtils.isEmpty(loginData.getKeyStr())
                && !TOURIST_KEY.equals(loginData.getKeyStr());
        // 同意隐私政策之后才初始化第三方
        if (Utils.getState(this)) {
            // When the state check is false, neither WeChat registration nor initAppData runs
            // during this launch's onCreate.
            registerWeixin();
            initAppData();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static BeanApplication getInstance() {
        // Returns null if read before onCreate has assigned it.
        return instance;
    }

    /**
     * 未登录（或游客）时提示登录并返回true，调用者此时什么也不做
     */
    public static boolean isNotLogin(final Context context) {
        if (isLogin) {
            return false;
        }
        // The dialog is only shown for an Activity that is not finishing. For an application
        // context or a finishing activity nothing appears, yet true is still returned, so callers
        // stop silently.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog(context).builder().setTitle("提示").setMsg("您还未登录，请先登录")
                    .setPositiveButton("去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context is an Activity in this branch, so starting LoginActivity
                            // needs no new-task flag.
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
        return true;
    }

    /**
     * 注册到微信
     */
    public void registerWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        boolean registered = api.registerApp(Constants.APP_ID);
        // The registration result is only logged; a false result does not stop startup.
        LogCatUtils.e(TAG, "registerWeixin: " + registered);
    }

    /**
     * 图片加载和统计的初始化
     */
    public void initAppData() {
        // This guard means that if initAppData is called more than once, the image loader is
        // initialized only the first time.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        JAnalyticsInterface.init(this);
    }
}
