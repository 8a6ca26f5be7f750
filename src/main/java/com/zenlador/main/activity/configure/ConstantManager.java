/*
 * Holds app-wide constants and shared static values: a request result code, a 30-second connection
 * timeout, pull-to-refresh labels, app keys, a category key and type names. All fields are public
 * statics, so every class reads the same values.
 */
package com.zenlador.main.activity.configure;

public class ConstantManager {
	public static final int RESULTCODE = 50;
	/**
	 * Thirty seconds in milliseconds (1000 * 30 = 30000).
	 */
	public static final int CONNECTION_TIME_OUT = 1000 * 30;

	/**
	 * These labels are not final, so any class can reassign them at runtime.
	 */
	public static String PullDownLabel = "下拉刷新...";
	public static String ReleaseDownLabel = "下拉加载更多...";
	public static String PullUpLabel = "上拉加载...";
	public static String ReleaseUpLabel = "上拉加载更多...";

	public static String RefreshingUpLabel = "正在加载...";
	public static String RefreshingDownLabel = "正在刷新...";
	public static String REFRESH_RELEASE = "松开可刷新";

	public static String SECRET = "YOUR_APP_SECRET";
	public static String WECHAT = "YOUR_WECHAT_APP_ID";

	public static final String KECHENGFENLEI = "KECHENGFENLEI"; //课程分类

	public static final int ACCOUNT_TYPE = 6231;
	
	/**
	 * Both start as empty strings and stay mutable, so readers must handle the empty case.
	 */
	public static String USER_HEARD = "";
	public static String USERID = "";

	public static String typeCourseType = "course";
	public static String typePeople = "people";
	public static String typePrice = "price";



}
