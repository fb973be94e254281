/*
 * Builds a custom Dialog around a DatePicker inflated from a layout, seeds it from a mutable
 * DateBean, and hands clicks on its two buttons to the caller's listeners. Both public entry
 * points share one builder and differ only in whether a lower bound of the start of today is set.
 */
package com.example.medicineclient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.bean.DateBean;

import java.util.Calendar;

/**
 * 日期选择对话框。打开时显示dateBean里的日期；点确定时先把选中的年、月(0-11)、日写回dateBean，
 * 再调用ok。取消和确定都不会自动关闭对话框，由调用方在监听里dismiss()
 */
public class DayDialog {

    /**
     * 显示日期选择框
     */
    public static Dialog showCalenderDialog(Activity activity, DateBean dateBean, String title,
                                            View.OnClickListener cancel, View.OnClickListener ok) {
        return show(activity, dateBean, title, cancel, ok, false);
    }

    /**
     * 显示日期选择框，今天以前的日期不能选（用于证照过期时间）
     */
    public static Dialog showMinCalenderDialog(Activity activity, DateBean dateBean, String title,
                                               View.OnClickListener cancel, View.OnClickListener ok) {
        return show(activity, dateBean, title, cancel, ok, true);
    }

    /**
     * Returns the Dialog so listeners can dismiss it. dateBean is changed in place, so the caller
     * reads the picked date from the same object it passed in.
     */
    private static Dialog show(Activity activity, final DateBean dateBean, String title,
                               final View.OnClickListener cancel, final View.OnClickListener ok,
                               boolean minToday) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_day_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_day_dialog_title);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker_day_dialog);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_day_dialog_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_day_dialog_ok);
        tvTitle.setText(title);
        if (minToday) {
            // Clearing the time fields puts the bound at 00:00:00.000 today, so all of today stays
            // selectable.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            datePicker.setMinDate(today.getTimeInMillis());
        }
        // Months are 0-based here as DatePicker expects, so monthOfYears 0 is January. No change
        // listener is passed, so nothing is reported until OK.
        datePicker.init(dateBean.years, dateBean.monthOfYears, dateBean.dayOfMonths, null);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only forwards the click; dateBean is untouched and keeps its previous
                // date.
                cancel.onClick(v);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first commits any value typed into the picker's text fields
                // before it is read.
                datePicker.clearFocus();
                dateBean.years = datePicker.getYear();
                dateBean.monthOfYears = datePicker.getMonth();
                dateBean.dayOfMonths = datePicker.getDayOfMonth();
                ok.onClick(v);
            }
        });
        Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Showing a dialog for a finishing Activity fails with a window token error, so that case
        // is skipped. The Dialog is still returned, unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
