/*
 * Shows the account's fund balance and, when the server returns entries, a list of them under a
 * title and divider that otherwise stay hidden. setContentView builds the title bar, initView
 * looks up the views and hides the title and line, and bindData sets fixed labels and calls
 * getDatas, so initView has to run before bindData. getDatas posts "GetZdAccountInfo" with no
 * parameters, and its listener fills the views from the parsed FundBean. The detail button opens
 * FundDetailsActivity.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.FundBean;
import com.example.medicineclient.bean.FundListEntity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.home.adapter.FundDetailsAdapter;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 描述：资金
 */
public class FundActivity extends BaseActivity {

    private TextView textviewTotal;
    private TextView textviewTotalPoints;
    private Button buttonIntegralDetail;
    private TextView textview_titel;
    private View line;
    private ListView listview;
    /**
     * Title bar helper; its right image button is hidden in setContentView because this screen has
     * no right-hand action.
     */
    private BackTitleBarUtil backTitleBarUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fund);
        backTitleBarUtil = new BackTitleBarUtil(this,"资金");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        textviewTotal = (TextView) findViewById(R.id.textview_total);
        textviewTotalPoints = (TextView) findViewById(R.id.textview_total_points);
        buttonIntegralDetail = (Button) findViewById(R.id.button_integral_detail);
        textview_titel = (TextView) findViewById(R.id.textview_titel);
        line = (View) findViewById(R.id.line);
        listview = (ListView) findViewById(R.id.listview);
        // Hidden until getDatas receives a non-empty list, so an account with no entries shows
        // only the balance.
        textview_titel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    @Override
    public void bindData() {
        textviewTotal.setText("余额");
        buttonIntegralDetail.setText("资金明细");
        getDatas();
    }

    /**
     * Requests the account summary and updates the views in the callback; the loading dialog is
     * dismissed first in both callbacks, so it closes whatever the outcome.
     */
    private void getDatas(){
        final NetManager netManager = new NetManager(this);
        final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    FundBean beans = gson.fromJson(response, FundBean.class);
                    if (beans != null){
                        // A code of 0 means success; any other code shows the server's error text
                        // as a toast and leaves the views unchanged.
                        if (beans.getCode() == 0){
                            if (beans.getData() != null){
                                FundBean.DataEntity data = beans.getData();
                                // The balance passes through Utils.parseMoney and is shown with a
                                // "￥" prefix.
                                String balance = Utils.parseMoney(data.getBalance());
                                textviewTotalPoints.setText("￥" + balance);
                                List<FundListEntity> list = data.getList();
                                // A null or empty list leaves the title, line and list hidden and
                                // sets no adapter.
                                if (list != null && list.size()>0) {
                                    textview_titel.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    FundDetailsAdapter adapter = new FundDetailsAdapter(FundActivity.this, list);
                                    listview.setAdapter(adapter);
                                }
                            }
                        }else{
                            ToastAlone.showToast(FundActivity.this, beans.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String response) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(FundActivity.this,response,Toast.LENGTH_SHORT);
            }
        };
        // Showing the dialog is skipped when the activity is finishing, since a dialog cannot be
        // attached to a window that is going away.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.FINANCIAL1, "GetZdAccountInfo",null, netListener);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        buttonIntegralDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FundActivity.this,FundDetailsActivity.class));
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelAllRequest through a NetManager created here, not the one used in getDatas.
        NetManager netManager = new NetManager(this);
        netManager.cancelAllRequest();
    }
}
