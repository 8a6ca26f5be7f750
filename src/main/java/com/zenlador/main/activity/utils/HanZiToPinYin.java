/*
 * Converts Chinese characters to pinyin through the pinyin4j library. Each method builds its own
 * output format, so calls share no state. toPinYin maps one character to its first reading with
 * tone marks. getPingYin rewrites a string with toneless readings and keeps other characters as
 * they are. HanZi2PinYin lists every reading of each character the library recognises, one line
 * per character.
 */
package com.zenlador.main.activity.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanZiToPinYin {

	/**
	 * 汉字转换为汉语拼音
	 */
	public static String toPinYin(char hanzi) {
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		String[] result = null;
		// Only characters from U+4E00 to U+9FA5 are looked up. Any other character, or a format
		// error, leaves result null, and the method returns null. For a character with several
		// readings, only the first one in the library's array is returned.
		if (hanzi >= 0x4e00 && hanzi <= 0x9fa5) {
			try {
				result = PinyinHelper.toHanyuPinyinStringArray(hanzi,
						defaultFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return result == null ? null : result[0];
	}
	
	 /**
	  * The input is trimmed first, so leading and trailing whitespace is dropped. A format
	  * exception ends the loop, and the text converted so far is returned.
	  */
	 public static String getPingYin(String src) {  
	        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();  
	        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);  
	        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
	        format.setVCharType(HanyuPinyinVCharType.WITH_V);  
	        char[] t1 = null;  
	        t1 = src.trim().toCharArray();  
	        String[] t2 = new String[t1.length];  
	        String t4 = "";  
	        int t0 = t1.length;  
	        try {  
	            for (int i = 0; i < t0; i++) {  
	                if (Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {  
	                    t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], format);  
	                    // Only the first reading of each character is kept, and with WITH_V the
	                    // letter ü is written as v.
	                    t4 += t2[0];  
	                } else  
	                    t4 += Character.toString(t1[i]);  
	            }  
	        } catch (BadHanyuPinyinOutputFormatCombination e) {  
	            e.printStackTrace();  
	        }  
	        return t4;  
	    }  

	/**
	 * 将字符串中的中文转化为拼音,其他字符不变
	 */
	public static String HanZi2PinYin(String inputString) {
		char[] input = inputString.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		StringBuffer output = new StringBuffer();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		for (int i = 0; i < input.length; i++) {
			try {
				String[] temp = PinyinHelper.toHanyuPinyinStringArray(
						input[i], format);
				// Characters for which the library returns null add nothing to the output. For
				// example, a character with two readings r1 and r2 appends "r1,r2" followed by
				// \r\n.
				if (temp != null) {
					for (int j = 0; j < temp.length; j++) {
						output.append(temp[j]);
						if (j != temp.length - 1) {
							output.append(",");
						}
					}
					output.append("\r\n");
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(output);
	}

}
