package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首次启动的个人信息保护指引（隐私政策）对话框。先调用builder()，最后show()。
 * 正文分四段（setMsg、setMsg1到setMsg3），其中的《用户协议》《隐私政策》等书名号文字标红；
 * 两个按钮点击后都先关闭对话框，再调用listener。
 */
public class AlertDialogYinsi {
    private static final Pattern BOOK_TITLE = Pattern.compile("《[^》]*》|<<[^>]*>>");

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg1;
    private TextView txt_msg2;
    private TextView txt_msg3;
    private Button btn_neg;
    private Button btn_pos;

    public AlertDialogYinsi(Context context) {
        this.context = context;
    }

    public AlertDialogYinsi builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_yinsi, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg1 = (TextView) view.findViewById(R.id.txt_msg1);
        txt_msg2 = (TextView) view.findViewById(R.id.txt_msg2);
        txt_msg3 = (TextView) view.findViewById(R.id.txt_msg3);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialogYinsi setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialogYinsi setMsg(String msg) {
        setParagraph(txt_msg, msg);
        return this;
    }

    public AlertDialogYinsi setMsg1(String msg) {
        setParagraph(txt_msg1, msg);
        return this;
    }

    public AlertDialogYinsi setMsg2(String msg) {
        setParagraph(txt_msg2, msg);
        return this;
    }

    public AlertDialogYinsi setMsg3(String msg) {
        setParagraph(txt_msg3, msg);
        return this;
    }

    /**
     * 显示一段正文，书名号括起来的协议名标红
     */
    private void setParagraph(TextView textView, String msg) {
        SpannableString text = new SpannableString(msg);
        Matcher matcher = BOOK_TITLE.matcher(msg);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4A2E")), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public AlertDialogYinsi setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogYinsi setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialogYinsi setPositiveButton(String text, final View.OnClickListener listener) {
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

    public AlertDialogYinsi setNegativeButton(String text, final View.OnClickListener listener) {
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

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
