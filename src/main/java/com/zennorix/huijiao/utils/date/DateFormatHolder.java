package com.zennorix.huijiao.utils.date;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The day format used for once-a-day stamps; used on the main thread only. */
public class DateFormatHolder {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
