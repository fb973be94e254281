/*
 * Shows one notice. The NoticeId extra is posted as GetNoticeDetail, and on success the web view
 * is configured and given the title, time and content. They are formatted into a string-resource
 * template and passed through HtmlUtils.getNewContent before loading as HTML. A custom
 * WebViewClient sends links with the app's search-drug prefix to DrugClassifgActivity and loads
 * other links in the same view. It also shows the loading dialog when a page starts and dismisses
 * it on finish or error.
 */
package com.example.medicineclient.model.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.bean.NoticeInfoDetailsBean;
import com.example.medicineclient.constans.NetUrl;
import com.example.medicineclient.model.classify.activity.DrugClassifgActivity;
import com.example.medicineclient.net.NetListener;
import com.example.medicineclient.net.NetManager;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.HtmlUtils;
import com.example.medicineclient.view.ToastAlone;
import com.example.medicineclient.view.dialog.LoadingPropressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告信息详情
 */

public class NoticeInfoDetailsActivity extends BaseActivity {
    private WebView mWebView;
    private LoadingPropressDialog loadingPropressDialog;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_noticeinfo_details);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this);
        backTitleBarUtil.setTitle("公告信息");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webviewNoticeInfo);
        loadingPropressDialog=new LoadingPropressDialog(this);
    }

    @Override
    public void bindData() {
        if (getIntent()!=null){
            Intent intent=getIntent();
            // The list screen puts NoticeId as an int, so it is read back with getInt.
            int noticeId=intent.getExtras().getInt("NoticeId");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("NoticeId", noticeId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetManager netManager = new NetManager(this);
            NetListener listener = new NetListener() {
                @Override
                public void onResponse(String s) {
                    Gson g = new Gson();
                    try {
                        NoticeInfoDetailsBean noticeInfoDetailsBean= g.fromJson(s, NoticeInfoDetailsBean.class);
                        if (noticeInfoDetailsBean!=null){
                            if (noticeInfoDetailsBean.getCode()==0){
                                if (noticeInfoDetailsBean.getData()!=null){
                                    NoticeInfoDetailsBean.DataEntity dataEntity=noticeInfoDetailsBean.getData();
                                    //支持javascript
                                    WebSettings settings = mWebView.getSettings();
                                    // The settings are applied only after a successful response,
                                    // just before the content is loaded.
                                    settings.setJavaScriptEnabled(true);
                                    settings.setUseWideViewPort(true); // 关键点
                                    settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                                    settings.setBuiltInZoomControls(false); // 不显示缩放按钮
                                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 让网页自适应屏幕
                                    settings.setDisplayZoomControls(false);
                                    mWebView.setWebViewClient(new WebViewClient());

                                    // The template is filled with title, time and content, in that
                                    // order, and the result is passed through
                                    // HtmlUtils.getNewContent.
                                    String body = String.format(getResources().getString(R.string.string_noticeinfo_details), dataEntity.getTitle(),dataEntity.getTime(), dataEntity.getContent());
                                    String data = HtmlUtils.getNewContent(body);
                                    // The HTML is loaded as data with a fixed base URL, so
                                    // relative links resolve against it; no history URL is given.
                                    mWebView.loadDataWithBaseURL("https://www.medicine.example", data, "text/html", "utf-8", null);
                                    mWebView.setVisibility(View.VISIBLE);
                                    // The text is drawn at 220 percent of normal size.
                                    settings.setTextZoom(220);
                                    mWebView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            // The prefix is matched in lower case, but the
                                            // parameter is cut from the original URL. For example,
                                            // a link ending in param={"k":1} passes {"k":1} as
                                            // paramJsonStr. A matching link with no param= does
                                            // nothing.
                                            if(url != null && url.toLowerCase().startsWith("http://callapp/searchdrug?")) {
                                                String urlParameterPrix = "param=";
                                                int indexOfParam = url.indexOf(urlParameterPrix);
                                                if(indexOfParam != -1) {
                                                    String paramJsonStr = url.substring(indexOfParam + urlParameterPrix.length());
                                                    Intent intent = new Intent(NoticeInfoDetailsActivity.this, DrugClassifgActivity.class);
                                                    intent.putExtra("paramJsonStr", paramJsonStr);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                // Any other link replaces the notice in this view.
                                                view.loadUrl(url); // url: 路径
                                            }
                                            // Returning true for every URL means the web view
                                            // never handles navigation itself, so only the
                                            // branches above take effect.
                                            return true;
                                        }

                                        @Override
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            if (!isFinishing()) {
                                                loadingPropressDialog.show();
                                            }
                                        }

                                        @Override
                                        public void onPageFinished(WebView view, String url) {
                                            // The dialog is dismissed on both finish and error, so
                                            // a failed load does not leave it showing.
                                            loadingPropressDialog.dismiss();
                                        }

                                        @Override
                                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                            loadingPropressDialog.dismiss();
                                        }
                                    });
                                }
                                
                            }else {
                                // A nonzero code shows the server's error text and leaves the web
                                // view unset.
                                ToastAlone.showToast(NoticeInfoDetailsActivity.this,noticeInfoDetailsBean.getError(), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastAlone.showToast(NoticeInfoDetailsActivity.this, "数据解析失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onErrorResponse(String s) {
                    ToastAlone.showToast(NoticeInfoDetailsActivity.this, s.toString(), Toast.LENGTH_SHORT);
                }
            };
            netManager.postRequest(NetUrl.HACK + NetUrl.GETNOTICES, "GetNoticeDetail", jsonObject, listener);

        }
    }
}
