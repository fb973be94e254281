/*
 * Base screen that runs a fixed setup order in onCreate. It registers the activity with
 * ActivityUtil, logs its class name, and then calls setContentView, initView, bindData and
 * setOnClickListener in turn. Subclasses must supply the first two; the other two do nothing
 * unless overridden. It also keeps the font size independent of system settings and removes the
 * activity from ActivityUtil on back press.
 */
package com.example.medicineclient.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;

public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Static, so every subclass shares it, and the latest onResume or onPause of any of them sets
     * its value.
     */
    public static boolean isForeground = false;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        //将每次创建的Activity添加到Activity的管理类中，方便管理
        ActivityUtil.getInstance().addActivity(this);
        LogCatUtils.e("TAG-FragmentActivity", this.getClass().getSimpleName());
        // The hooks run in this order, and the loading dialog is created only after all of them
        // return.
        setContentView();
        initView();
        bindData();
        setOnClickListener();
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    public abstract void setContentView();

    public abstract void initView();

    public void bindData() {

    }

    public void setOnClickListener() {

    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public Resources getResources() {//重写getResource 使字体大小不随系统设置改变
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Runs on every call: a default Configuration overwrites the current one in place before
        // the resources are returned.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        // 结束当前的Activity
        ActivityUtil.getInstance().finishThisActivity(this);
        // The activity is removed from ActivityUtil before the default back handling finishes it.
        super.onBackPressed();
    }

    public void startActivityByIntent(Class c) {
        Intent in = new Intent(this, c);
        startActivity(in);
    }

    public void startActivityByIntent(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until onCreate reaches its last line, so the check is needed if setup ends before
        // then.
        if (loadingPropressDialog != null) {
            loadingPropressDialog.dismiss();
        }
    }
}
