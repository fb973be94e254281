/*
 * Base class for dialogs that run one fixed setup sequence whenever content is installed. Each of
 * the three setContentView overloads first hands the content to Dialog, then calls initView,
 * initData and setListener in that order. Subclasses therefore look up, fill and wire views in a
 * tree that already exists. setProperty is a separate helper that sizes the window to the display.
 */
package com.example.medicineclient.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbsDialog extends Dialog {
	public AbsDialog(Context context, int theme) {
		super(context, theme);
	}

	public AbsDialog(Context context, boolean cancelable,
                     OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public AbsDialog(Context context) {
		super(context);
	}

	/**
	 * The hooks run after super.setContentView so that initView can find child views, and calling
	 * setContentView again runs all three hooks again.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
		initData();
		setListener();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initView();
		initData();
		setListener();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initView();
		initData();
		setListener();
	}
	/**
	 * Copies the default display's width and height into the window's layout attributes and
	 * applies them, so the dialog covers the display.
	 */
	protected void setProperty(int width,int height) {
		Window m_window = getWindow();
		WindowManager.LayoutParams lp = m_window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		lp.height = (d.getHeight()) * 1;
		lp.width = (d.getWidth()) * 1;
		m_window.setAttributes(lp);
	}

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void initData();
}
