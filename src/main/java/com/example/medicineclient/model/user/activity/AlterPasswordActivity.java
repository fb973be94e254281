/*
 * Lets a user change their password. The old, new and confirm fields are checked locally and, if
 * they pass, sent to the server. The overridden hooks set the layout, title bar and status bar
 * style, look up the views, and wire the confirm button to setDatas. setDatas validates, posts the
 * old and new values, and shows a loading dialog until the reply. On Result 3 it saves the new
 * password in DataStore, switches the ViewSwitcher to its second child and finishes the screen two
 * seconds later; other outcomes only toast.
 */
package com.example.medicineclient.model.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity {
    private EditText edittextPassword;
    private EditText edittextNewPassword;
    private EditText edittextNewAffirmPassword;
    private Button buttonConfirm;
    private LoadingPropressDialog loadingPropressDialog;
    private DataStore dataStore;
    /**
     * Starts on child 0 and moves to child 1 only after a successful change.
     */
    private ViewSwitcher viewswitcher;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_alter_password);
        BackTitleBarUtil barUtil = new BackTitleBarUtil(this, "修改密码");
        barUtil.setImageButtonRightViVisibility(View.GONE);
        // The dialog and store are created here and used by setDatas, so this setup must have run
        // before the confirm button is tapped.
        loadingPropressDialog = new LoadingPropressDialog(this);
        dataStore = new DataStore(this);
        ImmersionBar.with(this).statusBarColor(R.color.white).
                fitsSystemWindows(true).
                statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initView() {

        edittextPassword = (EditText) findViewById(R.id.edittext_password);

        edittextNewPassword = (EditText) findViewById(R.id.edittext_new_password);

        edittextNewAffirmPassword = (EditText) findViewById(R.id.edittext_new_affirm_password);

        buttonConfirm = (Button) findViewById(R.id.button_confirm);

        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);

        viewswitcher.setDisplayedChild(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The background is rebuilt each time the activity becomes visible. Both gradient colors
        // are the same red, which gives a single solid color.
        buttonConfirm.setBackgroundDrawable(new GradlentUtil(this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state that setContentView set up for this activity.
        ImmersionBar.with(this).destroy();
    }

    private void setDatas() {
        // Every space is removed, not only leading and trailing ones, so "ab c123" is checked and
        // sent as "abc123". The old password gets no length check.
        String passwrod = edittextPassword.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(passwrod)) {
            ToastAlone.showToast(this, "旧密码不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        String newPassword = edittextNewPassword.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(newPassword)) {
            ToastAlone.showToast(this, "新密码不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        // After stripping, the new password and its confirmation must each be 6 to 16 characters:
        // 5 is rejected, 6 and 16 pass, and 17 is rejected.
        if (newPassword.length() < 6) {
            ToastAlone.showToast(this, "新密码位数不能小于6位!", Toast.LENGTH_SHORT);
            return;
        }
        if (newPassword.length() > 16) {
            ToastAlone.showToast(this, "新密码位数不能大于16位!", Toast.LENGTH_SHORT);
            return;
        }

        String repassword = edittextNewAffirmPassword.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(repassword)) {
            ToastAlone.showToast(this, "确认密码不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        if (repassword.length() < 6) {
            ToastAlone.showToast(this, "确认密码位数不能小于6位!", Toast.LENGTH_SHORT);
            return;
        }
        if (repassword.length() > 16) {
            ToastAlone.showToast(this, "确认密码位数不能大于16位!", Toast.LENGTH_SHORT);
            return;
        }
        // Checked last, so a mismatch is reported only once both values are individually valid.
        if (!newPassword.equals(repassword)) {
            ToastAlone.showToast(this, "两次输入的密码不一致,请重新输入!", Toast.LENGTH_SHORT);
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("OldPassword", passwrod);
            object.put("NewPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetManager manager = new NetManager(this);

        NetListener listener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                // Gson returns null for an empty reply, and the null check below then skips it
                // without a message.
                ReturnBean bean = gson.fromJson(response, ReturnBean.class);
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            ReturnBean.DataEntity dataEntity = bean.getData();
                            // Result 3 is the only success branch. Results 0, 1 and 2 just show
                            // the server message, and any other value shows nothing.
                            switch (dataEntity.getResult()) {
                                case 0:
                                    ToastAlone.showToast(AlterPasswordActivity.this, dataEntity.getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 1:
                                    ToastAlone.showToast(AlterPasswordActivity.this, dataEntity.getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 2:
                                    ToastAlone.showToast(AlterPasswordActivity.this, dataEntity.getMessage(), Toast.LENGTH_SHORT);
                                    break;
                                case 3:
                                    ToastAlone.showToast(AlterPasswordActivity.this, dataEntity.getMessage(), Toast.LENGTH_SHORT);
                                    // Stores the space-stripped value under userpassword, so the
                                    // saved copy matches what was sent.
                                    dataStore.addValue("userpassword", newPassword);
                                    viewswitcher.setDisplayedChild(1);
                                    // The two-second delay keeps child 1 on screen before
                                    // ActivityUtil finishes the activity.
                                    viewswitcher.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityUtil.getInstance().finishThisActivity(AlterPasswordActivity.this);
                                        }
                                    }, 2 * 1000);
                                    break;
                            }
                        }
                    } else {
                        ToastAlone.showToast(AlterPasswordActivity.this, bean.getError(), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AlterPasswordActivity.this, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog is skipped on a finishing activity, where showing it can throw; the request
        // below is posted regardless.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        // Sends the space-stripped old and new values as OldPassword and NewPassword; NetUrl.HACK
        // is prefixed to the endpoint path to form the URL.
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "ModifyPassword", object, listener);
    }
}
