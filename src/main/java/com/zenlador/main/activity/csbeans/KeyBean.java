package com.zenlador.main.activity.csbeans;

/**
 * Each key is app_sign followed directly by a suffix, with no separator: "com.zenlador.main.activity" +
 * "user_id" gives "com.zenlador.main.activityuser_id". Every key is built once, when the class
 * initialises, so reassigning app_sign later does not change them. Renaming a suffix gives a new
 * key, and any value saved under the old key is no longer matched.
 */
public class KeyBean {

    public static String app_sign = "com.zenlador.main.activity";

    public static String yindao = app_sign + "yindao";
    public static String login = app_sign + "loginstate";//用户是否登录
    public static String pri = app_sign + "loginprivate";

    public static String teacher_grid = app_sign + "teachergridcanche";//老师首页的模式

    public static String user_id = app_sign + "user_id";
    public static String user_sex = app_sign + "user_sex";
    public static String user_name = app_sign + "user_name";
    public static String user_header = app_sign + "user_header";
    public static String user_level = app_sign + "user_level";
    public static String user_mobile = app_sign + "user_mobile";
    public static String user_birthday = app_sign + "user_birthday";
    public static String user_email = app_sign + "user_email";
    public static String user_city = app_sign + "user_city";
    public static String user_industry = app_sign + "user_industry";
    public static String user_reward = app_sign + "user_reward";
    public static String user_cloud = app_sign + "user_cloud";
    public static String user_coupon = app_sign + "user_coupon";
    public static String user_score = app_sign + "user_score";


    public static String teacher_id = app_sign + "teacher_id";
    public static String teacher_level = app_sign + "teacher_level";


    //以下是缓存
    public static String cache_path = app_sign + "cache_path";//缓存图片路径
    public static String cache_image = app_sign + "cache_image";//缓存图片路径
    public static String cache_cuid = app_sign + "cache_cuid";//缓存cuid
    public static String cache_cancel = app_sign + "cache_cancel";//退出登陆后是否需要清空数据

}
