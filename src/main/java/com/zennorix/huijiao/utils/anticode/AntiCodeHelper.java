package com.zennorix.huijiao.utils.anticode;

import android.content.Context;

import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * Takes the anti-cheat code the server hands out after login and keeps it for the user, where the
 * anti-cheat check reads it. The check engine itself is not part of this build.
 */
public class AntiCodeHelper {

    public static void uploadAntiCode(Context context, String antiCode, int userId) {
        context.getSharedPreferences("anti_code", Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(userId), antiCode).apply();
        AppLogUtil.i("AntiCodeHelper", "anti code kept for " + userId);
    }
}
