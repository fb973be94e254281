package com.example.medicineclient.model.merchants;

/**
 * 店铺各页的懒加载Fragment基类，逻辑与优惠券页共用model.user.fragment.BaseFragment
 */
public abstract class BaseFragment extends com.example.medicineclient.model.user.fragment.BaseFragment {
}
