/*
 * Collects a new password twice, checks that both entries are filled in and match, and posts it
 * with the phone number taken from the launching intent's "Mobile" extra to the registration
 * endpoint. A loading dialog, created in setContentView, is shown before the request and dismissed
 * in both network callbacks. When the reply's Code is "0" the screen shows a success toast,
 * records a registration event and finishes. Any other code shows the server's Error text and
 * leaves the form open. The ImmersionBar status-bar styling applied at creation is released in
 * onDestroy.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.utils.JEventUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordActivity extends BaseFragmentActivity{

    private EditText edittextPassword;
    private EditText edittextConfirmPassword;
    private Button buttonApply;
    private String phone;
    private LoadingPropressDialog loadingPropressDialog;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register_password);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this,"注册");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // Kept in a field so that commitData and both of its listener callbacks show and dismiss
        // the same dialog instance.
        loadingPropressDialog = new LoadingPropressDialog(this);
        // Sets a white status bar with dark icons, and fitsSystemWindows keeps the layout below
        // the bar.
        ImmersionBar.with(RegisterPasswordActivity.this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    public void initView() {
        edittextPassword = findViewById(R.id.edittext_password);
        edittextConfirmPassword = findViewById(R.id.edittext_confirm_password);
        buttonApply = findViewById(R.id.button_apply);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GradlentUtil gradlentUtil = new GradlentUtil(this);
        // The background is reapplied every time the screen becomes visible. buttonApply must
        // already have been assigned in initView, or this call dereferences null.
        buttonApply.setBackgroundDrawable(gradlentUtil.setGradlent(5,5,R.color.color_basic_red,R.color.color_basic_red));
    }

    @Override
    public void bindData() {
        super.bindData();
        // If the extra is missing, phone stays null. org.json's put with a null value removes the
        // key, so the request is then sent without "Mobile".
        if (getIntent() != null){
            phone = getIntent().getStringExtra("Mobile");
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so surrounding spaces are ignored and an entry of only
                // spaces counts as empty.
                String trim = edittextPassword.getText().toString().trim();
                String trim1 = edittextConfirmPassword.getText().toString().trim();
                if (TextUtils.isEmpty(trim)){
                    ToastAlone.showToast(RegisterPasswordActivity.this,"密码不能为空!",Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(trim1)){
                    ToastAlone.showToast(RegisterPasswordActivity.this,"确认密码不能为空!",Toast.LENGTH_SHORT);
                    return;
                }
                // Comparison is exact and case-sensitive after trimming: "abc " and "abc" match,
                // while "Abc" and "abc" do not.
                if (!trim.equals(trim1)){
                    ToastAlone.showToast(RegisterPasswordActivity.this,"两次输入的密码不一致,请重新输入!",Toast.LENGTH_SHORT);
                    return;
                }
                commitData(phone,trim);
            }
        });
    }

    private void commitData(final String phone, String trim) {
        // The dialog is not shown for an activity that is already closing, since showing a window
        // for a finishing activity can fail.
        if (!isFinishing()){
            loadingPropressDialog.show();
        }
        NetManager netManager = new NetManager(RegisterPasswordActivity.this);
        // Request body has the form {"Mobile": phone, "Password": trimmed password}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile",phone);
            jsonObject.put("Password",trim);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog also closes when the reply is not valid
                // JSON.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "Code" is missing. The catch prints it and shows a
                    // failure message, and the screen stays open.
                    String code = jsonObject.getString("Code");
                    // optString returns "" when Error is absent, so a failure reply without Error
                    // shows an empty toast.
                    String error = jsonObject.optString("Error");
                    // Code is compared as text. Only "0" counts as success, and any other value,
                    // such as "1", takes the else branch.
                    if ("0".equals(code)){
                        ToastAlone.showToast(RegisterPasswordActivity.this,"注册成功,请重新登录!",Toast.LENGTH_SHORT);
                        JEventUtils.onRegisterEvent(RegisterPasswordActivity.this,"短信",true,null);//注册埋点
                        // Closing this screen returns the user to the previous one, where they are
                        // asked to log in.
                        finish();
                    }else {
                        ToastAlone.showToast(RegisterPasswordActivity.this,error,Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(RegisterPasswordActivity.this,"注册失败,请重试!",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failure: the dialog closes and the raw error string is shown, and the
                // form stays filled so the user can tap again.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RegisterPasswordActivity.this,error,Toast.LENGTH_SHORT);
            }
        };
        netManager.postRegister(NetUrl.REGISTERURL,jsonObject,netListener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar that setContentView initialised for this activity.
        ImmersionBar.with(RegisterPasswordActivity.this).destroy();
    }
}
