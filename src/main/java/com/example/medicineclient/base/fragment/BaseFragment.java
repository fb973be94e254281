/*
 * Base for fragments hosted by HomeActivity. onCreate stores the host activity, an inflater built
 * from it and a loading dialog. onCreateView then runs setContentView(container), initView,
 * initData and setOnClickListener in that order, and returns whatever rootView holds afterwards.
 * onDestroyView and onDestroy both dismiss the loading dialog, and isDestroyView is raised when
 * the view is torn down.
 */
package com.example.medicineclient.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;

/**
 * 所有Fragment基类
 */
public abstract class BaseFragment extends Fragment {
	private static final String TAG = "BaseFragment";
	public HomeActivity mActivity = null;
	// 根视图
	public View rootView;
	
	public LayoutInflater mInflater;
	private LoadingPropressDialog loadingPropressDialog;
	public boolean isDestroyView=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is attached to any other activity,
		// and the next lines dereference mActivity.
		mActivity = (HomeActivity) this.getActivity();
		mInflater = LayoutInflater.from(mActivity);
		LogCatUtils.e("TAG-Fragment",mActivity.getClass().getSimpleName());
		loadingPropressDialog= new LoadingPropressDialog(mActivity);
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses must inflate and assign rootView in setContentView, or onCreateView returns
		// null and the fragment shows no view.
		setContentView(container);
		initView();
		initData();
		setOnClickListener();
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 加载View并初始化
	 */
	public abstract void initView();
	/**
	 * Content初始化
	 * @param container
	 */
	public abstract void setContentView(ViewGroup container);
	/**
	 * 设置监听/绑定事件
	 */
	public void setOnClickListener(){};
	

	@Override
	public void onDestroyView() {
		// Raised before the dialog is dismissed so subclasses can tell that their view tree has
		// been torn down.
		isDestroyView=true;
		// The dialog was created in onCreate, which the fragment lifecycle runs before
		// onDestroyView.
		loadingPropressDialog.dismiss();
		super.onDestroyView();
	}
  
	public void onDestroy() {
		super.onDestroy();
		if (loadingPropressDialog != null)loadingPropressDialog.dismiss();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
