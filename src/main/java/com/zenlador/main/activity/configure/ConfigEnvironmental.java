/*
 * Holds app-wide settings in static fields: the request paths set through setDomainName, and an
 * environment switch that selects one of two update addresses and one of two file names.
 */
package com.zenlador.main.activity.configure;

public class ConfigEnvironmental {
    public static String  intefacePath = "";
    public static String  intefacePayPath = "";
    public static boolean mIsenvironmental = true;
    //国内加速服务器域名
    public static String  ZSDomainName = "https://dns.app-host.example/app_host/host/getAppHost";
    //测试服务器加速服务器域名哦
    public static String  TestDomainName =  "http://192.168.1.244:8080/app_host/host/getAppHost";
    public static String  ZSUpdate = "https://dns.app-host.example/app_host/";
    public static String  TestUpdate = "http://192.168.1.244:8080/app_host/host/getAppHost";
    public static String  Updage = "";
    public static String  tentcent = "";
    public static String  ZSTentcent = "zhengshi.txt";
    public static String  TestTentcent = "ceshi.txt";
    /**
     * True selects the ZS values and false the Test ones. Updage and tentcent stay empty until
     * this runs, even though mIsenvironmental starts as true.
     */
    public static  void setEnvironmental(boolean isenvironmental){
        mIsenvironmental = isenvironmental;
        if(isenvironmental){
            Updage = ZSUpdate;
            tentcent = ZSTentcent;
        }else{
            Updage = TestUpdate;
            tentcent = TestTentcent;
        }
    }

    /**
     * Stores both paths exactly as passed, with no checks.
     */
    public static  void setDomainName(String intefacePaths,String intefacePayPaths){
        intefacePath = intefacePaths;
        intefacePayPath = intefacePayPaths;
    }
}
