/*
 * Runs the login screen. It restores saved credentials into the form, validates input and posts
 * account, tourist or SMS-verified logins through NetManager. A login response with code 0 may
 * replace NetUrl.HACK and then leads either to the phone-binding screen or to a user-info request.
 * A response with code 1 opens an SMS dialog, whose confirmation resends the same credentials with
 * the typed code. The loading dialog is shared by all three requests and stays up from the login
 * post until the last callback in the chain, which opens HomeActivity and finishes this activity.
 * The screen also opens register, forgotten-password and policy pages, and makes a support call
 * behind a CALL_PHONE permission check.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.bean.LoginBean;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.model.order.activity.JpushWebviewActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.AlertDialogSms;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.UUID;

import org.litepal.tablemanager.Connector;

public class LoginActivity extends BaseFragmentActivity {

    private EditText edittextName;
    private EditText edittextPwd;
    private Button buttonLogin;
    private ImageView iamgeview_logo;
    private ImageView iv_tourists;//游客登录
    private TextView Text_ForgetPassword;
    private Button button_register;
    private TextView textview_service_call;
    private DataStore dataStore;

    //记住密码按钮
    private boolean flag = true;
    private TextView button_tips;
    private TextView button_tips1;
    /**
     * Shared by the code-1 branch of doLogin and by bindData, which both build it.
     * doLoginSmsVerifyCode dismisses it on success, so it must be assigned before a verified login
     * can succeed.
     */
    private AlertDialogSms sheetDialogSms;
    /**
     * Holds the last non-empty SMS code confirmed in either SMS dialog.
     */
    private String SmsVerifyCode;
    /**
     * Filled by bindData from getUUID and sent with both the account and the tourist logins.
     */
    private String uuid;
    private static String regId;
    /**
     * The trimmed form values from the latest login-button click.
     */
    private String stringName;
    private String stringPassword;
    private String sms;

    private NetManager netManager;
    /**
     * One instance is shown before each login post. Whichever callback ends the chain dismisses
     * it.
     */
    private LoadingPropressDialog loadingPropressDialog;
    private static final String TAG = "LoginActivity";

    /**
     * 程序默认的账号和密码
     */
    public static final String TouristName = "";
    /**
     * The tourist button passes these with isState false, so doLogin skips its empty-field checks
     * for them.
     */
    public static final String Touristpassword = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login_two);
        // Opens the LitePal database, and dataStore is created here. initView reads dataStore, so
        // these must exist before it runs.
        Connector.getDatabase();
        dataStore = new DataStore(this);
        netManager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);

        //加入沉浸式写法
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.f3f3f3)
                .init();
    }

    @Override
    public void initView() {
        edittextName = (EditText) findViewById(R.id.edittext_name);
        edittextPwd = (EditText) findViewById(R.id.edittext_pds);
        buttonLogin = (Button) findViewById(R.id.button_login);
        iv_tourists = (ImageView) findViewById(R.id.iv_tourists);
        button_register = (Button) findViewById(R.id.button_register);
        Text_ForgetPassword = (TextView) findViewById(R.id.Text_ForgetPassword);
        textview_service_call = (TextView) findViewById(R.id.textview_service_call);
        button_tips = (TextView) findViewById(R.id.button_tips);
        button_tips1 = (TextView) findViewById(R.id.button_tips1);

        dataStore.getValue("togglekey");
        // The form is prefilled only when both saved values are non-empty. For example, a saved
        // username with an empty saved password leaves both fields blank.
        String username = dataStore.getValue("username");
        String userpassword = dataStore.getValue("userpassword");
        if (username != null && username.length() > 0 && userpassword != null && userpassword.length() > 0) {
            edittextName.setText(username);
            edittextPwd.setText(userpassword);
        }

    }

    /**
     * 登录页面
     *
     * @param userName
     * @param userPassword
     * @param isState
     */
    private void doLogin(String userName, String userPassword, String UUID, boolean isState) {
        // Only the account path (isState true) is validated. An empty name toasts and returns
        // before the password is checked, and no request is sent.
        if (isState) {
            if (TextUtils.isEmpty(userName)) {
                ToastAlone.showToast(this, getResources().getString(R.string.string_accounts_empty), Toast.LENGTH_SHORT);
                return;
            } else if (TextUtils.isEmpty(userPassword)) {
                ToastAlone.showToast(this, getResources().getString(R.string.string_password_enpty), Toast.LENGTH_SHORT);
                return;
            }
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                    // The response code picks the path: 0 continues the login, 1 asks for an SMS
                    // code, and any other value shows the server's error text.
                    int code = loginBean.getCode();
                    if (code == 0) {
                        if (loginBean.getData() != null) {
                            LoginBean.DataBean dataBean = loginBean.getData();
                            // Only this first login path stores CustomerType. The SMS-verified
                            // path below does not write it.
                            dataStore.saveValue("CustomerType", dataBean.getCustomerType());
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getIsUpdateMobile() );
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getYwUserType() );
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getUrl() );
                            // When ywUserType is exactly "5" and a non-empty url comes back, it
                            // replaces NetUrl.HACK. That value is the prefix that getUserInfo and
                            // NotesActivity put before their paths.
                            if(dataBean.getYwUserType()!=null && dataBean.getYwUserType().equals("5")){
                                if(dataBean.getUrl()!=null && dataBean.getUrl().length()>0){
                                    Log.e(TAG, "获取到的值: "+dataBean.getUrl() );
                                    Log.e(TAG, "改之前的值: "+NetUrl.HACK );
                                    NetUrl.HACK = dataBean.getUrl();
                                    Log.e(TAG, "改之后的值: "+NetUrl.HACK );
                                }
                            }
                            // Any value other than "-1", null included, goes on to fetch user
                            // info. The loading dialog is left showing here and is dismissed in
                            // getUserInfo's callback.
                            if (!"-1".equals(dataBean.getIsUpdateMobile())) {
                                getUserInfo();
                                JEventUtils.onLoginEvent(LoginActivity.this, "安卓", true, null);
                            } else {
                                //需要补充手机号，跳转手机号页面
                                loadingPropressDialog.dismiss();
                                // A "-1" value means the account needs a mobile number, so the
                                // user is sent to RegMobileActivity instead of Home.
                                startActivityByIntent(RegMobileActivity.class);
                                finish();
                            }
                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }

                    } else if (code == 1) {
                        //前端弹出输入层
                        loadingPropressDialog.dismiss();
                        // The server's error text becomes the dialog message. The dialog cannot be
                        // dismissed by back or an outside tap, so only its buttons close it.
                        sheetDialogSms = new AlertDialogSms(LoginActivity.this).builder();
                        sheetDialogSms.setTitle("短信验证");
                        sheetDialogSms.setMsg(loginBean.getError() + "");
                        sheetDialogSms.setCancelable(false);
                        sheetDialogSms.setCanceledOnTouchOutside(false);
                        sheetDialogSms.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        sheetDialogSms.setPositiveButton("验证并登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty entry sends nothing. A non-empty one repeats this login
                                // with the same captured name, password, UUID and isState.
                                String s = sheetDialogSms.getSms();
                                if (s != null && s.length() > 0) {
                                    SmsVerifyCode = s;
                                    doLoginSmsVerifyCode(userName, userPassword, UUID, isState, SmsVerifyCode);
                                }

                            }
                        });
                        sheetDialogSms.show();

                    } else {
                        loadingPropressDialog.dismiss();
                        //失败
                        ToastAlone.showToast(LoginActivity.this, loginBean.getError() + "", Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    // Catches parse failures as well as a null bean: Gson returns null for an
                    // empty response, and getCode then throws.
                    e.printStackTrace();
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                //隐藏对话框
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LoginActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        //显示对话框
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        // The tourist path (isState false) sends a fixed default password. The account path sends
        // null in that slot.
        String defaultPassword = !isState ? "hn123456" : null;

        // The first attempt sends an empty SMS code. The verified retry below sends the typed one.
        netManager.postLogin(NetUrl.LOGINURl, userName, userPassword, UUID, null, defaultPassword, "", listener);
    }

    /**
     * 登录页面 传参
     *
     * @param userName
     * @param userPassword
     * @param isState
     */
    private void doLoginSmsVerifyCode(String userName, String userPassword, String UUID, boolean isState, String SmsVerifyCode) {
        // Same empty-field rules as doLogin. It is reached from the SMS dialogs of doLogin and
        // bindData.
        if (isState) {
            if (TextUtils.isEmpty(userName)) {
                ToastAlone.showToast(this, getResources().getString(R.string.string_accounts_empty), Toast.LENGTH_SHORT);
                return;
            } else if (TextUtils.isEmpty(userPassword)) {
                ToastAlone.showToast(this, getResources().getString(R.string.string_password_enpty), Toast.LENGTH_SHORT);
                return;
            }
        }
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                    int code = loginBean.getCode();
                    if (code == 0) {
                        // BeanApplication.isLogin is set only on success here, and takes the
                        // caller's isState. bindData always passes true.
                        BeanApplication.isLogin = isState;
                        // Dereferences the shared dialog field, so this path depends on one of the
                        // SMS dialogs having been built first.
                        sheetDialogSms.dismiss();
                        if (loginBean.getData() != null) {
                            LoginBean.DataBean dataBean = loginBean.getData();
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getIsUpdateMobile() );
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getYwUserType() );
                            Log.e(TAG, "getIsUpdateMobile: "+dataBean.getUrl() );
                            if(dataBean.getYwUserType()!=null && dataBean.getYwUserType().equals("5")){
                                if(dataBean.getUrl()!=null && dataBean.getUrl().length()>0){
                                    Log.e(TAG, "获取到的值: "+dataBean.getUrl() );
                                    Log.e(TAG, "改之前的值: "+NetUrl.HACK );
                                    NetUrl.HACK = dataBean.getUrl();
                                    Log.e(TAG, "改之后的值: "+NetUrl.HACK );
                                }
                            }
                            if (!"-1".equals(dataBean.getIsUpdateMobile())) {
                                getUserInfo();
                                JEventUtils.onLoginEvent(LoginActivity.this, "安卓", true, null);
                            } else {
                                //需要补充手机号，跳转手机号页面
                                loadingPropressDialog.dismiss();
                                startActivityByIntent(RegMobileActivity.class);
                                finish();
                            }
                        } else {
                            loadingPropressDialog.dismiss();
                            ToastAlone.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                        }

                    } else {
                        // Any non-zero code, including 1, only shows the error. No new SMS prompt
                        // opens, but the earlier SMS dialog is not dismissed here.
                        loadingPropressDialog.dismiss();
                        //失败
                        ToastAlone.showToast(LoginActivity.this, loginBean.getError() + "", Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                //隐藏对话框
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LoginActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        //显示对话框
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        String defaultPassword = !isState ? "hn123456" : null;
        // The same post as doLogin, with the confirmed SMS code in place of the empty string.
        netManager.postLogin(NetUrl.LOGINURl, userName, userPassword, UUID, null, defaultPassword, SmsVerifyCode, listener);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The final step of a successful login. Every outcome, whether success, server error code,
        // bad JSON or network error, ends by opening HomeActivity and finishing this screen.
        NetManager manager = new NetManager(LoginActivity.this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // This is the end of the chain begun by the login post, so the shared loading
                // dialog closes here.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            // User data is stored only for code 0 with a non-null body. A non-zero
                            // code shows the error text but still continues to Home.
                            if (bean.getData() != null)
                                UserInfoSPUtils.saveUserInfo(LoginActivity.this, bean.getData());
                        } else {
                            //失败
                            ToastAlone.showToast(LoginActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                    // The cached home data is cleared before every switch to Home in this method.
                    Session.getInstance().homeData = null;
                    startActivityByIntent(HomeActivity.class);
                    finish();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Session.getInstance().homeData = null;
                    startActivityByIntent(HomeActivity.class);
                    finish();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                //隐藏对话框
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LoginActivity.this, error.toString(), Toast.LENGTH_SHORT);
                Session.getInstance().homeData = null;

                startActivityByIntent(HomeActivity.class);
                finish();
            }
        };
        // Uses NetUrl.HACK as the prefix, so a URL replaced during login applies to this request.
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetInfo", null, listener);
    }

    @Override
    public void bindData() {
        // The device ID is computed once per bind and reused by both login buttons.
        uuid = getUUID();
        LogCatUtils.e("设备id=========", uuid);
        // A launch intent carrying a non-empty "sms" extra reopens the SMS prompt directly. The
        // credentials, UUID and message come from the same intent's extras.
        if (getIntent() != null && getIntent().getStringExtra("sms") != null && getIntent().getStringExtra("sms").length() > 0) {
            sms = getIntent().getStringExtra("sms");
            String error = getIntent().getStringExtra("Error");
            String userName = getIntent().getStringExtra("userName");
            String userPassword = getIntent().getStringExtra("userPassword");
            String UUID = getIntent().getStringExtra("uuid");
            sheetDialogSms = new AlertDialogSms(LoginActivity.this).builder();
            sheetDialogSms.setTitle("短信验证");
            sheetDialogSms.setMsg(error);
            sheetDialogSms.setCancelable(false);
            sheetDialogSms.setCanceledOnTouchOutside(false);
            sheetDialogSms.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            sheetDialogSms.setPositiveButton("验证并登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = sheetDialogSms.getSms();
                    if (s != null && s.length() > 0) {
                        SmsVerifyCode = s;
                        // The retry always runs as an account login (isState true), whatever path
                        // produced the intent.
                        doLoginSmsVerifyCode(userName, userPassword, UUID, true, SmsVerifyCode);
                    }

                }
            });
            sheetDialogSms.show();
        }
    }

    public String getUUID() {
        // Builds "35" followed by thirteen digits, each the length of a Build field mod 10. For
        // example, a BOARD of length 12 contributes the digit 2. Devices whose field lengths match
        // produce the same string.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        // The string's hashCode fills the high 64 bits and a fixed constant fills the low 64 bits,
        // so the same device gives the same ID on every call.
        return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
    }

    @Override
    public void setOnClickListener() {
        // The base class listeners are registered first, then this screen's own buttons.
        super.setOnClickListener();
        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        iv_tourists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is cleared before the tourist request is sent.
                BeanApplication.isLogin = false;
                doLogin(TouristName, Touristpassword, uuid, false);
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so surrounding spaces are neither saved nor sent.
                stringName = edittextName.getText().toString().trim();
                stringPassword = edittextPwd.getText().toString().trim();
                //保存用户名
                if (flag) {
                    if (!TextUtils.isEmpty(stringName)) {
                        LogCatUtils.e("name", stringName);
                        dataStore.addValue("username", stringName);
                    }
                    if (!TextUtils.isEmpty(stringPassword))
                        dataStore.addValue("userpassword", stringPassword);
                    dataStore.addValue("togglekey", "");
                } else {
                    dataStore.addValue("username", "");
                    dataStore.addValue("userpassword", "");
                    dataStore.addValue("togglekey", "1");
                }


                // isLogin is set before the request is sent, so it is already true while the
                // request is in flight or if it fails.
                BeanApplication.isLogin = true;
                doLogin(stringName, stringPassword, uuid, true);
            }
        });
        Text_ForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RetrieveThePasswordActivity.class));
            }
        });

        textview_service_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is only logged. The click goes on to the permission check.
                Long addtime = new Date().getTime();
                String timeStamp = addtime + "";
                Log.e(TAG, "onClick: " + timeStamp);
                requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
            }
        });

        //隐私政策
        button_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in JpushWebviewActivity, passing Title and Url
                // extras.
                startActivity(new Intent(LoginActivity.this, JpushWebviewActivity.class).putExtra("Title", "隐私政策").putExtra("Url", "https://www.app.example/Api/Direct/Business/PrivacyPolicy.aspx"));
            }
        });

        //用户协议
        button_tips1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in JpushWebviewActivity the same way, with its own
                // title and URL.
                startActivity(new Intent(LoginActivity.this, JpushWebviewActivity.class).putExtra("Title", "用户协议").putExtra("Url", "https://www.app.example/Api/Direct/Business/RegAgreement.aspx"));
            }
        });
    }


    /**
     * 判断是否已有拨打电话权限，没有则先弹窗说明
     *
     * @param permissionName
     */
    private void requestPermissionsCallPhone(String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // With the permission already granted, the call starts at once. Otherwise an explanation
        // dialog comes first, and the system request is made only after the user taps agree.
        boolean isGranted = rxPermissions.isGranted(permissionName);
        if (isGranted) {
            doRequestPermissionsCallPhone(permissionName);
        } else {
            new AlertDialog(LoginActivity.this).builder().setTitle("提示").
                    setMsg("为了能够正常拨打客服打电话，需要获取拨打电话功能，是否允许?").setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsCallPhone(permissionName);
                }
            }).show();
        }
    }

    private void doRequestPermissionsCallPhone(String permissionName) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one Permission result for each requested name. Here that is a single
        // result for CALL_PHONE.
        rxPermissions.requestEach(permissionName).
                subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:000");
                            intent.setData(data);
                            // ACTION_CALL needs CALL_PHONE at the moment startActivity runs, so
                            // the grant is checked again just before the call.
                            if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Long addtime = new Date().getTime();
                            DataStore dataStore = new DataStore(LoginActivity.this);
                            // Each denial stores the current time under the TAG key in DataStore,
                            // then shows the settings hint.
                            dataStore.addValue(TAG, addtime + "");
                            ToastAlone.showToast(LoginActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Long addtime = new Date().getTime();
                            // A permanent denial takes the same steps as a plain denial.
                            DataStore dataStore = new DataStore(LoginActivity.this);
                            dataStore.addValue(TAG, addtime + "");
                            ToastAlone.showToast(LoginActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //与ImmersionBar.with对应，有with就要有destroy，在Activity和Fragment中都需要调用。
        ImmersionBar.with(this).destroy();
    }
}
