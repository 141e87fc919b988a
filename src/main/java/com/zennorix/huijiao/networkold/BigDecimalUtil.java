/*
 * Rounds a double to a whole number using the given BigDecimal rounding mode and returns its
 * decimal string.
 */
package com.zennorix.huijiao.networkold;

import java.math.BigDecimal;

/**
 * 按给定的舍入模式将 double 取整并转为字符串。
 */
public class BigDecimalUtil {
    public static String getStringOf(double dou,int mode) {
        BigDecimal bg = new BigDecimal(dou);
        return bg.setScale(0, mode).toString();
    }
}
