/*
 * Wraps one app-private SharedPreferences file, named by NAME, with save and read pairs for the
 * watch and download agreement flags, token, user id, search history, cached category data, share
 * address and do-not-disturb setting. Each save opens its own editor and commits synchronously, so
 * the value is written when the call returns. Each read falls back to false or the empty string
 * when the key has never been written. Instances built from different Contexts of the app reach
 * the same file, because they pass the same name and mode.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    /**
     * Public, so code outside this class can open the same file by this name.
     */
    public static final String NAME = "YunXue";

    private static final String IS_LOGIN = "islogin";
    private static final String ISAGREEWATCH = "isagreewatch";
    private static final String ISAGREEDOWNLOAD = "isagreedownload";
    private static final String LOGINToken = "token";
    private static final String USERNAME = "username";
    private static final String USERID = "userid";
    private static final String JIGUANGID = "registrationID";
    private static final String Ismem = "ismem";
    private static final String SEARCHHISTORY = "searchhistory";
    private static final String MINGSHIFEILEI = "mingshifenlei";
    private static final String KECHENGFENGLEI = "kechengfenlei";
    //课程分类学系列分类筛选，不能和课程分类同用,放一起容器用进行区分啊
    private static final String SCREENFENGLEI = "screenfenlei";

    private static final String SHAREURL = "shareUrl";

    private static final String DISTURB="no_disturb";

    /**
     * Set once in the constructor, and every method reads and writes through it.
     */
    private SharedPreferences mySharedPreferences;

    public MySharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mySharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * getisAgreewatch returns false until this has been called once with true.
     */
    public void Saveisagreewatch(boolean isloaer) {
        mySharedPreferences.edit().putBoolean(ISAGREEWATCH, isloaer).commit();
    }
    public boolean getisAgreewatch() {
        return mySharedPreferences.getBoolean(ISAGREEWATCH,false);
    }

    public void Saveisagreedownload(boolean isloaer) {
        mySharedPreferences.edit().putBoolean(ISAGREEDOWNLOAD, isloaer).commit();
    }
    public boolean getisAgreedownload() {
        return mySharedPreferences.getBoolean(ISAGREEDOWNLOAD,false);
    }

    /**
     * 清空这个容器的所有存值
     */
    public void clearShare() {
        // Removes every key in the file, not only the ones used here, and commits before
        // returning. Afterwards every reader returns its default, including ReadToken and
        // readUserId.
        mySharedPreferences.edit().clear().commit();
    }




    /**
     * 保存登录Token
     * @param mdic
     */
    public void SaveToken(String mdic) {
        // Passing null removes the key, so ReadToken then returns the empty string.
        mySharedPreferences.edit().putString(LOGINToken, mdic).commit();
    }

    /**
     * 读取登录Token;
     * 返回 String
     */
    public String ReadToken() {
        // An empty result means no token was saved or it was cleared; callers cannot tell that
        // apart from a saved empty token.
        return mySharedPreferences.getString(LOGINToken, "");
    }


    /**
     * 保存UserID;
     * 参数 字符串
     */
    public void saveUserId(String mdic) {
        mySharedPreferences.edit().putString(USERID, mdic).commit();
    }
    /**
     * 读取UserID;
     * 返回 字符串
     */
    public String readUserId() {
        return mySharedPreferences.getString(USERID, "");
    }


    /**
     * 保存历史搜索;
     * 参数 字符串
     */
    public void saveHistorySearch(String mdic) {
        // The whole history is one string under one key, and each save replaces the previous
        // value, so callers must pass the full history rather than one new entry.
        mySharedPreferences.edit().putString(SEARCHHISTORY, mdic).commit();
    }
    /**
     * 读取历史搜索;
     * 返回 字符串
     */
    public String readHistorySearch() {
        return mySharedPreferences.getString(SEARCHHISTORY, "");
    }


    /**
     * 保存明师分类;
     * 参数 字符串
     */
    public void saveStartTeacherFenLei(String mdic) {
        // The category data is stored as one raw string and is returned unchanged by
        // readStartTeacherFenLei, so any parsing is left to the caller.
        mySharedPreferences.edit().putString(MINGSHIFEILEI, mdic).commit();
    }
    /**
     * 读取明师分类缓存，避免每次都要加载;
     * 返回 字符串
     */
    public String readStartTeacherFenLei() {
        return mySharedPreferences.getString(MINGSHIFEILEI, "");
    }


    /**
     * 保存课程分类类;
     * 参数 字符串
     */
    public void saveCourseFenLei(String mdic) {
        mySharedPreferences.edit().putString(KECHENGFENGLEI, mdic).commit();
    }
    /**
     * 读取课程分类缓存，避免每次都要加载;
     * 返回 字符串
     */
    public String readCourseFenLei() {
        return mySharedPreferences.getString(KECHENGFENGLEI, "");
    }


    /**
     * 课程分类筛选缓存;
     * 参数 字符串
     */
    public void saveScreenFenLei(String mdic) {
        mySharedPreferences.edit().putString(SCREENFENGLEI, mdic).commit();
    }
    /**
     * 读取课程分类筛选缓存，避免每次都要加载;
     * 返回 字符串
     */
    public String readScreenFenLei() {
        return mySharedPreferences.getString(SCREENFENGLEI, "");
    }


    /**
     * 保存分享地址;
     * 参数 字符串
     */
    public void saveShare(String mdic) {
        mySharedPreferences.edit().putString(SHAREURL, mdic).commit();
    }
    /**
     * 读取分享地址缓存;
     * 返回 字符串
     */
    public String getShare() {
        return mySharedPreferences.getString(SHAREURL, "");
    }



    /**
     * 保存免打扰设置;
     * 参数 字符串
     */
    public void saveNODisturb(String mdic) {
        // The setting is kept as text, not a boolean, so getNoDisturb returns the empty string
        // when it was never set, and callers must interpret the value themselves.
        mySharedPreferences.edit().putString(DISTURB, mdic).commit();
    }
    /**
     * 读取免打扰设置;
     * 返回 字符串
     */
    public String getNoDisturb() {
        return mySharedPreferences.getString(DISTURB, "");
    }


}
