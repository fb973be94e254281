/*
 * Shows a web page or inline HTML passed in the launching intent, and on the screen titled "电子发票"
 * also saves each followed link to the cache directory and reopens it in a bundled PDF viewer
 * page. bindData reads the "Url", "Title" and "htmlContent" extras, and a non-empty URL wins over
 * HTML. When a link is followed, shouldOverrideUrlLoading loads it and, for that title, starts
 * MyAsyncTask, which runs downFile off the UI thread. downFile buffers the response, writes it to
 * a file and calls openPDF, which posts the viewer load back to the UI thread. The fields is and
 * fos hold the open streams so that the finally block in downFile can close them.
 */
package com.example.medicineclient.model.order.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.FileUtils;
import com.example.medicineclient.utils.LogCatUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WebView展示界面
 */

public class JpushWebviewActivity extends BaseActivity {
    private WebView mWebView;
    private static final String TAG = "medicineclient";
    private BackTitleBarUtil backTitleBarUtil;
    /**
     * Assigned in downFile and closed in its finally block.
     */
    private InputStream is;
    private FileOutputStream fos;
    private ProgressBar bar;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_webview);
        backTitleBarUtil = new BackTitleBarUtil(JpushWebviewActivity.this, "");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }


    @Override
    public void initView() {

        mWebView = (WebView) findViewById(R.id.webView_pay);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

     //设置启用js
        WebSettings set = mWebView.getSettings();

        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(true);
        // The file-URL settings are applied only on API 16 and above. They let the local viewer
        // page read the downloaded file through a file URL while file pages still cannot reach
        // other origins.
        if (Build.VERSION.SDK_INT >= 16) {
            set.setAllowFileAccessFromFileURLs(true);
            set.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public void bindData() {
        // Uses backTitleBarUtil and mWebView, so setContentView and initView must already have
        // run.
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("Url");
            final String title = getIntent().getStringExtra("Title");
            String htmlContent = getIntent().getStringExtra("htmlContent");
            LogCatUtils.e(TAG, "bindData:Url " + url);

            LogCatUtils.e(TAG, "bindData:Title " + title);
            backTitleBarUtil.setTitle(title);
            // An empty or missing "Url" falls back to "htmlContent". If both are empty, nothing is
            // loaded.
            if (!TextUtils.isEmpty(url)) {

                    mWebView.loadUrl(url);

                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    // The client is set after the first loadUrl, so it governs only the links
                    // followed from the first page.
                    mWebView.setWebViewClient(new WebViewClient() {

                        /**
                         * WebView加载网页
                         */
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            // d is whatever URL the WebView reports at this moment, not the url
                            // argument, and this is the address handed to the download.
                            String d = mWebView.getUrl();
                            String e = mWebView.getOriginalUrl();
                            Log.e(TAG, "bindData-d-: " + d);
                            Log.e(TAG, "bindData-e-: " + e);

                            // A missing "Title" extra skips the download without throwing.
                            if(title != null){

                                if (title.equals("电子发票")) {
                                    new MyAsyncTask().execute(d,null,null);

                                }

                            }

                            // Returning true tells the WebView the navigation is handled here,
                            // because view.loadUrl above already started it.
                            return true;
                        }

                    });

            } else {
                if (!TextUtils.isEmpty(htmlContent)) {
                    mWebView.loadData(htmlContent, "text/html;charset=UTF-8", null);
                }
            }
        }
    }


    /**
     * Returns null, so onPostExecute has nothing to act on. The viewer is opened from openPDF
     * inside downFile instead.
     */
    class MyAsyncTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            downFile(params[0]);



            return null;
        }

        @Override
        protected void onPostExecute(File file) {
        }
    }



    /**
     * Issues a GET with 5 s connect and read timeouts and acts only on status 200. Any exception
     * is printed and swallowed, so a failed download opens no viewer.
     */
    private void downFile(final String url) {
        HttpURLConnection conn = null;
        try {

            URL url1 = new URL(url);

            //打开connect
            conn = (HttpURLConnection) url1.openConnection();

            conn.setRequestMethod("GET");

            conn.setDoInput(true);

            conn.setUseCaches(false);

            conn.setConnectTimeout(5000);

            conn.setReadTimeout(5000);

            conn.connect();

            if (conn.getResponseCode() == 200) {

                is = conn.getInputStream();

                byte[] bs = new byte[1];

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                BufferedOutputStream out = new BufferedOutputStream(bos);

                int len = is.read(bs);

                // With a one-byte buffer, read returns 1 per byte and -1 at end of stream, so the
                // loop copies the whole body into memory.
                while (len > 0) {
                    out.write(bs);
                    len = is.read(bs);
                }
                // Closing the buffered stream flushes it into bos. Without this, bytes still held
                // in its buffer would be missing from toByteArray.
                out.close();

                String path = FileUtils.getCacheDirectory(this, null);
                Log.e(TAG, "getCacheDirectory: "+path );
                String[] s = url.split("/");
                String fileName=s[s.length-1];
                path += fileName;
                File file = new File(path);

                if (file.exists())

                    file.delete();

                if (file.exists())

                    file.delete();

                fos = new FileOutputStream(file);

                fos.write(bos.toByteArray());

                fos.close();

                conn.disconnect();

                Log.e("下载完成", "下载完成");

                // This runs on the worker thread, which is why openPDF switches to the UI thread.
                openPDF(path);
            }
        }catch(Exception e){
            System.out.println(e.getMessage());

        }finally {

            if (conn != null) {

                conn.disconnect();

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




    private void openPDF(final String path) {

        // An empty path opens nothing.
        if ( path.length() > 0) {
            Log.e(TAG, "openPDF: "+path );
            JpushWebviewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The local path is passed as the file query parameter of the viewer page in
                    // the app's assets.
                    mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + path);
                }
            });
        }
    }
}
