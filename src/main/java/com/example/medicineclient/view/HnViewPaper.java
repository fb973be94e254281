/*
 * A ViewPager with only the two standard constructors and no added behavior, so paging works by
 * swipe or setCurrentItem as usual.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 店铺、优惠券等页面的ViewPager，由页面上方的标签调用setCurrentItem切换，也可以左右滑动
 */
public class HnViewPaper extends ViewPager {

    public HnViewPaper(Context context) {
        super(context);
    }

    public HnViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
