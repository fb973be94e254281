/*
 * Sets up the points screen. setContentView inflates the layout and builds a back title bar titled
 * 积分 whose right image button is shown with the search drawable. initView looks up four point text
 * views and two buttons. Nothing in this class fills those views or attaches click handlers to the
 * buttons.
 */
package com.example.medicineclient.model.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;

/**
 * 积分
 */

public class IntegralActivity extends BaseFragmentActivity {

    private TextView textviewTotalPoints;
    private TextView textviewCumtrapz;
    private TextView textviewAddIntegral;
    private TextView textviewDeductionPoints;
    private Button buttonEarnIntegral;
    private Button buttonIntegralDetail;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_integral);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "积分");
        // The right title-bar button is made visible first, and then given the search image.
        backTitleBarUtil.setImageButtonRightViVisibility(View.VISIBLE);
        backTitleBarUtil.setImage(R.drawable.search);
    }

    @Override
    public void initView() {
        // These lookups need the layout inflated in setContentView, so initView must run after it.
        textviewTotalPoints = (TextView) findViewById(R.id.textview_total_points);
        textviewCumtrapz = (TextView) findViewById(R.id.textview_cumtrapz);
        textviewAddIntegral = (TextView) findViewById(R.id.textview_add_integral);
        textviewDeductionPoints = (TextView) findViewById(R.id.textview_deduction_points);
        buttonEarnIntegral = (Button) findViewById(R.id.button_earn_integral);
        buttonIntegralDetail = (Button) findViewById(R.id.button_integral_detail);
    }

}
