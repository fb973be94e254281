/*
 * Collects a feedback message: a title, its content, and a recipient type picked with two radio
 * buttons. One shared change listener keeps messageType in step with whichever radio button
 * becomes checked. The confirm button runs commitDatas, which strips spaces, rejects an empty
 * title or content and posts "LeaveMessage" JSON. When the server reports result 0 or 1, it opens
 * FeedbackActivity with isRefresh set and finishes this screen.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 写留言
 */
public class WriteFeedbackActivity extends BaseActivity {

    /**
     * Created once in initView and reused for every submission from this screen.
     */
    private NetManager manager;
    /**
     * Created in setContentView. It is shown only after both fields pass their checks, and
     * dismissed in both callbacks.
     */
    private LoadingPropressDialog loadingPropressDialog;

    private RadioButton radiobuttonPlatform;
    private RadioButton radiobuttonSalesman;
    private EditText editTextTitel;
    private EditText edittextContent;
    private Button buttonConfirm;

    //0业务员 1平台 default 1
    private int messageType = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_write_feedback);

        //初始化标题
        BackTitleBarUtil barLeftImg = new BackTitleBarUtil(WriteFeedbackActivity.this, "留言");
        barLeftImg.setImageButtonRightViVisibility(View.GONE);

        loadingPropressDialog = new LoadingPropressDialog(WriteFeedbackActivity.this);
    }

    /**
     * Binds the views and creates the network manager. commitDatas relies on both being set before
     * the confirm button is clicked.
     */
    @Override
    public void initView() {
        radiobuttonPlatform = (RadioButton) findViewById(R.id.radiobutton_platform);
        radiobuttonSalesman = (RadioButton) findViewById(R.id.radiobutton_salesman);
        editTextTitel = (EditText) findViewById(R.id.edittext_titel);
        edittextContent = (EditText) findViewById(R.id.edittext_content);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);

        manager = new NetManager(WriteFeedbackActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on each return to the screen. The same colour at both ends gives a plain red
        // fill.
        buttonConfirm.setBackgroundDrawable(new GradlentUtil(WriteFeedbackActivity.this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    /**
     * Nothing to prefill: the form starts empty and messageType keeps its default of 1.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        // Both radio buttons share one listener. It acts only when a button becomes checked, so
        // switching the choice updates messageType exactly once.
        radiobuttonPlatform.setOnCheckedChangeListener(onCheckedChangeListener);
        radiobuttonSalesman.setOnCheckedChangeListener(onCheckedChangeListener);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDatas();
            }
        });

    }

    /**
     * 提交数据
     */
    private void commitDatas() {
        //标题
        String editTextTitelString = UserInfoAmendActivity.replace(editTextTitel.getText().toString());
        // A title made only of spaces becomes empty after replace and is rejected. Inner spaces
        // are also removed, so "a b" is sent as "ab".
        if (TextUtils.isEmpty(editTextTitelString)) {
            ToastAlone.showToast(WriteFeedbackActivity.this, "标题不能为空", Toast.LENGTH_SHORT);
            return;
        }

        //内容
        String edittextContentString = UserInfoAmendActivity.replace(edittextContent.getText().toString());
        if (TextUtils.isEmpty(edittextContentString)) {
            ToastAlone.showToast(WriteFeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT);
            return;
        }

        if (!WriteFeedbackActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }

        // MessageType is taken from the field at submit time: 1 unless the salesman button was the
        // last one checked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MessageType", messageType);
            jsonObject.put("Title", editTextTitelString);
            jsonObject.put("Content", edittextContentString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
                    if (null != returnBean) {
                        if (0 == returnBean.getCode()) {
                            if (null != returnBean.getData()) {
                                ReturnBean.DataEntity result = returnBean.getData();
                                // Results 0 and 1 are handled the same way: toast, open
                                // FeedbackActivity asking it to refresh, then finish. Any other
                                // result shows nothing and leaves the form open.
                                switch (result.getResult()) {
                                    case 0:
                                        ToastAlone.showToast(WriteFeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                        startActivity(new Intent(WriteFeedbackActivity.this, FeedbackActivity.class).putExtra("isRefresh", true));
                                        finish();
                                        break;
                                    case 1:
                                        ToastAlone.showToast(WriteFeedbackActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                        startActivity(new Intent(WriteFeedbackActivity.this, FeedbackActivity.class).putExtra("isRefresh", true));
                                        finish();
                                        break;
                                }
                            }
                        } else {
                            ToastAlone.showToast(WriteFeedbackActivity.this, returnBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing or handling the reply. The toast says the
                    // outcome is unknown because the message may have been saved even though the
                    // reply could not be read.
                    e.printStackTrace();
                    ToastAlone.showToast(WriteFeedbackActivity.this, "服务器返回数据异常，提交结果未知", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                // A network failure keeps the form and its text, so the user can tap confirm
                // again.
                ToastAlone.showToast(WriteFeedbackActivity.this, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };

        // Each tap of confirm that passes the checks sends a new request through the shared
        // manager.
        manager.postRequest(NetUrl.HACK + NetUrl.GETMESSAGE, "LeaveMessage", jsonObject, netListener);
    }


    /**
     * Ignores uncheck events, so the value always follows the newly checked button.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Compares view references. A change on any other button leaves messageType
                // unchanged.
                if (buttonView == radiobuttonPlatform) {
                    messageType = 1;
                } else if (buttonView == radiobuttonSalesman) {
                    messageType = 0;
                }
            }
        }
    };
}
