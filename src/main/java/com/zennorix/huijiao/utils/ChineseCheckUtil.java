package com.zennorix.huijiao.utils;

public class ChineseCheckUtil {

    /** True when the text is not empty and every character is a Chinese (Han) character. */
    public static boolean isChinese(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }
}
