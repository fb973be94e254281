/*
 * Static helpers built on the application object returned by BeanApplication.getInstance():
 * resource lookups, conversions between dp, sp and pixels, layout inflation, toasts, screen and
 * status-bar measurements, a mobile-number format check and a connectivity check. Each method
 * obtains its Context or Resources from that one instance, so all of them depend on it being
 * available.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.medicineclient.BeanApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {
    /**
     * 获取中的resource
     *
     * @return
     */
    public static Resources getResource() {
        return BeanApplication.getInstance().getResources();
    }

    /**
     * 获取
     * 全局的上下文
     *
     * @return
     */
    public static Context getContext() {
        return BeanApplication.getInstance();
    }

    public static String[] getStringArray(int id) {

        return getResource().getStringArray(id);

    }

    public static int dip2px(int dip) {
        float density = getResource().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5, 11
        // dip gives 16.5 + 0.5 = 17 px.
        return (int) (dip * density + 0.5f);
    }


    /**
     * px2dip
     */
    //将数据设置成dp
    public static int px2dip(int pxVal) {
        final float scale = getResource().getDisplayMetrics().density;
        // At density 3, 100 px gives 33.33 + 0.5, which is truncated to 33 dp.
        return (int) (pxVal / scale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(float pxVal) {
        // Uses scaledDensity rather than density, so the result follows the user's font-size
        // setting as well as the screen density.
        return (int) (pxVal / getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(float spVal) {
        return (int) (spVal * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 把xml转成View对象
     */
    public static View inflate(int id) {
        // Inflated against the application context with no parent, so the root element's layout
        // parameters are dropped until the view is added to a container.
        return View.inflate(getContext(), id, null);

    }

    /**
     * 获取R.drawable中的Drawable对象。
     */
    public static Drawable getDrawalbe(int id) {
        return getResource().getDrawable(id);

    }

    /**
     * 获取R.color中的颜色值
     */
    public static int getColor(int id) {
        return getResource().getColor(id);
    }

    /**
     * 获取R.dimens中的dimen相应的像素值
     */
    public static int getDimens(int id) {
        return (int) getResource().getDimension(id);

    }

    /**
     * 正则判断手机格式
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobile(String mobiles) {

        // Matches exactly 11 digits: 13, 14, 15, 16 or 18, then one more digit, then eight more
        // digits. A leading 17 or 19, or any extra character, fails.
        Pattern p = Pattern
                .compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9])|(16[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    /**
     * Toast
     *
     * @param text
     */
    public static void showToast(String text) {
        Toast.makeText(UiUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    //获取屏幕的宽度
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    //获取屏幕的高度
    public static int getScreenHeight() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);


        return outMetrics.heightPixels;
    }

    //获取图片显示的时候适配的高度
    public static int getPicShowHeight() {
        // Half the screen width; for example, 1080 px wide gives 540.
        int height = Math.round(getScreenWidth() * 1 / 2f);
        return height;
    }
    public static int getPicShowHeight(int width){
        // Keeps a 750:560 width-to-height ratio: 1080 gives 604800 / 750 = 806.4, which rounds to
        // 806.
        int height = Math.round(width * 560 / 750f);
        return height;
    }



    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResource().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the method then reports
        // 0.
        if (resourceId > 0) {
            result = getResource().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 网络监测
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        boolean available = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // 手机没有网络连接
            return available;
        } else {
            // 获取网络连接信息
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    LogCatUtils.d("当前网络:类型:", networkInfo[i].getTypeName() + "===状态:" + networkInfo[i].getState());
                    // Returns on the first network reported as CONNECTED. The result is false for
                    // a null manager, a null or empty list, or a list with no connected entry.
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {// 当前有已连接的网络
                        return true;
                    }
                }
            }
        }
        return available;
    }



}
