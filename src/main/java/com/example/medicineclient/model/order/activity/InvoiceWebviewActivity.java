/*
 * Loads the Url extra in the com.tencent.smtt WebView with the Title extra as the page title, and
 * a text link hands the same Url to an outside app. When Title is 电子发票, each navigation inside the
 * page runs a WRITE_EXTERNAL_STORAGE check. Once access is granted, MyAsyncTask runs downFile off
 * the main thread. downFile fetches the WebView's current URL, saves the bytes in the cache
 * directory under the URL's last path segment, and calls openPDF. openPDF switches to the UI
 * thread, enables file access and loads the bundled pdf.js viewer with that file path.
 */
package com.example.medicineclient.model.order.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.FileUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.dialog.AlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @类描述 内置浏览器
 */
public class InvoiceWebviewActivity extends BaseActivity {
    private WebView mWebView;
    private BackTitleBarUtil backTitleBarUtil;
    /**
     * Address from the launching intent; the WebView loads it, and the download text also opens it
     * externally.
     */
    private String Url;
    /**
     * Shown in the title bar and compared with the invoice title to decide whether navigations
     * start a download.
     */
    private String Title;
    private static final String TAG = "medicineclient";
    private ProgressBar bar;
    private TextView text_download;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invoice_webview);
        backTitleBarUtil = new BackTitleBarUtil(this, "");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView_pay);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        text_download = (TextView) findViewById(R.id.text_download);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // File access starts disabled; openPDF enables it only when a downloaded file is about to
        // be shown.
        settings.setAllowFileAccess(false);
        // The two file-URL settings exist from API 16 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        text_download.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The original Url goes to whatever app handles ACTION_VIEW; if none can, the
                // exception is caught and only logged.
                Uri uri = Uri.parse(Url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    InvoiceWebviewActivity.this.startActivity(intent);
                } catch (Exception e){
                    Log.e("打开失败","打开失败");
                }
            }
        });
    }

    /**
     * SD卡写入权限
     */
    private void requestPermissionsWriteStorage(String permissionsName, String path) {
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
        // With storage already granted, the download starts without the explanation dialog.
        if (mRxPermission.isGranted(permissionsName)) {//是否已有权限
            doRequestPermissionsWriteStorage(permissionsName, path);
        } else {//申请权限
            // The dialog is not cancelable by back or by an outside touch.
            AlertDialog alertDialog = new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("为了能够正确保存和显示电子发票，需要访问你设备上的照片、媒体内容及文件，是否允许?")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            // The cancel listener is empty, so nothing is downloaded.
            alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            alertDialog.setPositiveButton("同意", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doRequestPermissionsWriteStorage(permissionsName, path);
                }
            });
            alertDialog.show();
        }
    }


    /**
     * 权限开始回调
     */
    private void doRequestPermissionsWriteStorage(final String permissionsName, final String path) {
        RxPermissions mRxPermission = new RxPermissions(this);
        // Only the granted branch starts work; both denial branches just log, so the user sees no
        // message and no file is fetched.
        mRxPermission.requestEach(permissionsName)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //用户已经同意该权限
                            MyAsyncTask myTask = new MyAsyncTask();
                            // Only the first argument, the path, is read; the two nulls fill
                            // unused varargs slots.
                            myTask.execute(path, null, null);
                            LogCatUtils.e(TAG, permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //用户拒绝了该权限，但没有选中‘不再提醒’这个选项
                            LogCatUtils.e(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            //用户拒绝了该权限，而且选中‘不再提醒’这个选项
                            LogCatUtils.e(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Runs downFile on a background thread. It returns null and onPostExecute is empty, so all
     * follow-up work, including openPDF, happens inside downFile.
     */
    class MyAsyncTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... strings) {
            downFile(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
        }
    }

    /**
     * An empty path is ignored. runOnUiThread is needed because downFile calls this from the
     * background thread, and WebView calls belong on the UI thread.
     */
    private void openPDF(final String pdfPath) {
        if (pdfPath.length() > 0) {
            Log.e(TAG, "openPDF: " + pdfPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebSettings settings = mWebView.getSettings();
                    // File access is switched on here because the viewer page and the cached file
                    // are both file URLs.
                    settings.setAllowFileAccess(true);
                    if (Build.VERSION.SDK_INT >= 16) {
                        settings.setAllowFileAccessFromFileURLs(true);
                    }
                    // The cache path is appended as the viewer's file query value; a path /x/a.pdf
                    // gives viewer.html?file=/x/a.pdf.
                    mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + pdfPath);
                }
            });
        }
    }

    /**
     * These are fields rather than locals so the finally block in downFile can close whichever
     * stream was opened.
     */
    private InputStream is;
    private FileOutputStream fos;

    private void downFile(String urlString) {
        // This stays null until openConnection succeeds, so finally disconnects only a connection
        // that exists.
        HttpURLConnection con = null;
        try {
            // 构造URL
            URL url = new URL(urlString);
            // 打开连接
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setUseCaches(false);
            //设置连接和读取超时为5s
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(5 * 1000);
            con.connect();
            // Only HTTP 200 saves anything; any other code goes straight to finally with nothing
            // written.
            if (con.getResponseCode() == 200) {
                // 输入流
                is = con.getInputStream();
                // 数据缓冲
                byte[] bs = new byte[1];
                // 读取到的数据长度
                int len = is.read(bs);
                // The body is read one byte at a time into bs and held fully in memory. For a
                // one-byte buffer, read returns 1 or -1, so the loop ends at end of stream.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BufferedOutputStream outputDatas;        //里边装载的是输入流读进来的数据
                outputDatas = new BufferedOutputStream(outputStream);
                while (len > 0) {
                    outputDatas.write(bs);
                    len = is.read(bs);
                }
                // Closing flushes the buffered bytes into outputStream, so it must come before
                // toByteArray below.
                outputDatas.close();
                String directory = FileUtils.getCacheDirectory(this, null);
                Log.e(TAG, "getCacheDirectory: " + directory);
                // The file name is the last /-separated piece of the URL, so a/b/inv.pdf saves as
                // inv.pdf, joined to directory with no separator added.
                String[] filePaths = urlString.split("/");
                String newPath = directory + filePaths[filePaths.length - 1];
                // 输出的文件流
                File fileU = new File(newPath);
                // An earlier file with the same name is deleted so the new download replaces it.
                if (fileU.exists()) {
                    fileU.delete();
                }
                fos = new FileOutputStream(fileU);
                // The whole in-memory body is written in one call.
                fos.write(outputStream.toByteArray());
                // 关闭流
                fos.close();
                con.disconnect();
                Log.e("下载完成", "下载完成");
                // Called from the background thread; openPDF posts its WebView work to the UI
                // thread itself.
                openPDF(newPath);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, only prints its message, and
            // no PDF is opened.
            System.out.println(e.getMessage());
        } finally {
            // finally also runs after the normal path, so disconnect and close can run a second
            // time on objects already closed above.
            if (con != null) {
                con.disconnect();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void bindData() {
        if (getIntent() != null) {
            Url = getIntent().getStringExtra("Url");
            Title = getIntent().getStringExtra("Title");
            LogCatUtils.e(TAG, "bindData:Url " + Url);
            LogCatUtils.e(TAG, "bindData:Title " + Title);
            // Title can be null if the extra is absent; it is passed on unchanged.
            backTitleBarUtil.setTitle(Title);
            // Nothing is loaded when Url is missing or empty.
            if (!TextUtils.isEmpty(Url)) {
                mWebView.loadUrl(Url);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // The client is set after loadUrl and handles navigations that start from the
                // loaded page.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Each navigation loads in this same WebView and is reported as handled by
                        // returning true.
                        view.loadUrl(url);
                        // The download is given the WebView's current URL as read here, not the
                        // url argument.
                        String originalUrl = mWebView.getUrl();
                        String url1 = mWebView.getOriginalUrl();
                        Log.e(TAG, "bindData-d-: " + originalUrl);
                        Log.e(TAG, "bindData-e-: " + url1);
                        // Only the invoice title starts the storage permission and download flow;
                        // any other title just navigates.
                        if (Title != null && Title.equals("电子发票")) {
                            requestPermissionsWriteStorage(Manifest.permission.WRITE_EXTERNAL_STORAGE, originalUrl);
                        }
                        return true;
                    }
                });
            }
        }
    }
}
