/*
 * Sends the app's requests to the server through a Volley queue and routes each reply to a
 * NetListener. postRequest and postImageRequest wrap an {Action, Parameters} JSON in AES using the
 * key and IV held by Session, while postLogin, postPassword and postRegister RSA-encrypt their
 * payloads; every body goes out as the form field or part named "Data". postLogin derives the AES
 * key from the username plus a random string, then stores it in Session and in LoginDataSPUtils so
 * later postRequest calls can rebuild it. Replies saying the account has logged out open a
 * blocking dialog that returns the user to LoginActivity.
 */
package com.example.medicineclient.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.bean.LoginData;
import com.example.medicineclient.crypto.AESCrypto;
import com.example.medicineclient.crypto.RSACrypto;
import com.example.medicineclient.crypto.SHA1;
import com.example.medicineclient.model.loginregister.activity.LoginActivity;
import com.example.medicineclient.model.user.activity.AlterPasswordActivity1;
import com.example.medicineclient.tools.Tools;
import com.example.medicineclient.utils.ActivityUtil;
import com.example.medicineclient.utils.LogCatUtils;
import com.example.medicineclient.utils.LoginDataSPUtils;
import com.example.medicineclient.utils.Utils;
import com.example.medicineclient.view.dialog.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own queue and its own duplicate-request and forced-password-change state,
 * so that state only covers calls made through the same instance.
 */
public class NetManager {

    /**
     * Created in the constructor from the Activity; every request in this class goes into it with
     * the shared tag, which lets cancelAllRequest drop all of them.
     */
    RequestQueue mQueue;
    /**
     * Static, so every NetManager tags its requests with the same value; cancelAllRequest still
     * only cancels requests on its own instance's queue.
     */
    public static String tag = "mQueue";
    private Context mContext;
    /**
     * Action of the most recent postRequest or postPassword call; used with isComplete to drop a
     * repeat of the same action while it is still in flight.
     */
    private String tempAction = "";

    /**
     * False from the moment postRequest or postPassword queues a request until its success or
     * error callback runs, or until building the request fails.
     */
    private boolean isComplete = true;
    /**
     * Copied from the login reply's ForcedPwdChange; while it is 1, postRequest refuses every
     * action except ModifyPassword. Only postLogin writes it, so a later successful login on the
     * same instance overwrites it.
     */
    private int forcedPwdChange;

    /**
     * The context is stored as a Context but always comes from an Activity, which the response
     * listeners rely on when they cast it back to Activity and build dialogs on it.
     */
    public NetManager(Activity context){
        mContext = context;
        mQueue = Volley.newRequestQueue(this.mContext);
        // Points at the "volley" subdirectory of the app cache dir, the folder
        // Volley.newRequestQueue uses by default, so the ClearCacheRequest below empties the
        // queue's own disk cache.
        File cacheDir= new File(context.getCacheDir(),"volley");
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);

        mQueue.start() ;
        // The ClearCacheRequest is queued before any other request, so no earlier cached reply is
        // served to this instance's first requests; a null callback means nothing is notified when
        // clearing finishes.
        mQueue.add(new ClearCacheRequest(diskBasedCache,null));

    }

    /**
     * 普通上行请求
     * @param url 服务器地址
     * @param action 相关操作，服务器定义
     * @param param 参数，没有的话传null
     * @param listener 请求响应
     */
    public void postRequest(String url, final String action, final JSONObject param, final NetListener listener) {

        // A status of 0 means no network; the listener gets the error text at once, and neither
        // tempAction nor isComplete is touched.
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == 0) {
            listener.onErrorResponse("网络异常,请检查网络!");
            return;
        }

        // Drops the call without notifying the listener. For example, a second "GetList" sent
        // while the first is pending is ignored, but "GetDetail" goes through and replaces
        // tempAction, so a third "GetList" would then be sent alongside the first.
        if (tempAction.equals(action) && !isComplete) { // 以防连续引发多个异步线程
            return;
        }
        tempAction = action;
        isComplete = false;

        // The ModifyPassword branch follows the same steps as the other branch, except it skips
        // the forced-password-change redirect. Skipping it is what lets the password change go
        // through while forcedPwdChange is 1.
        if (action.equals("ModifyPassword")){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Action", action);
                jsonObject.put("Parameters", param);

                final String data = jsonObject.toString();
                LogCatUtils.sss("上行明文:",data);
                LogCatUtils.sss(VolleyLog.TAG,"action: "+action);

                // Session loses its key and IV when the process restarts, so they are rebuilt from
                // the key string saved at login. If no login data is stored, or its key string is
                // empty, the key stays null and the encrypt call below gets null values.
                if(Session.getInstance().key ==null || Session.getInstance().iv==null){
                    if (LoginDataSPUtils.getLoginInfo(mContext)!=null){
                        LoginData loginInfo = LoginDataSPUtils.getLoginInfo(mContext);
                        if (!loginInfo.getKeyStr().isEmpty()){
                            String keyStr = loginInfo.getKeyStr();
                            byte[] sha1 = SHA1.doSHA1(keyStr);
                            // Repeats the 20-byte digest three times into 60 bytes. Then key =
                            // bytes 0–31 (digest bytes 0–19 followed by 0–11) and IV = bytes 32–47
                            // (digest bytes 12–19 followed by 0–7). This is the same layout
                            // postLogin uses, so both produce the same key and IV from the same
                            // key string.
                            byte[] keyiv = new byte[60];
                            System.arraycopy(sha1, 0, keyiv, 0, 20);
                            System.arraycopy(sha1, 0, keyiv, 20, 20);
                            System.arraycopy(sha1, 0, keyiv, 40, 20);
                            byte[] keyA = new byte[32];
                            System.arraycopy(keyiv, 0, keyA, 0, 32);
                            byte[] ivB = new byte[16];
                            System.arraycopy(keyiv, 32, ivB, 0, 16);
                            Session.getInstance().key = keyA;
                            Session.getInstance().iv = ivB;
                            Session.getInstance().sessionid=loginInfo.getSessionid();
                            Log.e(VolleyLog.TAG, "initView: " + Session.getInstance().sessionid);
                        }
                    }

                }

                // The whole plaintext {Action, Parameters} JSON is encrypted; only the session id
                // travels unencrypted next to it.
                String strAes = AESCrypto.encrypt(data,Session.getInstance().key,Session.getInstance().iv);


                // The wire envelope is {"Encrypt": ciphertext, "SessionId": id}. Its JSON string
                // is then sent as the form field "Data" by getParams.
                JSONObject jsonpost = new JSONObject();
                jsonpost.put("Encrypt", strAes);
                jsonpost.put("SessionId", Session.getInstance().sessionid);
                final String post = jsonpost.toString();
                LogCatUtils.sss("上行密文:",post);
                LogCatUtils.sss("url:",url);

                // Volley delivers both callbacks on the main thread, so the Toast, the dialog and
                // the isComplete updates here all happen on the UI thread.
                GsonRequest resp = new GsonRequest(Request.Method.POST,url,
                        new GsonRequest.WeakListener((Activity)mContext){
                            @Override
                            public void onResponse(Object response) {
                                // Set first, so a reply that ends the callback early, at the
                                // decryption-failure dialog or a parse error, still frees this
                                // action for another attempt.
                                isComplete = true;

                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.toString());
                                    int code = jsonObject1.getInt("Code");
                                    String error = jsonObject1.getString("Error");

                                    // Code 1 with the text "AES解密失败。" means the server could not
                                    // decrypt the request under this session. The user sees a
                                    // non-cancelable dialog and the listener is never called.
                                    if (code==1){
                                        if (error.equals("AES解密失败。")){
                                            Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg("账户已退出").setPositiveButton("确定",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Opens the login screen before finishing every
                                                            // tracked activity, so the login screen is left as
                                                            // the running task.
                                                            mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                            ActivityUtil.getInstance().finishAllActivity();
                                                        }
                                                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                isComplete = true;

                                // An empty reply has already failed to parse in the block above;
                                // this return keeps it from reaching the listener.
                                if (TextUtils.isEmpty(response.toString()))
                                    return;

                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    int code = jsonObject.getInt("Code");
                                    String error = jsonObject.getString("Error");
                                    // Code 2, or the error text "账户已退出。", means the session has
                                    // ended. A non-cancelable dialog shows the server's text and
                                    // sends the user back to login, and the caller's listener gets
                                    // nothing.
                                    if (code==2 || (!TextUtils.isEmpty(error) && "账户已退出。".equals(error))){

                                            Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg(error).setPositiveButton("确定",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                            ActivityUtil.getInstance().finishAllActivity();
                                                        }
                                                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();

                                    }else { // response正常时
                                        LogCatUtils.sss("response -> ", action + " -->" + UnicodeDecodeGBK(response.toString()));
                                        // The listener gets the raw reply string; the
                                        // Unicode-decoded copy is only used for the log. Replies
                                        // missing Code or Error throw JSONException above and
                                        // never reach this line.
                                        listener.onResponse(response.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new GsonRequest.WeakErrorListener((Activity)mContext){
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isComplete = true;

                                // A null error leaves the listener without any callback.
                                if (error!=null){

                                    LogCatUtils.sss("error -> " , String.valueOf(error.getMessage()));
                                    // When the error has a message, the listener gets
                                    // error.toString(), which is the exception class name plus the
                                    // message. Otherwise VolleyErrorHelper turns the error into
                                    // display text.
                                    listener.onErrorResponse(error.getMessage() != null ? error.toString() : VolleyErrorHelper.getMessage(error, mContext));
                                }
                            }

                        }) {
                    @Override
                    protected Map<String,String> getParams(){
                        Map<String,String> params = new HashMap<String,String>();
                        params.put("Data",post);
                        return params;
                    }

                };
                // 15-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 15
                // s and a dead server takes about 30 s before the error listener runs.
                resp.setRetryPolicy(new DefaultRetryPolicy(
                        15000,
                        1,
                        1.0f));
                resp.setTag(tag);
                mQueue.add(resp);


            }catch (Exception e){
                e.printStackTrace();
                isComplete = true;
                // Any failure while building or encrypting resets isComplete, so the same action
                // can be sent again, and reports the error to the listener.
                listener.onErrorResponse(VolleyErrorHelper.getMessage(e, mContext));
            }


        }else {

            JSONObject jsonObject = new JSONObject();
            //数据格式 { "Action": "--", "Parameters": {...} }
            try {


                jsonObject.put("Action", action);
                jsonObject.put("Parameters", param);

                final String data = jsonObject.toString();
                LogCatUtils.sss("上行明文:",data);
                LogCatUtils.sss(VolleyLog.TAG,"action: "+action);

                // Same key and IV restore as in the ModifyPassword branch; see the byte layout
                // described there.
                if(Session.getInstance().key ==null || Session.getInstance().iv==null){
                    if (LoginDataSPUtils.getLoginInfo(mContext)!=null){
                        LoginData loginInfo = LoginDataSPUtils.getLoginInfo(mContext);
                        if (!loginInfo.getKeyStr().isEmpty()){
                            String keyStr = loginInfo.getKeyStr();
                            byte[] sha1 = SHA1.doSHA1(keyStr);
                            byte[] keyiv = new byte[60];
                            System.arraycopy(sha1, 0, keyiv, 0, 20);
                            System.arraycopy(sha1, 0, keyiv, 20, 20);
                            System.arraycopy(sha1, 0, keyiv, 40, 20);
                            byte[] keyA = new byte[32];
                            System.arraycopy(keyiv, 0, keyA, 0, 32);
                            byte[] ivB = new byte[16];
                            System.arraycopy(keyiv, 32, ivB, 0, 16);
                            Session.getInstance().key = keyA;
                            Session.getInstance().iv = ivB;
                            Session.getInstance().sessionid=loginInfo.getSessionid();
                            Log.e(VolleyLog.TAG, "initView: " + Session.getInstance().sessionid);
                        }
                    }

                }

                //如果是强制修改密码返回结果，只能执行修改密码操作
                if (forcedPwdChange==1 && !action.equals("ModifyPassword")){
                    // While a forced password change is pending, any other action opens the
                    // password screen instead. The listener is not called, and isComplete is reset
                    // so the same action is not blocked later.
                    mContext.startActivity(new Intent(mContext, AlterPasswordActivity1.class));
                    isComplete = true;
                    return;
                }


                // Encrypted with whatever key and IV Session holds after the restore step above;
                // the envelope and request that follow match the ModifyPassword branch.
                String strAes = AESCrypto.encrypt(data,Session.getInstance().key,Session.getInstance().iv);


                JSONObject jsonpost = new JSONObject();
                jsonpost.put("Encrypt", strAes);
                jsonpost.put("SessionId", Session.getInstance().sessionid);
                final String post = jsonpost.toString();
                LogCatUtils.sss("上行密文:",post);
                LogCatUtils.sss("url:",url);


                GsonRequest resp = new GsonRequest(Request.Method.POST,url,
                        new GsonRequest.WeakListener((Activity)mContext){
                            @Override
                            public void onResponse(Object response) {
                                isComplete = true;

                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.toString());
                                    int code = jsonObject1.getInt("Code");
                                    String error = jsonObject1.getString("Error");

                                    // Same decryption-failure check as in the ModifyPassword
                                    // branch: the dialog is shown and the listener is skipped.
                                    if (code==1){
                                        if (error.equals("AES解密失败。")){
                                            Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                            new AlertDialog(mContext).builder().setTitle("提示").setMsg("账户已退出").setPositiveButton("确定",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                            ActivityUtil.getInstance().finishAllActivity();
                                                        }
                                                    }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                isComplete = true;

                                if (TextUtils.isEmpty(response.toString()))
                                    return;

                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    int code = jsonObject.getInt("Code");
                                    String error = jsonObject.getString("Error");
                                    // Same logged-out rule as above: Code 2 or the text "账户已退出。"
                                    // ends in the login dialog instead of the listener.
                                    if (code==2 || (!TextUtils.isEmpty(error) && "账户已退出。".equals(error))){

                                        Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                        new AlertDialog(mContext).builder().setTitle("提示").setMsg(error).setPositiveButton("确定",
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                        ActivityUtil.getInstance().finishAllActivity();
                                                    }
                                                }).setCancelable(false).setCanceledOnTouchOutside(false).show();

                                    }else { // response正常时
                                        LogCatUtils.sss("response -> ", action + " -->" + UnicodeDecodeGBK(response.toString()));
                                        // Raw reply string passed on; decoding is only applied to
                                        // the logged copy.
                                        listener.onResponse(response.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new GsonRequest.WeakErrorListener((Activity)mContext){
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                isComplete = true;

                                if (error!=null){

                                    LogCatUtils.sss("error -> " , String.valueOf(error.getMessage()));
                                    // Same error text rule as the ModifyPassword branch; a null
                                    // error is dropped.
                                    listener.onErrorResponse(error.getMessage() != null ? error.toString() : VolleyErrorHelper.getMessage(error, mContext));
                                }
                            }

                        }) {
                    @Override
                    protected Map<String,String> getParams(){
                        Map<String,String> params = new HashMap<String,String>();
                        params.put("Data",post);
                        return params;
                    }

                };
                // Same retry policy as every other request here: 15 s, one retry, no backoff
                // growth.
                resp.setRetryPolicy(new DefaultRetryPolicy(
                        15000,
                        1,
                        1.0f));
                resp.setTag(tag);
                mQueue.add(resp);

            }
            catch (Exception e) {
                e.printStackTrace();
                isComplete = true;
                listener.onErrorResponse(VolleyErrorHelper.getMessage(e, mContext));
            }
        }

    }

    /**
     * 密码修改
     * @param url 服务器地址
     * @param action  Action相关操作
     * @param param 参数，没有的话传null
     * @param listener 请求响应
     */
    public void postPassword(String url, final String action, JSONObject param, final NetListener listener) {

        // Shares tempAction and isComplete with postRequest, so a pending postRequest of the same
        // action also blocks this call, and the other way round.
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == 0) {
            listener.onErrorResponse("网络异常,请检查网络!");
            return;
        }
        if (tempAction.equals(action) && !isComplete) { // 以防连续引发多个异步线程
            return;
        }
        tempAction = action;
        isComplete = false;
        JSONObject jsonObject = new JSONObject();
        if (param == null) {
            param = new JSONObject();
        }
        try {
            // The action goes inside the payload as "actions" and is not wrapped in an {Action,
            // Parameters} envelope. put writes into the caller's own JSONObject whenever one was
            // passed in.
            param.put("actions", action);  //这里得先处理一下
            final String data = param.toString();
            LogCatUtils.sss("上行明文:",data);
            // The whole payload is RSA-encrypted, with no session id attached, so this path does
            // not depend on Session holding a key.
            final String post = RSACrypto.encrypt(data);
            LogCatUtils.sss("上行密文:",post);

            StringRequest resp = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    isComplete = true;

                    // An empty reply is dropped without any listener call; isComplete has already
                    // been reset above.
                    if (!TextUtils.isEmpty(response)){
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            int code = jsonObject1.getInt("Code");
                            String error = jsonObject1.getString("Error");

                            // Same decryption-failure check as postRequest; the dialog is shown
                            // and the listener is skipped.
                            if (code==1){
                                if (error.equals("AES解密失败。")){
                                    Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                    new AlertDialog(mContext).builder().setTitle("提示").setMsg("账户已退出").setPositiveButton("确定",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                    ActivityUtil.getInstance().finishAllActivity();
                                                }
                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        isComplete = true;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("Code");
                            String error = jsonObject.getString("Error");
                            if (code==2 || (!TextUtils.isEmpty(error) && "账户已退出。".equals(error))){
                                // mContext is only ever set in the constructor, so this check
                                // passes whenever the instance was built normally.
                                if (mContext!=null){
                                    Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                    new AlertDialog(mContext).builder().setTitle("提示").setMsg(error).setPositiveButton("确定",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                    ActivityUtil.getInstance().finishAllActivity();
                                                }
                                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                                }
                            }else { // response正常时
                                LogCatUtils.sss("response -> ", action + "-->" + UnicodeDecodeGBK(response));
                                listener.onResponse(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isComplete = true;
                    // The listener always gets error.toString() here, unlike postRequest, which
                    // may ask VolleyErrorHelper for the text.
                    listener.onErrorResponse(error.toString());
                    // When the server answered with an error status, its body is logged as text
                    // using the platform default charset.
                    if(error!=null && error.networkResponse!=null && error.networkResponse.data!=null){
                        byte[] htmlBodyBytes = error.networkResponse.data;

                        LogCatUtils.sss("LOGIN-ERROR",new String(htmlBodyBytes));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The RSA ciphertext is the entire value of the Data form field.
                    params.put("Data", post);
                    return params;
                }
            };
            resp.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    1,
                    1.0f));
            resp.setTag(tag);
            mQueue.add(resp);
        } catch (Exception e) {
            e.printStackTrace();
            isComplete = true;
            listener.onErrorResponse(VolleyErrorHelper.getMessage(e, mContext));
        }

    }

    /**
     * 登录请求
     * @param url 服务器地址
     * @param username 用户名
     * @param password 密码
     * @param mark  Mark
     * @param param 参数，没有的话传null
     * @param random    随机字符串，为空时自动生成
     */
    public void postLogin(String url, final String username, final String password, final String mark, JSONObject param, final String random, final String smsVerifyCode, final NetListener listener) {
        // postLogin does not use tempAction or isComplete, so repeated login taps each send their
        // own request.
        Log.e(VolleyLog.TAG,"post-username "+username);
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == 0) {
            listener.onErrorResponse("网络异常,请检查网络!");
            return;
        }
        try {
            // Fields are written into the caller's JSONObject when one is passed, so keys such as
            // UserName and Password overwrite any the caller set.
            if (param == null) {
                param = new JSONObject();
            }
            param.put("Version", Utils.getSofftVersion(mContext));//增加参数
            param.put("UserName", username);
            param.put("Password", password);
            param.put("SmsVerifyCode", smsVerifyCode);
            param.put("PhoneType", "android");
            param.put("Mark", mark);
            String rdString;
            // A caller-supplied random string is reused as given; otherwise Tools.getRandom(8)
            // supplies one. The same value goes into the request and into the key derivation
            // below.
            if (random!= null && random.length()>0)
                rdString = random;
            else{
                rdString = Tools.getRandom(8);
            }
            param.put("Random", rdString);
            final String data = param.toString();
            LogCatUtils.sss("上行明文:",data);
            // Everything, password included, is sent as RSA ciphertext in the Data field.
            final String post = RSACrypto.encrypt(data);
            LogCatUtils.sss("上行密文:",post);
            final String finalRdString = rdString;
            StringRequest resp = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogCatUtils.sss("response -> " , UnicodeDecodeGBK(response));
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("Code");
                        // Only Code 0 updates the session. Any other code goes straight to the
                        // listener call at the end with the session unchanged.
                        if (code == 0) {// 登录成功
                            JSONObject dataJsonObj = jsonObject.getJSONObject("Data");
                            String sessionID = dataJsonObj.getString("SessionId");
                            // getInt throws when ForcedPwdChange is absent. The catch below then
                            // skips storing the session, but the listener is still called.
                            forcedPwdChange = dataJsonObj.getInt("ForcedPwdChange");

                            LogCatUtils.sss(VolleyLog.TAG,"ForcedPwdChange: "+forcedPwdChange);
                            // With a forced change, the session is stored so the ModifyPassword
                            // request can be encrypted. The password screen is then opened and the
                            // method returns before the listener is called.
                            if (forcedPwdChange==1){
                                if (sessionID!=null && sessionID.length()>0){
                                    // Key string = username followed by the random value sent in
                                    // this request, for example "alice" + "a1b2c3d4" gives
                                    // "alicea1b2c3d4". It is hashed and laid out as 32 key bytes
                                    // and 16 IV bytes, the same way postRequest does it.
                                    String keyStr =username+ finalRdString;
                                    byte[] sha1 = SHA1.doSHA1(keyStr);
                                    byte[] keyiv = new byte[60];
                                    System.arraycopy(sha1, 0, keyiv, 0, 20);
                                    System.arraycopy(sha1, 0, keyiv, 20, 20);
                                    System.arraycopy(sha1, 0, keyiv, 40, 20);
                                    byte[] keyA = new byte[32];
                                    System.arraycopy(keyiv, 0, keyA, 0, 32);
                                    byte[] ivB = new byte[16];
                                    System.arraycopy(keyiv, 32, ivB, 0, 16);

                                    Session.getInstance().keyStr = keyStr;
                                    Session.getInstance().sessionid = sessionID;
                                    Session.getInstance().key = keyA;
                                    Session.getInstance().iv = ivB;

                                    LoginData loginData = new LoginData();
                                    loginData.setSessionid(Session.getInstance().sessionid);
                                    loginData.setKeyStr(keyStr);

                                    // Saving the session id and key string lets postRequest
                                    // rebuild the key and IV after Session has been cleared.
                                    LoginDataSPUtils.saveLoginInfo(mContext,loginData);
                                }

                                mContext.startActivity(new Intent(mContext,AlterPasswordActivity1.class));
                                return;
                            }
                            // 如果sessionid有有效字符串，则设定新的session
                            if (sessionID!=null && sessionID.length()>0) {
                                // Normal login: the same derivation as the forced branch, applied
                                // only when the server returned a non-empty session id.
                                String keyStr =username+ finalRdString;
                                byte[] sha1 = SHA1.doSHA1(keyStr);
                                byte[] keyiv = new byte[60];
                                System.arraycopy(sha1, 0, keyiv, 0, 20);
                                System.arraycopy(sha1, 0, keyiv, 20, 20);
                                System.arraycopy(sha1, 0, keyiv, 40, 20);
                                byte[] keyA = new byte[32];
                                System.arraycopy(keyiv, 0, keyA, 0, 32);
                                byte[] ivB = new byte[16];
                                System.arraycopy(keyiv, 32, ivB, 0, 16);

                                Session.getInstance().keyStr = keyStr;
                                Session.getInstance().sessionid = sessionID;
                                Session.getInstance().key = keyA;
                                Session.getInstance().iv = ivB;

                                LoginData loginData = new LoginData();
                                loginData.setSessionid(Session.getInstance().sessionid);
                                loginData.setKeyStr(keyStr);
                                LoginDataSPUtils.saveLoginInfo(mContext, loginData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for every reply except a forced password change, including failed
                    // logins and replies that did not parse, so the caller must check Code itself.
                    listener.onResponse(response);
                    LogCatUtils.sss("response",response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A null error produces no callback.
                    if(error!=null){
                        listener.onErrorResponse(error.toString());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Data", post);
                    return params;
                }
            };
            resp.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    1,
                    1.0f));
            resp.setTag(tag);
            mQueue.add(resp);
        } catch (Exception e) {
            // Failures while building the request, such as a JSON or encryption error, are only
            // printed; the listener hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * 注册请求
     * @param url 服务器地址
     * @param registerJson JSONObject
     * @param listener  请求相应
     */
    public void postRegister(String url, JSONObject registerJson, final NetListener listener){

        // postRegister has no duplicate guard and sends no session, so it works before any login.
        if (Utils.getNetWorkStatus(BeanApplication.getContext())==0){
            listener.onErrorResponse("网络异常,请检查网络!");
            return;
        }

        if (registerJson == null){
            registerJson = new JSONObject();
        }

        try {

            // The caller's JSON is sent as is, RSA-encrypted, with no Action envelope; a null
            // argument becomes "{}".
            final String data = registerJson.toString();
            LogCatUtils.sss("上行明文:",data);

            final String post = RSACrypto.encrypt(data);
            LogCatUtils.sss("上行密文:",post);

            StringRequest resp = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty reply is dropped silently, and there is no logged-out or
                    // decryption-failure handling on this path.
                    if (!TextUtils.isEmpty(response)){
                        LogCatUtils.sss("response -> " , UnicodeDecodeGBK(response));
                        listener.onResponse(response);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if(error!=null){
                        LogCatUtils.sss("error -> " , error.getMessage());
                        listener.onErrorResponse(error.toString());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Data", post);
                    return params;
                }

            };
            // Tagged like the others, so cancelAllRequest also drops a pending registration.
            resp.setTag(tag);
            resp.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    1,
                    1.0f));
            mQueue.add(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有request
     */
    public void cancelAllRequest() {
        // Cancels queued and in-flight requests carrying the shared tag, which covers every
        // request this class creates; Volley then skips their callbacks.
        mQueue.cancelAll(tag);
    }

    /**
     * 解析unicode
     * @param str strUnicode
     * @return 返回String
     */
    public static String UnicodeDecodeGBK(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);

            if (c == '\\') {
                if (i < length - 5)
                    if (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')
                        try {
                            out.append((char) Integer.parseInt(
                                    str.substring(i + 2, i + 6), 16));
                            // Together with the loop's i++, this skips all six chars of the
                            // escape.
                            i += 5;
                        } catch (NumberFormatException localNumberFormatException) {
                            out.append(str.charAt(i));
                        }
                    else
                        out.append(c);
                else
                    out.append(c);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     *
     * @param url 服务器地址
     * @param action 操作action
     * @param param 参数
     * @param fileParams    图片参数
     * @param listener  监听器
     */
    public void postImageRequest(String url, final String action, JSONObject param, final JSONObject fileParams, final NetListener listener) {

        // postImageRequest uses neither the duplicate guard nor the forced-password-change
        // redirect.
        if (Utils.getNetWorkStatus(BeanApplication.getContext()) == 0) {
            listener.onErrorResponse("网络异常,请检查网络!");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        //数据格式 { "Action": "--", "Parameters": {...} }
        try {

            jsonObject.put("Action", action);
            jsonObject.put("Parameters", param);

            final String data = jsonObject.toString();
            LogCatUtils.sss("上行明文：",data);
            // Uses the Session key and IV as they stand. Unlike postRequest, nothing here rebuilds
            // them from stored login data, so a postRequest call or login must have set them
            // first.
            final String strAes = AESCrypto.encrypt(data, Session.getInstance().key, Session.getInstance().iv);


            JSONObject jsonpost = new JSONObject();
            jsonpost.put("Encrypt", strAes);
            jsonpost.put("SessionId", Session.getInstance().sessionid);
            final String post = jsonpost.toString();
            LogCatUtils.sss("上行密文：",post);

            StringRequest resp = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response)) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("Code");
                            String error = jsonObject.getString("Error");
                            // Same logged-out rule as postRequest. This path does not check for
                            // the decryption-failure reply.
                            if (code==2 || (!TextUtils.isEmpty(error) && "账户已退出。".equals(error))){

                                Toast.makeText(BeanApplication.getContext(), error, Toast.LENGTH_SHORT).show();
                                new AlertDialog(mContext).builder().setTitle("提示").setMsg(error).setPositiveButton("确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mContext.startActivity(new Intent(mContext,LoginActivity.class));
                                                ActivityUtil.getInstance().finishAllActivity();
                                            }
                                        }).setCancelable(false).setCanceledOnTouchOutside(false).show();

                            }else { // response正常时
                                LogCatUtils.sss("response -> ", action + "-->" + UnicodeDecodeGBK(response));
                                listener.onResponse(UnicodeDecodeGBK(response));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every error goes through VolleyErrorHelper, including ones that carry a
                    // message.
                    listener.onErrorResponse(VolleyErrorHelper.getMessage(error, mContext));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // The Content-Type header is taken from a fresh MultipartEntity rather than
                    // set by hand, so its value comes from that class.
                    Map<String, String> params = new HashMap<String, String>();
                    Header contentTypeHeader = new MultipartEntity().getContentType();
                    params.put(contentTypeHeader.getName(), contentTypeHeader.getValue());

                    return params;
                }

                public String getBodyContentType() {
                    // Built from the mBoundary of another new MultipartEntity instance.
                    return "multipart/form-data; boundary=" + new MultipartEntity().mBoundary;
                }

                @Override
                @SuppressWarnings("deprecation")
                public byte[] getBody() throws AuthFailureError {
                    // Builds the multipart body on each call: the Data field carries the AES
                    // envelope and the file part is optional.
                    MultipartEntity entity = new MultipartEntity();
                    entity.addStringPart("Data", post);

                    if (fileParams!=null){
                        try {
                            // fileParams must hold the name, fileName and mimeType strings and a
                            // byte[] under "data". If a key is missing, getString or get throws
                            // JSONException, the file part is left out, and the request still goes
                            // with only the Data field.
                            if (fileParams.getString("name") != null && fileParams.getString("fileName") != null
                                    && fileParams.getString("mimeType") != null && (byte[])fileParams.get("data") != null) {
                                entity.addFilePartByBytes(fileParams.getString("name"),
                                        fileParams.getString("fileName"),
                                        fileParams.getString("mimeType"),
                                        (byte[])fileParams.get("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        entity.writeTo(bos);
                    } catch (IOException e) {
                        LogCatUtils.sss("", "IOException writing to ByteArrayOutputStream");
                    }
                    // When writeTo fails, the bytes written so far, possibly none, are sent as the
                    // body.
                    return bos.toByteArray();
                }

            };
            // Same 15-second, single-retry policy as the other requests, applied to the whole
            // multipart upload.
            resp.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    1,
                    1.0f));
            resp.setTag(tag);
            mQueue.add(resp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
