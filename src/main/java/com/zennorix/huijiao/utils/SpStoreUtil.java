package com.zennorix.huijiao.utils;

import android.content.Context;

/** Small stored values kept in their own preference files. */
public class SpStoreUtil {

    /** When the sign-in tips were last clicked. */
    public static class SignTipsStore {
        private static final String FILE = "sign_tips";
        private static final String KEY_CLICK_TIME = "click_time";

        public static void setSignTipsClickTime(Context context, long time) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putLong(KEY_CLICK_TIME, time).apply();
        }

        public static long getSignTipsClickTime(Context context) {
            return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong(KEY_CLICK_TIME, 0);
        }
    }
}
