package com.zennorix.huijiao.utils;

/** Time texts under the name TimeUtils: HuijiaoUtils's, for times given as text. */
public class TimeUtils extends HuijiaoUtils {

    public static String getLastLoginTimeInUserInfoPage(String lastLoginTime) {
        return getLastLoginTimeInUserInfoPage(StringUtils.safeParseLong(lastLoginTime));
    }
}
