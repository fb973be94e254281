/*
 * Shows the signed-in user's profile in a form and sends the user's edits back to the server. On
 * opening, getUserInfo posts a "GetInfo" request. A reply with code 0 and data is stored through
 * UserInfoSPUtils, and bindData then copies that stored entity into the form. The confirm button,
 * or the "是的" button of the back-key dialog, runs amendUserInfo. It strips spaces from the fields,
 * checks the required ones and posts them as "UpdateInfo" JSON. A matching DataEntity is written
 * to storage only when the server answers with result 1. The profileShown flag is shared by the
 * query callback and onResume, and decides whether returning to the screen queries again.
 */
package com.example.medicineclient.model.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.ReturnBean;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.GradlentUtil;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 修改资料
 */
public class UserInfoAmendActivity extends BaseActivity {

    /**
     * Created in setContentView, so any request made afterwards can use it. It is shown only
     * before the save request, and both callbacks of each request dismiss it.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * A new dialog is built on every back-key press. This field keeps only the latest one.
     */
    private AlertDialog alertDialog;

    private ViewSwitcher viewswitcherRegister;
    private TextView textviewName;
    /**
     * Both fields are read-only TextViews. The name comes only from bindData. The gender comes
     * from bindData or the action sheet, and amendUserInfo turns that text into a code.
     */
    private TextView edittextTrueName;
    private TextView edittextGender;
    /**
     * bindData makes this field unfocusable once a stored mobile number exists, so the user can no
     * longer type into it.
     */
    private EditText edittextAddnPhone;
    private EditText edittextEmailAddress;
    /**
     * Locked the same way as the mobile field once a stored company name is bound.
     */
    private EditText edittextCompanyName;
    private EditText edittextDetailedAddress;
    private EditText edittextOfficePhone;
    private EditText edittextFaxes;
    private EditText edittextZipCode;
    private EditText edittextPosition;
    private EditText edittextUrl;
    private Button buttonConfirm;
    /**
     * Set once the server's profile has filled the form, so returning to the screen keeps edits.
     */
    private boolean profileShown;

    /**
     * Builds the layout and a title bar with its right button hidden. It also creates the loading
     * dialog that later requests dismiss.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_info_amend);

        //初始化标题
        BackTitleBarUtil barLeftImg = new BackTitleBarUtil(UserInfoAmendActivity.this, "修改资料");
        barLeftImg.setImageButtonRightViVisibility(View.GONE);

        loadingPropressDialog = new LoadingPropressDialog(UserInfoAmendActivity.this);
    }

    @Override
    public void initView() {

        viewswitcherRegister = (ViewSwitcher) findViewById(R.id.viewswitcher_register);
        textviewName = (TextView) findViewById(R.id.textview_name);
        edittextTrueName = (TextView) findViewById(R.id.edittext_true_name);
        edittextGender = (TextView) findViewById(R.id.edittext_gender);
        edittextAddnPhone = (EditText) findViewById(R.id.edittext_addn_phone);
        edittextEmailAddress = (EditText) findViewById(R.id.edittext_email_address);
        edittextCompanyName = (EditText) findViewById(R.id.edittext_company_name);
        edittextDetailedAddress = (EditText) findViewById(R.id.edittext_detailed_address);
        edittextOfficePhone = (EditText) findViewById(R.id.edittext_office_phone);
        edittextFaxes = (EditText) findViewById(R.id.edittext_faxes);
        edittextZipCode = (EditText) findViewById(R.id.edittext_zip_code);
        edittextPosition = (EditText) findViewById(R.id.edittext_position);
        edittextUrl = (EditText) findViewById(R.id.edittext_url);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);

        // Start on the form (child 0). Child 1 is shown only after a successful save. The profile
        // query that follows runs again from onResume until an answer has filled the form, so
        // opening the screen sends it twice.
        viewswitcherRegister.setDisplayedChild(0);

        //查询个人信息
        getUserInfo("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the button background is rebuilt on
        // every return. The gradient uses the same colour at both ends, which gives a plain red
        // fill.
        buttonConfirm.setBackgroundDrawable(new GradlentUtil(UserInfoAmendActivity.this).setGradlent(5, 5, R.color.color_basic_red, R.color.color_basic_red));
    }

    @Override
    public void bindData() {
        // Reads the locally stored profile, not a server reply. If nothing is stored, it returns
        // without touching any field.
        UserInfoBean.DataEntity userInfo = UserInfoSPUtils.getUserInfo(UserInfoAmendActivity.this);
        if (null == userInfo) {
            return;
        }

        userInfo.getUserName();

        String trueName = userInfo.getTrueName();
        // Each field is set only when its stored value is non-empty, so an empty value leaves the
        // field's current text as it is.
        if (!TextUtils.isEmpty(trueName)) {
            edittextTrueName.setText(trueName);
        }

        int gender = userInfo.getGender();
        // -1 leaves the gender field blank, 0 shows "女", and any other value (for example 1 or 2)
        // shows "男".
        if (-1 != gender) {
            if (0 == gender) {
                edittextGender.setText("女");
            } else {
                edittextGender.setText("男");
            }
        }

        String mobile = userInfo.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            edittextAddnPhone.setText(mobile);
            edittextAddnPhone.setFocusable(false);
        }

        String email = userInfo.getEmail();
        if (!TextUtils.isEmpty(email)) {
            edittextEmailAddress.setText(email);
        }

        String company = userInfo.getCompany();
        if (!TextUtils.isEmpty(company)) {
            edittextCompanyName.setText(company);
            edittextCompanyName.setFocusable(false);
        }

        String address = userInfo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            edittextDetailedAddress.setText(address);
        }

        String phone = userInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            edittextOfficePhone.setText(phone);
        }

        String fax = userInfo.getFax();
        if (!TextUtils.isEmpty(fax)) {
            edittextFaxes.setText(fax);
        }

        String zipCode = userInfo.getZipCode();
        if (!TextUtils.isEmpty(zipCode)) {
            edittextZipCode.setText(zipCode);
        }

        String position = userInfo.getPosition();
        if (!TextUtils.isEmpty(position)) {
            edittextPosition.setText(position);
        }

        String homePage = userInfo.getHomePage();
        if (!TextUtils.isEmpty(homePage)) {
            edittextUrl.setText(homePage);
        }
    }

    @Override
    public void setOnClickListener() {
        super.setOnClickListener();

        //确认
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amendUserInfo();
            }
        });

        //性别
        edittextGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet opens only while the gender field is empty. Once a gender is shown,
                // whether from the sheet or from bindData, tapping the field does nothing.
                if (TextUtils.isEmpty(edittextGender.getText().toString().trim())) {
                    new ActionSheetDialog(UserInfoAmendActivity.this).builder()
                            .setTitle("请选择性别")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("女", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            edittextGender.setText("女");
                                        }
                                    }).addSheetItem("男", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    edittextGender.setText("男");
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 提交修改
     */
    private void amendUserInfo() {
        // The username is not on the form. It is taken from the stored profile and sent as the key
        // for the update.
        String userName = UserInfoSPUtils.getUserInfo(UserInfoAmendActivity.this).getUserName();

        // Checks run in form order and stop at the first failure with a single toast. replace
        // removes every space, including inner ones, so "a b" is submitted as "ab" and a name of
        // only spaces counts as empty.
        String trueName = replace(edittextTrueName.getText().toString());
        if (TextUtils.isEmpty(trueName)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "名字不能为空!", Toast.LENGTH_SHORT);
            return;
        }

        String gender = replace(edittextGender.getText().toString());
        if (TextUtils.isEmpty(gender)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "性别不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        // "女" maps to 0 and any other non-empty text maps to 1, the reverse of bindData's mapping.
        int genderCode = 0;
        if ("女".equals(gender)) {
            genderCode = 0;
        } else {
            genderCode = 1;
        }

        String mobile = replace(edittextAddnPhone.getText().toString());
        // The format check runs only after the non-empty check, so a blank number gets the "cannot
        // be empty" toast rather than the format one.
        if (TextUtils.isEmpty(mobile)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "联系电话不能为空!", Toast.LENGTH_SHORT);
            return;
        } else if (!Utils.isPhoneNumberValid(mobile)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "联系电话格式不对!", Toast.LENGTH_SHORT);
            return;
        }

        // Email, office phone, fax, zip code, position and home page are optional. They are sent
        // as typed (minus spaces), possibly as empty strings.
        String email = replace(edittextEmailAddress.getText().toString());

        String company = replace(edittextCompanyName.getText().toString());
        if (TextUtils.isEmpty(company)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "公司名字不能为空!", Toast.LENGTH_SHORT);
            return;
        }

        String address = replace(edittextDetailedAddress.getText().toString());
        if (TextUtils.isEmpty(address)) {
            ToastAlone.showToast(UserInfoAmendActivity.this, "公司地址不能为空!", Toast.LENGTH_SHORT);
            return;
        }

        String phone = replace(edittextOfficePhone.getText().toString());

        String fax = replace(edittextFaxes.getText().toString());

        String zipCode = replace(edittextZipCode.getText().toString());

        String position = replace(edittextPosition.getText().toString());

        String homePage = replace(edittextUrl.getText().toString());

        JSONObject jsonObject = new JSONObject();
        // If a put fails, the exception is only logged. The request still goes out with whatever
        // keys were already added.
        try {
            jsonObject.put("UserName", userName);
            jsonObject.put("TrueName", trueName);
            jsonObject.put("Gender", genderCode);
            jsonObject.put("Mobile", mobile);
            jsonObject.put("Email", email);
            jsonObject.put("Company", company);
            jsonObject.put("Address", address);
            jsonObject.put("Phone", phone);
            jsonObject.put("Fax", fax);
            jsonObject.put("ZipCode", zipCode);
            jsonObject.put("Position", position);
            jsonObject.put("HomePage", homePage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A local copy of what was sent. It replaces the stored profile only on result 1, so a
        // rejected or failed save leaves storage unchanged.
        final UserInfoBean.DataEntity userInfo = new UserInfoBean.DataEntity();
        userInfo.setUserName(userName);
        userInfo.setTrueName(trueName);
        userInfo.setGender(genderCode);
        userInfo.setMobile(mobile);
        userInfo.setEmail(email);
        userInfo.setCompany(company);
        userInfo.setAddress(address);
        userInfo.setPhone(phone);
        userInfo.setFax(fax);
        userInfo.setZipCode(zipCode);
        userInfo.setPosition(position);
        userInfo.setHomePage(homePage);


        NetManager manager = new NetManager(UserInfoAmendActivity.this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whatever the reply turns out to be.
                loadingPropressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    ReturnBean returnBean = gson.fromJson(response, ReturnBean.class);
                    if (null != returnBean) {
                        // Code 0 means the server processed the call and the outcome is in data.
                        // Any other code shows getError and keeps the form open.
                        if (0 == returnBean.getCode()) {
                            if (null != returnBean.getData()) {
                                ReturnBean.DataEntity result = returnBean.getData();
                                // Result 0 shows the server message and keeps the form open.
                                // Result 1 also saves the copy, switches to child 1 and closes the
                                // screen a second later. Any other value shows nothing.
                                switch (result.getResult()) {
                                    case 0:
                                        ToastAlone.showToast(UserInfoAmendActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                        break;
                                    case 1:
                                        ToastAlone.showToast(UserInfoAmendActivity.this, result.getMessage(), Toast.LENGTH_SHORT);
                                        UserInfoSPUtils.saveUserInfo(UserInfoAmendActivity.this, userInfo);

                                        // The success child appears at once. The finish is posted
                                        // on the switcher's handler and runs 1000 ms later through
                                        // ActivityUtil.
                                        viewswitcherRegister.setDisplayedChild(1);
                                        viewswitcherRegister.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ActivityUtil.getInstance().finishThisActivity(UserInfoAmendActivity.this);
                                            }
                                        }, 1000);

                                        break;
                                }
                            }
                        } else {
                            ToastAlone.showToast(UserInfoAmendActivity.this, returnBean.getError(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // An unparsable reply is only logged. The dialog is already closed and no
                    // toast is shown, so the user sees no result.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(UserInfoAmendActivity.this, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        // Showing a dialog on an activity that is finishing can fail with a bad-token error, so
        // the dialog is skipped then. The request is still sent.
        if (!UserInfoAmendActivity.this.isFinishing()) {
            loadingPropressDialog.show();
        }
        // The update and the profile query post to the same address. Only the method name,
        // "UpdateInfo" or "GetInfo", tells them apart.
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "UpdateInfo", jsonObject, netListener);
    }

    /**
     * 去除字符串中的空格
     */
    public static String replace(String string) {
        // Removes only the ASCII space character, not tabs, newlines or full-width spaces. For
        // example, " 13 8 " becomes "138". It is public and static so WriteFeedbackActivity can
        // reuse it.
        return string.replace(" ", "");
    }

    /**
     * 查询用户信息
     */
    private void getUserInfo(String func) {

        Log.e("getUserInfo", "getUserInfo: 我运行了");

        // Sends "GetInfo" with no body. It does not show the loading dialog, although both
        // callbacks dismiss it.
        NetManager manager = new NetManager(UserInfoAmendActivity.this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                    if (null != userInfoBean) {
                        if (0 == userInfoBean.getCode()) {
                            if (null != userInfoBean.getData()) {

                                UserInfoBean.DataEntity data = userInfoBean.getData();
                                // Must be saved before bindData, because bindData reads from
                                // storage rather than from this reply.
                                UserInfoSPUtils.saveUserInfo(UserInfoAmendActivity.this, data);
                                bindData();
                                // Set only on a successful reply. A non-zero code, null data, a
                                // parse failure or a network error leaves it false, so onResume
                                // asks again.
                                profileShown = true;
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                loadingPropressDialog.dismiss();
                // The error text goes straight into a toast. The form keeps whatever it held
                // before.
                ToastAlone.showToast(UserInfoAmendActivity.this, volleyError.toString(), Toast.LENGTH_SHORT);
            }
        };
        manager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetInfo", null, netListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is always consumed (true is returned), so back never closes the screen
        // directly. Closing happens only through a successful save started from the dialog or the
        // confirm button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            alertDialog = new AlertDialog(UserInfoAmendActivity.this).builder();
            alertDialog.setTitle("提示")
                    .setMsg("确定保存修改并退出嘛？")
                    .setNegativeButton("是的", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs the same validation and save as the confirm button. A failed
                            // check only toasts and the screen stays open.
                            amendUserInfo();
                        }
                    })
                    .setPositiveButton("点错了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

            return true;
        }
        // Keys other than back, and back key-up events, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches on return only until a profile has been shown, so a failed first query is
        // retried while fields the user has edited are not overwritten.
        if (!profileShown) {
            getUserInfo("");
        }
    }
}
