/*
 * Persists login state in the private "logindate" preferences file and rebuilds it as a LoginData.
 * saveLoginInfo writes the session id and key string. saveHomeData writes the current Session's id
 * plus a home-data string split into chunks of 65535 characters. getLoginInfo reads these back and
 * joins the chunks in index order, and clearUserInfo wipes the whole file, including any cached
 * home data.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.medicineclient.bean.LoginData;
import com.example.medicineclient.net.Session;

/**
 * 用来保存和获取所需要的信息---只保存登录需要的信息
 */
public class LoginDataSPUtils {

    public static final String LoginDate ="logindate";

    private static final String TAG = "LoginDataSPUtils";

    public static final String KEYSTR="KEYSTR";
    public static final String SESSIONID="SESSIONID";
    public static final String HOME_DATE="HOME_DATE";
    /**
     * Holds the chunk count as a decimal string; chunk i is stored under HOME_DATE followed by i,
     * for example HOME_DATE0.
     */
    public static final String HOME_DATE_SIZE="HOME_DATE_SIZE";

    /**
     * 获取sp
     * @param context
     * @return
     */
    public static SharedPreferences getSp(Context context){
        return context.getSharedPreferences(LoginDate, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户信息
     * @param loginData
     */
    public static void saveLoginInfo(Context context, LoginData loginData){
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor edit = sp.edit();

        if (loginData==null){
            return;
        }

        // An empty session id keeps the one already stored instead of overwriting it, while the
        // key string is written unconditionally.
        if(!TextUtils.isEmpty(loginData.getSessionid())){
            edit.putString(SESSIONID, loginData.getSessionid());
        }

        edit.putString(KEYSTR, loginData.getKeyStr());
        edit.apply();
    }

    public static void saveHomeData(Context context, String home_data){
        String mString = home_data;
        SharedPreferences sp=getSp(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SESSIONID, Session.getInstance().sessionid);

        if (home_data==null){
            return;
        }
        //分段
        int len = mString.length();
        // The chunk count is the ceiling of len / 65535: for 140000 characters, len / 65535 is 2
        // with remainder 8930, giving 3 chunks covering [0,65535), [65535,131070) and
        // [131070,140000).
        int div = len % 65535;
        int leng = len / 65535;
        int num = 0;
        if (div != 0) {
            leng = leng + 1;
        }

        if (leng > 0) {
            edit.putString(HOME_DATE_SIZE, "" + leng);
            for (int i = 0; i < leng; i++) {
                if (i == leng - 1) {
                    // The last chunk takes everything from its start to the end, so it may be
                    // shorter than 65535; a string of exactly 65535 characters gives one chunk via
                    // substring(0).
                    edit.putString(HOME_DATE + i, mString.substring(num * 65535));
                } else {
                    edit.putString(HOME_DATE + i, mString.substring(num * 65535, num * 65535 + 65535));
                }
                num++;
                edit.apply();

            }

        } else {
            // Reached only for an empty string, where leng is 0; removing the size key makes
            // getLoginInfo skip chunk reassembly.
            edit.putString(HOME_DATE, mString);
            edit.remove(HOME_DATE_SIZE);
            edit.commit();
        }
        getLoginInfo(context);
    }

    /**
     * 获取用户信息
     */
   public static LoginData getLoginInfo(Context context){
        SharedPreferences sp = getSp(context);
        LoginData info=new LoginData();
        String sessionid=sp.getString(SESSIONID, "");
        String KeyStr=sp.getString(KEYSTR, "");
        String data=sp.getString(HOME_DATE, "");//如果大了65535的话，以HOME_DATE+"0~~HOME_DATE+"num": 这串字符串的形式保存
       String size=sp.getString(HOME_DATE_SIZE, "");//存的是分段的数量

        // When the size key is absent or zero, home data is left unset; otherwise chunks 0 to
        // size-1 are appended in order, and a missing chunk adds an empty string.
        if (!size.isEmpty()&&Integer.parseInt(size)>0) {
            StringBuilder mStringBuilder=new StringBuilder();
            for (int i=0;i<Integer.parseInt(size);i++){
                mStringBuilder.append(sp.getString(HOME_DATE+i, ""));
            }
            info.setHome_date(mStringBuilder.toString());
        }
      info.setKeyStr(KeyStr);
      info.setSessionid(sessionid);
      info.setHome_date_size(size);
        return info;

    }

    /**
     * 清空用户信息
     * @param context
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = getSp(context);
        sp.edit().clear().commit();
    }


}
