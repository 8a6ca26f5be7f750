package com.zenlador.utils;

/**
 * Values the old screens share: the third-party keys, the image host and live-chat server the
 * start screen asks the server for, and what the signed-in user's screens have read so far.
 */
public class ConstantValue {

    /** Third-party app keys (placeholders: the sign-in, share and push stand-ins ignore them). */
    public static String WECHAT = "YOUR_WECHAT_APP_ID";
    public static String QQ_KEY = "YOUR_QQ_APP_ID";
    public static String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    public static String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";
    /** Business id for the Huawei offline push of the IM; parsed as a number. */
    public static String Bassid = "0";

    /** Image host put in front of every relative image path; set from GetImagesSite. */
    public static String USER_HEARD = "";
    /** Live-chat websocket address ("ws://host:port"); set from GetImagesSite. */
    public static String WEBSOCKETSERVER = "";

    /** Device name sent with a login ("android" + SDK level), later the user's phone. */
    public static String phoneNUM = "";
    /** JPush registration id sent with a login. */
    public static String REGISTRATION_ID = "";

    /** WeChat sign-in result. */
    public static String WECHAT_OPENID = "";
    public static String UNIONID = "";
    public static String WEICHAT_NICKNAME = "";
    public static String WEICHAT_HEAD = "";

    /** The signed-in user's details as the screens last read them. */
    public static String USER_NICKNAME = "";
    public static String USER_REALNAME = "";
    public static String USER_EMAIL = "";
    public static String USER_IDCARD = "";
    /** Raw GetPrivilegeInfo reply (JSON) of the signed-in user. */
    public static String USERPrivilegeInfo = "";

    /** User id of the creator of the current company; only the creator may edit it. */
    public static String isCreat = "";
    /** IM signature of the signed-in user. */
    public static String ssigmimi = "";

    /** Settings toggles. */
    public static boolean isWwifi = false;
    public static boolean isMessage = true;
    public static boolean isOK = false;

    /** Set to 1 after a gift or membership purchase, 2 after signing up for a live course. */
    public static int liwu = 0;
    public static int zhibo = 0;
}
