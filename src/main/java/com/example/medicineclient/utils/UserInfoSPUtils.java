/*
 * Caches the user's profile fields in the private "userbaseinfo" preferences file, separate from
 * the login store. saveUserInfo copies a UserInfoBean.DataEntity into one key per field and
 * commits once. getUserInfo builds a fresh DataEntity from those keys, with defaults for anything
 * missing, and clearUserInfo empties the file.
 */
package com.example.medicineclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.medicineclient.bean.UserInfoBean;

/**
 * 用户的基本信息保存的sp
 */
public class UserInfoSPUtils {
    public static final String USER_BASE_INFO="userbaseinfo";

    /**
     * Each key names one stored field; changing a key's value leaves data saved under the old name
     * unreachable.
     */
    public static final String USERNAMEKEY="UserNamekey";
    public static final String USERINFOTRUENAMEKEY="TrueNamekey";
    public static final String USERINFOGENDERKEY="Genderkey";
    public static final String USERINFOMOBILEKEY="Mobilekey";
    public static final String USERINFOEMAILKEY="Emailkey";
    public static final String USERINFOCOMPANYKEY="userInfoCompanykey";
    public static final String USERINFOADDRESSKEY="Addresskey";
    public static final String USERINFOPHONEKEY="Phonekey";
    public static final String USERINFOFAXKEY="Faxkey";
    public static final String USERINFOZIPCODEKEY="ZipCodekey";
    public static final String USERINFOPOSITIONKEY="Positionkey";
    public static final String USERINFOHOMEPAGEKEY="HomePagekey";

    /**
     * 获取sp
     * @param context
     * @return
     */
    public static SharedPreferences getSp(Context context){
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(USER_BASE_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 保存用户基本信息
     */
    public static void saveUserInfo(Context context, UserInfoBean.DataEntity dataEntity){
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor edit = sp.edit();

        // A null entity returns before anything is put, so the stored profile is left as it was.
        if (dataEntity==null){
            return;
        }
        // Empty or null text fields are skipped rather than written, so a blank value keeps the
        // previously cached one instead of clearing it.
        if(!TextUtils.isEmpty(dataEntity.getUserName())){
            edit.putString(USERNAMEKEY, dataEntity.getUserName());
        }
        if(!TextUtils.isEmpty(dataEntity.getTrueName())){
            edit.putString(USERINFOTRUENAMEKEY, dataEntity.getTrueName());
        }
        // Gender is an int and is always written, with no emptiness check.
        edit.putInt(USERINFOGENDERKEY, dataEntity.getGender());

        if(!TextUtils.isEmpty(dataEntity.getEmail())){
            edit.putString(USERINFOEMAILKEY, dataEntity.getEmail());
        }
        if(!TextUtils.isEmpty(dataEntity.getCompany())){
            edit.putString(USERINFOCOMPANYKEY, dataEntity.getCompany());
        }
        if(!TextUtils.isEmpty(dataEntity.getAddress())){
            edit.putString(USERINFOADDRESSKEY, dataEntity.getAddress());
        }
        if(!TextUtils.isEmpty(dataEntity.getPhone())){
            edit.putString(USERINFOPHONEKEY, dataEntity.getPhone());
        }
        if(!TextUtils.isEmpty(dataEntity.getFax())){
            edit.putString(USERINFOFAXKEY, dataEntity.getFax());
        }
        if(!TextUtils.isEmpty(dataEntity.getMobile())){
            edit.putString(USERINFOMOBILEKEY, dataEntity.getMobile());
        }
        if(!TextUtils.isEmpty(dataEntity.getZipCode())){
            edit.putString(USERINFOZIPCODEKEY, dataEntity.getZipCode());
        }
        if(!TextUtils.isEmpty(dataEntity.getPosition())){
            edit.putString(USERINFOPOSITIONKEY, dataEntity.getPosition());
        }
        if(!TextUtils.isEmpty(dataEntity.getHomePage())){
            edit.putString(USERINFOHOMEPAGEKEY, dataEntity.getHomePage());
        }
        // commit writes synchronously and returns whether it succeeded; all the puts above are
        // applied together in a single write.
        edit.commit();

    }

    /**
     * 获取用户信息
     */
    public static UserInfoBean.DataEntity getUserInfo(Context context){
        SharedPreferences sp = getSp(context);
        UserInfoBean.DataEntity dataEntity=new UserInfoBean.DataEntity();

        // Every absent string field reads as an empty string and an absent gender as -1. A store
        // that was never written, or was cleared, therefore yields an entity of blanks and -1
        // rather than null fields.
        String UserName=sp.getString(USERNAMEKEY, "");
        String TrueName=sp.getString(USERINFOTRUENAMEKEY, "");
        int Gender=sp.getInt(USERINFOGENDERKEY, -1);
        String Mobile=sp.getString(USERINFOMOBILEKEY, "");
        String Email=sp.getString(USERINFOEMAILKEY, "");
        String Company=sp.getString(USERINFOCOMPANYKEY, "");
        String Address=sp.getString(USERINFOADDRESSKEY, "");
        String Phone=sp.getString(USERINFOPHONEKEY, "");
        String Fax =sp.getString(USERINFOFAXKEY, "");
        String ZipCode =sp.getString(USERINFOZIPCODEKEY, "");
        String Position =sp.getString(USERINFOPOSITIONKEY, "");
        String HomePage =sp.getString(USERINFOHOMEPAGEKEY, "");

        dataEntity.setUserName(UserName);
        dataEntity.setTrueName(TrueName);
        dataEntity.setGender(Gender);
        dataEntity.setMobile(Mobile);
        dataEntity.setEmail(Email);
        dataEntity.setCompany(Company);
        dataEntity.setAddress(Address);
        dataEntity.setPhone(Phone);
        dataEntity.setFax(Fax);
        dataEntity.setZipCode(ZipCode);
        dataEntity.setPosition(Position);
        dataEntity.setHomePage(HomePage);
        return dataEntity;
    }

    /**
     * 清空用户信息
     * @param context
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences sp = getSp(context);
        // Removes every key in the userbaseinfo file, including keys no longer listed above, and
        // commits synchronously; the login preferences are untouched.
        sp.edit().clear().commit();
    }
}
