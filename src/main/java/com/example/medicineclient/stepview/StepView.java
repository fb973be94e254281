/*
 * Builds a vertical timeline in which each item becomes one row: a NodeView column on the left and
 * a padded pair of TextViews on the right, whose text comes from a BindViewListener. Both setDatas
 * and setBindViewListener rebuild every row from scratch, so whichever is called last decides what
 * is shown. With no listener the view stays empty. Each NodeView is told whether it is first or
 * last, so the connecting line starts and stops at the outer dots.
 */
package com.example.medicineclient.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的时间轴（物流进度）：每条数据一行，左边是圆点和连线，右边两行文字。
 * 先setDatas再setBindViewListener；设置监听时（或之后再设数据时）逐行生成并回调onBindView填写文字。
 */
public class StepView extends LinearLayout {
    /**
     * Holds its own list of the items passed to setDatas, not the caller's list, so later changes
     * to that list only show after setDatas is called again.
     */
    private final List<Object> datas = new ArrayList<>();
    private BindViewListener bindViewListener;

    public StepView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<?> list) {
        // A null list is treated as empty, which removes every row.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        bindRows();
    }

    public void setBindViewListener(BindViewListener listener) {
        this.bindViewListener = listener;
        bindRows();
    }

    /**
     * 按数据重新生成所有行，没有监听时不生成
     */
    private void bindRows() {
        // Rows are removed before the listener check, so setBindViewListener(null) also empties
        // the view.
        removeAllViews();
        if (bindViewListener == null) {
            return;
        }
        Context context = getContext();
        // 8dp converted to pixels and used as padding on all four sides of the text column.
        int pad = dp(8);
        for (int i = 0; i < datas.size(); i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);

            // With a single item, position 0 is both first and last, so its line runs from the
            // dot's height to the same height and has zero length.
            NodeView node = new NodeView(context, i == 0, i == datas.size() - 1);
            // A fixed 30dp column that stretches to the row's height, so the line spans however
            // tall the text makes the row.
            row.addView(node, new LayoutParams(dp(30), LayoutParams.MATCH_PARENT));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, pad, pad, pad);
            TextView descText = new TextView(context);
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextView timeText = new TextView(context);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timeText.setPadding(0, dp(4), 0, 0);
            texts.addView(descText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            texts.addView(timeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Width 0 with weight 1 gives the text column all the width left after the 30dp node
            // column.
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Runs after the row is attached, once per item in order; it gets the raw item, so the
            // listener must cast it to its own type.
            bindViewListener.onBindView(descText, timeText, datas.get(i), i);
        }
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates; for example, at
     * density 2.0, dp(8) returns 16.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface BindViewListener {
        /**
         * Called for every row on every rebuild; position is the item's index in datas.
         */
        void onBindView(TextView descText, TextView timeText, Object item, int position);
    }

    /**
     * 左边的圆点和连线：第一行的点是蓝色且大一些，连线不超出第一行和最后一行的圆点
     */
    private static class NodeView extends View {
        /**
         * One Paint is shared by the line and the dot; its color is set again before each draw, so
         * the order of the steps in onDraw matters.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean first;
        private final boolean last;

        NodeView(Context context, boolean first, boolean last) {
            super(context);
            this.first = first;
            this.last = last;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            // The dot's center sits a fixed 16dp below the row's top, not at the row's vertical
            // middle.
            float cy = 16 * density;
            paint.setColor(Color.parseColor("#DDDDDD"));
            paint.setStrokeWidth(density);
            // Rows other than the first start at the top edge and rows other than the last end at
            // the bottom edge, so the segments of neighbouring rows join into one line.
            canvas.drawLine(cx, first ? cy : 0, cx, last ? cy : getHeight(), paint);
            // The dot is drawn after the line, so it covers the line where the two meet.
            if (first) {
                paint.setColor(Color.parseColor("#0d9be3"));
                canvas.drawCircle(cx, cy, 6 * density, paint);
            } else {
                paint.setColor(Color.parseColor("#CCCCCC"));
                canvas.drawCircle(cx, cy, 4 * density, paint);
            }
        }
    }
}
