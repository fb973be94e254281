/*
 * Shows a notes page in a WebView with JavaScript enabled, loaded from NetUrl.HACK plus NOTESURL.
 * Links that start with the in-app search-drug prefix open DrugClassifgActivity, and every other
 * link loads in the same view. A loading dialog follows each page load from its start until it
 * finishes or fails.
 */
package com.example.medicineclient.model.loginregister.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NotesActivity extends BaseActivity {

    private WebView webView;
    private LoadingPropressDialog loadingPropressDialog;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_notes);
        // Sets the title-bar text and hides the bar's right-side image button.
        new BackTitleBarUtil(NotesActivity.this, "注意事项").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        loadingPropressDialog = new LoadingPropressDialog(this);
        webView = (WebView) findViewById(R.id.webViewNotices);
        // Uses the same NetUrl.HACK prefix that LoginActivity may replace at login.
        webView.loadUrl(NetUrl.HACK + NetUrl.NOTESURL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //回调处理网页信息
                if (url != null && url.toLowerCase().startsWith("http://callapp/searchdrug?")) {
                    String indexChannel = "param=";
                    int index = url.indexOf(indexChannel);
                    if (index != -1) {
                        // The extra is everything after the first "param=". For example,
                        // "...searchdrug?param=abc" passes "abc", unchanged and not URL-decoded. A
                        // matching URL without "param=" does nothing.
                        String paramJsonStr = url.substring(index + indexChannel.length());
                        Intent intent = new Intent(NotesActivity.this, DrugClassifgActivity.class);
                        intent.putExtra("paramJsonStr", paramJsonStr);
                        startActivity(intent);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the URL was handled here, so it does no loading
                // of its own.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //设定加载开始的操作
                if (!isFinishing()) {
                    // The dialog opens only while the activity is not finishing.
                    loadingPropressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //设定加载结束的操作
                loadingPropressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //设定加载错误的操作
                loadingPropressDialog.dismiss();
            }
        });
    }

    @Override
    public void bindData() {

    }
}
