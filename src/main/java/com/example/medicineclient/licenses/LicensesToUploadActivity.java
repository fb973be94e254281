/*
 * Shows the user's license numbers and expiry dates, lets them be edited, and sends them back to
 * the server. The screen is built first: setContentView sets up the title bar, network manager and
 * loading dialog, and initView binds the fields and click listeners. bindData then fills the
 * fields through getUserData. Four expiry rows each open a date picker that writes a yyyy-MM-dd
 * string into its text view. All four pickers share the single dayDialog field. The save button
 * calls commitData, which reads every field into a JSON body and posts it with the UpdateInfo
 * action.
 */
package com.example.medicineclient.licenses;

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
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.dialog.DayDialog;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将营业执照上传
 */
public class LicensesToUploadActivity extends BaseActivity {
    private Button button_reset;
    private Button button_save;

    /**
     * 经营许可证
     */
    private EditText edittextClientBusinessCertificate;
    /**
     * 经营许可证有效期
     */
    private TextView textviewBusinessCertificateDay;
    /**
     * 经营许可证有效期 linearlayout
     */
    private LinearLayout linearlayoutBusinessCertificateDay;
    /**
     * 营业执照
     */
    private EditText edittextClientBusinessLicense;
    /**
     * 营业执照有效期
     */
    private TextView textviewBusinessLicenseDay;
    /**
     * 营业执照有效期 linearlayout
     */
    private LinearLayout linearlayoutBusinessLicenseDay;
    /**
     * gsp 证书有效期
     */
    private TextView textviewGspCertificateDay;
    /**
     * gsp 证书有效期 linearlayout
     */
    private LinearLayout linearlayoutGspCertificateDay;
    /**
     * gsp证书
     */
    private EditText edittextClientGspCertificate;
    /**
     * 委托书有效期
     */
    private LinearLayout linearlayout_client_legal_person_day;
    /**
     * 委托书有效期textview
     */
    private TextView textview_client_legal_person_day;
    /**
     * Shared by all four date pickers, so while any one of them is showing, the guard in each show
     * method blocks the others from opening.
     */
    private Dialog dayDialog;

    /**
     * Used by getUserData; commitData builds its own local NetManager that shadows this field.
     */
    private NetManager manager;
    /**
     * commitData shows this before posting, and both callbacks of each request dismiss it.
     */
    private LoadingPropressDialog loadingPropressDialog;

    /**
     * Sets the layout and creates the manager and loading dialog that later requests rely on, then
     * configures the title bar with a text action on the right instead of an image button.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_licenses_to_upload);
        manager = new NetManager(this);
        loadingPropressDialog = new LoadingPropressDialog(this);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("证照设置");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.VISIBLE);
        backTitleBarUtil.setRightTitle("添加证件照片");
        backTitleBarUtil.setTextviewSize(16);
        // The right title action opens AddPapersPicActivity, where certificate photos are added.
        backTitleBarUtil.setRightOnClickListener(new BackTitleBarUtil.RightOnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(LicensesToUploadActivity.this,AddPapersPicActivity.class));
            }
        });
    }
    /**
     * Looks up every field and date row, then wires the buttons and rows to the request and picker
     * methods below.
     */
    @Override
    public void initView() {
        /**
         * 营业执照
         */
        edittextClientBusinessLicense = (EditText) findViewById(R.id.edittext_client_edit_business_license);
        /**
         * 营业执照有效期
         */
        textviewBusinessLicenseDay = (TextView) findViewById(R.id.textview_business_license_day);
        /**
         * gsp 证书有效期
         */
        textviewGspCertificateDay = (TextView) findViewById(R.id.textview_gsp_certificate_day);
        /**
         * 营业执照有效期 linearlayout
         */
        linearlayoutBusinessLicenseDay = (LinearLayout) findViewById(R.id.linearlayout_business_license_day);
        /**
         * gsp 证书有效期 linearlayout
         */
        linearlayoutGspCertificateDay = (LinearLayout) findViewById(R.id.linearlayout_gsp_certificate_day);
        /**
         * 委托书有效期linearlayout
         */
        linearlayout_client_legal_person_day = (LinearLayout) findViewById(R.id.linearlayout_client_legal_person_day);
        /**
         *  委托书有效期textview
         */
        textview_client_legal_person_day = (TextView) findViewById(R.id.textview_client_legal_person_day);
        /**
         * 经营许可证有效期 linearlayout
         */
        linearlayoutBusinessCertificateDay = (LinearLayout) findViewById(R.id.linearlayout_business_certificate_day);
        /**
         * 经营许可证
         */
        edittextClientBusinessCertificate = (EditText) findViewById(R.id.edittext_client_business_certificate);
        /**
         * 经营许可证有效期
         */
        textviewBusinessCertificateDay = (TextView) findViewById(R.id.textview_business_certificate_day);
        /**
         * gsp 证书
         */
        edittextClientGspCertificate = (EditText) findViewById(R.id.edittext_client_gsp_certificate);

        edittextClientBusinessLicense.setFocusable(true);

        button_reset = (Button) findViewById(R.id.button_reset);
        button_save = (Button) findViewById(R.id.button_save);
        // Reset fetches the server copy again through getUserData, so any unsaved edits on screen
        // are overwritten by the stored values.
        button_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserData();
            }
        });
        // Save sends the current contents of all fields through commitData.
        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });

        // Each date row opens its own picker, and each picker writes only to the text view of its
        // row; showStartDialog handles the business certificate date.
        linearlayoutBusinessCertificateDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDialog();
            }
        });

        linearlayoutBusinessLicenseDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBusinessLicenseDayDialog();
            }
        });

        linearlayoutGspCertificateDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGspCertificateDayDialog();
            }
        });
        /**
         * 委托书的有效期
         */
        linearlayout_client_legal_person_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClientLegalPersonDialog();
            }
        });
    }

    /**
     * 经营许可证证书的有效期
     */
    private void showStartDialog() {
        // The bean starts at today's date in the GMT+8 calendar and is handed to the dialog. The
        // confirm listener reads its fields when pressed.
        final DateBean mLastDateBean = new DateBean();

        //使用中国时区的日历
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        // Returns early if a picker is already open, so a double tap cannot stack a second dialog
        // or replace the dayDialog reference the open one uses to dismiss itself.
        if (dayDialog != null && dayDialog.isShowing()) return;
        // Takes a title, a cancel listener that only closes the dialog, and a confirm listener
        // that formats the bean's date into the certificate date view.
        dayDialog = DayDialog.showMinCalenderDialog(this, mLastDateBean, "经营许可证过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改月份
                String monthOfYears;
                // Calendar months count from zero, so 1 is added before padding; month index 2
                // becomes "03", while index 10 becomes "11" with no padding.
                if ((mLastDateBean.monthOfYears + 1) > 9) {
                    monthOfYears = String.valueOf((mLastDateBean.monthOfYears + 1));
                } else {
                    monthOfYears = "0" + String.valueOf((mLastDateBean.monthOfYears + 1));
                }

                //修改时间
                String dayOfMonths;
                // Days are already 1-based and need only zero padding; day 5 gives "05" and day 15
                // stays "15".
                if (mLastDateBean.dayOfMonths > 9) {
                    dayOfMonths = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    dayOfMonths = "0" + mLastDateBean.dayOfMonths;
                }

                // Joins the parts as year-month-day. For example, month index 2 and day 5 give
                // "-03-05" after the year, the same shape the server returns for these fields.
                String dateStr = mLastDateBean.years + "-" + monthOfYears + "-" + dayOfMonths;
                textviewBusinessCertificateDay.setText(dateStr);


                dayDialog.dismiss();
            }
        });
    }

    /**
     * 委托书的日期
     */
    private void showClientLegalPersonDialog() {
        // Same flow as showStartDialog, but the picker is titled for the letter of authorization
        // and writes to its own date view.
        final DateBean mLastDateBean = new DateBean();

        //使用中国时区的日历
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        // Because dayDialog is shared, this also returns if one of the other three pickers is
        // showing.
        if (dayDialog != null && dayDialog.isShowing()) return;
        dayDialog = DayDialog.showMinCalenderDialog(this, mLastDateBean, "委托书过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改月份
                String monthOfYears;
                // Converts the zero-based month to 1-based and pads it to two digits, as in
                // showStartDialog.
                if ((mLastDateBean.monthOfYears + 1) > 9) {
                    monthOfYears = String.valueOf((mLastDateBean.monthOfYears + 1));
                } else {
                    monthOfYears = "0" + String.valueOf((mLastDateBean.monthOfYears + 1));
                }

                //修改时间
                String dayOfMonths;
                if (mLastDateBean.dayOfMonths > 9) {
                    dayOfMonths = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    dayOfMonths = "0" + mLastDateBean.dayOfMonths;
                }

                // Writes the formatted date only to the authorization date view; the value reaches
                // the server on the next save.
                String dateStr = mLastDateBean.years + "-" + monthOfYears + "-" + dayOfMonths;
                textview_client_legal_person_day.setText(dateStr);


                dayDialog.dismiss();
            }
        });
    }
    /**
     * GSP证书的有效期
     */
    private void showGspCertificateDayDialog() {
        // Same flow as showStartDialog, but the picker is for the GSP certificate expiry date.
        final DateBean mLastDateBean = new DateBean();

        //使用中国时区的日历
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        // Blocks a second picker while any date dialog is open.
        if (dayDialog != null && dayDialog.isShowing()) return;
        dayDialog = DayDialog.showMinCalenderDialog(this, mLastDateBean, "GSP过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改月份
                String monthOfYears;
                // Converts the zero-based month to 1-based and pads it to two digits.
                if ((mLastDateBean.monthOfYears + 1) > 9) {
                    monthOfYears = String.valueOf((mLastDateBean.monthOfYears + 1));
                } else {
                    monthOfYears = "0" + String.valueOf((mLastDateBean.monthOfYears + 1));
                }

                //修改时间
                String dayOfMonths;
                if (mLastDateBean.dayOfMonths > 9) {
                    dayOfMonths = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    dayOfMonths = "0" + mLastDateBean.dayOfMonths;
                }

                // Writes the formatted date into the GSP date view; commitData sends it only if it
                // is non-empty.
                String dateStr = mLastDateBean.years + "-" + monthOfYears + "-" + dayOfMonths;
                textviewGspCertificateDay.setText(dateStr);


                dayDialog.dismiss();
            }
        });
    }
    /**
     * 营业执照证书有效期
     */
    private void showBusinessLicenseDayDialog() {
        // Same flow as showStartDialog, but the picker is for the business license expiry date.
        final DateBean mLastDateBean = new DateBean();

        //使用中国时区的日历
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mLastDateBean.years = calendar.get(Calendar.YEAR);
        mLastDateBean.monthOfYears = calendar.get(Calendar.MONTH);
        mLastDateBean.dayOfMonths = calendar.get(Calendar.DAY_OF_MONTH);

        // Blocks a second picker while any date dialog is open.
        if (dayDialog != null && dayDialog.isShowing()) return;
        dayDialog = DayDialog.showMinCalenderDialog(this, mLastDateBean, "营业执照过期时间", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改月份
                String monthOfYears;
                // Converts the zero-based month to 1-based and pads it to two digits.
                if ((mLastDateBean.monthOfYears + 1) > 9) {
                    monthOfYears = String.valueOf((mLastDateBean.monthOfYears + 1));
                } else {
                    monthOfYears = "0" + String.valueOf((mLastDateBean.monthOfYears + 1));
                }

                //修改时间
                String dayOfMonths;
                if (mLastDateBean.dayOfMonths > 9) {
                    dayOfMonths = String.valueOf(mLastDateBean.dayOfMonths);
                } else {
                    dayOfMonths = "0" + mLastDateBean.dayOfMonths;
                }

                // Writes the formatted date into the business license date view; commitData sends
                // it only if it is non-empty.
                String dateStr = mLastDateBean.years + "-" + monthOfYears + "-" + dayOfMonths;
                textviewBusinessLicenseDay.setText(dateStr);


                dayDialog.dismiss();
            }
        });
    }

    /**
     * Fills the form from the server when the screen's data is bound; the reset button reuses the
     * same call.
     */
    @Override
    public void bindData() {
        getUserData();
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Parses the reply into UserInfoBean and fills the fields only when Code is 0 and Data is
        // present. A non-zero code shows the server's error, and a null Data leaves the fields as
        // they are.
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                UserInfoBean userInfoBean = null;
                try {
                    // Malformed JSON raises JsonSyntaxException, which is only logged, so the form
                    // keeps its previous contents and no message is shown.
                    userInfoBean = gson.fromJson(response, UserInfoBean.class);
                    if (userInfoBean != null) {
                        if (userInfoBean.getCode() == 0) {
                            if (userInfoBean.getData() != null) {
                                UserInfoBean.DataEntity dataEntity = userInfoBean.getData();
                                // Each server field goes into its matching view, including the
                                // authorization date, which has no text field of its own.
                                edittextClientBusinessCertificate.setText(dataEntity.getJyxzk());
                                textviewBusinessCertificateDay.setText(dataEntity.getJyxzkYxq());
                                edittextClientBusinessLicense.setText(dataEntity.getYyzz());
                                textviewBusinessLicenseDay.setText(dataEntity.getYyzzYxq());
                                textview_client_legal_person_day.setText(dataEntity.getWtsYxq());
                                textviewGspCertificateDay.setText(dataEntity.getGspYxq());
                                edittextClientGspCertificate.setText(dataEntity.getGsp());
                            }
                        } else {
                            // Concatenating with an empty string turns a null error into the text
                            // "null" instead of passing null to the toast.
                            ToastAlone.showToast(LicensesToUploadActivity.this, "" + userInfoBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Network failures close the loading dialog and show the error text from
                // NetManager.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LicensesToUploadActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // Fetches the profile with the GetInfo action and no request parameters; commitData posts
        // to the same endpoint with UpdateInfo.
        manager.postRequest(NetUrl.HACK + "/Direct/Business/MyInfo.ashx", "GetInfo", null, netListener);
    }

    /**
     * Each field is set only in commitData, just before it is put into the request body.
     */
    String jyxzk;
    String jyxzkYxq;
    String Yyzz;
    String YyzzYxq;
    String Gsp;
    String GspYxq;
    String WtsYxq;

    private void commitData() {
        // This local manager is separate from the field manager used by getUserData.
        NetManager manager = new NetManager(this);
        JSONObject jsonObject = new JSONObject();
        // All values are trimmed, so a field holding only spaces counts as empty in the checks
        // below.
        jyxzk = edittextClientBusinessCertificate.getText().toString().trim();
        jyxzkYxq = textviewBusinessCertificateDay.getText().toString().trim();
        Yyzz = edittextClientBusinessLicense.getText().toString().trim();
        YyzzYxq = textviewBusinessLicenseDay.getText().toString().trim();
        Gsp = edittextClientGspCertificate.getText().toString().trim();
        GspYxq = textviewGspCertificateDay.getText().toString().trim();
        WtsYxq = textview_client_legal_person_day.getText().toString().trim();
        try {
            // The certificate number, its date and the authorization date are always sent, even
            // when empty. The license and GSP values are added only when non-empty, so a blank one
            // is left out of the body.
            jsonObject.put("Jyxkz", jyxzk);
            jsonObject.put("JyxkzYxq", jyxzkYxq);
            jsonObject.put("WtsYxq", WtsYxq);
            if (!TextUtils.isEmpty(Yyzz))
                jsonObject.put("Yyzz", Yyzz);
            if (!TextUtils.isEmpty(YyzzYxq))
                jsonObject.put("YyzzYxq", YyzzYxq);
            if (!TextUtils.isEmpty(Gsp))
                jsonObject.put("Gsp", Gsp);
            if (!TextUtils.isEmpty(GspYxq))
                jsonObject.put("GspYxq", GspYxq);
            jsonObject.put("WtsYxq", WtsYxq);
        } catch (Exception e) {
            // A failed put is only logged, and the request is still posted with whichever keys
            // were added before the failure.
            e.printStackTrace();
        }
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    // Code and Error are read before Code is checked. A reply missing either one
                    // throws JSONException, which is logged, and no toast appears.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("Code");
                    String error = jsonObject.getString("Error");
                    if (code == 0) {
                        // On success, the text shown comes from Data.Message; any other code shows
                        // the Error string.
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String message = data.getString("Message");
                        ToastAlone.showToast(LicensesToUploadActivity.this, message, Toast.LENGTH_SHORT);
                    } else {
                        ToastAlone.showToast(LicensesToUploadActivity.this, error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // Transport errors close the loading dialog and show NetManager's error text.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(LicensesToUploadActivity.this, error, Toast.LENGTH_SHORT);
            }
        };
        // The dialog is shown before posting so it stays up until one of the listener callbacks
        // dismisses it.
        loadingPropressDialog.show();
        // Sends the collected body with the UpdateInfo action to the endpoint that getUserData
        // reads from.
        manager.postRequest(NetUrl.HACK + "/Direct/Business/MyInfo.ashx", "UpdateInfo", jsonObject, netListener);
    }
}
