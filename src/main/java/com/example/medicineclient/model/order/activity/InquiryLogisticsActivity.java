/*
 * Shows a shipment's tracking history and lets the user call phone numbers found in it. bindData
 * reads the LogisticsNumber extra and, if it is non-empty, InquiryLogistics posts it to the
 * server. The response is parsed into LogisticsBean, and its entries feed the StepView. Each
 * entry's description passes through formatPhoneNumber, which turns phone-like substrings into
 * clickable spans. A tap stores the digits in the number field and opens a confirm dialog.
 * Confirming runs requestPermissionsCallPhone and then doRequestPermissionsCallPhone, which dials
 * the stored number once CALL_PHONE is granted.
 */
package com.example.medicineclient.model.order.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.LogisticsBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.stepview.StepView;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.GsonBuilder;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述 物流信息
 */
public class InquiryLogisticsActivity extends BaseActivity {
    private static final String TAG = "InquiryLogisticsActivit";

    private RecyclerView recyclerView;
    private StepView stepView;
    private TextView TV_ExpressNumber;
    private TextView TV_ExpressCompany;
    private Button btn;
    /**
     * Shipment id from the launching intent; a request is sent only when it is non-null and
     * non-empty.
     */
    private String LogisticsNumber;
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Entries from the last successful response, in the server's order; position 0 is the row that
     * gets the distinct first-row colors in the step view.
     */
    private List<LogisticsBean.DataBean.ListBean> mLogisticsList;
    /**
     * Number picked by the most recent tapped link, with its tel: prefix already stripped. The
     * permission callback reads it when building the dial intent, so it must be set before
     * requestPermissionsCallPhone runs.
     */
    private String number;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_logistics);
        // The title bar is created without keeping a reference; only its right image button is
        // hidden.
        new BackTitleBarUtil(this, "物流信息").setImageButtonRightViVisibility(View.GONE);
    }


    /**
     * 拨打电话权限
     */
    private void requestPermissionsCallPhone(String permissionsName) {
        /**
         * ACCESS_FINE_LOCATION 地理定位信息
         * ACCESS_COARSE_LOCATION 地理定位信息 (使用定位服务)
         * READ_CALENDAR 读取日历信息
         * WRITE_CALENDAR 写日历信息
         * CAMERA 照相机拍照
         * READ_CONTACTS 读取联系人的信息
         * READ_PHONE_STATE 读取手机状态和身份
         * CALL_PHONE 直接拨打电话
         * RECORD_AUDIO 录音权限
         * WRITE_EXTERNAL_STORAGE SD卡存储空间读写权限(可获取图片)
         */
        RxPermissions mRxPermission = new RxPermissions(this);
        // When CALL_PHONE is already held, the explanation dialog is skipped and the request runs
        // directly, so RxPermissions reports it as granted.
        if (mRxPermission.isGranted(permissionsName)) {//是否已有权限
            doRequestPermissionsCallPhone(permissionsName);
        } else {//申请权限
            // The dialog is not cancelable by back or by an outside touch, so it closes only
            // through one of its two buttons.
            AlertDialog alertDialog = new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("为了能够正常拨打电话，需要获取拨打电话功能，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            // The cancel listener is empty, so no permission request or call follows.
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            alertDialog.setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The system permission prompt appears only after the user agrees in this
                    // dialog.
                    doRequestPermissionsCallPhone(permissionsName);
                }
            });
            alertDialog.show();
        }
    }


    /**
     * 权限开始回调
     */
    private void doRequestPermissionsCallPhone(final String permissionsName) {
        RxPermissions mRxPermission = new RxPermissions(this);
        // requestEach emits one Permission for each requested name, so accept runs once here for
        // the single CALL_PHONE name.
        mRxPermission.requestEach(permissionsName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // When granted, the stored number is dialed directly with ACTION_CALL
                        // after square brackets are stripped; for example, [12345678] becomes
                        // tel:12345678.
                        if (permission.granted) {
                            //用户已经同意该权限
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("[", "").replace("]", "")));
                            // 开启系统拨号器
                            // 检查权限
                            if (ActivityCompat.checkSelfPermission(InquiryLogisticsActivity.this,
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // ACTION_CALL needs CALL_PHONE, so if the runtime check still
                                // reports it missing, nothing is started.
                                return;
                            }
                            InquiryLogisticsActivity.this.startActivity(intent);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Both denial branches store the current time in milliseconds as text
                            // under this activity's name in DataStore, then show the same toast.
                            Long millisTime = new Date().getTime();
                            new DataStore(InquiryLogisticsActivity.this).addValue("InquiryLogisticsActivity", millisTime + "");
                            ToastAlone.showToast(InquiryLogisticsActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", 0);
                            //用户拒绝了该权限，但没有选中‘不再提醒’这个选项
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Same record and toast as the rationale branch; only the log line
                            // differs, because here the user also chose not to be asked again.
                            Long millisTime = new Date().getTime();
                            new DataStore(InquiryLogisticsActivity.this).addValue("InquiryLogisticsActivity", millisTime + "");
                            ToastAlone.showToast(InquiryLogisticsActivity.this, "无拨打电话权限，请前往手机设置开启相应权限!", 0);
                            //用户拒绝了该权限，而且选中‘不再提醒’这个选项
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // The dialog must exist before bindData calls InquiryLogistics, which shows it.
        loadingPropressDialog = new LoadingPropressDialog(this);
        stepView = (StepView) findViewById(R.id.stepView);
        TV_ExpressNumber = (TextView) findViewById(R.id.TV_ExpressNumber);
        TV_ExpressCompany = (TextView) findViewById(R.id.TV_ExpressCompany);
        btn = (Button) findViewById(R.id.btn);
        // The close button stays hidden until a response with at least one tracking entry arrives.
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen.
                InquiryLogisticsActivity.this.finish();
            }
        });
    }

    @Override
    public void bindData() {
        // Only a non-empty LogisticsNumber extra triggers the query; otherwise the screen stays
        // empty and no request is sent.
        if (getIntent() != null) {
            LogisticsNumber = getIntent().getStringExtra("LogisticsNumber");
            if (LogisticsNumber != null && LogisticsNumber.length() > 0) {
                InquiryLogistics(LogisticsNumber);
            }
        }

    }

    private void InquiryLogistics(String LogisticsNumber) {
        // The spinner is not shown while the activity is finishing, so no window is opened for a
        // closing screen.
        if (!isFinishing()) {
            loadingPropressDialog.show();
        }
        NetManager manager = new NetManager(this);
        JSONObject object = new JSONObject();
        // The body is a single ShipmentId field; a JSONException here only prints the trace, and
        // the request is still sent.
        try {
            object.put("ShipmentId", LogisticsNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetListener listener = new NetListener() {

            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before parsing, so every response path clears it,
                // including a null bean or a non-zero code.
                loadingPropressDialog.dismiss();
                // serializeNulls affects only writing JSON, so for this parse it acts like a
                // default Gson.
                LogisticsBean logisticsBean = new GsonBuilder()
                        .serializeNulls().create()
                        .fromJson(response, LogisticsBean.class);
                if (logisticsBean != null) {
                    // Code 0 is treated as success; any other code shows the error field as a
                    // toast.
                    if (logisticsBean.getCode() == 0) {
                        if (logisticsBean.getData() != null) {
                            // Only a non-empty list updates the header, shows the button and fills
                            // the step view. A null or empty list shows the data's message
                            // instead, and null data shows nothing.
                            if (logisticsBean.getData().getList() != null && logisticsBean.getData().getList().size() > 0) {
                                mLogisticsList = logisticsBean.getData().getList();
                                // The label and value are joined with a colon; a ShipmentId of 123
                                // is shown as the label followed by :123.
                                TV_ExpressNumber.setText("运  单  号" + ":" + logisticsBean.getData().getShipmentId());
                                TV_ExpressCompany.setText("快递公司" + ":" + logisticsBean.getData().getShipmentname());
                                btn.setVisibility(View.VISIBLE);
                                // The bind listener casts each item back to ListBean, so the list
                                // given to setDatas must hold only that type.
                                stepView.setDatas(mLogisticsList);
                                stepView.setBindViewListener(new StepView.BindViewListener() {
                                    @Override
                                    public void onBindView(final TextView tv_1, final TextView tv_2, Object item, int position) {
                                        LogisticsBean.DataBean.ListBean tb = (LogisticsBean.DataBean.ListBean) item;
                                        // The description goes through formatPhoneNumber so
                                        // numbers in it become tappable; the time is shown exactly
                                        // as received.
                                        tv_1.setText(formatPhoneNumber(tv_1, tb.getDesc()));
                                        tv_2.setText(tb.getTime());
                                        // Row 0 gives its description a different color from its
                                        // time; every other row uses one shared color for both
                                        // lines.
                                        if (position == 0) {
                                            tv_1.setTextColor(Color.parseColor("#0d9be3"));
                                            tv_2.setTextColor(Color.parseColor("#7c7c7c"));
                                        } else {
                                            tv_1.setTextColor(Color.parseColor("#7c7c7c"));
                                            tv_2.setTextColor(Color.parseColor("#7c7c7c"));
                                        }

                                    }
                                });
                            } else {
                                // Prefixing an empty string turns a null message into the text
                                // null instead of throwing.
                                ToastAlone.showToast(InquiryLogisticsActivity.this, "" + logisticsBean.getData().getMessage(), 0);
                            }
                        }
                    } else {
                        // The same concatenation applies to the error field, so a null error shows
                        // as null.
                        ToastAlone.showToast(InquiryLogisticsActivity.this, "" + logisticsBean.getError(), 0);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network error clears the spinner and shows the error text as a toast.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(InquiryLogisticsActivity.this, error.toString(), 0);
            }
        };
        // Posts to the order endpoint with the GetShipmentInfo action name; exactly one of the two
        // callbacks above decides whether the screen fills or shows a toast.
        manager.postRequest(NetUrl.HACK + NetUrl.ORDERLISTURL, "GetShipmentInfo", object, listener);
    }

    /**
     * 匹配文本中各类电话号码的正则
     */
    private static final String PATTERN_PHONE = "\\d{3}-\\d{8}|\\d{3}-\\d{7}|" +
            "\\d{4}-\\d{8}|\\d{3}-\\d{4}-\\d{4}|\\d{4}-\\d{7}|1+[3-9]+\\d{9}|\\d{8}|\\d{7}";
    /**
     * Linkify prefixes this scheme to each match, so 12345678 becomes tel:12345678, and the click
     * handler strips it off again. In PATTERN_PHONE the alternatives are tried left to right at
     * each position, so hyphenated area-code forms win over the bare 8-digit and 7-digit runs. The
     * mobile form is one or more 1s, then one or more digits from 3 to 9, then nine digits.
     */
    private static final String SCHEME_TEL = "tel:";

    /**
     * Returns a styled copy of originText in which each phone match carries a custom clickable
     * span instead of the system link. It also sets the TextView's movement method, which is what
     * lets those spans receive taps.
     */
    private SpannableStringBuilder formatPhoneNumber(TextView textView, String originText) {
        //内容可以被点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(originText);
        //使用android自带的linkify分析文本中的电话号码
        Pattern pattern = Pattern.compile(PATTERN_PHONE);
        // Linkify adds one URLSpan per pattern match, with its URL set to the scheme plus the
        // matched text.
        Linkify.addLinks(spannableString, pattern, SCHEME_TEL);
        // Spans are collected over the whole text, from 0 to its length.
        int length = spannableString.length();
        //得到所有的超链接
        URLSpan[] urlSpans = spannableString.getSpans(0, length, URLSpan.class);
        // Only tel: links are swapped; any other URLSpan would be left as it is.
        for (final URLSpan urlSpan : urlSpans) {
            //判断是否为电话类型
            if (urlSpan.getURL().startsWith("tel:")) {
                // The bounds are read before the system span is removed, because getSpanStart
                // returns -1 once the span is gone.
                int start = spannableString.getSpanStart(urlSpan);
                // The replacement span covers exactly these bounds with EXCLUSIVE_EXCLUSIVE, so
                // text inserted at either edge stays outside it.
                int end = spannableString.getSpanEnd(urlSpan);
                //去除系统的链接
                spannableString.removeSpan(urlSpan);
                //添加自定义内容
                spannableString.setSpan(new ClickableSpan() {
                    // A tap writes the stripped number into the shared field before showing the
                    // dialog, so a later call dials the number that was tapped last.
                    @Override
                    public void onClick(View widget) {
                        //点击事件处理
                        number = urlSpan.getURL().replace("tel:", "");
                        // The dialog shows the number and cannot be dismissed by back or by an
                        // outside touch.
                        AlertDialog alertDialog = new AlertDialog(InquiryLogisticsActivity.this).builder()
                                .setTitle("快递员电话")
                                .setCancelable(false)
                                .setMsg(number)
                                .setCanceledOnTouchOutside(false);
                        alertDialog.setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tap time is only logged; the call itself waits for
                                // CALL_PHONE through the permission flow.
                                Long millisTime = new Date().getTime();
                                Log.e(TAG, "onClick: " + millisTime);
                                requestPermissionsCallPhone(Manifest.permission.CALL_PHONE);
                            }
                        });
                        // The cancel listener is empty, so nothing is dialed, and number keeps the
                        // tapped value.
                        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        alertDialog.show();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super keeps the default link styling before the color and underline are
                        // set.
                        super.updateDrawState(ds);
                        //超链接外观设置
                        ds.setColor(Color.parseColor("#0d9be3"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The caller sets this as the TextView's text; the spans respond to taps only because the
        // movement method was set at the start.
        return spannableString;
    }
}
