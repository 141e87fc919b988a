/*
 * Thin wrapper that reads and writes a given SharedPreferences. Two static groups choose the file
 * and key for each value. UserFromPrefs uses the shared "commons" file. LoginPrefs uses a file
 * named with the current user id, so each user's values are kept apart. Every static call wraps
 * the file in a new SharedPrefs, and the instance methods ignore their Context argument.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.room.redpackets.model.RedPacketsSendInputInfo;

public class SharedPrefs {
    private SharedPreferences prefs;

    public SharedPrefs(SharedPreferences prefs) {
        // All reads and writes go to this one instance, and the wrapper itself holds no cache.
        this.prefs = prefs;
    }

    public String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setString(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so
        // failures are not reported. The other setters behave the same way.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * The long accessors are private but still reachable from the nested static classes below,
     * which is how LoginPrefs stores its click time.
     */
    private long getLong(Context context, String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    private void setLong(Context context, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static class UserFromPrefs {
        /**
         * The key is fixed, so only one user-from int is kept per device, whichever user is logged
         * in.
         */
        private static String userFromKey = "CURRENT_USER_FROM";

        private static SharedPreferences getCommonPrefs(Context context) {
            return context.getSharedPreferences("commons", Context.MODE_PRIVATE);
        }

        public static int getUserFrom(Context context, int defaultValue) {
            return new SharedPrefs(getCommonPrefs(context)).getInt(context, userFromKey, defaultValue);
        }

        public static void setUserFrom(Context context, int value) {
            new SharedPrefs(getCommonPrefs(context)).setInt(context, userFromKey, value);
        }
    }

    public static class LoginPrefs {
        private static SharedPreferences getLoginPrefs(Context context) {
            // The user id is read on every call. After a user switch the same getter reads a
            // different file, such as "user_login_" followed by the new id.
            return context.getSharedPreferences("user_login_" + UserIdProvider.getMyUserId(), Context.MODE_PRIVATE);
        }

        public static void setMyActivityContentVersion(Context context, int value) {
            new SharedPrefs(getLoginPrefs(context)).setInt(context, "MY_ACTIVITY_CONTENT_VERSION", value);
        }

        public static int getMyActivityContentVersion(Context context) {
            // -1 is returned when no version has been stored yet for this user.
            return new SharedPrefs(getLoginPrefs(context)).getInt(context, "MY_ACTIVITY_CONTENT_VERSION", -1);
        }

        public static void setMyActivityContent2Version(Context context, int value) {
            new SharedPrefs(getLoginPrefs(context)).setInt(context, "MY_ACTIVITY_CONTENT2_VERSION", value);
        }

        public static int getMyActivityContent2Version(Context context) {
            return new SharedPrefs(getLoginPrefs(context)).getInt(context, "MY_ACTIVITY_CONTENT2_VERSION", -1);
        }

        public static void setRedPacketsSendInputInfo(@NonNull Context context, @NonNull RedPacketsSendInputInfo redPacketsSendInputInfo) {
            // The object is kept as its JSON text, which getRedPacketsSendInputInfo parses back.
            new SharedPrefs(getLoginPrefs(context)).setString(context, "RED_PACKETS_SEND_INPUT_INFO", redPacketsSendInputInfo.toJsonString());
        }

        @Nullable
        public static RedPacketsSendInputInfo getRedPacketsSendInputInfo(@NonNull Context context) {
            // A missing key reads as the empty-string default, and only a non-empty string is
            // parsed through JsonUtil. Otherwise null is returned.
            String json = new SharedPrefs(getLoginPrefs(context)).getString(context, "RED_PACKETS_SEND_INPUT_INFO");
            if (!CollectionUtil.empty(json)) {
                return JsonUtil.toObject(json, RedPacketsSendInputInfo.class);
            }
            return null;
        }

        public static void setSignTipsClickTime(Context context, long value) {
            new SharedPrefs(getLoginPrefs(context)).setLong(context, "sign_red_dot_status", value);
        }

        public static long getSignTipsClickTime(Context context) {
            // 0 is returned when no click time has been stored for this user.
            return new SharedPrefs(getLoginPrefs(context)).getLong(context, "sign_red_dot_status", 0);
        }
    }
}
