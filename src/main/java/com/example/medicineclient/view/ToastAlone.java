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

    public static void showToast(Activity activity, String msg, int duration) {
        if (activity == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(activity.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
