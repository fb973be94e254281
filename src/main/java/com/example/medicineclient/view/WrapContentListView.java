/*
 * A ListView that measures the full height of all its rows instead of scrolling within a limited
 * height.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapContentListView extends ListView {

    /**
     * onMeasure执行期间为true。适配器据此在测量时直接返回复用的条目，不重新绑定数据
     */
    public boolean isOnMeasure;

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WrapContentListView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The height spec is replaced with AT_MOST and a very large size, so ListView measures every
     * row and reports their total height. The value is shifted right by two because MeasureSpec
     * keeps the mode in the top two bits and the size must fit in the rest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //最大整型值的四分之一（右移两位）
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                /*The child can be as large as it wants up to the specified
                size.*/
                MeasureSpec.AT_MOST);
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, expandSpec);
        isOnMeasure = false;
    }

}
