/*
 * Keeps login values in one private preferences file. Each save writes a single key through its
 * own editor. Each read returns a fixed default when the key is absent, so reads work before
 * anything was saved.
 */
package com.zenlador.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The old screens' stored login: user id, phone, the raw user-info reply, the WeChat sign-in and
 * the "stick chat on top" setting.
 */
public class ZEZSharedPreferences {

    private static final String FILE = "zez_user";

    private final SharedPreferences sp;

    public ZEZSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; Android shares one SharedPreferences object
        // per file name.
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // commit writes to disk before it returns, so a read right after a save sees the value;
        // each save is a separate write.
        sp.edit().putString(key, value).commit();
    }

    private void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void saveUSER_ID(String id) {
        put("USER_ID", id);
    }

    public String readUSER_ID() {
        // Defaults to "" rather than null, so callers can test the result without a null check.
        return sp.getString("USER_ID", "");
    }

    public void saveUSERPHONE(String phone) {
        put("USERPHONE", phone);
    }

    public String readUSERPHONE() {
        return sp.getString("USERPHONE", "");
    }

    /** The whole login / user-info reply; "" when nobody is signed in. */
    public void saveUserInfor(String info) {
        put("UserInfor", info);
    }

    public String readUserInfor() {
        return sp.getString("UserInfor", "");
    }

    public void saveIsWeChat(boolean weChat) {
        put("IsWeChat", weChat);
    }

    public boolean readIsWeChat() {
        // False when no sign-in has been stored.
        return sp.getBoolean("IsWeChat", false);
    }

    public void saveWeiXinName(String name) {
        put("WeiXinName", name);
    }

    public String readWeiXinName() {
        return sp.getString("WeiXinName", "");
    }

    public void saveWeiXinUrl(String url) {
        put("WeiXinUrl", url);
    }

    public String readWeiXinUrl() {
        return sp.getString("WeiXinUrl", "");
    }

    public void saveIsTop(boolean top) {
        put("IsTop", top);
    }

    public boolean readIsTop() {
        return sp.getBoolean("IsTop", false);
    }
}
