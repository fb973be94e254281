/*
 * Shows the signed-in user's name, account, mobile, company and address from the locally saved
 * profile, then asks the server for a fresh profile and, on a successful answer, saves it and
 * redraws. showUserInfo reads only from UserInfoSPUtils and never from a response directly, so
 * local storage is what the screen always draws; it runs on bind, after a successful reply and on
 * every onResume. The remaining rows open other screens, and only profile editing and password
 * change first check the login state.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.Constants;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.activity.IntegralActivity;
import com.example.medicineclient.model.order.activity.AboutUsActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * 我的信息：显示登录时保存的用户信息（UserInfoSPUtils），并用 MyInfo·GetInfo 刷新；
 * 入口：修改资料、修改密码、关于我们、积分、注销账户
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    private TextView textviewTrueName;
    private TextView textviewUserName;
    private TextView textviewMobile;
    private TextView textviewCompany;
    private TextView textviewAddress;
    private TextView textviewAmend;
    private TextView textviewAlterPassword;
    private TextView textviewAboutUs;
    private TextView textviewCancellation;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_info);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "我的信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewTrueName = (TextView) findViewById(R.id.textview_true_name);
        textviewUserName = (TextView) findViewById(R.id.textview_user_name);
        textviewMobile = (TextView) findViewById(R.id.textview_mobile);
        textviewCompany = (TextView) findViewById(R.id.textview_company);
        textviewAddress = (TextView) findViewById(R.id.textview_address);
        textviewAmend = (TextView) findViewById(R.id.textview_amend);
        textviewAlterPassword = (TextView) findViewById(R.id.textview_alter_password);
        textviewAboutUs = (TextView) findViewById(R.id.textview_about_us);
        textviewCancellation = (TextView) findViewById(R.id.textview_cancellation);
    }

    @Override
    public void bindData() {
        // 先显示保存的信息，再向服务器刷新
        showUserInfo();
        // The request runs after the saved values are on screen; it replaces them only on a
        // successful reply, so a slow or failed request leaves the saved profile visible.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从修改资料返回时，UserInfoAmendActivity 已把保存成功的资料写进 UserInfoSPUtils
        showUserInfo();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        textviewAmend.setOnClickListener(this);
        textviewAlterPassword.setOnClickListener(this);
        textviewAboutUs.setOnClickListener(this);
        findViewById(R.id.textview_integral).setOnClickListener(this);
        textviewCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_amend://修改资料
                // The editor opens only when BeanApplication.isNotLogin returns false; the same
                // check guards the password screen below.
                if (!BeanApplication.isNotLogin(UserInfoActivity.this)) {
                    startActivity(new Intent(UserInfoActivity.this, UserInfoAmendActivity.class));
                }
                break;
            case R.id.textview_alter_password://修改密码
                if (!BeanApplication.isNotLogin(UserInfoActivity.this)) {
                    startActivity(new Intent(UserInfoActivity.this, AlterPasswordActivity.class));
                }
                break;
            case R.id.textview_about_us://关于我们
                // About us, points and account cancellation open without the login check used by
                // the two entries above.
                startActivity(new Intent(UserInfoActivity.this, AboutUsActivity.class));
                break;
            case R.id.textview_integral://积分
                startActivity(new Intent(UserInfoActivity.this, IntegralActivity.class));
                break;
            case R.id.textview_cancellation://注销账户
                startActivity(new Intent(UserInfoActivity.this, CancellationActivity.class));
                break;
        }
    }

    private void showUserInfo() {
        UserInfoBean.DataEntity userInfo = UserInfoSPUtils.getUserInfo(UserInfoActivity.this);
        // With no saved profile, the fields keep whatever they already show, such as layout text
        // or values from an earlier call.
        if (userInfo == null) {
            return;
        }
        String trueName = userInfo.getTrueName();
        // An empty or null real name falls back to the account name; for example trueName "" with
        // userName "u01" shows "u01" in both fields.
        textviewTrueName.setText(TextUtils.isEmpty(trueName) ? userInfo.getUserName() : trueName);
        textviewUserName.setText(userInfo.getUserName());
        textviewMobile.setText(userInfo.getMobile());
        textviewCompany.setText(userInfo.getCompany());
        textviewAddress.setText(userInfo.getAddress());
    }

    /**
     * 查询用户信息：MyInfo.ashx GetInfo，成功则保存并刷新显示
     */
    private void getUserInfo() {
        NetManager manager = new NetManager(UserInfoActivity.this);
        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);
                    // Only a parsed body with code 0 and non-null data replaces the saved profile;
                    // any other code is dropped without a message, leaving the saved copy on
                    // screen.
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                        UserInfoSPUtils.saveUserInfo(UserInfoActivity.this, bean.getData());
                        showUserInfo();
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed; the page keeps showing the saved profile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // 刷新失败时保留已保存的信息，不打断页面
                LogCatUtils.e(TAG, "GetInfo: " + error);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, Constants.GETINFO, null, listener);
    }
}
