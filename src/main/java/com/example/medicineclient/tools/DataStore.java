/*
 * Wraps one private SharedPreferences file with string and int getters and setters. Writes use
 * apply(), so they return before the data reaches disk. clearDatas removes every key in that file,
 * including keys written by both addValue and saveValue.
 */
package com.example.medicineclient.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的本地键值存储
 */
public class DataStore {
    private static final String NAME = "datastore";
    private final SharedPreferences sp;

    public DataStore(Activity activity) {
        // Every instance opens the same file name, so any activity reads the values any other one
        // saved.
        sp = activity.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void addValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** 没有保存过时返回"" */
    public String getValue(String key) {
        return sp.getString(key, "");
    }

    public void saveValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** 没有保存过时返回0 */
    public int getDataValue(String key) {
        return sp.getInt(key, 0);
    }

    public void clearDatas() {
        sp.edit().clear().apply();
    }
}
