/*
 * Static helpers for list screens. They pick badge backgrounds for image views, format sizes and
 * durations as text, and parse two server JSON payloads into bean lists. They also count CJK
 * characters and switch the status-bar text colour. None of the methods keeps state, and the JSON
 * parsers return whatever they built before an error instead of throwing.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.modular.classification.model.DictionarysBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopBean;
import com.zenlador.main.activity.modular.classification.model.ScreenPopDownBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Type 1 and type 2 each get their own background, and any other value clears it.
     */
    public static void setVideoOrAudioImage(ImageView imageView, int type) {
        if (type == 1) {
            imageView.setBackgroundResource(R.mipmap.shipin);
        } else if (type == 2) {
            imageView.setBackgroundResource(R.mipmap.yinpin);
        } else {
            imageView.setBackground(null);
        }
    }

    /**
     * Logs the value, then sets a badge for 1 or 3 and clears the background for anything else.
     */
    public static void setCourseType(ImageView imageView,int isJingpin) {
        Log.i("setCourseType","setCourseType: "+isJingpin);
        if (isJingpin==1){
            imageView.setBackgroundResource(R.mipmap.jingpin_kecheng);
        }else if (isJingpin==3){
            imageView.setBackgroundResource(R.mipmap.vip_kecheng);
        }else {
            imageView.setBackground(null);
        }



    }

    public static String getMemorySize(int memory) {
        String memorySize;
        DecimalFormat df = new DecimalFormat("##0.00");
        // memory is in megabytes. For example, 2048 gives "2.00G", while 1024 stays "1024M"
        // because the test is strictly greater than 1024.
        if (memory> 1024) {
            memorySize = df.format(memory / (1024.0)) + "G";
        } else {
            memorySize = memory + "M";
        }
        return memorySize;
    }
    /*
    * 喜欢拼接
    * */
    public static List<DictionarysBean> getMyLikeList(String result) {
        // Every item is marked checked and not null, and takes the entry's "ID" as its character
        // value. Any exception ends parsing and returns the items collected so far, possibly none.
        // This includes a missing or non-array "result" and a non-object entry.
        List<DictionarysBean> dictionarysBeans = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray arrArrays = object.optJSONArray("result");
            for (int i = 0; i < arrArrays.length(); i++) {
                DictionarysBean dictionarysBean = new DictionarysBean();
                JSONObject data =  arrArrays.optJSONObject(i);
                dictionarysBean.setCheck(true);
                dictionarysBean.setDictionaryValueChar(data.optString("ID"));
                dictionarysBean.setNull(false);
                dictionarysBean.setDescription(data.optString("Description"));
                dictionarysBeans.add(dictionarysBean);
            }
        }catch (Exception e){}

        return dictionarysBeans;
    }
    /**
     * Returns the same three groups in this order, each item tagged with its ConstantManager type.
     * A "result" that is missing or is not an object gives an empty list.
     */
    public static List<ScreenPopBean> getScreenList(String result){
        List<ScreenPopBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject result1 = object.getJSONObject("result");
            ScreenPopBean popBean1 = new ScreenPopBean();//适合人群
            popBean1.setTitle("适合人群");
            // A missing group array still adds the group, with an empty item list. Every item
            // starts unchecked.
            JSONArray shiheres = result1.optJSONArray("SHIHERENQUN");
            List<ScreenPopDownBean> shiherens = new ArrayList<>();
            if (shiheres!=null) {
                for (int i = 0; i < shiheres.length(); i++) {
                    // A non-object entry throws here and ends parsing, but groups already added
                    // stay in the returned list.
                    JSONObject one = shiheres.getJSONObject(i);
                    ScreenPopDownBean downBean = new ScreenPopDownBean();
                    downBean.setCheck(false);
                    downBean.setType(ConstantManager.typePeople);
                    downBean.setDescription(one.optString("Description"));
                    downBean.setDictionaryValue(one.optInt("DictionaryValue"));
                    shiherens.add(downBean);
                }
            }
            popBean1.setList(shiherens);
            list.add(popBean1);

            ScreenPopBean popBean2 = new ScreenPopBean();//课程形式
            popBean2.setTitle("课程形式");
            JSONArray geshis = result1.optJSONArray("KECHENGGESHI");
            List<ScreenPopDownBean> geshi = new ArrayList<>();
            if (geshis!=null) {
                for (int i = 0; i < geshis.length(); i++) {
                    JSONObject two = geshis.getJSONObject(i);
                    ScreenPopDownBean downBean = new ScreenPopDownBean();
                    downBean.setCheck(false);
                    downBean.setType(ConstantManager.typeCourseType);
                    downBean.setDescription(two.optString("Description"));
                    downBean.setDictionaryValue(two.optInt("DictionaryValue"));
                    geshi.add(downBean);
                }
            }
            popBean2.setList(geshi);
            list.add(popBean2);

            ScreenPopBean popBean3 = new ScreenPopBean();//价格区间
            popBean3.setTitle("价格区间");
            JSONArray jiages = result1.optJSONArray("JIAGEQUJIAN");
            List<ScreenPopDownBean> jiage = new ArrayList<>();
            if (jiages!=null) {
                for (int i = 0; i < jiages.length(); i++) {
                    JSONObject three = jiages.getJSONObject(i);
                    ScreenPopDownBean downBean = new ScreenPopDownBean();
                    downBean.setCheck(false);
                    downBean.setType(ConstantManager.typePrice);
                    downBean.setDescription(three.optString("Description"));
                    downBean.setDictionaryValue(three.optInt("DictionaryValue"));
                    jiage.add(downBean);
                }
            }
            popBean3.setList(jiage);
            list.add(popBean3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**单位换算(给出的是字节)*/
    public static String unitConversion(long memory) {
        String memorySize;
        DecimalFormat df = new DecimalFormat("##0.00");
        // memory is in bytes. The threshold 1024*1024*1000 is 1,048,576,000, which still fits in
        // an int. For example, 2,097,152,000 bytes gives "2.00G" and 5,242,880 bytes gives
        // "5.00M".
        if (memory > 1024*1024*1000) {
            memorySize = df.format(memory/1024.0 /1024/ 1000) + "G";
        } else {
            memorySize = df.format(memory/1024.0/ 1024) + "M";
        }
        return memorySize;
    }

    public static void setEmptyVisibilty(View view, boolean isVisibilty) {
        if (isVisibilty) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Values below 60 are shown in seconds. From 60 on only whole minutes are shown, so 125 gives
     * "2分钟" and the remainder is dropped. Negative input takes the seconds branch.
     */
    public static String timeMinuteOrHour(int time) {
        if (time<60) {
            return time+"秒";
        }else if (time>=60){
            int sec = time % 60;
            int min = time / 60;
            return min+"分钟";
        }
        return "";
    }

    /**
     * Applies the same rule as the int overload to long values. 3600 gives "60分钟", since it never
     * switches to hours.
     */
    public static String timeMinuteOrHour(long time) {
        if (time<60) {
            return time+"秒";
        }else if (time>=60){
            return (time / 60) +"分钟";
        }
        return "";
    }


    /**
     * 判断一个字符串有多少个中文字符
     */
    public static int countChineseChar(CharSequence str) {
        int count=0;
        // Null or empty input counts as 0.
        if(TextUtils.isEmpty(str)) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if(Utils.isChineseChar(charAt)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns true for characters in the listed CJK ideograph blocks and also in CJK punctuation,
     * full/half-width forms and general punctuation. A full-width comma or an em dash therefore
     * returns true.
     */
    public static boolean isChineseChar(char charAt) {
        //判断是否为中文,一个中文占2个字节;利用下面的集合判断
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(charAt);
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS//4E00-9FBF 中日韩统一表意文字     4E00-9FFF  CJK Unified Ideographs
                ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS//F900-FAFF 中日韩兼容表意文字  F900—FAFF CJK Compatibility Ideographs
                ||
                ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A//3400-4DBF 中日韩统一表意文字扩展A  3400-4DBF　CJK Unified Ideographs Extension A
                ||
                ub ==  Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B//20000-2EBEF 中日韩统一表意文字扩展B  20000-2A6DF　CJK Unified Ideographs Extension B
                ||
                ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION//3000-303F CJK符号和标点
                ||
                ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS//FF00-FFEF 半角及全角形式
                ||
                ub == Character.UnicodeBlock.GENERAL_PUNCTUATION//2000-206F 常用标点
        ){
            return true;
        }
        return false;
    }

    //系统版本高于android6.0时 修改状态栏文字颜色为黑色或默认
    public static void changeStatusBarTextColor(Activity activity, boolean isDarkTextColor) {
        // The check is strictly greater than M, so it applies from API 24 on and does nothing on
        // 6.0 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isDarkTextColor) {
                // setSystemUiVisibility replaces the whole flag set, so any other system UI flags
                // on the decor view are cleared.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

    }

    public static String FormetFileSize(long fileS) {
        // The "#.00" pattern always prints two decimals but no leading zero for values under 1.
        // With thresholds of 1024, 1048576 and 1073741824 bytes, 500 gives "500.00B", 1536 gives
        // "1.50K" and 0 gives ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString="";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
