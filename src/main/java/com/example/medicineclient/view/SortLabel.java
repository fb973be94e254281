/*
 * Shows a TextView with a pair of up and down triangles on its right that mark sort direction. A
 * three-value state goes from default to ascending on the first changeState, then alternates
 * between ascending and descending; setDefault returns it to default. updateArrow maps each state
 * to the triangle colors and marks the view selected in any non-default state.
 */
package com.example.medicineclient.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.example.medicineclient.R;

/**
 * 价格、日期等排序标签：文字右边画上下两个小三角。
 * 默认状态两个三角都是灰色；changeState()在升序和降序之间切换，第一次点击为升序。
 * getState()为true表示升序（上三角高亮），false表示降序（下三角高亮）。
 */
public class SortLabel extends TextView {
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_ASCENDING = 1;
    private static final int STATE_DESCENDING = 2;

    private int state = STATE_DEFAULT;
    private ArrowDrawable arrow;
    private int normalColor;
    private int selectedColor;

    public SortLabel(Context context) {
        super(context);
        init(context);
    }

    public SortLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SortLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 10dp in pixels sizes the arrow, and half that size is the gap between the text and the
        // arrow.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        normalColor = Color.parseColor("#BBBBBB");
        selectedColor = ContextCompat.getColor(context, R.color.color_basic_red);
        arrow = new ArrowDrawable(size);
        setCompoundDrawablePadding(size / 2);
        setCompoundDrawables(null, null, arrow, null);
        updateArrow();
    }

    /**
     * 恢复默认状态（不排序），两个三角都变灰
     */
    public void setDefault() {
        state = STATE_DEFAULT;
        updateArrow();
    }

    /**
     * 切换排序方向：默认和降序时变为升序，升序时变为降序
     */
    public void changeState() {
        // From default or descending this gives ascending; from ascending it gives descending.
        state = state == STATE_ASCENDING ? STATE_DESCENDING : STATE_ASCENDING;
        updateArrow();
    }

    /**
     * true为升序，false为降序（默认状态也返回false）
     */
    public boolean getState() {
        return state == STATE_ASCENDING;
    }

    private void updateArrow() {
        setSelected(state != STATE_DEFAULT);
        switch (state) {
            case STATE_ASCENDING:
                // The lit triangle uses the selected color and the other stays gray. Both colors
                // are non-zero, so both triangles are always drawn.
                arrow.setColors(selectedColor, normalColor);
                break;
            case STATE_DESCENDING:
                arrow.setColors(normalColor, selectedColor);
                break;
            default:
                arrow.setColors(normalColor, normalColor);
                break;
        }
    }
}
