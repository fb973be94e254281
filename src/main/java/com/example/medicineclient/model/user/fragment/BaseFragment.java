/*
 * Turns the pager's setUserVisibleHint calls and view creation into two callbacks: a one-time
 * first-visible event and later visible or hidden changes. rootView marks whether the view exists;
 * hints that arrive before it are not dispatched, and onViewCreated replays the current hint
 * instead. isFirstVisible is never reset, so onFragmentFirstVisible fires at most once per
 * instance even after the view is recreated, while isFragmentVisible suppresses repeated events
 * with the same value.
 */
package com.example.medicineclient.model.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * ViewPager里懒加载的Fragment基类。
 * 第一次对用户可见时回调onFragmentFirstVisible()，之后每次可见性变化回调onFragmentVisibleChange()。
 * 可见性由setUserVisibleHint和onViewCreated一起判断：视图还没创建时先记下，创建后再回调。
 * model.merchants.BaseFragment直接继承本类。
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only kept by super, and onViewCreated reads it back
        // through getUserVisibleHint.
        if (rootView != null) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        // 视图销毁后重新创建时，如果还可见会再回调一次onFragmentVisibleChange(true)
        rootView = null;
        isFragmentVisible = false;
        super.onDestroyView();
    }

    private void dispatchVisible(boolean visible) {
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                isFragmentVisible = true;
                onFragmentFirstVisible();
            } else if (!isFragmentVisible) {
                isFragmentVisible = true;
                onFragmentVisibleChange(true);
            }
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 第一次对用户可见，在这里做首次加载（这一次不再回调onFragmentVisibleChange）
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 首次可见之后，每次变为可见或不可见时回调
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
