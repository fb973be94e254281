/*
 * Shows the result of a receipt confirmation, chosen by the "state" extra, and closes itself from
 * its back button. The button gets a red gradient background in onStart, and initView must already
 * have assigned buttonBack by then.
 */
package com.example.medicineclient.model.order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.utils.GradlentUtil;

public class OrderConfirmActivity1 extends BaseActivity{
    private TextView tv;
    private Button buttonBack;


    private void assignViews() {

    }

    @Override
    public void setContentView() {

        setContentView(R.layout.layout_order_confirm1);
    }

    @Override
    public void initView() {


        tv = (TextView) findViewById(R.id.tv);
        buttonBack = (Button) findViewById(R.id.button_back);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the background is reapplied each
        // time.
        buttonBack.setBackgroundDrawable(new GradlentUtil(OrderConfirmActivity1.this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    @Override
    public void bindData() {
        if (getIntent() != null)
        {
            // A missing extra reads as 0. Any value other than 4 or 5 leaves the layout's own text
            // in tv.
            int state = getIntent().getIntExtra("state", 0);

            switch (state)
            {
                //4为确认收货成功
                case 4:
                    tv.setText("确认收货成功!");
                    break;
                //5为确认收货失败
                case 5:
                    tv.setText("确认收货失败!");
                    break;
            }
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        // Runs after the base listener setup. buttonBack must already be assigned.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
