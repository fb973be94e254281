/*
 * Base for screens that extend Activity. onCreate registers the activity with ActivityUtil, then
 * calls the subclass hooks in a fixed order: setContentView, initView, bindData,
 * setOnClickListener. Only after those hooks does it create the loading dialog that onDestroy
 * dismisses. It also tracks foreground state in a shared static and resets the resource
 * configuration whenever resources are requested.
 */
package com.example.medicineclient.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;

/**
 * Activity基类，与BaseFragmentActivity同样的钩子，只是继承Activity
 */
public abstract class BaseActivity extends Activity {
    /**
     * Shared by every subclass instance. During a switch between two activities it holds whatever
     * the last onResume or onPause wrote.
     */
    public static boolean isForeground = false;
    private LoadingPropressDialog loadingPropressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将每次创建的Activity添加到Activity的管理类中，方便管理
        ActivityUtil.getInstance().addActivity(this);
        LogCatUtils.e("TAG-Activity", this.getClass().getSimpleName());
        // initView can only find views once setContentView has run, and bindData and
        // setOnClickListener come after so they can use those views.
        setContentView();
        initView();
        bindData();
        setOnClickListener();
        // Created after all hooks, so the field is still null while setContentView, initView,
        // bindData and setOnClickListener run.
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
        // This runs on every getResources call, resetting the configuration each time resources
        // are requested.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        // Hands this activity to ActivityUtil before the default back handling runs.
        ActivityUtil.getInstance().finishThisActivity(this);
        super.onBackPressed();
    }

    public void startActivityByIntent(Class c) {
        startActivity(new Intent(this, c));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingPropressDialog != null) {
            loadingPropressDialog.dismiss();
        }
    }
}
