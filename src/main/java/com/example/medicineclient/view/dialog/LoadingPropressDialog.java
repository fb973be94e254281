/*
 * A non-cancellable loading dialog: the constructor applies the alert dialog style and the loading
 * layout, turns off dismissal by touching outside, and leaves the three AbsDialog hooks empty.
 */
package com.example.medicineclient.view.dialog;

import android.content.Context;

import com.example.medicineclient.R;
import com.example.medicineclient.base.dialog.AbsDialog;

/**
 * 加载中的对话框
 */
public class LoadingPropressDialog extends AbsDialog {

    public LoadingPropressDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }
}
