/*
 * Privacy dialog that follows the AlertDialog flow. Each of its four paragraphs goes through
 * setParagraph, which makes the view visible and colors every title inside book-title marks red.
 * Both buttons keep the base behavior of dismissing before their listener runs.
 */
package com.example.medicineclient.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首次启动的个人信息保护指引（隐私政策）对话框。先调用builder()，最后show()。
 * 正文分四段（setMsg、setMsg1到setMsg3），其中的《用户协议》《隐私政策》等书名号文字标红；
 * 两个按钮点击后都先关闭对话框，再调用listener。
 */
public class AlertDialogYinsi extends AlertDialog {
    /**
     * Matches either a full-width 《…》 run or an ASCII <<…>> run, each whole and with its marks.
     */
    private static final Pattern BOOK_TITLE = Pattern.compile("《[^》]*》|<<[^>]*>>");

    public AlertDialogYinsi(Context context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_alertdialog_yinsi;
    }

    @Override
    public AlertDialogYinsi builder() {
        super.builder();
        return this;
    }

    @Override
    public AlertDialogYinsi setMsg(String msg) {
        setParagraph(R.id.txt_msg, msg);
        return this;
    }

    public AlertDialogYinsi setMsg1(String msg) {
        setParagraph(R.id.txt_msg1, msg);
        return this;
    }

    public AlertDialogYinsi setMsg2(String msg) {
        setParagraph(R.id.txt_msg2, msg);
        return this;
    }

    public AlertDialogYinsi setMsg3(String msg) {
        setParagraph(R.id.txt_msg3, msg);
        return this;
    }

    /**
     * 显示一段正文，书名号括起来的协议名标红
     */
    private void setParagraph(int id, String msg) {
        // Looked up in the dialog, so builder() must have run first.
        TextView textView = (TextView) dialog.findViewById(id);
        SpannableString text = new SpannableString(msg);
        Matcher matcher = BOOK_TITLE.matcher(msg);
        // Each match gets its own span, so 阅读《用户协议》和《隐私政策》 colors two runs, marks included.
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FD4A2E")), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }
}
