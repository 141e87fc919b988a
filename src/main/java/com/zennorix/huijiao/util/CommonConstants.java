package com.zennorix.huijiao.util;

public class CommonConstants {

    /** utils.date.DateFormatHolder under this nested name. */
    public static class DateFormatHolder extends com.zennorix.huijiao.utils.date.DateFormatHolder {
    }
}
