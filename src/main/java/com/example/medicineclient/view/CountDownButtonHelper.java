/*
 * Disables a TextView and counts down on it, showing the remaining seconds each interval. When the
 * count ends it re-enables the view, restores the given text and calls an optional listener. One
 * CountDownTimer is created in the constructor and reused by start and cancel. cancel stops the
 * ticking without running the finish steps, so the view stays disabled.
 */
package com.example.medicineclient.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：倒计时期间按钮不可点，显示剩余秒数；结束后恢复原文字并回调
 */
public class CountDownButtonHelper {
    private final TextView button;
    private final String defaultText;
    private final CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param button      倒计时显示在这个控件上
     * @param defaultText 倒计时结束后恢复的文字
     * @param max         总秒数
     * @param interval    间隔秒数
     */
    public CountDownButtonHelper(TextView button, String defaultText, int max, int interval) {
        this.button = button;
        this.defaultText = defaultText;
        // 多加一点时间，避免最后一次onTick还没显示1秒就结束
        countDownTimer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownButtonHelper.this.button.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                CountDownButtonHelper.this.button.setEnabled(true);
                CountDownButtonHelper.this.button.setText(CountDownButtonHelper.this.defaultText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        countDownTimer.cancel();
    }

    public interface OnFinishListener {
        void finish();
    }
}
