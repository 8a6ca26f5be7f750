/*
 * Integer point-type codes that ShareHelper compares against after a successful share.
 */
package com.zenlador.main.activity.utils;

/**
 * 签到、邀请 分享 
 */

public class JIFenType {

    public static int QIXI = 99;

    /**非通用的积分类型*/
    public static int NoJIFen = 100;
}
