/*
 * Input dialog that follows the AlertDialog flow with its own layout. After the base has created
 * the dialog, builder() looks up the message row, the input caption and the input box in it. The
 * text set through setEdit_other_msg is remembered so that setInitialization() can restore it, and
 * getRerks() reads the current trimmed text.
 */
package com.example.medicineclient.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineclient.R;

/**
 * 带输入框的对话框（修改联系人、电话、地址等）。先调用builder()，其余设置可以链式调用，最后show()。
 * 按钮点击后先关闭对话框，再调用listener；确定时用getRerks()取输入的文字。
 */
public class AlertDialog1 extends AlertDialog {
    /**
     * Same txt_msg view the base looks up; it is fetched again because the base field is private.
     */
    private TextView txt_msg;
    private TextView txt_other_title;
    private EditText edit_other_msg;
    /**
     * setEdit_other_msg设置的初始文字，setInitialization()恢复成它
     */
    private String initialText = "";

    public AlertDialog1(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_alertdialog1;
    }

    @Override
    public AlertDialog1 builder() {
        super.builder();
        // These lookups go through dialog, so they work only after super.builder() has set the
        // content view.
        txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        txt_other_title = (TextView) dialog.findViewById(R.id.txt_other_title);
        edit_other_msg = (EditText) dialog.findViewById(R.id.edit_other_msg);
        txt_other_title.setVisibility(View.GONE);
        return this;
    }

    @Override
    public AlertDialog1 setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    /**
     * 输入框里的初始文字
     */
    public AlertDialog1 setEdit_other_msg(String msg) {
        // Null becomes an empty string, and the cursor moves to the end of the text, e.g. to
        // position 5 after five characters.
        initialText = msg == null ? "" : msg;
        edit_other_msg.setText(initialText);
        edit_other_msg.setSelection(initialText.length());
        return this;
    }

    /**
     * 标题下面的一行提示文字，文字为空时不显示；listener不为空时点击这行文字回调它
     */
    public AlertDialog1 setTxtMsgListener1(String msg, final View.OnClickListener listener) {
        txt_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        txt_msg.setText(msg);
        // A null listener leaves the row with no click handler.
        txt_msg.setOnClickListener(listener);
        return this;
    }

    /**
     * 输入框上面的说明文字，为空时不显示
     */
    public AlertDialog1 setTxtOtherTitle(String title) {
        txt_other_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        txt_other_title.setText(title);
        return this;
    }

    /**
     * 输入框里当前的文字（去掉首尾空格）
     */
    public String getRerks() {
        return edit_other_msg.getText().toString().trim();
    }

    /**
     * 把输入框恢复成初始文字
     */
    public void setInitialization() {
        // Restores only the text and does not move the cursor.
        edit_other_msg.setText(initialText);
    }
}
