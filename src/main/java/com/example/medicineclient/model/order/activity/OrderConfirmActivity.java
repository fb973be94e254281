/*
 * Sets up the confirm-receipt layout and looks up a text view plus three groups of layout, image
 * and text views. It binds no data and sets no listeners itself.
 */
package com.example.medicineclient.model.order.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseFragmentActivity;

/**
 * 确认收货中心
 */
public class OrderConfirmActivity extends BaseFragmentActivity {
    private TextView tv;


//车位
    private LinearLayout linearlayoutCarname01;
    private ImageView imageviewCarname01;
    private TextView textviewCarName1;
    private LinearLayout linearlayoutCarname02;
    private ImageView imagebuttonCarname02;
    private TextView textviewCarName2;
    private LinearLayout linearlayoutCarname03;
    private ImageView imageviewCarname03;
    private TextView textviewCarName3;

    /**
     * Must run before initView, because findViewById can only find views once this layout is set.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.layout_order_confirm);

    }

    @Override
    public void initView() {

        tv = (TextView) findViewById(R.id.tv);

        linearlayoutCarname01 = (LinearLayout) findViewById(R.id.linearlayout_carname01);
        imageviewCarname01 = (ImageView) findViewById(R.id.imageview_carname01);
        textviewCarName1 = (TextView) findViewById(R.id.textview_carName1);
        linearlayoutCarname02 = (LinearLayout) findViewById(R.id.linearlayout_carname02);
        // The cast to ImageView also accepts an ImageButton, because that class extends ImageView.
        imagebuttonCarname02 = (ImageView) findViewById(R.id.imagebutton_carname02);
        textviewCarName2 = (TextView) findViewById(R.id.textview_carName2);
        linearlayoutCarname03 = (LinearLayout) findViewById(R.id.linearlayout_carname03);
        imageviewCarname03 = (ImageView) findViewById(R.id.imageview_carname03);
        textviewCarName3 = (TextView) findViewById(R.id.textview_carName3);
    }
}
