/*
 * Runs the first registration step: it checks a phone number, asks the server to text a code, and
 * verifies that code before handing the number to the password screen. isPhoneValid and getNumber
 * are static and take the activity and button as arguments, so RegMobileActivity can reuse them;
 * reviseCode belongs to this screen only. Both requests parse the raw reply with org.json, treat
 * Code "0" as success and show the Error text otherwise. The loading dialog covers only the verify
 * request. Code sending shows progress by disabling the send button.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.CountDownButtonHelper;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步：手机号 + 短信验证码。SendMsg 发送验证码，VerifyCode 校验验证码，通过后把手机号以
 * "Mobile" 交给 RegisterPasswordActivity 设置密码完成注册。注册发生在登录之前，没有会话，所以两个
 * 请求都走不带 SessionId 的 RSA 通道 postRegister（把 JSON 原样加密发送，不加 Action）。
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Static because the static getNumber also logs with it.
     */
    private static final String TAG = "RegisterActivity";
    private EditText edittextPhone;
    private EditText edittextNumber;
    private TextView buttonGetNumber;
    private Button buttonApply;
    private TextView textviewNotes;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_register);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "注册");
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
        textviewNotes = findViewById(R.id.textview_notes);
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
                if (!isPhoneValid(RegisterActivity.this, phone)) {
                    return;
                }
                //获取验证码
                getNumber(RegisterActivity.this, buttonGetNumber, phone);
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号在提交时重新读取：服务器只认发送验证码时的那个号码
                String phone = edittextPhone.getText().toString().trim();
                if (!isPhoneValid(RegisterActivity.this, phone)) {
                    return;
                }
                String number = edittextNumber.getText().toString().trim();
                // Only emptiness is checked locally; whether the code is right is left to the
                // verify request.
                if (TextUtils.isEmpty(number)) {
                    ToastAlone.showToast(RegisterActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT);
                    return;
                }
                //校验验证码
                reviseCode(phone, number);
            }
        });

        //注册须知
        textviewNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, NotesActivity.class));
            }
        });
    }

    /**
     * 手机号为空或格式不对时提示并返回false（注册和补充手机号共用）
     */
    static boolean isPhoneValid(Activity activity, String phone) {
        // An empty number is reported separately from a bad format, each with its own string
        // resource.
        if (TextUtils.isEmpty(phone)) {
            ToastAlone.showToast(activity, activity.getResources().getString(R.string.string_phone_empty), Toast.LENGTH_SHORT);
            return false;
        }
        // The format rule lives in Utils.isPhoneNumberValid, so changing it affects both
        // registration and the phone-binding screen.
        if (!Utils.isPhoneNumberValid(phone)) {
            ToastAlone.showToast(activity, activity.getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 发送验证码：SendMsg.ashx {Mobile}，Code 为 "0" 时开始 60 秒倒计时（注册和补充手机号共用）
     */
    static void getNumber(final Activity activity, final TextView buttonGetNumber, String phone) {
        // 请求期间按钮不可点，避免连点发出多条短信；失败时恢复
        buttonGetNumber.setEnabled(false);
        NetManager netManager = new NetManager(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                LogCatUtils.e(TAG, "SendMsg: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when Code is missing, which lands in the catch and
                    // re-enables the button; optString returns an empty string when Error is
                    // absent, so a failure toast can be blank.
                    String code = jsonObject.getString("Code");
                    String error = jsonObject.optString("Error");
                    if ("0".equals(code)) {
                        ToastAlone.showToast(activity, "验证码已发送", Toast.LENGTH_SHORT);
                        // Starts a countdown on the same button with 60 and 1 and the label
                        // "获取验证码"; this branch does not re-enable the button, which was disabled
                        // before the request.
                        CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(buttonGetNumber, "获取验证码", 60, 1);
                        countDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                // When the countdown ends the label asks for a resend instead of
                                // keeping the label passed above.
                                buttonGetNumber.setText("重新发送验证码");
                            }
                        });
                        countDownButtonHelper.start();
                    } else {
                        // Every failure path (a non-"0" Code, a parse error or a network error)
                        // re-enables the button so the user can try again.
                        buttonGetNumber.setEnabled(true);
                        ToastAlone.showToast(activity, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    buttonGetNumber.setEnabled(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                buttonGetNumber.setEnabled(true);
                LogCatUtils.e(TAG, "onErrorResponse: " + error);
                ToastAlone.showToast(activity, error, Toast.LENGTH_SHORT);
            }
        };
        // postRegister is used because no session exists yet.
        netManager.postRegister(NetUrl.HACK + NetUrl.GETNUMBERURL, jsonObject, netListener);
    }

    /**
     * 校验验证码：VerifyCode.ashx {Mobile, Code}，Code 为 "0" 时进入设置密码页
     */
    private void reviseCode(final String phone, String number) {
        // Showing a dialog on a finishing activity can throw, so it is skipped then; dismiss still
        // runs in both callbacks.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager netManager = new NetManager(RegisterActivity.this);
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
                // Dismissed before parsing, so the dialog closes on success, on server rejection
                // and on malformed replies alike.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("Code");
                    String error = jsonObject.optString("Error");
                    if ("0".equals(code)) {
                        // 注册的最后一步读取 "Mobile"
                        startActivity(new Intent(RegisterActivity.this, RegisterPasswordActivity.class).putExtra("Mobile", phone));
                        // Finishing this screen means back from the password page skips the code
                        // step.
                        finish();
                    } else {
                        ToastAlone.showToast(RegisterActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks Code leaves the user on this screen with
                    // no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(RegisterActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Also sent without a session; the server checks the Mobile and Code pair.
        netManager.postRegister(NetUrl.HACK + NetUrl.REVISENUMBERURL, jsonObject, netListener);
    }
}
