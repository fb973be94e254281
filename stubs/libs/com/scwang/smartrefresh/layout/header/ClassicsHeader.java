/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by Maven): the header row shown
 * above the content, with a spinner and a text telling the pull state ("下拉可以刷新",
 * "释放立即刷新", "正在刷新...", "刷新完成"). Only the members this app calls, plus the state
 * hook the layout drives it with.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {

    /** Pulled, not far enough yet. */
    public static final int STATE_PULL_DOWN = 0;
    /** Pulled far enough: letting go refreshes. */
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISHED = 3;

    private final ProgressBar progress;
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progress, progressParams);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor("#666666"));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(STATE_PULL_DOWN);
    }

    /** Called by the SmartRefreshLayout whenever the pull state changes. */
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                title.setText("释放立即刷新");
                progress.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                title.setText("正在刷新...");
                progress.setVisibility(View.VISIBLE);
                break;
            case STATE_FINISHED:
                title.setText("刷新完成");
                progress.setVisibility(View.GONE);
                break;
            default:
                title.setText("下拉可以刷新");
                progress.setVisibility(View.GONE);
                break;
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
