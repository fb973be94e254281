/*
 * Holds the keys for values kept in the app's preference storage. Every key string is distinct, so
 * no two entries overwrite each other, and the text must match exactly wherever it is read.
 */
package com.example.medicineclient.constans;

/**
 * SP 缓存常量
 *
 */
public class SpSaveKeyConstants {

	public static final String Cookies = "Cookies"; // 存cookies
	public static final String CustomerType = "CustomerType"; // 客户类型
	public static final String USERPASSWORD = "userpassword"; // 账户密码
	public static final String USERNAME = "username"; // 账户名
	public static final String TAG = "tag"; // 推送标签
	public static final String ALIAS = "alias"; // 推送别名
	public static final String TOGGLEKEy = "togglekey"; // 帮助页面弹屏开关
}
