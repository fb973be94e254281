/*
 * Tracks a vertical drag that begins while the child view is at its top, stretches a text header
 * in proportion to the drag, and on release past the header's full height enters a refreshing
 * state and calls the listener. Touch handling is split: onInterceptTouchEvent watches moves and
 * takes over the gesture once checkStartDrag sets mIsBeingDragged, and onTouchEvent then feeds
 * pullEvent until the finger lifts. mState moves from reset to pull-to-refresh and
 * release-to-refresh during the drag, to refreshing on release, and back to reset through
 * resetHeader, which onRefreshComplete, setMode and a short release all call. Only the header
 * TextView's height changes; its FrameLayout parent wraps it.
 */
package com.example.medicineclient.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件的基类：竖直的LinearLayout，里面放可刷新的View（子类创建）。
 * 在列表顶部按下并向下拖动超过一定距离后松手，PULL_FROM_START模式下会回调OnRefreshListener，
 * 调用onRefreshComplete()后恢复。刷新提示头由子类决定放在哪里（列表类放在列表的头部）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 手指移动距离与提示头拉开高度之比
     */
    private static final float FRICTION = 2.0f;

    /**
     * Values of mState; only STATE_RELEASE_TO_REFRESH at the moment of release leads to a refresh.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private FrameLayout mHeaderLayout;
    private TextView mHeaderText;
    /**
     * 松手即刷新的拉开高度，也是刷新时提示头的高度
     */
    private int mHeaderHeight;
    private int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    private boolean mScrollingWhileRefreshingEnabled = true;
    private boolean mIsBeingDragged = false;
    private float mInitialMotionY;
    private float mLastMotionY;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // The platform's scaled distance a finger must travel before a move counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56dp converted to pixels, for example 168 px on a density-3 screen.
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        // 提示头：外层高度随里面的文字控件，文字控件高度为0时看不到，下拉时随手指拉开
        mHeaderLayout = new FrameLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setTextColor(Color.GRAY);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setText("下拉刷新");
        mHeaderLayout.addView(mHeaderText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // 可刷新的View放在FrameLayout里，空视图也加在这里
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The header is attached only after the refreshable view exists because a subclass may
        // place it inside that view.
        addHeaderLayout(mHeaderLayout);
        // Starts collapsed; note this calls the overridable setHeaderHeight during construction as
        // well.
        setHeaderHeight(0);
    }

    /**
     * 创建可刷新的View，XML里写在本控件上的属性也会传给它
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新的View是否已经到顶，到顶时才能开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 把提示头放到界面上。默认放在可刷新View的上面，子类可以改放别处
     */
    protected void addHeaderLayout(View header) {
        super.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            // A refresh in progress keeps its header; otherwise any partly pulled header is
            // collapsed and the state reset.
            if (mState != STATE_REFRESHING) {
                resetHeader();
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 为false时，刷新过程中列表不能滑动
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * 刷新结束，收起提示头。没有在刷新时调用也没有影响
     */
    public final void onRefreshComplete() {
        if (mState != STATE_RESET) {
            resetHeader();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing with scrolling disabled, every event is intercepted here and consumed
        // in onTouchEvent, so the child receives none.
        if (mState == STATE_REFRESHING && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        // The gesture ends here; returning false lets the child handle the up or cancel itself.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, further moves are taken over so they are delivered to
        // onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event.getY());
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * 到顶后向下移动超过touchSlop就开始下拉
     */
    private void checkStartDrag(float y) {
        // The slop is measured from mLastMotionY, which follows the finger while the child is not
        // at its top, so only distance moved after reaching the top counts; upward moves never
        // start a drag.
        if (mState != STATE_REFRESHING && isReadyForPullStart()) {
            if (y - mLastMotionY > mTouchSlop) {
                // 从这里开始计算下拉距离
                mInitialMotionY = mLastMotionY = y;
                mIsBeingDragged = true;
            }
        } else {
            mLastMotionY = y;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mState == STATE_REFRESHING && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true only at the top keeps the rest of this gesture coming here;
                // otherwise the gesture is declined.
                if (isReadyForPullStart()) {
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Moves before the drag starts are still consumed while the slop is being
                    // checked.
                    checkStartDrag(event.getY());
                    return true;
                }
                mLastMotionY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Without a listener, even a release past the threshold just collapses the
                    // header.
                    if (mState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setRefreshingInternal();
                        mOnRefreshListener.onRefresh(this);
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean isPullToRefreshEnabled() {
        return mMode == Mode.PULL_FROM_START;
    }

    /**
     * 下拉过程中按拉开的距离更新提示头
     */
    private void pullEvent() {
        // Only downward distance counts, divided by FRICTION. Example: 150 px of finger travel
        // gives a 75 px header; with mHeaderHeight at 168 px (56dp at density 3) the finger must
        // travel 336 px to reach release-to-refresh.
        int pull = Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
        setHeaderHeight(pull);
        if (pull >= mHeaderHeight) {
            // The text is set only when the state changes, not on every move.
            if (mState != STATE_RELEASE_TO_REFRESH) {
                mState = STATE_RELEASE_TO_REFRESH;
                mHeaderText.setText("松开刷新");
            }
        } else if (mState != STATE_PULL_TO_REFRESH) {
            mState = STATE_PULL_TO_REFRESH;
            mHeaderText.setText("下拉刷新");
        }
    }

    private void setRefreshingInternal() {
        mState = STATE_REFRESHING;
        mHeaderText.setText("正在刷新...");
        // The header is held at the full threshold height for the whole refresh.
        setHeaderHeight(mHeaderHeight);
    }

    private void resetHeader() {
        mState = STATE_RESET;
        // Clearing the drag flag here also ends a drag in progress when onRefreshComplete or
        // setMode resets in the middle of a gesture.
        mIsBeingDragged = false;
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    protected void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderText.getLayoutParams();
        // Relies on mHeaderText already having layout params, which init gives it when adding it
        // to mHeaderLayout.
        params.height = height;
        mHeaderText.setLayoutParams(params);
    }

    /**
     * 下拉刷新的模式
     */
    public enum Mode {
        /**
         * 不能下拉刷新
         */
        DISABLED,
        /**
         * 在顶部下拉刷新
         */
        PULL_FROM_START
    }

    /**
     * 列表滚动到最后一项时回调
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * 下拉松手后回调，处理完后调用onRefreshComplete()
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
