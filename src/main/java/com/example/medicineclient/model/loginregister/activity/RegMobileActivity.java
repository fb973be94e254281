/*
 * Collects and saves a phone number for an already signed-in user, then completes login by loading
 * profile data and opening the home screen. Validation and code sending reuse RegisterActivity's
 * static helpers. The apply button checks phone and code locally before modifyMobile posts them,
 * and only a successful save leads to getUserInfo. getUserInfo opens HomeActivity whether or not
 * the profile loads. Pressing back clears the stored login and returns to the login page. The
 * loading dialog is shown in modifyMobile and closed by whichever callback ends the flow.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.Constants;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.net.Session;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充手机号：登录返回 IsUpdateMobile 为 "-1" 时由 SplashActivity / LoginActivity 打开，此时会话已经建立。
 * 验证码和注册一样用 SendMsg.ashx（RSA 通道 postRegister）发送；手机号连同验证码用 MyInfo 的
 * ModifyMobile 保存（postRequest，带会话），由服务器校验验证码。保存成功后和登录一样取 GetInfo 再进首页。
 */
public class RegMobileActivity extends BaseActivity {
    private EditText edittextPhone;
    private EditText edittextNumber;
    private TextView buttonGetNumber;
    private Button buttonApply;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reg_mobile);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "绑定手机号");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        edittextPhone = findViewById(R.id.edittext_phone);
        edittextNumber = findViewById(R.id.edittext_number);
        buttonGetNumber = findViewById(R.id.button_get_number);
        buttonApply = findViewById(R.id.button_apply);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonGetNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edittextPhone.getText().toString().trim();
                // Same empty and format check as registration; when it returns false it has
                // already shown its own toast.
                if (!RegisterActivity.isPhoneValid(RegMobileActivity.this, phone)) {
                    return;
                }
                // Shares registration's sending: the button is disabled during the request and
                // counts down 60 seconds on success.
                RegisterActivity.getNumber(RegMobileActivity.this, buttonGetNumber, phone);
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edittextPhone.getText().toString().trim();
                // The phone is read again at submit time, so a number edited after requesting a
                // code is sent with that code, and the server decides whether they match.
                if (!RegisterActivity.isPhoneValid(RegMobileActivity.this, phone)) {
                    return;
                }
                String number = edittextNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastAlone.showToast(RegMobileActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT);
                    return;
                }
                modifyMobile(phone, number);
            }
        });
    }

    /**
     * 保存手机号：MyInfo.ashx ModifyMobile {Mobile, Code}，Data.Result 为 1 时成功
     */
    private void modifyMobile(String phone, String number) {
        // Showing a dialog on a finishing activity can throw, so it is skipped then; the later
        // dismiss calls still run.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager netManager = new NetManager(RegMobileActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile", phone);
            jsonObject.put("Code", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // A null bean, for example from an empty response, just closes the dialog
                    // without a message.
                    ReturnBean bean = new Gson().fromJson(response, ReturnBean.class);
                    if (bean == null) {
                        loadingPropressDialog.dismiss();
                        return;
                    }
                    // A non-zero Code is a request-level failure, and its Error text is shown.
                    if (bean.getCode() != 0) {
                        loadingPropressDialog.dismiss();
                        ToastAlone.showToast(RegMobileActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        return;
                    }
                    ReturnBean.DataEntity data = bean.getData();
                    // Only Result 1 counts as saved; any other Result shows the server message,
                    // and missing Data closes the dialog silently.
                    if (data != null && data.getResult() == 1) {
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            ToastAlone.showToast(RegMobileActivity.this, data.getMessage(), Toast.LENGTH_SHORT);
                        }
                        // Logged as a successful login event, since this step completes the
                        // sign-in.
                        JEventUtils.onLoginEvent(RegMobileActivity.this, "安卓", true, null);
                        // 与登录成功后相同：取用户信息再进首页，对话框在 getUserInfo 的回调里关闭
                        getUserInfo();
                    } else {
                        loadingPropressDialog.dismiss();
                        if (data != null) {
                            ToastAlone.showToast(RegMobileActivity.this, data.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    loadingPropressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RegMobileActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Sent through postRequest with the MODIFYMOBILE action, which carries the session, unlike
        // registration's postRegister.
        netManager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, Constants.MODIFYMOBILE, jsonObject, netListener);
    }

    /**
     * 获取用户信息，和 LoginActivity.getUserInfo 一样：无论成功与否都进首页
     */
    private void getUserInfo() {
        NetManager manager = new NetManager(RegMobileActivity.this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Closed first, so no dialog is left behind when this screen navigates away below.
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                    // The profile is saved only for Code 0 with Data present; a non-zero Code
                    // shows its error, and navigation still continues below.
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null)
                                UserInfoSPUtils.saveUserInfo(RegMobileActivity.this, bean.getData());
                        } else {
                            ToastAlone.showToast(RegMobileActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Cleared before opening home so the home screen does not pick up data cached in
                // Session earlier.
                Session.getInstance().homeData = null;
                startActivity(new Intent(RegMobileActivity.this, HomeActivity.class));
                // Finishing removes this screen, so back from home does not return to the phone
                // form.
                finish();
            }

            @Override
            public void onErrorResponse(String error) {
                // A network failure also proceeds to home, after showing the error.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RegMobileActivity.this, error, Toast.LENGTH_SHORT);
                Session.getInstance().homeData = null;
                startActivity(new Intent(RegMobileActivity.this, HomeActivity.class));
                finish();
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, Constants.GETINFO, null, listener);
    }

    /**
     * 不绑定手机号就返回：登录没有完成，清掉已保存的会话（否则下次启动 SplashActivity 会凭它直接进首页），
     * 回到登录页
     */
    @Override
    public void onBackPressed() {
        // Order matters: the stored login is cleared before LoginActivity starts, and
        // super.onBackPressed then finishes this screen.
        LoginDataSPUtils.clearUserInfo(RegMobileActivity.this);
        startActivity(new Intent(RegMobileActivity.this, LoginActivity.class));
        super.onBackPressed();
    }
}
