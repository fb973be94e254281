/*
 * Shows the order-submitted confirmation screen, with a title bar titled "提交订单" whose right-side
 * controls are hidden. Both the title bar's back control and the system back key end the screen.
 */
package com.example.medicineclient.model.order.activity;

import android.view.View;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;

import com.example.medicineclient.utils.BackTitleBarUtil;

/**
 * 功能描述：提交订单成功界面Activity
 */
public class OrderConfirmSuccessActivity extends BaseFragmentActivity {

    @Override
    public void setContentView() {

        setContentView(R.layout.layout_succeed_order);
        // The bar is created right after the layout is set, and it is kept only in this local
        // variable.
        BackTitleBarUtil barUtil = new BackTitleBarUtil(OrderConfirmSuccessActivity.this);
        barUtil.setTitle("提交订单");
        barUtil.setRightVisibility(View.GONE);
        barUtil.setImageButtonRightViVisibility(View.GONE);
        barUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
