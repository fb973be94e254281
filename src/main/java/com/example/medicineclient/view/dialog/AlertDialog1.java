package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineclient.R;

/**
 * 带输入框的对话框（修改联系人、电话、地址等）。先调用builder()，其余设置可以链式调用，最后show()。
 * 按钮点击后先关闭对话框，再调用listener；确定时用getRerks()取输入的文字。
 */
public class AlertDialog1 {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_other_title;
    private EditText edit_other_msg;
    private Button btn_neg;
    private Button btn_pos;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * setEdit_other_msg设置的初始文字，setInitialization()恢复成它
     */
    private String initialText = "";

    public AlertDialog1(Context context) {
        this.context = context;
    }

    public AlertDialog1 builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog1, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_other_title = (TextView) view.findViewById(R.id.txt_other_title);
        edit_other_msg = (EditText) view.findViewById(R.id.edit_other_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        txt_other_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog1 setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * 输入框里的初始文字
     */
    public AlertDialog1 setEdit_other_msg(String msg) {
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

    public AlertDialog1 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog1 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog1 setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public AlertDialog1 setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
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
        edit_other_msg.setText(initialText);
    }

    public void show() {
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
