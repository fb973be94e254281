/*
 * Handles the second step of changing the login password: it validates the new password typed
 * twice and posts it to the server as a ModifyPassword request. setDatas builds a JSON body of
 * OldPassword and NewPassword, shows the loading dialog and hands a NetListener to NetManager. The
 * listener's onResponse decides the outcome from the server's Code and Result. On Result 3 it
 * stores the new password in DataStore, flips the ViewSwitcher to its second child and opens
 * LoginActivity two seconds later. Pressing Back exits the whole app instead of returning to the
 * previous screen.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

// 修改登录密码-2
public class AlterPasswordActivity1 extends BaseActivity {
    /**
     * Both input fields are read only in setDatas, with spaces stripped, so what is compared and
     * sent can differ from what the user sees.
     */
    private EditText edittextNewPassword;
    private EditText edittextNewAffirmPassword;
    private Button buttonConfirm;
    /**
     * Created in setContentView and shown just before the request is posted; each of the two
     * listener callbacks dismisses it first, so it closes on success and on error alike.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Child 0 is the input form and child 1 is the view shown after a successful change; initView
     * and the Result 3 branch are the only places that switch it.
     */
    private ViewSwitcher viewswitcher;
    /**
     * Written only after a successful change, under the key "userpassword", so the stored password
     * matches the one the server accepted.
     */
    private DataStore dataStore;

    @Override
    public void setContentView() {
        // The dialog and DataStore are created here alongside the layout, so they exist before any
        // click can reach setDatas.
        setContentView(R.layout.activity_alter_password1);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this,"修改密码");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setViVisibility(View.GONE);
        loadingPropressDialog = new LoadingPropressDialog(this);
        dataStore=new DataStore(this);
    }

    @Override
    public void initView() {
        edittextNewPassword = (EditText)findViewById(R.id.edittext_new_password);
        edittextNewAffirmPassword = (EditText)findViewById(R.id.edittext_new_affirm_password);
        buttonConfirm = (Button)findViewById(R.id.button_confirm);
        viewswitcher = (ViewSwitcher)findViewById(R.id.viewswitcher);
        // Forces the form to show, whatever the layout's default child is.
        viewswitcher.setDisplayedChild(0);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, and it needs buttonConfirm to be set
        // already, so initView must have run before onStart. The gradient uses the same colour at
        // both ends, giving a flat red background.
        buttonConfirm.setBackgroundDrawable(new GradlentUtil(this).setGradlent(5,5,R.color.color_basic_red,R.color.color_basic_red));
    }
    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //确认按钮
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDatas();
            }
        });

    }

    @Override
    public void bindData() {

    }

    //数据的设置
    private void setDatas() {
        // Every space is removed before checking, so "ab c 12" becomes "abc12", and an input of
        // only spaces counts as empty.
        final String password = edittextNewPassword.getText().toString().replace(" ", "");
        String updatePassword = edittextNewAffirmPassword.getText().toString().replace(" ", "");
        // The checks run in order and stop at the first failure: empty new password, then empty
        // confirmation, then a mismatch, then a new password equal to the fixed old-password
        // literal. Only input that passes all four reaches the network.
        if (TextUtils.isEmpty(password)) {
            ToastAlone.showToast(this, "新密码不能为空!", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(updatePassword)) {
            ToastAlone.showToast(this, "确认密码不能为空!", Toast.LENGTH_SHORT);
        } else if (!password.equals(updatePassword)) {
            ToastAlone.showToast(this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
        } else if (password.equals("123456")) {
            ToastAlone.showToast(this, "旧密码与新密码一致，请从新输入!", Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // OldPassword字段目前为写死的值
                jsonObject.put("OldPassword", "123456");
                // password is declared final because the anonymous listener below reads it again
                // when storing the value after a successful change.
                jsonObject.put("NewPassword", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A fresh NetManager is made for each submit; the request is posted only after the
            // listener and dialog are ready.
            NetManager netManager = new NetManager(this);
            NetListener netListener = new NetListener() {
                @Override
                public void onResponse(String response) {
                    loadingPropressDialog.dismiss();
                    Gson gson = new Gson();
                    // If Gson yields null, the only visible effect is the dismissed dialog. The
                    // same happens when Code is 0 but Data is null, or when Result is outside 0 to
                    // 3.
                    ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
                    if (returnBean != null) {
                        if (returnBean.getCode() == 0) {
                            if (returnBean.getData() != null) {
                                ReturnBean.DataEntity data = returnBean.getData();
                                // Results 0, 1 and 2 only show the server's message and leave the
                                // form as it is. Only Result 3 stores the password and moves on to
                                // the login page.
                                switch (data.getResult()) {
                                    case 0:
                                        ToastAlone.showToast(AlterPasswordActivity1.this, data.getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                    case 1:
                                        ToastAlone.showToast(AlterPasswordActivity1.this, data.getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                    case 2:
                                        ToastAlone.showToast(AlterPasswordActivity1.this, data.getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                    case 3://密码已成功修改。请退出登录后重新登录
                                        ToastAlone.showToast(AlterPasswordActivity1.this, data.getMessage(), Toast.LENGTH_SHORT);
                                        dataStore.addValue("userpassword",password); //修改成功后，存储新密码
                                        viewswitcher.setDisplayedChild(1);
                                        // The success view stays on screen for 2000 ms before the
                                        // login page opens, and this activity is then finished
                                        // through ActivityUtil.
                                        viewswitcher.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 两秒内按返回键已退出时不再打开登录页
                                                if (!isFinishing()) {
                                                    startActivity(new Intent(AlterPasswordActivity1.this, LoginActivity.class));
                                                    ActivityUtil.getInstance().finishThisActivity(AlterPasswordActivity1.this);
                                                }
                                            }
                                        }, 2000);

                                        break;
                                }
                            }
                        } else {
                            // A non-zero Code shows the server's error text instead of data's
                            // message.
                            ToastAlone.showToast(AlterPasswordActivity1.this, returnBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    loadingPropressDialog.dismiss();
                    ToastAlone.showToast(AlterPasswordActivity1.this, error.toString(), Toast.LENGTH_SHORT);
                }
            };
            // Skips showing the dialog when the activity is already closing, so no dialog is
            // attached to a window that is going away.
            if (!isFinishing()) {
                loadingPropressDialog.show();
            }
            // The endpoint is built from two NetUrl constants, and "ModifyPassword" names the
            // server method; the result arrives later in netListener.
            netManager.postRequest(NetUrl.HACK+NetUrl.EXITLOGIN, "ModifyPassword", jsonObject, netListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches only the key-down event of Back, so the key-up event cannot trigger the exit a
        // second time. Returning true consumes the press, so the default Back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtil.getInstance().AppExit(AlterPasswordActivity1.this);
            ActivityUtil.getInstance().finishAllActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
