/*
 * Lets the user view and upload five license photos, each tied to a server key: Jyxkz, Yyzz, Gsp,
 * Wts and Sfz. getDatas posts GetCustomerLicense and, for each key, shows the returned image or
 * the empty placeholder, then wires taps either to a preview or to the picker. Tapping a slot
 * calls showDialog, which checks permissions and then opens the camera or the gallery with that
 * slot's request code. onActivityResult maps the code back to its key, encodes the image as PNG
 * bytes and hands them to postImage. A confirmed upload calls getDatas again, so the page reloads
 * from the server; loadingPropressDialog is shown before each upload and dismissed in every
 * network callback.
 */
package com.example.medicineclient.licenses;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.tools.DataStore;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.ImageCompressUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.ActionSheetDialog;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the five relative_* rows through onClick. The image and preview clicks are
 * set separately in getDatas, as anonymous listeners and the *PreviewClick classes.
 */
public class AddPapersPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views image_jyxkz, image_yyzz, gsp_yyzz, sqwts_yyzz and sfz_yyzz hold the Jyxkz, Yyzz,
     * Gsp, Wts and Sfz server images, and tapping one opens that slot's picker. Each *_iamge2 view
     * gets the matching preview listener when a Url is present.
     */
    private ImageView image_jyxkz, image_yyzz, gsp_yyzz, sfz_yyzz, sqwts_yyzz, jyxkz_iamge1, jyxkz_iamge2, yyzz_iamge1, yyzz_iamge2,
            gsp_iamge1, gsp_iamge2, sfz_iamge1, sfz_iamge2, sqwts_iamge1, sqwts_iamge2;
    /**
     * For every slot, getDatas shows child 1 when the server Url is non-empty and child 0
     * otherwise.
     */
    private ViewSwitcher jyxkz_viewSwitcher, yyzz_viewSwitcher, gsp_viewSwitcher, sfz_viewSwitcher, sqwts_viewSwitcher;
    /**
     * Tapping a row reaches onClick, which opens showDialog with the request codes and file name
     * of that row's slot.
     */
    private RelativeLayout relative_gsp, relative_jyxkz, relative_sfz, relative_sqwts, relative_yyzz;

    /**
     * A single dialog shared by the license load and every upload. Each network callback dismisses
     * it first, whatever the response holds.
     */
    private LoadingPropressDialog loadingPropressDialog;
    /**
     * Sent as CuserId in every postImage call, for all five slots and both camera and gallery
     * sources.
     */
    private String userIdString;
    private TextView tv_third;

    /**
     * Each slot owns one gallery code and one camera code, and all ten codes from 0xa0 to 0xa9 are
     * distinct, so onActivityResult can tell which slot and which source a result belongs to. For
     * example, a gallery pick started with 0xa0 (160) comes back with requestCode 160 and is
     * uploaded as Type "Jyxkz" with IMAGE_FILE_NAME as fileName.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final String IMAGE_FILE_NAME = "temp_licence_image.png";

    /**
     * Yyzz slot: its results are uploaded with Type "Yyzz" and PERMIT_FILE_NAME.
     */
    private static final int CODE_PERMIT_GALLERY_REQUEST = 0xa2;
    private static final int CODE_PERMIT_CAMERA_REQUEST = 0xa3;
    private static final String PERMIT_FILE_NAME = "temp_permit_image.png";

    /**
     * Gsp slot: its results are uploaded with Type "Gsp" and GSP_FILE_NAME.
     */
    private static final int CODE_GSP_GALLERY_REQUEST = 0xa4;
    private static final int CODE_GSP_CAMERA_REQUEST = 0xa5;
    private static final String GSP_FILE_NAME = "temp_gsp_image.png";

    /**
     * Wts slot: its results are uploaded with Type "Wts" and WTS_FILE_NAME.
     */
    private static final int CODE_WTS_GALLERY_REQUEST = 0xa6;
    private static final int CODE_WTS_CAMERA_REQUEST = 0xa7;
    private static final String WTS_FILE_NAME = "temp_wts_image.png";

    /**
     * Sfz slot: its results are uploaded with Type "Sfz" and SFZ_FILE_NAME.
     */
    private static final int CODE_SFZ_GALLERY_REQUEST = 0xa8;
    private static final int CODE_SFZ_CAMERA_REQUEST = 0xa9;
    private static final String SFZ_FILE_NAME = "temp_sfz_image.png";

    private static final int CALL_PHONE = 1;

    private static final int WRITE_EXTERNAL_STORAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPhotoError runs only on API 18 (JELLY_BEAN_MR2) and later; older devices keep their
        // existing VM policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            initPhotoError();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_picture1);
        new BackTitleBarUtil(this, "添加证件照片").setImageButtonRightViVisibility(View.GONE);
        // Built once here and reused by the load request and by every upload on this screen.
        loadingPropressDialog = new LoadingPropressDialog(this);
    }

    @Override
    public void initView() {
        jyxkz_viewSwitcher = (ViewSwitcher) findViewById(R.id.jyxkz_viewSwitcher);
        jyxkz_iamge1 = (ImageView) findViewById(R.id.jyxkz_iamge1);
        jyxkz_iamge2 = (ImageView) findViewById(R.id.jyxkz_iamge2);

        yyzz_viewSwitcher = (ViewSwitcher) findViewById(R.id.yyzz_viewSwitcher);
        yyzz_iamge1 = (ImageView) findViewById(R.id.yyzz_iamge1);
        yyzz_iamge2 = (ImageView) findViewById(R.id.yyzz_iamge2);

        gsp_viewSwitcher = (ViewSwitcher) findViewById(R.id.gsp_viewSwitcher);
        gsp_iamge1 = (ImageView) findViewById(R.id.gsp_iamge1);
        gsp_iamge2 = (ImageView) findViewById(R.id.gsp_iamge2);

        sfz_viewSwitcher = (ViewSwitcher) findViewById(R.id.sfz_viewSwitcher);
        sfz_iamge1 = (ImageView) findViewById(R.id.sfz_iamge1);
        sfz_iamge2 = (ImageView) findViewById(R.id.sfz_iamge2);

        sqwts_viewSwitcher = (ViewSwitcher) findViewById(R.id.sqwts_viewSwitcher);
        sqwts_iamge1 = (ImageView) findViewById(R.id.sqwts_iamge1);
        sqwts_iamge2 = (ImageView) findViewById(R.id.sqwts_iamge2);

        image_jyxkz = (ImageView) findViewById(R.id.image_jyxkz);
        image_yyzz = (ImageView) findViewById(R.id.image_yyzz);
        gsp_yyzz = (ImageView) findViewById(R.id.image_gsp);
        sfz_yyzz = (ImageView) findViewById(R.id.image_sfz);
        sqwts_yyzz = (ImageView) findViewById(R.id.image_sqwts);

        relative_jyxkz = (RelativeLayout) findViewById(R.id.relative_jyxkz);
        relative_yyzz = (RelativeLayout) findViewById(R.id.relative_yyzz);
        relative_gsp = (RelativeLayout) findViewById(R.id.relative_gsp);
        relative_sfz = (RelativeLayout) findViewById(R.id.relative_sfz);
        relative_sqwts = (RelativeLayout) findViewById(R.id.relative_sqwts);
        tv_third = (TextView) findViewById(R.id.tv_third);
        // Raises each *_iamge2 above its siblings in its parent. Where it overlaps the other views
        // it is drawn on top and receives taps first.
        jyxkz_iamge2.bringToFront();
        yyzz_iamge2.bringToFront();
        gsp_iamge2.bringToFront();
        sfz_iamge2.bringToFront();
        sqwts_iamge2.bringToFront();
    }

    @Override
    public void bindData() {
        // Loading starts with the server's current license state, so the switchers and listeners
        // reflect what is already uploaded.
        getDatas();
    }

    /**
     * Posts GetCustomerLicense with no parameters. On Code 0 it clears both ImageLoader caches,
     * then configures each of the five slots from its Data entry; any other Code shows the
     * server's Error text. After a successful upload it runs again, and the cleared caches make
     * the images load from the network rather than from cache.
     */
    private void getDatas() {
        NetManager netManager = new NetManager(this);
        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON and the catch below runs.
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only Code 0 means success; every other value shows Error as a toast and
                    // leaves the views unchanged.
                    int Code = Integer.valueOf(jsonObject.getInt("Code"));
                    String Error = jsonObject.getString("Error");
                    if (Code == 0) {
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        if (null != Data) {
                            // Both the disc and memory caches are emptied before any displayImage
                            // call below.
                            ImageLoader.getInstance().clearDiscCache();
                            ImageLoader.getInstance().clearMemoryCache();

                            // Each slot block has the same shape. A non-empty Url is displayed,
                            // the switcher moves to child 1 and the preview listener is set on
                            // *_iamge2; an empty Url moves the switcher to child 0. In both cases
                            // the image view then opens the picker with that slot's codes.
                            JSONObject Jyxkz = Data.getJSONObject("Jyxkz");
                            if (null != Jyxkz) {
                                boolean IsSuccess_JB = Jyxkz.getBoolean("IsSuccess");
                                String Url_JB = Jyxkz.getString("Url");

                                if (null != Url_JB && Url_JB.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Url_JB, image_jyxkz);
                                    jyxkz_viewSwitcher.setDisplayedChild(1);
                                    jyxkz_iamge2.setOnClickListener(new JyxkzPreviewClick(AddPapersPicActivity.this, Url_JB));
                                } else {
                                    jyxkz_viewSwitcher.setDisplayedChild(0);
                                }
                                // Set whether or not a Url exists, so the Jyxkz image view always
                                // opens the picker with the default gallery and camera codes.
                                image_jyxkz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST, IMAGE_FILE_NAME);
                                    }
                                });
                            }
                            // In the Gsp block, displayImage and setDisplayedChild(1) run once
                            // before the Url check. The branch that follows settles the switcher,
                            // so an empty Url still ends on child 0.
                            JSONObject Gsp = Data.getJSONObject("Gsp");
                            if (null != Gsp) {
                                boolean IsSuccess_XKZ = Gsp.getBoolean("IsSuccess");
                                String Url_XKZ = Gsp.getString("Url");

                                ImageLoader.getInstance().displayImage(Url_XKZ, gsp_yyzz);
                                gsp_viewSwitcher.setDisplayedChild(1);
                                if (null != Url_XKZ && Url_XKZ.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Url_XKZ, gsp_yyzz);
                                    gsp_viewSwitcher.setDisplayedChild(1);
                                    gsp_iamge2.setOnClickListener(new GspPreviewClick(AddPapersPicActivity.this, Url_XKZ));
                                } else {
                                    gsp_viewSwitcher.setDisplayedChild(0);
                                }
                                // Tapping gsp_yyzz opens the picker with the GSP codes, so the
                                // result is uploaded as Type "Gsp".
                                gsp_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_GSP_GALLERY_REQUEST, CODE_GSP_CAMERA_REQUEST, GSP_FILE_NAME);
                                    }
                                });
                            }
                            // Url_SFZ here holds the Yyzz entry's Url. As in the Gsp block, the
                            // switcher is set before the check and then settled by it.
                            JSONObject Yyzz = Data.getJSONObject("Yyzz");
                            if (null != Yyzz) {
                                boolean IsSuccess_SFZ = Yyzz.getBoolean("IsSuccess");
                                String Url_SFZ = Yyzz.getString("Url");

                                ImageLoader.getInstance().displayImage(Url_SFZ, image_yyzz);
                                yyzz_viewSwitcher.setDisplayedChild(1);
                                if (null != Url_SFZ && Url_SFZ.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Url_SFZ, image_yyzz);
                                    yyzz_viewSwitcher.setDisplayedChild(1);
                                    yyzz_iamge2.setOnClickListener(new YyzzPreviewClick(AddPapersPicActivity.this, Url_SFZ));
                                } else {
                                    yyzz_viewSwitcher.setDisplayedChild(0);
                                }
                                // The Yyzz image uses the PERMIT codes, which onActivityResult
                                // maps to Type "Yyzz".
                                image_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_PERMIT_GALLERY_REQUEST, CODE_PERMIT_CAMERA_REQUEST, PERMIT_FILE_NAME);
                                    }
                                });
                            }
                            // Url_GSP here holds the Wts entry's Url; its image view is sqwts_yyzz
                            // and its preview goes on sqwts_iamge2.
                            JSONObject Wts = Data.getJSONObject("Wts");
                            if (null != Wts) {
                                boolean IsSuccess_GSP = Wts.getBoolean("IsSuccess");
                                String Url_GSP = Wts.getString("Url");

                                if (null != Url_GSP && Url_GSP.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Url_GSP, sqwts_yyzz);
                                    sqwts_viewSwitcher.setDisplayedChild(1);
                                    sqwts_iamge2.setOnClickListener(new WtsPreviewClick(AddPapersPicActivity.this, Url_GSP));

                                } else {
                                    sqwts_viewSwitcher.setDisplayedChild(0);
                                }
                                sqwts_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_WTS_GALLERY_REQUEST, CODE_WTS_CAMERA_REQUEST, WTS_FILE_NAME);
                                    }
                                });
                            }
                            // Url_WTS here holds the Sfz entry's Url; its image view is sfz_yyzz
                            // and its preview goes on sfz_iamge2.
                            JSONObject Sfz = Data.getJSONObject("Sfz");
                            if (null != Sfz) {
                                boolean IsSuccess_WTS = Sfz.getBoolean("IsSuccess");
                                String Url_WTS = Sfz.getString("Url");

                                if (null != Url_WTS && Url_WTS.length() > 0) {
                                    ImageLoader.getInstance().displayImage(Url_WTS, sfz_yyzz);
                                    sfz_viewSwitcher.setDisplayedChild(1);
                                    sfz_iamge2.setOnClickListener(new SfzPreviewClick(AddPapersPicActivity.this, Url_WTS));
                                } else {
                                    sfz_viewSwitcher.setDisplayedChild(0);
                                }
                                sfz_yyzz.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDialog(CODE_SFZ_GALLERY_REQUEST, CODE_SFZ_CAMERA_REQUEST, SFZ_FILE_NAME);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastAlone.showToast(AddPapersPicActivity.this, Error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed. The dialog is already closed and the views
                    // keep their earlier state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                // Transport errors show the message from NetManager and leave the page as it was.
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddPapersPicActivity.this, message, Toast.LENGTH_SHORT);
            }
        };

        // This uses the same endpoint as postImage; only the action argument differs,
        // GetCustomerLicense here and UploadCustomerLicense there.
        netManager.postRequest(NetUrl.HACK + "/Direct/Business/MyInfo.ashx", "GetCustomerLicense",
                null, netListener);
    }

    /**
     * Sends one slot image. CuserId goes in postData, while the slot key, file name, MIME type and
     * byte array go in params, and both objects go to postImageRequest. Example: a Gsp camera shot
     * calls postImage(userIdString, "Gsp", GSP_FILE_NAME, "image/png", bytes). The page reloads
     * only when the reply has Code 0, isSuccess true and a non-empty Message.
     */
    private void postImage(String CuserId, String Type, String File, String mediaType, byte[] bytes) {
        NetManager netManager = new NetManager(this);
        JSONObject postData = new JSONObject();
        try {
            postData.put("CuserId", CuserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetListener netListener = new NetListener() {
            @Override
            public void onResponse(String response) {
                loadingPropressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int Code = Integer.valueOf(jsonObject.getInt("Code"));
                    String Error = jsonObject.getString("Error");
                    if (Code == 0) {
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        // The upload reply is read with the key isSuccess (lowercase i), unlike
                        // the IsSuccess keys in getDatas.
                        boolean isSuccess = Data.getBoolean("isSuccess");
                        String message = Data.getString("Message");

                        // Both conditions must hold for the toast and the reload. A reply with
                        // isSuccess false or an empty Message only closes the dialog.
                        if (isSuccess && !TextUtils.isEmpty(message)) {
                            ToastAlone.showToast(AddPapersPicActivity.this, message, Toast.LENGTH_SHORT);
                            getDatas();
                        }
                    } else {
                        ToastAlone.showToast(AddPapersPicActivity.this, Error, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                loadingPropressDialog.dismiss();
                ToastAlone.showToast(AddPapersPicActivity.this, message, Toast.LENGTH_SHORT);
            }
        };
        // A failed put leaves the later keys out of params, but postImageRequest is still called.
        JSONObject params = new JSONObject();
        try {
            params.put("name", Type);
            params.put("fileName", File);
            params.put("mimeType", mediaType);
            params.put("data", bytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netManager.postImageRequest(NetUrl.HACK + "/Direct/Business/MyInfo.ashx", "UploadCustomerLicense", postData, params, netListener);
    }

    @Override
    public void setOnClickListener() {
        // The base class handler runs first; then the five rows are registered to this activity's
        // onClick.
        super.setOnClickListener();
        relative_jyxkz.setOnClickListener(this);
        relative_yyzz.setOnClickListener(this);
        relative_gsp.setOnClickListener(this);
        relative_sfz.setOnClickListener(this);
        relative_sqwts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one slot's gallery code, camera code and file name; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.relative_jyxkz:
                showDialog(CODE_GALLERY_REQUEST, CODE_CAMERA_REQUEST, IMAGE_FILE_NAME);

                break;
            case R.id.relative_yyzz:
                showDialog(CODE_PERMIT_GALLERY_REQUEST, CODE_PERMIT_CAMERA_REQUEST, PERMIT_FILE_NAME);
                break;
            case R.id.relative_gsp:
                showDialog(CODE_GSP_GALLERY_REQUEST, CODE_GSP_CAMERA_REQUEST, GSP_FILE_NAME);
                break;
            case R.id.relative_sfz:
                showDialog(CODE_SFZ_GALLERY_REQUEST, CODE_SFZ_CAMERA_REQUEST, SFZ_FILE_NAME);
                break;
            case R.id.relative_sqwts:
                showDialog(CODE_WTS_GALLERY_REQUEST, CODE_WTS_CAMERA_REQUEST, WTS_FILE_NAME);
                break;
        }
    }

    /**
     * @param galleryNormal 相册普通请求
     * @param cameraNormal  相机普通请求
     * @param File          拍照 | 从相册选择存入图片路径和名称
     */
    private void showDialog(final int galleryNormal, final int cameraNormal, final String File) {
        // Shows a sheet that cannot be cancelled, with two items. The camera item asks for CAMERA
        // and WRITE_EXTERNAL_STORAGE and then uses cameraNormal and File. The gallery item asks
        // only for WRITE_EXTERNAL_STORAGE and uses only galleryNormal.
        new ActionSheetDialog(AddPapersPicActivity.this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Long time = new Date().getTime();
                        // The click time is only written to the log; nothing reads it back.
                        Log.e(ContentValues.TAG, "onClick: " + time);
                        requestPermissionsCamera(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, cameraNormal, File);
                    }
                }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Long time = new Date().getTime();
                        Log.e(ContentValues.TAG, "onClick: " + time);
                        requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, galleryNormal);
                    }
                }).show();
    }

    /**
     * 打开相册
     */
    private void choseHeadImageFromGallery(int CODE_GALLERY_REQUEST) {
        // The parameter shadows the field of the same name, so the code passed in by the caller is
        // used. A value of 0 launches nothing, and every code in this class lies between 0xa0 and
        // 0xa9, so a launch is attempted. The picked item's Uri comes back through data.getData().
        if (CODE_GALLERY_REQUEST != 0) {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 打开相机
     */
    private void choseHeadImageFromCameraCapture(int CODE_CAMERA_REQUEST, String IMAGE_FILE_NAME) {
        if (CODE_CAMERA_REQUEST != 0) {
            // No EXTRA_OUTPUT is set, so the camera app returns its result as a small Bitmap under
            // the extra "data", which onActivityResult reads. The parameter shadows the field of
            // the same name.
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        }
    }

    /**
     * 设置空的 VmPolicy，避免 file:// Uri 暴露时崩溃
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs the policy built from a fresh builder as the VM policy, replacing the one in
        // force.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result, from either source, shows a toast and returns before the slot
        // routing, so data is never read in that case.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(BeanApplication.getContext(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        // Each branch pairs one slot's gallery and camera codes. A gallery result resolves the
        // file path, compresses the file, decodes it and re-encodes it as PNG on the UI thread,
        // then uploads it. A camera result takes the Bitmap from the extras. Request codes that
        // match no branch fall through with no effect.
        if (CODE_GALLERY_REQUEST == requestCode || CODE_CAMERA_REQUEST == requestCode) {//结果码不等于取消时候
            if (CODE_GALLERY_REQUEST == requestCode) {
                // getRealFilePath returns null for a Uri it cannot resolve. TextUtils.isEmpty then
                // skips the upload without showing a message.
                final String filePath = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressUtil.compressImage(this, filePath, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgpath) {
                            if (!TextUtils.isEmpty(imgpath)) {
                                // runOnUiThread keeps the dialog and the request on the main
                                // thread, whichever thread the compression callback arrives on.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingPropressDialog.show();
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect. The bitmap is recycled only after its bytes are
                                        // in output.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                        bitmap.recycle();
                                        byte[] result = output.toByteArray();
                                        postImage(userIdString, "Jyxkz", IMAGE_FILE_NAME, "image/png", result);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (CODE_CAMERA_REQUEST == requestCode) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        // Only a result whose extras are present is uploaded; a camera that
                        // returns no extras leads to no request and no message.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        bitmap.recycle();
                        byte[] result = output.toByteArray();
                        loadingPropressDialog.show();
                        postImage(userIdString, "Jyxkz", IMAGE_FILE_NAME, "image/png", result);
                    }
                }
            }
        } else if (CODE_PERMIT_GALLERY_REQUEST == requestCode || CODE_PERMIT_CAMERA_REQUEST == requestCode) {//结果码不等于取消时候
            // Yyzz slot: same flow as the Jyxkz branch, uploading with Type "Yyzz" and
            // PERMIT_FILE_NAME.
            if (CODE_PERMIT_GALLERY_REQUEST == requestCode) {
                final String filePath = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressUtil.compressImage(this, filePath, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgpath) {
                            if (!TextUtils.isEmpty(imgpath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                        bitmap.recycle();
                                        byte[] result = output.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Yyzz", PERMIT_FILE_NAME, "image/png", result);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (CODE_PERMIT_CAMERA_REQUEST == requestCode) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        bitmap.recycle();
                        byte[] result = output.toByteArray();
                        loadingPropressDialog.show();
                        postImage(userIdString, "Yyzz", PERMIT_FILE_NAME, "image/png", result);
                    }
                }
            }
        } else if (CODE_GSP_GALLERY_REQUEST == requestCode || CODE_GSP_CAMERA_REQUEST == requestCode) {//结果码不等于取消时候
            // Gsp slot: same flow, uploading with Type "Gsp" and GSP_FILE_NAME.
            if (CODE_GSP_GALLERY_REQUEST == requestCode) {
                final String filePath = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressUtil.compressImage(this, filePath, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgpath) {
                            if (!TextUtils.isEmpty(imgpath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                        bitmap.recycle();
                                        byte[] result = output.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Gsp", GSP_FILE_NAME, "image/png", result);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (CODE_GSP_CAMERA_REQUEST == requestCode) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        bitmap.recycle();
                        byte[] result = output.toByteArray();
                        loadingPropressDialog.show();
                        postImage(userIdString, "Gsp", GSP_FILE_NAME, "image/png", result);
                    }
                }
            }
        } else if (CODE_WTS_GALLERY_REQUEST == requestCode || CODE_WTS_CAMERA_REQUEST == requestCode) {//结果码不等于取消时候
            // Wts slot: same flow, uploading with Type "Wts" and WTS_FILE_NAME.
            if (CODE_WTS_GALLERY_REQUEST == requestCode) {
                final String filePath = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressUtil.compressImage(this, filePath, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgpath) {
                            if (!TextUtils.isEmpty(imgpath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                        bitmap.recycle();
                                        byte[] result = output.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Wts", WTS_FILE_NAME, "image/png", result);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (CODE_WTS_CAMERA_REQUEST == requestCode) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        bitmap.recycle();
                        byte[] result = output.toByteArray();
                        loadingPropressDialog.show();
                        postImage(userIdString, "Wts", WTS_FILE_NAME, "image/png", result);
                    }
                }
            }
        } else if (CODE_SFZ_GALLERY_REQUEST == requestCode || CODE_SFZ_CAMERA_REQUEST == requestCode) {//结果码不等于取消时候
            // Sfz slot: same flow, uploading with Type "Sfz" and SFZ_FILE_NAME.
            if (CODE_SFZ_GALLERY_REQUEST == requestCode) {
                final String filePath = getRealFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    ImageCompressUtil.compressImage(this, filePath, new ImageCompressUtil.ProcessImgCallBack() {
                        @Override
                        public void compressSuccess(final String imgpath) {
                            if (!TextUtils.isEmpty(imgpath)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                        bitmap.recycle();
                                        byte[] result = output.toByteArray();
                                        loadingPropressDialog.show();
                                        postImage(userIdString, "Sfz", SFZ_FILE_NAME, "image/png", result);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (CODE_SFZ_CAMERA_REQUEST == requestCode) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        bitmap.recycle();
                        byte[] result = output.toByteArray();
                        loadingPropressDialog.show();
                        postImage(userIdString, "Sfz", SFZ_FILE_NAME, "image/png", result);
                    }
                }
            }
        }

    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // True only for the exact MEDIA_MOUNTED state, so storage mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据相册选择图片返回的 Uri 获取图片的文件路径
     *
     * @param uri 图片的 Uri
     * @return 文件路径，无法获取时为 null
     */
    @SuppressWarnings("deprecation")
    private String getRealFilePath(final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whenever the query returned a cursor, including when no row or column was
                // found.
                cursor.close();
            }
        }
        return data;
    }

    private void requestPermissionsCamera(final String cameraPermission, String writePermission, int cameraCode, String path) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // Only the camera permission is checked here. If it is already granted, the request for
        // both permissions runs at once, and the system may still prompt for the write permission.
        // Otherwise an explanation dialog runs first: cancelling it does nothing, and agreeing
        // starts the request.
        if (rxPermissions.isGranted(cameraPermission)) {
            doRequestPermissionsCamera(cameraPermission, writePermission, cameraCode, path);
        } else {
            new AlertDialog(this).builder().setTitle("提示").setMsg("为了能够通过拍照功能来上传证件照片，需要拍照权限及访问文件权限，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsCamera(cameraPermission, writePermission, cameraCode, path);
                }
            }).show();
        }
    }

    private void doRequestPermissionsCamera(String cameraPermission, String writePermission, int cameraCode, String path) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // RxPermissions emits a single Boolean for the combined request, which is true only when
        // both permissions are granted.
        rxPermissions.request(cameraPermission, writePermission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            choseHeadImageFromCameraCapture(cameraCode, path);
                        } else {
                            Long time = new Date().getTime();
                            // On denial, the current time is saved under the key
                            // AddPapersPicActivity before the toast.
                            new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity", time + "");
                            ToastAlone.showToast(AddPapersPicActivity.this, "无相机或文件写入权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                            LogCatUtils.e("permissions", "btn_more_sametime：" + granted);
                        }
                    }
                });
    }

    private void requestPermissionsWriteStorage(final String writePermission, final int storageCode) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // Same pattern as the camera path, with the write permission as the only one checked and
        // requested.
        if (rxPermissions.isGranted(writePermission)) {
            doRequestPermissionsWriteStorage(writePermission, storageCode);
        } else {
            new AlertDialog(this).builder().setTitle("提示").setMsg("为了上传证件照片，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestPermissionsWriteStorage(writePermission, storageCode);
                }
            }).show();
        }
    }

    private void doRequestPermissionsWriteStorage(String writePermission, final int storageCode) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission for each requested name, so with one name this runs
        // once. When it is granted, the slots are reloaded and then the gallery opens with the
        // slot's code.
        rxPermissions.requestEach(writePermission).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    getDatas();
                    choseHeadImageFromGallery(storageCode);
                    // `permission.name` is granted !
                    LogCatUtils.e(ContentValues.TAG, permission.name + " is granted.");
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Long time = new Date().getTime();
                    new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity1", time + "");
                    ToastAlone.showToast(AddPapersPicActivity.this, "无读取文件权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                    // Denied permission without ask never again
                    LogCatUtils.e(ContentValues.TAG, permission.name + " is denied. More info should be provided.");
                } else {
                    Long time = new Date().getTime();
                    new DataStore(AddPapersPicActivity.this).addValue("AddPapersPicActivity1", time + "");
                    ToastAlone.showToast(AddPapersPicActivity.this, "无读取文件权限，请前往手机设置开启相应权限!", Toast.LENGTH_SHORT);
                    // Denied permission with ask never again
                    // Need to go to the settings
                    LogCatUtils.e(ContentValues.TAG, permission.name + " is denied.");
                }

            }
        });
    }

}
