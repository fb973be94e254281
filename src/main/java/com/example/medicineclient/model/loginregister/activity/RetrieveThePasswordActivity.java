/*
 * Runs the first step of password recovery. The user enters a user name and phone number and
 * requests an SMS code ("SendCode"). They then type the code, which the server checks
 * ("CheckCode"). On success the screen opens SetPasswordActivity with userName, mobile and code as
 * extras, then finishes. Both requests go through NetManager.postPassword to the same URL,
 * NetUrl.HACK + NetUrl.SENDCODEURL, and are told apart only by the action name. A hint line
 * includes a clickable number that, after an explanation dialog and a CALL_PHONE runtime
 * permission request through RxPermissions, places a call. Each denial stores a timestamp in
 * DataStore.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.CountDownButtonHelper;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.mpt.android.stv.Slice;
import com.mpt.android.stv.SpannableTextView;
import com.mpt.android.stv.callback.OnTextClick;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveThePasswordActivity extends BaseActivity {
    private static final String TAG = "RetrieveThePasswordActi";
    private EditText edittextPhone;
    private EditText edittextNumber;
    /**
     * A TextView rather than a Button; it is the view whose text the count-down helper rewrites.
     */
    private TextView buttonGetNumber;
    private Button buttonApply;
    private BackTitleBarUtil backTitleBarUtil;
    /**
     * Only the get-code click writes phone and username. The apply button rereads the input fields
     * into locals, so it validates whatever is typed at that moment.
     */
    private String phone;
    private SpannableTextView spannableTextView;
    private EditText edittext_name;
    private String username;
    /**
     * Stays null until a send reply arrives with a Code other than "1". Each such reply creates a
     * new helper and replaces this reference.
     */
    private CountDownButtonHelper countDownButtonHelper;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_retrieve_password);
        backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("找回密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        edittext_name = findViewById(R.id.edittext_name);
        edittextPhone = findViewById(R.id.edittext_phone);
        edittextNumber = findViewById(R.id.edittext_number);
        buttonGetNumber = findViewById(R.id.button_get_number);
        buttonApply = findViewById(R.id.button_apply);
        spannableTextView = findViewById(R.id.stvMarksTop);
        // Clears any existing slices so that the hint text is built from scratch.
        spannableTextView.reset();
        spannableTextView.addSlice(new Slice.Builder("提示:如果用户名遗忘请拨打")
                .textColor(Color.parseColor("#808080"))
                .build());
        // Only this middle slice is clickable. A tap logs the current time and starts the
        // call-permission flow.
        spannableTextView.addSlice(new Slice.Builder("400-000-0000转6").setOnTextClick(new OnTextClick() {
            @Override public void onTextClick(View view, Slice slice) {
                long curr = new Date().getTime();
                String e1 = "" + curr;
                Log.e(TAG, "onClick: " + e1);
                requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
            }
        })
                .textColor(Color.parseColor("#1ba7fe"))
                .build());
        spannableTextView.addSlice(new Slice.Builder("，联系工作人员处理")
                .textColor(Color.parseColor("#808080"))
                .build());
        // Renders the three slices added since reset as one line of text.
        spannableTextView.display();
    }

    /**
     * 打电话
     */
    private void requestPermissionsCallPhone(final String permsionName) {
        RxPermissions rxPermissions = new RxPermissions(RetrieveThePasswordActivity.this);
        // If the permission is already held, the explanation dialog is skipped and the request
        // runs directly.
        if (rxPermissions.isGranted(permsionName)) {
            doRequestPermissionsCallPhone(permsionName);
        } else {
            // The dialog cannot be closed by back or an outside tap. The cancel handler is empty,
            // so choosing it makes no permission request, and only "同意" continues.
            new AlertDialog(RetrieveThePasswordActivity.this).builder().setTitle("提示").setMsg("为了能够正常拨打客服打电话，需要获取拨打电话功能，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton("取消", new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            }).setPositiveButton("同意", new View.OnClickListener() {
                @Override public void onClick(View v) {
                    doRequestPermissionsCallPhone(permsionName);
                }
            }).show();
        }
    }

    private void doRequestPermissionsCallPhone(final String permsionName) {
        final RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // requestEach emits one Permission result per requested name; here there is a single name,
        // so accept runs once per request.
        rxPermissions.requestEach(permsionName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //去拨打电话
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:4000000000");
                            intent.setData(data);
                            // Checks the permission again through ActivityCompat and returns
                            // without calling if the system still reports it missing.
                            if (ActivityCompat.checkSelfPermission(RetrieveThePasswordActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            long curr = new Date().getTime();
                            DataStore dataStore = new DataStore(RetrieveThePasswordActivity.this);
                            // The current time in milliseconds is stored as text under the key
                            // "RetrieveThePasswordActivity". Both denial branches write the same
                            // key, so the latest denial overwrites the earlier one.
                            dataStore.addValue("RetrieveThePasswordActivity", curr + "");
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                            ToastAlone.showToast(RetrieveThePasswordActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            long curr = new Date().getTime();
                            DataStore dataStore = new DataStore(RetrieveThePasswordActivity.this);
                            dataStore.addValue("RetrieveThePasswordActivity", curr + "");
                            ToastAlone.showToast(RetrieveThePasswordActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Left empty, so this screen reads no intent extras; every input comes from the form.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonGetNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = edittextPhone.getText().toString().trim();
                username = edittext_name.getText().toString().trim();
                // Checks run in order: user name, then an empty phone, then the format check in
                // Utils.isPhoneNumberValid. The first failure shows its string resource and stops.
                if (TextUtils.isEmpty(username)){
                    ToastAlone.showToast(RetrieveThePasswordActivity.this,getResources().getString(R.string.string_name_empty),Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.isPhoneNumberValid(phone)) {
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
                    return;
                }
                //获取验证码
                getNumber(username,phone);
            }
        });

        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same name and phone checks as the get-code button, then additionally
                // requires a non-empty code before anything is sent.
                String trim = edittextPhone.getText().toString().trim();
                String username = edittext_name.getText().toString().trim();
                //判断数据合法性
                if (TextUtils.isEmpty(username)){
                    ToastAlone.showToast(RetrieveThePasswordActivity.this,getResources().getString(R.string.string_name_empty),Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(trim)){
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_empty), Toast.LENGTH_SHORT);
                    return;
                }
                if (!Utils.isPhoneNumberValid(trim)){
                    ToastAlone.showToast(RetrieveThePasswordActivity.this, getResources().getString(R.string.string_phone_format), Toast.LENGTH_SHORT);
                    return;
                }
                String number = edittextNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)){
                    ToastAlone.showToast(RetrieveThePasswordActivity.this,"验证码不能为空!",Toast.LENGTH_SHORT);
                    return;
                }
                //查看验证码是否正确
                reviseCode(username,trim,number);
            }
        });

    }

    /**
     * 验证验证码是否正确
     */
    private void reviseCode(final String name, final String trim, final String number) {
        // Request body is {"userName", "mobile", "code"}. These are lowercase keys, unlike the
        // registration request's "Mobile".
        NetManager netManager = new NetManager(RetrieveThePasswordActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName",name);
            jsonObject.put("mobile",trim);
            jsonObject.put("code",number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString is used for both Code and Error, so a reply without "Error" throws
                    // even when Code is "0". It then lands in the catch and shows the
                    // parse-failure toast instead of moving on.
                    String code = jsonObject.getString("Code");
                    String error = jsonObject.getString("Error");
                    if ("0".equals(code)){
                        //修改密码
                        startActivity(new Intent(RetrieveThePasswordActivity.this,SetPasswordActivity.class).putExtra("userName",name).putExtra("mobile",trim).putExtra("code",number));
                        // Finishing here means that pressing back on the next screen skips this
                        // verification form.
                        finish();
                    }else {
                        ToastAlone.showToast(RetrieveThePasswordActivity.this,error,Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(RetrieveThePasswordActivity.this,"数据解析失败，请稍后重试",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                ToastAlone.showToast(RetrieveThePasswordActivity.this,error,Toast.LENGTH_SHORT);
            }
        };
        // The same URL as getNumber; the "CheckCode" action name tells the server to verify rather
        // than send a code.
        netManager.postPassword(NetUrl.HACK+NetUrl.SENDCODEURL,"CheckCode",jsonObject,netListener);
    }

    /**
     * 获取验证码
     */
    private void getNumber(String username,final String phone) {
        NetManager netManager = new NetManager(RetrieveThePasswordActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile",phone);
            jsonObject.put("userName",username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Logs the raw reply before parsing, so malformed responses can still be seen in
                // logcat.
                LogCatUtils.e("=================",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("Code");
                    String error = jsonObject.getString("Error");
                    // Only "1" is treated as a failure. Any other code, for example "0" or "2",
                    // starts the count-down on the get-code button.
                    if ("1".equals(code)){
                        ToastAlone.showToast(RetrieveThePasswordActivity.this,error,Toast.LENGTH_SHORT);
                    }else {
                        //更改按钮文字信息
                        countDownButtonHelper = new CountDownButtonHelper(buttonGetNumber, "发送验证码", 60, 1);
                        // When the count-down ends, the button text changes to the resend label so
                        // the user can request a new code.
                        countDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                            @Override
                            public void finish() {
                                buttonGetNumber.setText("重新发送验证码");
                            }
                        });
                        countDownButtonHelper.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastAlone.showToast(RetrieveThePasswordActivity.this,"数据解析失败，请稍后重试",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                    // A network failure is only logged: no toast is shown and no count-down
                    // starts, so the button stays as it was.
                    LogCatUtils.e(TAG, "onErrorResponse: "+error );
            }
        };
        // The "SendCode" action is sent to the same URL that reviseCode uses with "CheckCode".
        netManager.postPassword(NetUrl.HACK+NetUrl.SENDCODEURL,"SendCode",jsonObject,netListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only after a successful send. Cancelling it stops the count-down so it
        // does not keep rewriting the button after the activity is destroyed.
        if (countDownButtonHelper != null) {
            countDownButtonHelper.cancel();
        }
    }
}
