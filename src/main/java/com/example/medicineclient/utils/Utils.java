/*
 * A set of static helpers: storage paths, cleanup of search terms, money formatting, the
 * privacy-consent flag in its own SharedPreferences file, phone number checks, substring
 * extraction, flat XML parsing for payment parameters, network type, version name and update file
 * setup. Only createFile and CheckDoubleClick.isFastDoubleClick change static state, updateFile
 * and lastClickTime. The other methods depend only on their arguments and the system.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Xml;

import com.example.medicineclient.BeanApplication;
import com.example.medicineclient.constans.Constants;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {
    private static final String STATE_SP = "privacystate";
    private static final String STATE_KEY = "state";
    /** 下载的安装包 */
    public static File updateFile;

    /**
     * 缓存根目录：有外部存储时用外部存储
     */
    public static String getFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Returns the storage root itself, not an app folder, and with no trailing separator,
            // unlike FileUtils.getCacheDirectory.
            return Environment.getExternalStorageDirectory().getPath();
        }
        return BeanApplication.getContext().getFilesDir().getPath();
    }

    /**
     * 去掉搜索词里的特殊字符
     */
    public static String RemoveSpecialCharacters(String str) {
        if (str == null) {
            return "";
        }
        // For example, " vitamin C (100mg)! " becomes "vitamin C 100mg"; inner spaces, hyphens and
        // underscores are kept.
        return str.replaceAll("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]", "").trim();
    }

    public static String parseMoney(double money) {
        // Always two decimals using DecimalFormat's default half-even rounding; for example, 0.125
        // gives "0.12", unlike the half-up, three-decimal DisplayThreeDecimalPlaces.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 是否同意了隐私政策
     */
    public static boolean getState(Context context) {
        // A value that was never saved reads as false, so consent only counts after
        // saveState(context, true).
        return context.getSharedPreferences(STATE_SP, Context.MODE_PRIVATE).getBoolean(STATE_KEY, false);
    }

    public static void saveState(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STATE_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(STATE_KEY, state);
        editor.apply();
    }

    public static boolean isPhoneNumberValid(String phone) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more, for example
        // 13812345678. Spaces, a +86 prefix or a second digit of 0 to 2 fail.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 取open与close之间的文字，没有时返回""
     */
    public static String getInsideString(String s, String open, String close) {
        // s, open and close must not be null. The search for close begins after open, so ("a[b]c",
        // "[", "]") returns "b".
        int start = s.indexOf(open);
        if (start < 0) {
            return "";
        }
        start += open.length();
        int end = s.indexOf(close, start);
        if (end < 0) {
            return "";
        }
        return s.substring(start, end);
    }

    /**
     * 把微信支付参数的xml解析成键值
     */
    public static Map<String, String> decodeXml(String content) {
        Map<String, String> xml = new HashMap<String, String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The root <xml> tag is skipped and every other start tag becomes a key; a
                // repeated tag overwrites the earlier value.
                if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    // nextText works only on leaf elements; a nested tag throws, which ends
                    // parsing and leaves only the entries read so far.
                    xml.put(parser.getName(), parser.nextText());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Any failure, including null content, is logged and the partly filled map is
            // returned, never null.
            LogCatUtils.e("Utils", "decodeXml: " + e);
        }
        return xml;
    }

    /**
     * @return Constants.NETWORK_NONE / NETWORK_WIFI / NETWORK_GPRS
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Constants.NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as NETWORK_GPRS.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Constants.NETWORK_WIFI : Constants.NETWORK_GPRS;
    }

    public static String getSofftVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" if the package manager can't find this package.
            return "";
        }
    }

    /**
     * 准备安装包文件 updateFile
     */
    public static void createFile(String name, Context context) {
        File dir = new File(Constants.savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only builds the path name + ".apk" under Constants.savePath; no file is written to disk
        // here.
        updateFile = new File(dir, name + ".apk");
    }

    /**
     * 防止连续点击
     */
    public static class CheckDoubleClick {
        /**
         * Shared by every caller, so a tap on one button blocks a tap on any other within 500 ms.
         */
        private static long lastClickTime;

        public static boolean isFastDoubleClick() {
            long time = System.currentTimeMillis();
            // For example, taps at 1000 and 1300 ms: the second returns true and leaves
            // lastClickTime at 1000, so a third tap at 1550 passes.
            if (time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }
}
