/*
 * Finishes password recovery. It reads userName, mobile and code from the intent sent by
 * RetrieveThePasswordActivity, asks for the new password twice, and posts all four values with the
 * action "UpdatePassword" to the same URL the earlier step used. The click listener is registered
 * inside bindData, so button_apply must already have been found in initView. On a reply Code of
 * "0" the screen opens LoginActivity and finishes; otherwise it shows the server's Error text.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
    private static final String TAG = "SetPasswordActivity";
    private EditText edittext_password;
    private EditText edittext_password1;
    private Button button_apply;
    /**
     * Mobile, Code and UserName come only from the intent extras in bindData, and each is null if
     * its extra is absent.
     */
    private String Mobile;
    private String Code;
    private String UserName;
    /**
     * Hold the latest trimmed entries; every tap overwrites them before validation.
     */
    private String Password;
    private String Password1;
    private BackTitleBarUtil backTitleBarUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_password);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("找回密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittext_password = findViewById(R.id.edittext_password);
        edittext_password1 = findViewById(R.id.edittext_password1);
        button_apply = findViewById(R.id.button_apply);
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            UserName = getIntent().getStringExtra("userName");
            Mobile = getIntent().getStringExtra("mobile");
            Code = getIntent().getStringExtra("code");
            LogCatUtils.e(TAG, "bindData:UserName "+UserName );
            LogCatUtils.e(TAG, "bindData:Mobile "+Mobile);
        }
        // Registered here instead of in setOnClickListener, so it depends on button_apply having
        // been assigned before bindData runs.
        button_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Password = edittext_password.getText().toString().replace("", "").trim();
                Password1 = edittext_password1.getText().toString().replace("", "").trim();
                // After trimming, an entry of only spaces is empty and is rejected with the
                // matching toast.
                if (TextUtils.isEmpty(Password)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(Password1)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "确认密码不能为空,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                }
                // Exact, case-sensitive comparison: "Pass1" and "pass1" are rejected as different.
                if (!Password.equals(Password1)) {
                    ToastAlone.showToast(SetPasswordActivity.this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
                    return;
                }
                // Sends the code that was already verified on the previous screen together with
                // the new password.
                ReSetPassword(UserName,Mobile,Code,Password);
            }
        });
    }

    /**
     * 重新设置密码
     */
    private void ReSetPassword(String UserName,String Mobile,String Code,String Password) {
        NetManager netManager = new NetManager(SetPasswordActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // Lowercase keys, matching the previous step. Under org.json, a null value removes its
            // key from the body.
            jsonObject.put("userName", UserName);
            jsonObject.put("mobile", Mobile);
            jsonObject.put("code", Code);
            jsonObject.put("password", Password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("Code");
                    // Error is read with getString, so a reply missing it throws before the
                    // success check. The catch only prints the stack trace, so no message appears
                    // and the screen stays open.
                    String error = jsonObject.getString("Error");
                    // Success opens the login page (LoginActivity) and finishes this screen, so back does
                    // not return to the password form.
                    if ("0".equals(code)){
                        //设置新的密码
                        //提示修改成功后,跳转到登录页面
                        startActivity(new Intent(SetPasswordActivity.this,LoginActivity.class));
                        finish();
                    }else {
                        ToastAlone.showToast(SetPasswordActivity.this,error,Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failures show the raw error text, and the entered passwords stay in the
                // fields for another try.
                ToastAlone.showToast(SetPasswordActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Same URL as the SendCode and CheckCode requests; the "UpdatePassword" action selects the
        // password change.
        netManager.postPassword(NetUrl.HACK + NetUrl.SENDCODEURL, "UpdatePassword", jsonObject, netListener);
    }
}
