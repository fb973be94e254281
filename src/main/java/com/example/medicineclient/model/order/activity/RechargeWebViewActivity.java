/*
 * Starts a payment from intent extras, either inside a Tencent X5 WebView or by handing off to the
 * WeChat or Alipay app. bindData picks the route. A non-empty PostParameter with PayType "wx"
 * becomes a WeChat PayReq via setWx, "ali" opens payurl externally, and any other type posts the
 * parameter to payurl in the WebView. With no PostParameter, payurl loads in the WebView unless it
 * is an Alipay URL and checkAliPayInstalled finds a handler. bindData relies on mWebView and bar
 * already being set in initView, and the activity closes after each hand-off to another app.
 */
package com.example.medicineclient.model.order.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.medicineclient.R;
import com.example.medicineclient.base.activity.BaseActivity;
import com.example.medicineclient.utils.BackTitleBarUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.ToastAlone;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class RechargeWebViewActivity extends BaseActivity {
    private static final String TAG = "RechargeWebViewActivity";
    private WebView mWebView;
    /**
     * Kept in a field after setWx, so the WeChat API object created for the order's appid stays
     * referenced by the activity.
     */
    private IWXAPI api;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_webview);
        BackTitleBarUtil backTitleBarUtil = new BackTitleBarUtil(this, "支付");
        backTitleBarUtil.setImageButtonRightViVisibility(View.GONE);
        // The back arrow closes the activity rather than stepping back through the page history.
        backTitleBarUtil.setbackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webView_pay);
        // Assigned here because WebViewClient1 updates this bar on every progress event.
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        WebViewClient webViewClient = new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to handle the navigation
                // itself.
                if (url == null) {
                    return false;
                }
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")) { //电话
                        // ACTION_VIEW lets the installed app registered for the scheme open the
                        // link; after a successful start the activity finishes.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                // Every other URL is loaded in this same WebView, and returning true tells it not
                // to go on with its own navigation.
                view.loadUrl(url);
                return true;
            }

        };
        //启用支持 javascript
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebViewClient1());
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, links and scripts that open a new window load in this
        // WebView instead.
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.setWebViewClient(webViewClient);
    }


    private ProgressBar bar;

    @Override
    public void bindData() {
        if (getIntent() != null) {
            String uri = getIntent().getStringExtra("payurl");
            String PostParameter = getIntent().getStringExtra("PostParameter");
            String PayType = getIntent().getStringExtra("PayType");
            Log.e(TAG, "bindData:uri- " + uri);
            Log.e(TAG, "bindData:PostParameter- " + PostParameter);
            Log.e(TAG, "bindData:PayType- " + PayType);
            if (!TextUtils.isEmpty(PostParameter)) {
                // Without braces this check governs only the switch, so a non-empty PostParameter
                // with a null PayType does nothing at all.
                if(PayType!=null)
                switch (PayType) {
                    case "wx":
                        // decodeXml turns the XML order reply into the key-value pairs that setWx
                        // reads.
                        setWx(Utils.decodeXml(PostParameter));
                        break;
                    case "ali":
                        //直接调起支付宝
                        Log.e(TAG, "bindData: ali");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        // Any PayType other than "wx" and "ali" sends PostParameter as the POST
                        // body, encoded by getBytes with the platform default charset.
                        mWebView.postUrl(uri, PostParameter.getBytes());

                }
            } else if (!TextUtils.isEmpty(uri)) {
                // Example: PayType "ali" with an empty PostParameter opens payurl in the Alipay
                // app when checkAliPayInstalled is true; otherwise the same URL loads in the
                // WebView.
                if(PayType != null && PayType.equals("ali")){
                    //在这里进行判断是否手机安装支付宝app
                    if (checkAliPayInstalled(this)){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(intent);
                        finish();
                    }else{
                        mWebView.loadUrl(uri);
                    }
                }else{
                    mWebView.loadUrl(uri);
                }

            }

        }
    }
    //校验是否安装了支付宝app
    public static boolean checkAliPayInstalled(Context context) {

        // resolveActivity returns null when no installed activity handles the alipays scheme, so
        // the check needs no package name.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        //获取CompentName所代表的意图对象,如果对象为空,则判断为没有安装.
        return componentName != null;
    }

    /**
     * 调起微信支付
     */
    private void setWx(Map<String, String> param) {
        // A null or empty map only logs, so no request is sent and the activity stays open on the
        // blank WebView.
        if (param != null && param.size() > 0) {
            String appid = "";
            String partnerid = "";
            String prepay_id = "";
            String sign = "";
            String timestamp = "";
            String noncestr = "";
            // Picks out six known keys and ignores all others; any missing key stays an empty
            // string in the request.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if ("appid".equals(entry.getKey())) {
                    appid = entry.getValue();
                } else if ("prepayid".equals(entry.getKey())) {
                    prepay_id = entry.getValue();
                } else if ("partnerid".equals(entry.getKey())) {
                    partnerid = entry.getValue();
                } else if ("sign".equals(entry.getKey())) {
                    sign = entry.getValue();
                } else if ("timestamp".equals(entry.getKey())) {
                    timestamp = entry.getValue();
                } else if ("noncestr".equals(entry.getKey())) {
                    noncestr = entry.getValue();
                }
            }
            LogCatUtils.e(TAG, "setWx:appid ---> " + appid);
            LogCatUtils.e(TAG, "setWx:prepay_id --->" + prepay_id);
            LogCatUtils.e(TAG, "setWx:partnerid ---> " + partnerid);
            LogCatUtils.e(TAG, "setWx:sign ---> " + sign);
            LogCatUtils.e(TAG, "setWx:package ---> Sign=WXPay");
            LogCatUtils.e(TAG, "setWx:timestamp ---> " + timestamp);
            LogCatUtils.e(TAG, "setWx:noncestr ---> " + noncestr);

            api = WXAPIFactory.createWXAPI(this, appid);
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepay_id;
            // packageValue is the fixed "Sign=WXPay" that the WeChat SDK's app payment request
            // uses.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = noncestr;
            payReq.timeStamp = timestamp;
            payReq.sign = sign;
            // The request is only sent when the WeChat app is present; otherwise a toast asks the
            // user to install it, and the activity remains open.
            if (!api.isWXAppInstalled()) {
                ToastAlone.showToast(this, "未安装微信请安装后再进行支付", Toast.LENGTH_SHORT);
            } else {
                api.sendReq(payReq);
            }
        } else {
            LogCatUtils.e(TAG, "setWx: 返回的xml数据为空");
        }
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of going back in the WebView history, matching the title-bar
        // back arrow.
        finish();
    }

    private class WebViewClient1 extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            bar.setProgress(newProgress);
            // At 100 the bar is hidden, and nothing in this class shows it again, so later page
            // loads report progress to a hidden bar.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
