/*
 * Shows a web page whose address comes in the intent extra, in a WebView from the com.tencent.smtt
 * SDK, with a progress bar and a title bar. initView sets up the WebView settings and two clients,
 * and bindData then loads the address. bindData uses the mWebView that initView finds, so it has
 * to run after initView. Every link the page follows goes through shouldOverrideUrlLoading, which
 * either starts a native screen or reloads in the same view. The title bar starts out empty and
 * takes the page title once it arrives.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.model.classify.activity.DrugTuanDetailsActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.view.ToastAlone;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 首页广告 / 滚动公告 / 首页栏目里的网页链接，extra "url"。页面里的 http://callapp/ 链接和首页一样处理：
 * searchdrug 打开药品列表，groupbuydrugdetails 打开团购详情（都以 "paramJsonStr" 传参数）
 */
public class BannerWebActivity extends BaseActivity {
    private static final String TAG = "BannerWebActivity";
    private BackTitleBarUtil backTitleBarUtil;
    private WebView mWebView;
    private ProgressBar bar;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_banner_web);
        // The title is empty here and is filled in later by onReceivedTitle.
        backTitleBarUtil = new BackTitleBarUtil(BannerWebActivity.this, "");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        backTitleBarUtil.setRightVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webview_banner);
        bar = (ProgressBar) findViewById(R.id.progressbar_banner);

        // JavaScript and DOM storage are on, and file access is off.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        // The cross-origin file URL switches are set only on API 16 and up.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogCatUtils.e(TAG, "shouldOverrideUrlLoading: " + url);
                // A null url is consumed and nothing is loaded.
                if (url == null) {
                    return true;
                }
                String lower = url.toLowerCase();
                if (lower.startsWith("http://callapp/searchdrug?")) {
                    String paramJsonStr = getParam(url);
                    // If the url has no "param=", no screen opens, and true is still returned, so
                    // the WebView stays on the current page.
                    if (paramJsonStr != null) {
                        //跳转列表页
                        Intent intent = new Intent(BannerWebActivity.this, DrugClassifgActivity.class);
                        intent.putExtra("paramJsonStr", paramJsonStr);
                        startActivity(intent);
                    }
                } else if (lower.startsWith("http://callapp/groupbuydrugdetails?")) {
                    String paramJsonStr = getParam(url);
                    if (paramJsonStr != null) {
                        //跳转团购详情
                        Intent intent = new Intent(BannerWebActivity.this, DrugTuanDetailsActivity.class);
                        intent.putExtra("paramJsonStr", paramJsonStr);
                        startActivity(intent);
                    }
                } else if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    // Plain web links load in this same view. That keeps them in its back history,
                    // which onBackPressed walks.
                    view.loadUrl(url);
                }
                // 其它协议（callapp 的其它动作、tel:、intent: 等）不处理
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 or above; any lower value shows it with that progress.
                if (newProgress >= 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 标题栏显示网页标题
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    backTitleBarUtil.setTitle(title);
                }
            }
        });
    }

    /**
     * "param=" 之后的全部内容，原样（不解码）交给目标页面，和首页的处理一致
     */
    private String getParam(String url) {
        String indexChannel = "param=";
        int index = url.indexOf(indexChannel);
        if (index == -1) {
            return null;
        }
        return url.substring(index + indexChannel.length());
    }

    @Override
    public void bindData() {
        // A missing intent is treated like a missing extra.
        String url = getIntent() != null ? getIntent().getStringExtra("url") : null;
        LogCatUtils.e(TAG, "bindData:url " + url);
        if (TextUtils.isEmpty(url)) {
            ToastAlone.showToast(BannerWebActivity.this, "链接地址为空", Toast.LENGTH_SHORT);
            // An empty url shows a toast and closes the page before anything loads.
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 先在网页里后退，退到第一页再关闭
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is destroyed before the activity's own teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
