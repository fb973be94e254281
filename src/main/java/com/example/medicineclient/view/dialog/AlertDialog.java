/*
 * Centered confirmation dialog built in two steps. builder() inflates the layout chosen by
 * layoutId() and hides the title, message and both buttons, and each setter then reveals what it
 * fills in. Button visibility is applied only in show(), from flags raised by the button setters,
 * and show() adds a single default button when none was set. Subclasses change the layout through
 * layoutId() and reach the dialog and the positive button through the protected fields.
 */
package com.example.medicineclient.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;

/**
 * 确认对话框。先调用builder()，其余的设置可以任意顺序链式调用，最后show()。
 * AlertDialog1、AlertDialogSms、AlertDialogYinsi是它换了布局、多了几个控件的变体。
 */
public class AlertDialog {
    private final Context context;
    protected Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    protected Button btn_pos;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /** 布局里要有txt_title、txt_msg、btn_neg、btn_pos */
    protected int layoutId() {
        // Called from builder(), so an override takes effect before any view lookup.
        return R.layout.view_alertdialog;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(layoutId(), null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        // Everything starts hidden, so an element appears only if its setter runs.
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setVisibility(View.VISIBLE);
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 按钮点击后先关闭对话框，再调用listener
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Only raises the flag here; the button's visibility is applied in show().
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // With no button set, a 确定 button that only dismisses is added so the dialog can still be
        // closed; its flag stays set for any later show().
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton("确定", null);
            btn_pos.setVisibility(View.VISIBLE);
        }
        // Showing is skipped while the Activity is finishing; with a context that is not an
        // Activity, the dialog is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
