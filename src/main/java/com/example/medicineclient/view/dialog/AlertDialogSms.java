/*
 * SMS-code dialog that follows the AlertDialog flow with its own layout and an input box read by
 * getSms(). The positive button is rewired so that it does not dismiss, which keeps the dialog
 * open until the caller calls dismiss().
 */
package com.example.medicineclient.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.medicineclient.R;

/**
 * 短信验证码输入框。先调用builder()，最后show()。
 * 取消按钮关闭对话框后回调；确定按钮只回调、不关闭，由调用方验证成功后dismiss()。
 */
public class AlertDialogSms extends AlertDialog {
    private EditText edit_sms;

    public AlertDialogSms(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_alertdialog_sms;
    }

    @Override
    public AlertDialogSms builder() {
        super.builder();
        edit_sms = (EditText) dialog.findViewById(R.id.edit_sms);
        return this;
    }

    /**
     * 点击后只回调listener，对话框保持打开
     */
    @Override
    public AlertDialogSms setPositiveButton(String text, View.OnClickListener listener) {
        // The super call sets the text and raises the button flag; the next line then replaces its
        // dismissing handler with the caller's listener.
        super.setPositiveButton(text, null);
        btn_pos.setOnClickListener(listener);
        return this;
    }

    /**
     * 输入的验证码（去掉首尾空格）
     */
    public String getSms() {
        return edit_sms.getText().toString().trim();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
