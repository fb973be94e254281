/*
 * Receives JPush broadcasts and branches on the action string. Registration, notification arrival,
 * rich push callbacks and connection changes are only logged, and custom messages are relayed
 * inside the app. An opened notification hands its extra JSON to JpushActivity.ReceiveString,
 * which picks the screen to show. printBundle dumps every extra to the log before dispatch, and
 * all of onReceive runs in one try block, so any exception, including one from ReceiveString, ends
 * in a log line rather than a crash.
 */
package com.example.medicineclient.jpushdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.example.medicineclient.model.home.activity.HomeActivity;
import com.example.medicineclient.utils.LogCatUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "medicineclient-Example";

    private String Ypmc;
    private String mIntent;
    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // getExtras() is null when the broadcast has no extras; printBundle then throws on
            // keySet(), so no branch runs and the catch below logs it.
            LogCatUtils.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogCatUtils.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt falls back to 0 when the key is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogCatUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 用户点击打开了通知");
                LogCatUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                // This is the only branch that navigates; a custom message never does.
                JpushActivity.ReceiveString(context, bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogCatUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // An absent extra reads as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogCatUtils.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogCatUtils.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            LogCatUtils.e(TAG, "[MyReceiver] onReceive failed for action " + intent.getAction() + ": " + e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is printed by its expected type: the notification id as int, the connection
        // flag as boolean, and the rest through getString, which yields null for non-string
        // values. The EXTRA JSON is expanded one line per member, e.g. {"a":"1","b":"2"} yields
        // two lines such as key:cn.jpush.android.EXTRA, value: [a - 1].
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds nothing for that key and only logs a note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogCatUtils.e(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The JSONObject constructor fails before the loop, so an unparsable extra
                    // contributes no lines.
                    LogCatUtils.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 应用在前台时，把自定义消息作为本地广播发出
    private void processCustomMessage(Context context, Bundle bundle) {
        // Messages arriving while HomeActivity is not flagged as foreground are dropped without
        // any broadcast.
        if (HomeActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    // extras are attached only when they parse as a JSON object with at least one
                    // member. For "{}" or invalid JSON the intent carries just the message, and it
                    // is still sent.
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // LocalBroadcastManager delivers only to receivers registered in this app's process,
            // under the action string set above.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
