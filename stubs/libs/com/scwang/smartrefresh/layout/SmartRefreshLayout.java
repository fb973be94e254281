/**
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven): a layout that hosts one content
 * child. When the content is scrolled to its top and the user pulls down past the header's
 * height and lets go, it enters the refreshing state, keeps the header showing and calls
 * {@link OnRefreshListener#onRefresh}; {@link #finishRefresh(int)} ends that state. A disabled
 * layout (setEnabled(false)) ignores pulls. Only the members this app calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only the pull-down refresh gesture is handled here; the real SmartRefreshLayout also offers
 * pulling up to load more through a footer, which this stub has no support for.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Pulled distance is this fraction of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private ClassicsHeader header;
    private View content;
    private OnRefreshListener onRefreshListener;

    private final int touchSlop;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float lastY;
    private float offset;
    private ValueAnimator animator;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!refreshing) {
                return;
            }
            refreshing = false;
            header().onStateChanged(ClassicsHeader.STATE_FINISHED);
            animateTo(0, true);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(newHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        newHeader.onStateChanged(refreshing ? ClassicsHeader.STATE_REFRESHING : ClassicsHeader.STATE_PULL_DOWN);
        newHeader.setTranslationY(offset);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        removeCallbacks(finishTask);
        postDelayed(finishTask, Math.max(0, delayed));
        return this;
    }

    // ---------------------------------------------------------------------------------------
    // Layout

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                if (header == null) {
                    header = (ClassicsHeader) child;
                }
            } else if (content == null || content.getParent() != this) {
                content = child;
            }
        }
    }

    private ClassicsHeader header() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return header;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width + horizontal, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + vertical, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null && content.getVisibility() != GONE) {
            // The content always fills the layout.
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            // Just above the visible area; pulling translates it into view.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsPull(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startsPull(ev);
                } else {
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    setOffset(Math.max(0, Math.min(offset + dy * DRAG_RATE, threshold() * 3f)));
                    header().onStateChanged(offset >= threshold()
                            ? ClassicsHeader.STATE_RELEASE_TO_REFRESH : ClassicsHeader.STATE_PULL_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= threshold()) {
                        startRefresh();
                    } else {
                        animateTo(0, false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Children take the gesture from us only once we are not pulling.
        if (!dragging) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Starts a pull when the finger moved down past the slop and the content is at its top. */
    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop())) {
            dragging = true;
            lastY = ev.getY();
            if (animator != null) {
                animator.cancel();
            }
            header().onStateChanged(ClassicsHeader.STATE_PULL_DOWN);
            return true;
        }
        return false;
    }

    /** Whether the view, or a descendant under the point, can still scroll towards its top. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }

    private void startRefresh() {
        refreshing = true;
        header().onStateChanged(ClassicsHeader.STATE_REFRESHING);
        animateTo(threshold(), false);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Pull distance at which letting go refreshes: the header's height. */
    private float threshold() {
        ClassicsHeader h = header();
        int height = h.getMeasuredHeight() > 0 ? h.getMeasuredHeight() : h.getMinimumHeight();
        return Math.max(1, height);
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.setTranslationY(value);
        }
    }

    private void animateTo(float target, final boolean resetHeader) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (resetHeader && !refreshing) {
                    header().onStateChanged(ClassicsHeader.STATE_PULL_DOWN);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }
}
