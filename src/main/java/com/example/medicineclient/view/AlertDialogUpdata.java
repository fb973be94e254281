/*
 * Wraps a Dialog that holds a message line and one button that starts UpdateService. The
 * downloading flag lets the button start the service once, until setMsg clears the flag.
 * setPositiveText only changes the button label, and show skips an activity that is already
 * finishing.
 */
package com.example.medicineclient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.server.UpdateService;

/**
 * 版本更新对话框，由UpdateService.alertDialog持有，下载进度显示在按钮文字上。
 * 点击按钮启动UpdateService下载（使用UpdateService的down_url等静态变量，需要先设置好），
 * 下载进行中再点击不会重复启动；UpdateService下载失败时会调用setMsg提示，之后可以再点按钮重新下载。
 * 下载完成时UpdateService会调用dismiss()。
 */
public class AlertDialogUpdata {
    private final Context context;
    private final Dialog dialog;
    private final TextView txt_msg;
    private final Button btn_pos;
    /**
     * 点击按钮后为true；UpdateService只在下载失败时调用setMsg，那时改回false
     */
    private boolean downloading = false;

    public AlertDialogUpdata(Context context) {
        this.context = context;
        // Inflated without a parent, so layout attributes on the root of the layout file do not
        // apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog_updata, null);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while the flag is set are ignored, so the service is not started
                // again.
                if (downloading) {
                    return;
                }
                downloading = true;
                btn_pos.setText("开始下载...");
                AlertDialogUpdata.this.context.startService(
                        new Intent(AlertDialogUpdata.this.context, UpdateService.class));
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Touching outside does not close the dialog, but the back key still can, since
        // setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 提示文字。下载失败时UpdateService也调用这里，之后按钮可以重新下载
     */
    public void setMsg(String msg) {
        // Clearing the flag here is what re-enables the button, and any setMsg call does this, not
        // only one made after a failure.
        downloading = false;
        txt_msg.setText(msg);
    }

    /**
     * 按钮文字，下载中显示进度
     */
    public void setPositiveText(String text) {
        btn_pos.setText(text);
    }

    public void show() {
        // Showing a dialog for a finishing activity can fail with a window error, so it is
        // skipped; a context that is not an Activity is shown anyway.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
