/*
 * Shows a static about-us screen. setContentView inflates the layout and sets up the back title
 * bar with its left button shown and its right image button hidden. initView and bindData have
 * nothing to set up.
 */
package com.example.medicineclient.model.order.activity;

import android.view.View;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;

/**
 * @类描述 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    private BackTitleBarUtil backTitleBarUtil;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about_us);
        backTitleBarUtil = new BackTitleBarUtil(this, "关于我们");
        backTitleBarUtil.setLeftVisibility(View.VISIBLE);
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }
}
