/*
 * Shows messages through one shared Toast. The first call creates it; later calls change its text
 * and duration and show it again, so a new message replaces the visible one instead of queuing
 * behind it.
 */
package com.example.medicineclient.view;

import android.app.Activity;
import android.widget.Toast;

/**
 * 只用一个Toast，连续的提示不会排队
 */
public final class ToastAlone {
    private static Toast toast;

    private ToastAlone() {
    }

    /**
     * 可在任何线程调用（如下载线程），在界面线程显示
     */
    public static void showToast(final Activity activity, final String msg, final int duration) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // The application context is used so the shared Toast does not hold on to the
                    // activity.
                    toast = Toast.makeText(activity.getApplicationContext(), msg, duration);
                } else {
                    toast.setText(msg);
                    toast.setDuration(duration);
                }
                toast.show();
            }
        });
    }
}
