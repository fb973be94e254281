/*
 * Shows one message and its reply. bindData takes messageId from the launching intent's extras and
 * posts it with the GetMessageDetail action to the same endpoint that the list screen uses. A
 * successful reply fills the eight text views; a server error or unparsable reply shows a toast.
 * The progress dialog is shown just before the request and dismissed in both response callbacks.
 * The delete button is hidden in initView.
 */
package com.example.medicineclient.model.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.FeedbackListDetailsBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言详情
 */
public class FeedbackListDetailsActivity extends BaseActivity {
    private TextView textviewSubmitter;
    private TextView textviewObj;
    private TextView textviewTitel;
    private TextView textviewContent;
    private TextView textviewDay;
    private TextView textviewReplyer;
    private TextView textviewReplyContent;
    private TextView textviewReplyDay;
    private Button buttonDelete;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Its first child is selected in initView and is not switched anywhere else in this class.
     */
    private ViewSwitcher viewswitcher;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback_list_details);
        BackTitleBarUtil backTitleBarUtil= new BackTitleBarUtil(this,"意见详情");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        loadingPropressDialog=new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        viewswitcher= (ViewSwitcher) findViewById(R.id.viewswitcher);
        textviewSubmitter= (TextView) findViewById(R.id.textview_submitter);
        textviewObj= (TextView) findViewById(R.id.textview_obj);
        textviewTitel= (TextView) findViewById(R.id.textview_titel);
        textviewContent= (TextView) findViewById(R.id.textview_content);
        textviewDay= (TextView) findViewById(R.id.textview_day);
        textviewReplyer= (TextView) findViewById(R.id.textview_replyer);
        textviewReplyContent= (TextView) findViewById(R.id.textview_reply_content);
        textviewReplyDay= (TextView) findViewById(R.id.textview_reply_day);
        buttonDelete= (Button) findViewById(R.id.button_delete);
        //删除按钮隐藏
        buttonDelete.setVisibility(View.GONE);
        // Child 0 is selected explicitly, so the detail layout is visible before data arrives.
        viewswitcher.setDisplayedChild(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void bindData() {
       if (getIntent()!=null){
           Bundle bundle=getIntent().getExtras();
           // Bundle.getInt yields 0 when the messageId key is absent, so in that case the request
           // asks for message 0.
           int messageId=bundle.getInt("messageId");
           //获取数据
           getDatas(messageId);
       }
    }
    /**
     * 获取数据
     */
    private void getDatas(int MessageId) {
        // A new NetManager is created for each call rather than kept in a field.
        NetManager netManager=new NetManager(this);
        JSONObject jsonObject=new JSONObject();
        try {
            // MessageId is the only request field for GetMessageDetail.
            jsonObject.put("MessageId",MessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener netListener=new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes whatever the outcome.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    FeedbackListDetailsBean feedbackListDetailsBean = gson.fromJson(response, FeedbackListDetailsBean.class);
                    if (feedbackListDetailsBean!=null){
                        if (feedbackListDetailsBean.getCode()==0){
                            //成功
                            //数据
                            FeedbackListDetailsBean.DataEntity dataEntity=feedbackListDetailsBean.getData();
                            if (dataEntity!=null){
                                // Concatenating with an empty string makes a null field appear as
                                // the literal text "null" instead of throwing.
                                textviewSubmitter.setText(dataEntity.getName()+"");
                                textviewObj.setText(""+dataEntity.getMessageType());
                                textviewTitel.setText(""+dataEntity.getTitle());
                                textviewContent.setText(""+dataEntity.getContent());
                                textviewDay.setText(""+dataEntity.getCreateTime());
                                textviewReplyer.setText(""+dataEntity.getReplyName());
                                textviewReplyContent.setText(""+dataEntity.getReplyContent());
                                textviewReplyDay.setText(""+dataEntity.getReplyTime());
                            }
                    }else {
                            //失败
                            ToastAlone.showToast(FeedbackListDetailsActivity.this,feedbackListDetailsBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Unlike the list screen, a parse failure here is reported to the user as well as
                // logged.
                ToastAlone.showToast(FeedbackListDetailsActivity.this,"数据解析失败", Toast.LENGTH_SHORT);
            }
        }

            @Override
            public void onErrorResponse(String error) {
                loadingPropressDialog.dismiss();
                //错误提示
                ToastAlone.showToast(FeedbackListDetailsActivity.this,error.toString(), Toast.LENGTH_SHORT);
            }
        };
        //进度条
        if (!FeedbackListDetailsActivity.this.isFinishing()) {
            // The dialog is shown before the request is posted, so either callback finds it open
            // when it calls dismiss.
            loadingPropressDialog.show();
        }
        //调接口
        netManager.postRequest(NetUrl.HACK +NetUrl.GETMESSAGE,"GetMessageDetail",jsonObject,netListener);

    }

    @Override
    public void setOnClickListener() {
        // The superclass's listener setup runs first, and then the delete button gets its handler.
        super.setOnClickListener();
        //点击删除
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 删除
     */
    private void deleteDatas() {
        NetManager netManager=new NetManager(this);
        NetListener netListener=new NetListener() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error) {

            }
        };
    }
}
