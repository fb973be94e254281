/*
 * Lets the user cancel the account: one button wipes every locally stored user record and then
 * ends the app process. The click handler clears DataStore and two SharedPreferences helpers,
 * deletes two LitePal tables, cancels network requests, finishes all activities and stops
 * UpdateService, in that order. The process is killed only after these steps. The Back key is
 * disabled, so the button is the only way off this screen.
 */
package com.example.medicineclient.model.user.activity;

import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.db.PostRequestDb;
import com.example.medicineclient.db.SeekHistoryDb;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.server.UpdateService;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.view.AlertDialogUpdata;

import org.litepal.crud.DataSupport;

// 注销账号
public class CancellationActivity extends BaseActivity implements View.OnClickListener {
    private AlertDialogUpdata alertDialogUpdata;
    private Button buttonExit;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_cancellation);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "注销账户");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // The only clickable view, routed to this class's onClick through setOnClickListener.
        buttonExit = (Button)findViewById(R.id.button_exit);
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        //退出登录按钮
        buttonExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_exit:
                DataStore dataStore=new DataStore(CancellationActivity.this);
                // Local data is cleared first, so nothing survives once the process is killed at
                // the end of this branch.
                dataStore.clearDatas();
                //清空UserInfo里面的保存的数据
                UserInfoSPUtils.clearUserInfo(CancellationActivity.this);
                LoginDataSPUtils.clearUserInfo(CancellationActivity.this);
                //清空表数据
                DataSupport.deleteAll(SeekHistoryDb.class);
                DataSupport.deleteAll(PostRequestDb.class);

                NetManager netManager=new NetManager(CancellationActivity.this);
                // Pending requests are cancelled, and activities are finished, before the process
                // ends.
                netManager.cancelAllRequest(); //关闭网络请求
                ActivityUtil.getInstance().finishAllActivity();

                // The update service is stopped explicitly because it is a separate component from
                // the activities finished just above.
                Intent intent1=new Intent(CancellationActivity.this, UpdateService.class);
                stopService(intent1);

                // Ends the app process right away once every cleanup step above has run.
                Process.killProcess(Process.myPid());
                System.exit(0);
                break;
        }
    }

    @Override
    public void bindData() {

    }

    /**
     * Left empty so the Back key does nothing, which keeps the user on this screen until the
     * button is used.
     */
    @Override
    public void onBackPressed() {

    }
}
