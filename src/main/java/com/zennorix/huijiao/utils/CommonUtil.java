package com.zennorix.huijiao.utils;

import android.app.Activity;

import com.zennorix.huijiao.BLHJApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** HuijiaoUtils's helpers, plus relative dates and leaving the app. */
public class CommonUtil extends HuijiaoUtils {

    /** The date offsetDays from today (-1 is yesterday) as yyyy-MM-dd. */
    public static String getAnyDateString(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** Closes the screen and lets the application end. */
    public static void exit(BLHJApplication application, Activity activity) {
        activity.finish();
        application.exit();
    }
}
