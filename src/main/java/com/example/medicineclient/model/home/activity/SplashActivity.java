/*
 * Decides at launch which screen to open next, sometimes after logging in automatically. initView
 * waits 100 ms and then checks the saved login info. A non-empty key other than "hn123456" goes
 * straight to HomeActivity. "hn123456" starts a login with the TouristName and Touristpassword
 * constants. Otherwise the first-run state and the stored credentials choose between
 * GuideViewActivity, LoginActivity and doLogin. doLogin posts the credentials with a device id
 * from getUUID, and on success it may repoint the shared NetUrl.HACK base address. It then either
 * opens RegMobileActivity or calls getUserInfo, which stores the profile and opens HomeActivity.
 * These paths end by starting the next screen and finishing this one.
 */
package com.example.medicineclient.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.bean.LoginBean;
import com.example.medicineclient.bean.LoginData;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.model.loginregister.activity.RegMobileActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;

import java.util.UUID;

/**
 * 启动初始化界面
 */
public class SplashActivity extends Activity {
    /**
     * Public and static so other code can tell whether this screen is visible. It is set in
     * onResume and cleared in onPause.
     */
    public static boolean isForeground = false;
    /**
     * Read from DataStore in onCreate. If either value is empty, the delayed check opens
     * LoginActivity instead of logging in.
     */
    private String userName, userPassword;
    private NetManager netManager;
    private DataStore dataStore;
    /**
     * Stays null unless doLogin sees an empty name or password. Because it is a field, a value set
     * earlier would remain for later calls.
     */
    private String rKey;
    private static final String TAG = "SplashActivity";
    private String uuid;
    /**
     * Credentials sent when the saved key is "hn123456".
     */
    public final static String TouristName = "";
    public final static String Touristpassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Session.getInstance().GETCURRENTVERSION = "";
        dataStore = new DataStore(this);
        netManager = new NetManager(this);
        // These are read before initView so the delayed task can use them.
        userName = dataStore.getValue("username");
        userPassword = dataStore.getValue("userpassword");
        initView();
        ImmersionBar.with(this)
                .init();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    public void startActivityByIntent(Class cls) {
        startActivity(new Intent(SplashActivity.this, cls));
    }

    private void initView() {
        // The handler belongs to the main thread, so the decision runs 100 ms after onCreate
        // returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                boolean show = Utils.getState(SplashActivity.this);//判断是否第一次运行
                if (LoginDataSPUtils.getLoginInfo(SplashActivity.this) != null) {
                    LoginData loginInfo = LoginDataSPUtils.getLoginInfo(SplashActivity.this);
                    Log.e(TAG, "run: " + loginInfo.getKeyStr());
                    // "hn123456" is the same literal that doLogin sends as rKey when a name or
                    // password is empty. In that case isLogin is cleared and a login runs with the
                    // constant credentials.
                    if (loginInfo.getKeyStr().equals("hn123456")) {
                        BeanApplication.isLogin = false;
                        uuid = getUUID();
                        doLogin(TouristName, Touristpassword, uuid);
                    } else if (!(loginInfo.getKeyStr().isEmpty())) {
                        try {
                            // 跳转到主页
                            Log.e(TAG, "run: 103");
                            startActivityByIntent(HomeActivity.class);
                            SplashActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When getState returns false, the guide opens. Otherwise, only a stored
                        // name and password that are both non-empty trigger doLogin; if either is
                        // missing, LoginActivity opens.
                        if (show) {
                            if (!(TextUtils.isEmpty(userName)) && !(TextUtils.isEmpty(userPassword))) {
                                LogCatUtils.e("utel", userName);
                                uuid = getUUID();
                                LogCatUtils.e("设备id=========", uuid);
                                doLogin(userName, userPassword, uuid);

                            } else {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                SplashActivity.this.finish();
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this, GuideViewActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                } else {
                    // This is the same decision as above, used when there is no saved login info.
                    if (show) {
                        if (!(TextUtils.isEmpty(userName)) && !(TextUtils.isEmpty(userPassword))) {
                            LogCatUtils.e("utel", userName);
                            uuid = getUUID();
                            LogCatUtils.e("设备id=========", uuid);
                            doLogin(userName, userPassword, uuid);

                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            SplashActivity.this.finish();
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, GuideViewActivity.class));
                        SplashActivity.this.finish();
                    }
                }
            }
        }, 100);
    }

    /**
     * Each of 13 Build fields adds the last digit of its length; for example, a BOARD of length 12
     * adds "2". The result is "35" followed by 13 digits, 15 characters in all. Its
     * String.hashCode becomes the high 64 bits of the UUID, and a fixed constant fills the low
     * bits, so the same build values always give the same id.
     */
    public String getUUID() {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13
        return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
    }

    /**
     * Posts the credentials and device id, then routes on the reply's code: 0 continues the login,
     * 1 returns to LoginActivity with details, and anything else returns to LoginActivity without
     * them.
     */
    private void doLogin(final String userName, final String userPassword, final String uuid) {
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LoginBean bean = gson.fromJson(response, LoginBean.class);
                    int returnCode = bean.getCode();
                    String erroes = bean.getError().toString();

                    Log.e(TAG, "returnCode: " + returnCode);

                    if (returnCode == 0) {
                        // isLogin is set only when a non-empty user name was used.
                        BeanApplication.isLogin = !TextUtils.isEmpty(userName);
                        if (bean.getData() != null) {
                            LoginBean.DataBean data = bean.getData();

                            // The customer type is saved to DataStore for other screens to read.
                            dataStore.saveValue("CustomerType", data.getCustomerType());

                            Log.e(TAG, "getIsUpdateMobile: " + data.getIsUpdateMobile());
                            Log.e(TAG, "getIsUpdateMobile: " + data.getYwUserType());
                            Log.e(TAG, "getIsUpdateMobile: " + data.getUrl());
                            // When YwUserType is "5" and Url is non-empty, the static NetUrl.HACK
                            // is replaced. Later requests built from it, including getUserInfo
                            // below and RankingActivity's list, go to the new address for as long
                            // as the process lives.
                            if (data.getYwUserType() != null) {
                                if (data.getYwUserType().equals("5")) {
                                    if (data.getUrl() != null) {
                                        if (data.getUrl().length() > 0) {
                                            Log.e(TAG, "获取到的值: " + data.getUrl());
                                            Log.e(TAG, "改之前的值: " + NetUrl.HACK);
                                            NetUrl.HACK = data.getUrl();
                                            Log.e(TAG, "改之后的值: " + NetUrl.HACK);
                                        }
                                    }
                                }
                            }

                            // An IsUpdateMobile of "-1" opens RegMobileActivity without fetching
                            // the profile. Any other value, or null, fetches the profile and
                            // records a login event.
                            if (data.getIsUpdateMobile() != null) {

                                if (data.getIsUpdateMobile().equals("-1")) {
                                    startActivity(new Intent(SplashActivity.this, RegMobileActivity.class));
                                    SplashActivity.this.finish();
                                } else {
                                    getUserInfo();
                                    JEventUtils.onLoginEvent(SplashActivity.this, "安卓", true, null);
                                }
                            } else {
                                getUserInfo();
                                JEventUtils.onLoginEvent(SplashActivity.this, "安卓", true, null);
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            SplashActivity.this.finish();
                        }

                    } else if (returnCode == 1) {
                        // For code 1, LoginActivity gets the sms marker, the credentials, the
                        // device id and the server's error text, so it can carry on from this
                        // attempt.
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class)
                                .putExtra("sms", "sms")
                                .putExtra("userName", userName)
                                .putExtra("userPassword", userPassword)
                                .putExtra("uuid", uuid)
                                .putExtra("Error", erroes));
                        SplashActivity.this.finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        SplashActivity.this.finish();
                    }

                } catch (Exception e) {
                    // Any exception while handling the reply, including a parse failure or a
                    // missing field, falls back to LoginActivity.
                    e.printStackTrace();
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    SplashActivity.this.finish();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        };

        // If either value is empty, rKey is set to the literal that the check in initView compares
        // against.
        if (TextUtils.isEmpty(userName)) {
            rKey = "hn123456";
        }
        if (TextUtils.isEmpty(userPassword)) {
            rKey = "hn123456";
        }
        // Sent to the fixed LOGINURl, not to the NetUrl.HACK base.
        netManager.postLogin(NetUrl.LOGINURl, userName, userPassword, uuid, null, rKey, "", netListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar init call in onCreate.
        ImmersionBar.with(this).destroy();
    }

    /**
     * Fetches the profile through its own NetManager with "GetInfo" and no parameters. The profile
     * is saved only when the code is 0 and data is present. HomeActivity opens on success, on a
     * non-zero code, on a parse error and on a network error.
     */
    private void getUserInfo() {
        NetManager netManager = new NetManager(this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                    if (userInfoBean != null) {
                        int code = userInfoBean.getCode();
                        if (code == 0) {
                            UserInfoBean.DataEntity data = userInfoBean.getData();
                            if (data != null) {
                                UserInfoSPUtils.saveUserInfo(SplashActivity.this, data);
                            }
                        }
                    }
                    Log.e(TAG, "run: 305");
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    SplashActivity.this.finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    SplashActivity.this.finish();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));// 跳转到主页
                Log.e(TAG, "run: 320");
                SplashActivity.this.finish();

            }
        };
        netManager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetInfo", null, listener);
    }
}
