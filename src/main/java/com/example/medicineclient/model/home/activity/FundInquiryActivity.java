/*
 * Collects fund-detail filters (an order id, a fund type and a start and end date), passes them to
 * FundDetailsActivity as intent extras, then finishes. bindData fetches the type list with
 * "GetFinanceType". showStateDialog offers those types and stores the chosen id, and
 * showStartDialog picks either date while rejecting a start after the end. The inquiry button
 * reads the text views, strips separators and sends the extras "startDate", "endDate", "OrderId"
 * and "Type". If the type list has not arrived or the request failed, the state sheet has no items
 * and Type stays -1.
 */
package com.example.medicineclient.model.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.DateBean;
import com.example.medicineclient.bean.FinanceTypeBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.dialog.DayDialog;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 描述：资金查询
 */
public class FundInquiryActivity extends BaseActivity {
    private static final String TAG = "FundInquiryActivity";
    private LinearLayout linearlayoutManage;
    private EditText textviewManage;
    private LinearLayout linearlayoutFundState;
    private TextView textviewFundState;
    private LinearLayout linearlayoutStartDate;
    private TextView textviewStartDate;
    private LinearLayout linearlayoutEndDate;
    private TextView textviewEndDate;
    private Button buttonInquiry;
    private Dialog startDayDialog;
    /**
     * Fund types from GetFinanceType; null until that request succeeds with data, and read by
     * showStateDialog each time it opens.
     */
    private List<FinanceTypeBean.DataBean.FinanceTypeListBean> list;
    /**
     * Selected type id, sent as "Type"; it stays -1 until a type is picked, and
     * FundDetailsActivity then leaves the type out of its request.
     */
    private int id = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_fundl_inquiry);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this,"资金明细");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        linearlayoutManage = (LinearLayout) findViewById(R.id.linearlayout_manage);
        textviewManage = (EditText) findViewById(R.id.textview_manage);
        linearlayoutFundState = (LinearLayout) findViewById(R.id.linearlayout_fund_state);
        textviewFundState = (TextView) findViewById(R.id.textview_fund_state);
        linearlayoutStartDate = (LinearLayout) findViewById(R.id.linearlayout_start_date);
        textviewStartDate = (TextView) findViewById(R.id.textview_start_date);
        linearlayoutEndDate = (LinearLayout) findViewById(R.id.linearlayout_end_date);
        textviewEndDate = (TextView) findViewById(R.id.textview_end_date);
        buttonInquiry = (Button) findViewById(R.id.button_inquiry);
    }

    @Override
    public void bindData() {
        getDatas();
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();
        linearlayoutFundState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
        linearlayoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("开始日期",true);

            }
        });
        linearlayoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog("结束日期",false);
            }
        });
        buttonInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are removed, so a picked date "yyyy-MM-dd" is sent as "yyyyMMdd"; a date
                // never picked is sent as an empty string.
                String startDate = textviewStartDate.getText().toString().replace("-", "").trim();
                String endDate = textviewEndDate.getText().toString().replace("-", "").trim();
                // All spaces are removed from the typed order id; an empty field sends an empty
                // string, which FundDetailsActivity leaves out of its request.
                String OrderId = textviewManage.getText().toString().replace(" ", "");
                Intent intent = new Intent(FundInquiryActivity.this, FundDetailsActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("OrderId",OrderId);
                intent.putExtra("Type",id);
                LogCatUtils.e(TAG, "onIntent: " + startDate + "BeignDate");
                LogCatUtils.e(TAG, "onIntent: " + endDate + "EndDate");
                LogCatUtils.e(TAG, "onIntent: " + OrderId + "OrderId");
                LogCatUtils.e(TAG, "onIntent: " + id + "Type");
                startActivity(intent);
                // Finishing here closes the form, so going back from the details list does not
                // return to it.
                finish();
            }
        });
    }

    /**
     * Opens a day picker for one date: isFlag true targets the start date and false the end date.
     * The picker starts from today's date in GMT+8, and the confirm handler reads mLastDateBean as
     * it is when confirm is pressed.
     */
    private void showStartDialog(final String title, final boolean isFlag){
        final DateBean mLastDateBean = new DateBean();
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = instance.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the confirm handler adds one before formatting.
        mLastDateBean.monthOfYears = instance.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = instance.get(Calendar.DAY_OF_MONTH);
        // Returns early while a picker is still showing, so taps on either date row cannot stack
        // two dialogs.
        if (startDayDialog != null) {
            if (startDayDialog.isShowing()) {
                return;
            }
        }
        startDayDialog = DayDialog.showCalenderDialog(FundInquiryActivity.this, mLastDateBean, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and day are zero-padded to two digits; for example, month index 2 becomes
                // 3 and then "03", and day 7 becomes "07".
                int monthOfYear = mLastDateBean.monthOfYears+1;
                String month = ""+monthOfYear;
                if (monthOfYear > 9) {
                    month = String.valueOf(monthOfYear);
                }else{
                    month = "0"+String.valueOf(monthOfYear);
                }
                int dayOfMonth = mLastDateBean.dayOfMonths;
                String day;
                if (dayOfMonth > 9) {
                    day = String.valueOf(dayOfMonth);
                }else{
                    day = "0"+dayOfMonth;
                }
                String data = mLastDateBean.years + "-" + month + "-" + day;
                // Dates are compared as eight-digit yyyyMMdd numbers, which order the same way as
                // the dates. For example, within one year a start ending 0412 against an end
                // ending 0307 is the larger number and is rejected with a toast, and the picker
                // stays open.
                if (true == isFlag) {
                    String endReplace = textviewEndDate.getText().toString().replace("-", "");
                    // The check runs only when the other date has been chosen; if the other field
                    // is empty, any date is accepted.
                    if (!TextUtils.isEmpty(endReplace)){
                        if (Long.parseLong(data.replace("-","")) > Long.parseLong(endReplace)) {
                            ToastAlone.showToast(FundInquiryActivity.this,"开始日期不能大于结束日期,请重新选择!",Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewStartDate.setText(data);
                }else{

                    String replace = textviewStartDate.getText().toString().replace("-", "");
                    if (!TextUtils.isEmpty(replace)){
                        if (Long.parseLong(replace) > Long.parseLong(data.replace("-",""))) {
                            ToastAlone.showToast(FundInquiryActivity.this,"开始日期不能大于结束日期,请重新选择!",Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    textviewEndDate.setText(data);
                }
                // Reached only when the picked date was accepted.
                startDayDialog.dismiss();
            }
        });
    }

    /**
     * Builds an action sheet with one item per fund type in list; with no list, it opens showing
     * only its title.
     */
    private void showStateDialog(){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder().setTitle("请选择支付状态").setCancelable(false)
                .setCanceledOnTouchOutside(true);
        if (list != null && list.size() >0){
            for (int i = 0; i < list.size(); i++) {
                actionSheetDialog.addSheetItem(list.get(i).getName(), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The listener treats which as 1-based, so which 1 selects list
                                // index 0; the chosen id and name are stored for the inquiry.
                                id = list.get(which - 1).getId();
                                textviewFundState.setText(list.get(which - 1).getName());
                            }
                        });
            }
        }
        actionSheetDialog.show();
    }

    /**
     * Loads the fund type list. On success with data it replaces list, on a nonzero code it shows
     * the error as a toast, and on failure it shows the response text as a toast.
     */
    private void getDatas(){
        final NetManager netManager = new NetManager(this);
        final LoadingPropressDialog loadingPropressDialog = new LoadingPropressDialog(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    FinanceTypeBean financeTypeBean = gson.fromJson(response,FinanceTypeBean.class );
                    if (financeTypeBean != null){
                        if (financeTypeBean.getCode() == 0){
                            if (financeTypeBean.getData() != null){
                                FinanceTypeBean.DataBean data = financeTypeBean.getData();
                                list = data.getFinanceTypeList();
                            }
                        }else{
                            // Concatenating with an empty string turns a null error into the text
                            // "null" before it reaches the toast.
                            ToastAlone.showToast(FundInquiryActivity.this,""+financeTypeBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(FundInquiryActivity.this,response,Toast.LENGTH_SHORT);
            }
        };
        // Skips the loading dialog while the activity is finishing.
        if (!this.isFinishing()) {
            loadingPropressDialog.show();
        }
        netManager.postRequest(NetUrl.HACK + NetUrl.FINANCIAL1, "GetFinanceType",null, netListener);
    }
}
