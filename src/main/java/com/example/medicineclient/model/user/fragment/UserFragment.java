/*
 * Drives the user-profile tab: it inflates the layout, binds its views, fills in the name from
 * saved user info (or fetches and saves that info when none is stored) and asks the server for the
 * counts shown on the page. A single onClick switch routes clicks to other activities and passes
 * an order-status extra for the order tabs. The phone number from the count reply feeds the call
 * flow, which checks the CALL_PHONE permission before dialling. Avatar changes chain
 * startActivityForResult calls (gallery or camera, then crop), which onActivityResult tells apart
 * by request code; mCropUri links cropRawPhoto to setImageToHeadView.
 */
package com.example.medicineclient.model.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.fragment.BaseFragment;
import com.example.medicineclient.bean.MyCountBean;
import com.example.medicineclient.bean.UserInfoBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.CollectActivity;
import com.example.medicineclient.model.home.activity.FundActivity;
import com.example.medicineclient.model.home.activity.NoticeInfoActivity;
import com.example.medicineclient.model.order.activity.OrderActivity;
import com.example.medicineclient.model.order.activity.TuanOrderLIstActivity;
import com.example.medicineclient.model.user.activity.CouponActivity;
import com.example.medicineclient.model.user.activity.FeedbackActivity;
import com.example.medicineclient.model.user.activity.GetCouponActivity;
import com.example.medicineclient.model.user.activity.UserInfoActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.UserInfoSPUtils;
import com.example.medicineclient.view.CircleImageView;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;

/**
 * The fragment is its own click listener, so every registered view ends up in onClick and is told
 * apart there by its id.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "UserFragment";
    private ImageButton imagebuttonRight;
    private RelativeLayout relativelayoutBg;
    private CircleImageView circleiamgeview;
    private TextView textviewName;
    private LinearLayout textviewMsg;
    private LinearLayout textviewCollect,  lin_tv_conpon_size;
    private LinearLayout textview_capital;
    private TextView textview_tuantuan;
    private TextView textviewAccount, tv_all_order, tv_payment_order, tv_goods_order, tv_complete_order, tv_cancelled_order, tv_conpon_size,tv_get_conpon, textview_inquiry;
    private TextView textviewFeedback, tv_balance_number, tv_number, tv_collection_number, tv_message_number;

    /**
     * Null until a GetMyCount reply with data arrives; onClick dials only when it is non-empty, so
     * taps before then do nothing.
     */
    private String phoneNumber;
    private RelativeLayout lin;

    @Override
    public void setContentView(ViewGroup container) {
        // rootView has to be set here because initView looks up every view in it; lin is kept in a
        // field so onHiddenChanged can repeat the ImmersionBar setup.
        rootView = View.inflate(mActivity, R.layout.fragment_userinfo, null);
        lin = (RelativeLayout) rootView.findViewById(R.id.lin);
        // Gives ImmersionBar the lin header as the title bar to adjust for the status bar.
        ImmersionBar.with(this).titleBar(lin).init();
    }

    @Override
    public void initView() {
        // Each cast must match the view type in fragment_userinfo, or it throws ClassCastException
        // when the view is bound.
        imagebuttonRight = (ImageButton) rootView.findViewById(R.id.imagebutton_right);
        relativelayoutBg = (RelativeLayout) rootView.findViewById(R.id.relativelayout_bg);
        circleiamgeview = (CircleImageView) rootView.findViewById(R.id.circleiamgeview);
        textviewName = (TextView) rootView.findViewById(R.id.textview_name);
        textviewMsg = (LinearLayout) rootView.findViewById(R.id.textview_msg);
        textviewCollect = (LinearLayout) rootView.findViewById(R.id.textview_collect);
        textview_capital = (LinearLayout) rootView.findViewById(R.id.textview_capital);
        textviewAccount = (TextView) rootView.findViewById(R.id.textview_account);
        textviewFeedback = (TextView) rootView.findViewById(R.id.textview_feedback);
        textview_tuantuan = (TextView) rootView.findViewById(R.id.textview_tuantuan);
        tv_get_conpon= (TextView) rootView.findViewById(R.id.tv_get_conpon);
        tv_all_order = (TextView) rootView.findViewById(R.id.tv_all_order);
        tv_payment_order = (TextView) rootView.findViewById(R.id.tv_payment_order);
        tv_goods_order = (TextView) rootView.findViewById(R.id.tv_goods_order);
        tv_complete_order = (TextView) rootView.findViewById(R.id.tv_complete_order);
        tv_cancelled_order = (TextView) rootView.findViewById(R.id.tv_cancelled_order);
        tv_conpon_size = (TextView) rootView.findViewById(R.id.tv_conpon_size);
        lin_tv_conpon_size = (LinearLayout) rootView.findViewById(R.id.lin_tv_conpon_size);

        tv_number = (TextView) rootView.findViewById(R.id.tv_number);
        textview_inquiry = (TextView) rootView.findViewById(R.id.textview_inquiry);
        tv_collection_number = (TextView) rootView.findViewById(R.id.tv_collection_number);
        tv_balance_number = (TextView) rootView.findViewById(R.id.tv_balance_number);
        tv_message_number = (TextView) rootView.findViewById(R.id.tv_message_number);
    }

    @Override
    public void initData() {

        // When no info is saved, getUserInfo fetches and saves it but does not set the name, so
        // the name appears on a later initData call, for example when the tab is shown again.
        UserInfoBean.DataEntity userInfo = UserInfoSPUtils.getUserInfo(mActivity);
        if (userInfo == null) {
            getUserInfo();
        } else {
            String trueName = userInfo.getTrueName();
            // A null or empty true name leaves whatever text the name view already holds.
            if(!TextUtils.isEmpty(trueName)){
                textviewName.setText(trueName);
            }
        }

        // Runs on every initData call, so the counts and phoneNumber are refreshed each time the
        // tab is shown again.
        GetMyCount();
    }

    @Override
    public void setOnClickListener() {
        // The base registration runs first, then this fragment is attached to each clickable view.
        super.setOnClickListener();
        imagebuttonRight.setOnClickListener(this);
        circleiamgeview.setOnClickListener(this);
        textviewFeedback.setOnClickListener(this);
        textviewAccount.setOnClickListener(this);
        textviewCollect.setOnClickListener(this);
        textview_capital.setOnClickListener(this);
        textviewMsg.setOnClickListener(this);
        tv_all_order.setOnClickListener(this);
        tv_payment_order.setOnClickListener(this);
        tv_goods_order.setOnClickListener(this);
        tv_complete_order.setOnClickListener(this);
        tv_cancelled_order.setOnClickListener(this);
        tv_conpon_size.setOnClickListener(this);
        tv_get_conpon.setOnClickListener(this);
        textview_inquiry.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        lin_tv_conpon_size.setOnClickListener(this);
        textview_tuantuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; the four order tabs share OrderActivity and differ only in
        // the orderStutes extra, so tapping tv_payment_order passes the string "tv_payment_order"
        // and the all-orders tab passes "all".
        switch (v.getId()) {
            case R.id.imagebutton_right:
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;
            case R.id.textview_feedback:
                startActivity(new Intent(mActivity, FeedbackActivity.class));
                break;
            case R.id.textview_collect://收藏
                startActivity(new Intent(mActivity, CollectActivity.class));
                break;
            case R.id.textview_msg://消息
                startActivity(new Intent(mActivity, NoticeInfoActivity.class));
                break;
            case R.id.textview_capital://余额
                startActivity(new Intent(mActivity, FundActivity.class));
                break;
            case R.id.lin_tv_conpon_size://优惠券
                startActivity(new Intent(mActivity, CouponActivity.class));
                break;
            case R.id.tv_all_order://所有订单
                startActivity(new Intent(mActivity, OrderActivity.class).putExtra("orderStutes", "all"));
                break;
            case R.id.tv_payment_order:
                startActivity(new Intent(mActivity, OrderActivity.class).putExtra("orderStutes", "tv_payment_order"));
                break;
            case R.id.tv_goods_order:
                startActivity(new Intent(mActivity, OrderActivity.class).putExtra("orderStutes", "tv_goods_order"));
                break;
            case R.id.tv_complete_order:
                startActivity(new Intent(mActivity, OrderActivity.class).putExtra("orderStutes", "tv_complete_order"));
                break;
            case R.id.tv_cancelled_order:
                startActivity(new Intent(mActivity, OrderActivity.class).putExtra("orderStutes", "tv_cancelled_order"));
                break;
            case R.id.tv_get_conpon:
                startActivity(new Intent(mActivity, GetCouponActivity.class));
                break;
            case R.id.textview_tuantuan://团团
                startActivity(new Intent(mActivity, TuanOrderLIstActivity.class));
                break;
            case R.id.tv_number://拨打电话
                // Skips the call when GetMyCount has not yet supplied a mobile number or supplied
                // an empty one.
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    Date date = new Date();
                    // The timestamp is only logged and has no effect on the call.
                    String time = date.getTime() + "";
                    Log.e(TAG, "onClick: " + time);
                        requestPermissionsCallPhone(Manifest.permission.CALL_PHONE, phoneNumber);
                }

                break;
        }
    }

    // 头像操作

    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

    /**
     * Three distinct request codes mark the gallery pick, the camera capture and the crop step, so
     * onActivityResult knows which step is returning.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;

    private static final int CODE_CAMERA_REQUEST = 0xa1;

    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Crop output width, and output_Y the height, passed as outputX and outputY; equal values
     * match the 1:1 aspect ratio of the crop box.
     */
    private static int output_X = 480;

    private static int output_Y = 480;

    /**
     * Set by cropRawPhoto to the file the crop writes; setImageToHeadView decodes that file and
     * then deletes it.
     */
    private Uri mCropUri;

    /**
     * Names the same external-storage file the camera is told to write to; the path is fixed when
     * the fragment instance is created.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);

    /**
     * Both sheet items lead into the same crop step through onActivityResult; cancelling is turned
     * off on the sheet, so it offers only the camera and gallery choices.
     */
    private void showDialog() {

        new ActionSheetDialog(mActivity)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choseHeadImageFromCameraCapture();
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        choseHeadImageFromGallery();
                    }
                }).show();
    }

    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // The camera is told to write the full image to the same file tempFile names, which
            // the CODE_CAMERA_REQUEST branch then crops.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled step ends the chain: only a toast follows, with no crop and no avatar
        // update.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(BeanApplication.getContext(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The gallery reply carries the picked image's Uri in data; the camera branch uses
                // the tempFile path instead.
                cropRawPhoto(data.getData());
                break;
            case CODE_CAMERA_REQUEST:
                if (hasSdcard()) {
                    cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(mActivity, "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            case CODE_RESULT_REQUEST:
                // The cropped image is read from mCropUri, not from data; data only has to be
                // non-null for the update to run.
                if (data != null) {
                    setImageToHeadView(data);
                }
                break;
        }

    }

    public void cropRawPhoto(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// true
        intent.putExtra("aspectX", 1);///// 这两项为裁剪框的比例，.
        intent.putExtra("aspectY", 1);// x:y=1:1
        // Uses the 480 by 480 sizes above; with aspect 1:1 the result is a square avatar.
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // The crop writes crop_temp.jpg at the root of external storage, and the Uri is kept in
        // mCropUri for setImageToHeadView.
        mCropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "crop_temp" + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        // Overwrites the earlier outputFormat extra under the same key; the JPEG enum's name is
        // the same text "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(Intent intent) {
        try {
            // mCropUri is null only when cropRawPhoto has not run in this fragment instance.
            if (mCropUri == null) {
                Toast.makeText(mActivity, "裁剪图片失败！", Toast.LENGTH_LONG).show();
                return;
            }
            // The decoded bitmap is only placed on the avatar view and is not stored or sent
            // anywhere here.
            Bitmap b = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(mCropUri));
            circleiamgeview.setImageBitmap(b);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The finally block deletes both temporary files whether decoding worked or threw, so
            // each avatar change starts from fresh files.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
            if (mCropUri != null) {
                File file = new File(mCropUri.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }

    }

    /**
     * True only for MEDIA_MOUNTED; any other state, including read-only storage, counts as
     * unavailable.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        final LoadingPropressDialog createLoadingDialog = new LoadingPropressDialog(mActivity);
        NetManager netManager = new NetManager(mActivity);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                createLoadingDialog.dismiss();
                // serializeNulls affects only serialisation, so parsing here behaves like a
                // default Gson.
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserInfoBean userInfoBean = gson.fromJson(response, UserInfoBean.class);
                    if (userInfoBean != null) {
                        // Code 0 counts as success, and only then is non-null data saved; any
                        // other code shows the server's error text in a toast.
                        if (userInfoBean.getCode() == 0) {
                            if (userInfoBean.getData() != null) {
                                UserInfoSPUtils.saveUserInfo(mActivity, userInfoBean.getData());
                            }
                        } else {
                            ToastAlone.showToast(mActivity, userInfoBean.getError(), Toast.LENGTH_SHORT);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed: the dialog is already closed and nothing is
                    // saved.
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                createLoadingDialog.dismiss();
                ToastAlone.showToast(mActivity, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog is not shown while the activity is finishing, but the request is still sent.
        if (!mActivity.isFinishing()) {
            createLoadingDialog.show();
        }
        // Posts to the same URL as GetMyCount; only the second argument, "GetInfo" here, differs.
        netManager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetInfo", null, netListener);
    }

    /**
     * 动态权限request
     */
    private void requestPermissionsCallPhone(final String permission, final String phoneNumber) {
        // When the permission is already held, it dials straight away; otherwise an explanation
        // dialog comes first, and only 同意 goes on to the system request, while 取消 ends the flow
        // with no call.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        if (rxPermissions.isGranted(permission)) {
            doRequestPermissionsCallPhone(permission, phoneNumber);
        } else {
            new AlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg("为了给服务经理打电话，需要获取拨打电话功能，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsCallPhone(permission, phoneNumber);
                }
            }).show();
        }
    }

    private void doRequestPermissionsCallPhone(String permission, final String phoneNumber) {
        // requestEach emits one Permission per requested name, which here is just CALL_PHONE.
        final RxPermissions rxPermissions = new RxPermissions(mActivity);

        rxPermissions.requestEach(permission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + phoneNumber);
                            intent.setData(data);
                            // Checks again through ActivityCompat that CALL_PHONE is held before
                            // ACTION_CALL is started, and returns silently if it is not.
                            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);

                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Long time = new Date().getTime();
                            // Both denial branches store the current time in milliseconds under
                            // the CallPhone key and show the same toast; they differ only in the
                            // log text.
                            new DataStore(mActivity).addValue("CallPhone", time + "");
                            ToastAlone.showToast(mActivity, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Long time = new Date().getTime();
                            new DataStore(mActivity).addValue("CallPhone", time + "");
                            ToastAlone.showToast(mActivity, "无拨打电话权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Fills the four count views and phoneNumber from one reply; for example, a coupon count of 3
     * is shown as the text "3" in tv_conpon_size.
     */
    private void GetMyCount() {
        final LoadingPropressDialog createLoadingDialog = new LoadingPropressDialog(mActivity);
        NetManager netManager = new NetManager(mActivity);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                createLoadingDialog.dismiss();
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    MyCountBean userInfoBean = gson.fromJson(response, MyCountBean.class);
                    // An error reply carries no data, so the counts are left as they were.
                    if (userInfoBean != null && userInfoBean.getData() != null) {
                        MyCountBean.DataBean data = userInfoBean.getData();
                        tv_collection_number.setText(data.getCollectionCount() + "");
                        tv_balance_number.setText(data.getBalance() + "");
                        tv_message_number.setText(data.getNoticeCount() + "");
                        tv_conpon_size.setText(data.getCouponCount() + "");
                        // The call button reads only this field, so a reply without a mobile
                        // number leaves it null and later taps are ignored.
                        phoneNumber = data.getMobile();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(String error) {
                createLoadingDialog.dismiss();
                ToastAlone.showToast(mActivity, error.toString(), Toast.LENGTH_SHORT);
            }
        };
        // The dialog is not shown while the activity is finishing, but the request still goes out
        // to the same URL that getUserInfo uses.
        if (!mActivity.isFinishing()) {
            createLoadingDialog.show();
        }
        // "GetMyCount" is the only argument that differs from the getUserInfo request.
        netManager.postRequest(NetUrl.HACK + NetUrl.EXITLOGIN, "GetMyCount", null, netListener);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible again, ImmersionBar is set up for lin again, as in
        // setContentView, and initData reloads the name and counts.
        if (!hidden) {
            ImmersionBar.with(this).titleBar(lin).init();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
