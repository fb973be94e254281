/*
 * Displays a countdown of days, hours, minutes and seconds as separate digit TextViews and ticks
 * it down once a second. setTime or addTime loads a value and renders its digits; start then
 * schedules a Timer whose task sends a message to handler, and the handler runs countDown. The
 * remaining time lives only in the TextView text: countDown parses the digits and decrements them
 * with borrows. When every digit was already zero, it shows zeros, stops the timer and calls the
 * ClickBack callback.
 */
package com.example.medicineclient.model.classify.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineclient.R;

import java.util.Timer;
import java.util.TimerTask;

public class RushBuyCountDownTimerView extends LinearLayout {

    private Context context;
    private TextView tv_day_decade, tv_day_unit, tv_hour_decade;
    private TextView tv_hour_unit, tv_min_decade, tv_min_unit;
    private TextView tv_sec_decade, tv_sec_unit;
    /**
     * Digit values computed by setTime for rendering; countDown does not read them.
     */
    private long day_decade, day_unit, hour_decade, hour_unit;
    private long min_decade, min_unit, sec_decade, sec_unit;
    private int day = 0, hour = 0, min = 0, sec = 0;
    private Timer timer;
    public ClickBack mBack;

    /**
     * Timer tasks run on the Timer's own thread; sending each tick through this Handler makes
     * countDown update the views on the thread whose Looper the Handler was created with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    /**
     * 构造函数
     */
    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.view_countdowntimer, this);
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
        tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
    }

    /**
     * 开始
     */
    public void start() {
        // A second start while running is ignored; stop clears timer so the view can be started
        // again.
        if (timer == null) {
            timer = new Timer();
            // The zero delay makes the first tick fire at once, so the display drops by one second
            // right after start and then once every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0x000);
                }
            }, 0, 1000);
        }
    }

    /**
     * 结束
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 用来给倒计时设置时间，以秒为单位
     */
    public void addTime(long tempTime) {
        // Splits seconds into parts, e.g. 90061 gives min_time 1501, hour_time 25 and day_time 1;
        // after the remainders that is 1 day 01:01:01.
        long min_time = tempTime / 60;
        long hour_time = min_time / 60;
        long day_time = hour_time / 24;
        Log.e("小时", "" + day_time);
        Log.e("小时", "" + tempTime % 24);
        Long tempSec = tempTime % 60;
        Long tempMin = min_time % 60;
        Long tempHour = hour_time % 24;
        Long tempDay = day_time;

        setTime(tempDay, tempHour, tempMin, tempSec);
    }

    /**
     * 设置倒计时时间
     */
    public void setTime(long tempDay, long tempHour, long tempMin, long tempSec) {
        // Accepts 0 to 364 days and normal clock ranges and throws for anything else, so addTime
        // fails for 31,536,000 seconds (365 days) or more.
        if (tempDay >= 365 || tempHour >= 24 || tempMin >= 60 || tempSec >= 60
                || tempDay < 0 || tempHour < 0 || tempMin < 0 || tempSec < 0) {
            throw new RuntimeException(
                    "Time format is error,please check out your code");
        }
        // 天
        day_decade = tempDay / 10;
        day_unit = tempDay - (day_decade * 10);

        // 时
        hour_decade = tempHour / 10;
        hour_unit = tempHour - (hour_decade * 10);

        // 分
        min_decade = tempMin / 10;
        min_unit = tempMin - (min_decade * 10);

        // 秒
        sec_decade = tempSec / 10;
        sec_unit = tempSec - (sec_decade * 10);
        timeClean();
    }

    /**
     * 把时间显示到各个View上
     */
    private void timeClean() {
        tv_day_decade.setText(day_decade + "");
        tv_day_unit.setText(day_unit + "");
        tv_hour_decade.setText(hour_decade + "");
        tv_hour_unit.setText(hour_unit + "");
        tv_min_decade.setText(min_decade + "");
        tv_min_unit.setText(min_unit + "");
        tv_sec_decade.setText(sec_decade + "");
        tv_sec_unit.setText(sec_unit + "");
    }

    /**
     * 倒计时操作方法
     *
     * @return 始终为false
     */
    public Boolean countDown() {
        Boolean flag = false;
        // 秒
        flag = isCarry4Unit(tv_sec_unit)
                && isCarry4Decade(tv_sec_decade)
                // 分
                && isCarry4Unit(tv_min_unit)
                && isCarry4Decade(tv_min_decade)
                // 时
                && isDay4Unit(tv_hour_unit)
                && isDay4Decade(tv_hour_decade)
                // 天
                && isCarry4Unit(tv_day_unit)
                && isDay4Decade(tv_day_decade);
        // flag is true only if all eight digits were 0 before this tick; their wrapped values are
        // overwritten with zeros, so the callback fires one second after zero is shown.
        if (flag) {
            tv_day_decade.setText(0 + "");
            tv_day_unit.setText(0 + "");
            tv_hour_decade.setText(0 + "");
            tv_hour_unit.setText(0 + "");
            tv_min_decade.setText(0 + "");
            tv_min_unit.setText(0 + "");
            tv_sec_decade.setText(0 + "");
            tv_sec_unit.setText(0 + "");
            stop();
            if (mBack != null) {
                mBack.setupClick();
            }
        }
        return false;
    }
//    倒计时结束时的回调接口

    public interface ClickBack {
        public void setupClick();
    }

    public void setClickBack(ClickBack back) {
        this.mBack = back;

    }

    /**
     * 判断是否需要向十位借位
     */
    private boolean isCarry4Decade(TextView tv) {
        // Wraps to 5 because seconds and minutes tens run from 0 to 5; returning true makes the
        // next digit borrow.
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            tv.setText(5 + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }

    /**
     * 判断是否需要向个位借位
     */
    private boolean isCarry4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            tv.setText(9 + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }

    /**
     * 时的个位
     */
    private boolean isDay4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // Hour units wrap to 3 when the tens is 0, because the tens then wraps to 2 and gives
            // 23; otherwise they wrap to 9, e.g. 10 becomes 09.
            tv.setText((Integer.valueOf(tv_hour_decade.getText().toString()) == 0 ? 3 : 9) + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }

    /**
     * 时和天的十位
     */
    private boolean isDay4Decade(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        time--;
        if (time < 0) {
            // Wrapping to 2 suits the hour tens (23 hours); the day tens also uses this method,
            // but it only wraps on the final tick, whose digits are then reset to zero.
            tv.setText(2 + "");
            return true;
        }
        tv.setText(time + "");
        return false;
    }
}
