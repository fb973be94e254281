/*
 * Supplies a ListView as the refreshable view, puts the pull header into the list as a
 * non-selectable header, and registers itself as the list's scroll listener. onScroll records
 * whether the last data row is on screen and onScrollStateChanged fires the last-item callback
 * when scrolling stops, with both events passed on to an outer listener. Empty-view handling is
 * routed through the outer control so the empty view sits beside the list in the wrapper
 * FrameLayout and is hidden while the header is pulled open.
 */
package com.example.medicineclient.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.medicineclient.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ListView。提示头作为ListView的第一个头部，所以列表的点击位置比适配器的下标大1。
 * 列表滚动停在最后一项时回调OnLastItemVisibleListener，用来加载下一页。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        // XML里的id留给外层控件，内部列表用固定id；显隐由外层控制
        listView.setId(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        return listView;
    }

    @Override
    protected void addHeaderLayout(View header) {
        // Added with no data and not selectable, so it takes list position 0 without being a
        // clickable item.
        getRefreshableView().addHeaderView(header, null, false);
    }

    /**
     * 提示头在列表里，列表为空时会和列表一起被隐藏：拉开时显示列表、隐藏空视图，收起后按有无数据恢复
     */
    @Override
    protected void setHeaderHeight(int height) {
        super.setHeaderHeight(height);
        // mEmptyView is still null during construction, so the base class's initial
        // setHeaderHeight(0) does nothing extra; when collapsing, the empty view is re-registered
        // so the ListView decides again which of the two to show.
        if (mEmptyView != null && height > 0) {
            mEmptyView.setVisibility(View.GONE);
            getRefreshableView().setVisibility(View.VISIBLE);
        } else if (mEmptyView != null) {
            ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(mEmptyView);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // A missing or empty adapter always allows pulling, since there is nothing to scroll.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View first = listView.getChildAt(0);
            return first != null && first.getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * 列表自己的滚动监听已被本控件占用，外部的监听通过这里设置，滚动事件会转发过去
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * 列表没有数据时显示emptyView（提示头拉开时除外）。它和列表放在同一个FrameLayout里，再次调用会替换掉上一个
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            wrapper.removeView(mEmptyView);
        }
        if (newEmptyView != null) {
            // Clickable so touches on it do not fall through to the list beneath in the same
            // FrameLayout.
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            // A view can have only one parent, so it is detached from any previous one before
            // being added here.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
        // Calling the list's setEmptyViewInternal just above, rather than its setEmptyView, keeps
        // this method from looping back through InternalListView.
        mEmptyView = newEmptyView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnLastItemVisibleListener != null) {
            // 最后一个数据项（不算底部的footer）已经显示出来
            ListView listView = getRefreshableView();
            // Header views count in totalItemCount and footers are subtracted. Example: 22 items
            // with one footer give lastDataPosition 20; first visible 15 with 6 visible reaches
            // position 20, so the flag becomes true.
            int lastDataPosition = totalItemCount - 1 - listView.getFooterViewsCount();
            mLastItemVisible = totalItemCount > 0
                    && firstVisibleItem + visibleItemCount - 1 >= lastDataPosition;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停下时如果最后一项可见就回调
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mOnLastItemVisibleListener != null && mLastItemVisible) {
            // Fires only once scrolling is idle, not on every onScroll.
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 内部的ListView：直接调用它的setEmptyView时转交给外层，由外层把空视图放进布局
     */
    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Goes to the outer method, which places the view in the wrapper and then calls
            // setEmptyViewInternal.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
