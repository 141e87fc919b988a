/*
 * Static helpers used across the app: operation checks against a per-user spam flag in shared
 * preferences, chat and last-seen time labels, image upload, install or download of an update
 * package, phone and password checks, and small conversions such as hex parsing, pinyin and Java
 * serialization. Most methods are independent of each other. The shared state is the set of page
 * names that skip the profile check and the timestamp kept by the double-click guard. Both upload
 * paths work in the same order. They shrink the image into a cache file, post for a Qiniu token,
 * and upload from that token callback. Their returned int[] is therefore worked out before the
 * upload ends.
 */
package com.zennorix.huijiao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.networkold.FileCache;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.service.UpdateService;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.demo.QiNiu;
import com.yy.uikit.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Lint's SimpleDateFormat warning is suppressed for the class. Every format here is built with the
 * default locale, and only MsToTimeStr sets a time zone.
 */
@SuppressLint({"SimpleDateFormat"})
public class HuijiaoUtils {
    // Drawable ids for the 24 animated emoji, filled in by the static block, so valid indexes run
    // from 0 to 23.
    public static final int[] emojiResIds;
    // Simple class names of pages that are reachable before the profile is complete. The match is
    // exact and case-sensitive.
    private static Set<String> notNeedPerfectInfoActivities = new HashSet();
    // Time of the last click that isFastDoubleClick accepted. It is shared by every caller in the
    // process.
    private static long lastFastClickTime;

    static {
        notNeedPerfectInfoActivities.add("CountryCodeActivity");
        notNeedPerfectInfoActivities.add("LicenseAgreementActivity");
        notNeedPerfectInfoActivities.add("LoginActivity");
        notNeedPerfectInfoActivities.add("AbroadLoginActivity");
        notNeedPerfectInfoActivities.add("PhoneNumBindActivity");
        notNeedPerfectInfoActivities.add("CreateNewPasswordActivity");
        notNeedPerfectInfoActivities.add("FindPasswordActivity");
        notNeedPerfectInfoActivities.add("ResendVerificationCodeActivity");
        emojiResIds = new int[]{R.drawable.gif_emoji_0, R.drawable.gif_emoji_1, R.drawable.gif_emoji_2, R.drawable.gif_emoji_3, R.drawable.gif_emoji_4,
                R.drawable.gif_emoji_5, R.drawable.gif_emoji_6, R.drawable.gif_emoji_7, R.drawable.gif_emoji_8, R.drawable.gif_emoji_9, R.drawable
                .gif_emoji_10, R.drawable.gif_emoji_11, R.drawable.gif_emoji_12, R.drawable.gif_emoji_13, R.drawable.gif_emoji_14, R.drawable
                .gif_emoji_15, R.drawable.gif_emoji_16, R.drawable.gif_emoji_17, R.drawable.gif_emoji_18, R.drawable.gif_emoji_19,
                R.drawable.gif_emoji_20, R.drawable.gif_emoji_21, R.drawable.gif_emoji_22, R.drawable.gif_emoji_23};
    }

    // Returns true, after showing a toast, only when the spam type stored for the current user is
    // 1 and the target's relation is not 1. A relation of 1 lets the operation through even for a
    // flagged user. A missing preference reads as 0, which allows the operation.
    public static boolean isNotAllowOperate(int targetId) {
        int relation2HDH = FriendManager.getInstance().getRelation(targetId);
        SharedPreferences sp = ContextUtil.getSP();
        int spamType = sp.getInt("SPAM_TYPE-" + UserConfig2.getMyUserId(), 0);
        if (relation2HDH == 1 || spamType != 1) {
            return false;
        }
        ToastUtils.showToast(com.zennorix.huijiao.activity.R.string.forbid_normal_toast_hint);
        return true;
    }

    // Same spam-type check as the overload above, but with no relation exception. Returns true and
    // toasts only when the stored value is exactly 1.
    public static boolean isNotAllowOperate() {
        SharedPreferences sp = ContextUtil.getSP();
        int spamType = sp.getInt("SPAM_TYPE-" + UserConfig2.getMyUserId(), 0);
        AppLogUtil.info("Utils", "spamType" + spamType);
        if (spamType != 1) {
            return false;
        }
        ToastUtils.showToast(com.zennorix.huijiao.activity.R.string.forbid_normal_toast_hint);
        return true;
    }

    // Maps sex to an index in the str_xing array by adding 1. An input of -1 becomes 0, 0 becomes
    // 1, 1 becomes 2 and 2 becomes 3, and every other value falls back to index 0. The array must
    // hold at least four entries.
    public static String getSexUal(int sex) {
        int selIndex = sex + 1;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex > 3) {
            selIndex = 0;
        }
        return BLHJApplication.instance.getResources().getStringArray(com.zennorix.huijiao.activity.R.array.str_xing)[selIndex];
    }

    // True whenever the response carries any non-null "result" field. The field's value is never
    // examined.
    public static boolean handleFrequentlyAndSensitiveWordError(JSONObject response) {
        return response != null && response.getString("result") != null;
    }

    // Picks the pattern by size and formats in GMT so no local offset is added. For example, 90000
    // gives "01:30" and 3600000 gives "01:00:00".
    @SuppressLint({"SimpleDateFormat"})
    public static String MsToTimeStr(long ms) {
        String format;
        if (ms < 3600000) {
            format = "mm:ss";
        } else if (ms < 86400000) {
            format = "HH:mm:ss";
        } else {
            // One day is removed before formatting because "d" is a day of the month that starts
            // at 1. For example, 2 days 3 hours becomes 1 day 3 hours, which is day 2 of the epoch
            // month, giving "2 03:00:00".
            ms -= 86400000;
            format = "d HH:mm:ss";
        }
        Date d = new Date(ms);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(d);
    }

    // Shows the age as text and sets the badge background and icon for gender 0 or 1. Any other
    // gender leaves the badge views unchanged.
    public static void setAgeTextViewBackgroundByAge(int gender, int age, TextView tv_age, View layout_gender, ImageView gender_img) {
        tv_age.setText(age + "");
        if (gender == 0) {
            layout_gender.setBackgroundResource(com.zennorix.huijiao.activity.R.drawable.shape_bg_sex_girl);
            gender_img.setImageResource(com.zennorix.huijiao.activity.R.drawable.icon_gender_girl);
        } else if (gender == 1) {
            layout_gender.setBackgroundResource(com.zennorix.huijiao.activity.R.drawable.shape_bg_sex_boy);
            gender_img.setImageResource(com.zennorix.huijiao.activity.R.drawable.icon_gender_boy);
        }
    }

    // Fills the official badge with a fixed label, a crown icon and its background. None of the
    // views depend on any input value.
    public static void setOfficalMark(View layout_official, ImageView iv_official, TextView tv_officialMark) {
        tv_officialMark.setText("\u5b98\u65b9");
        iv_official.setImageResource(com.zennorix.huijiao.activity.R.drawable.user_offical_crown);
        layout_official.setBackgroundResource(com.zennorix.huijiao.activity.R.drawable.shape_bg_offical_mark);
    }

    // Returns null, after a toast, when the image cannot be decoded or the scaled copy cannot be
    // saved. On an IOException or OutOfMemoryError it uploads the original file instead. Otherwise
    // it returns the dimensions that BitmapUtils reads from the file chosen for upload. It reads
    // them synchronously, while the token request and the upload are still pending. The callback
    // gets onFailure(null) when the token request fails.
    public static int[] uploadImage(final BaseActivity2 activity, String type, String operation, final String progressTips, final String path,
                                    final JSONObjectRet callback) {
        String dstFilePath;
        String originPath = path;
        try {
            // Decoding is bounded to 720×1280. The scaled result is saved under a name taken from
            // the current millisecond in the cache dir, and that copy is what gets uploaded.
            Bitmap bm = BitmapUtils.bitmapFromPath(path, 720, 1280);
            if (bm == null) {
                ToastUtils.showToast("\u56fe\u7247\u6587\u4ef6\u5df2\u635f\u574f\uff01");
                return null;
            }
            Bitmap newBitmap = BitmapUtils.loadBitmap(originPath, bm);
            dstFilePath = ContextUtil.getCacheDir() + "/" + System.currentTimeMillis();
            boolean isOk = ImageLoader2.saveFileForResult(newBitmap, dstFilePath);
            if (!isOk) {
                ToastUtils.showToast("\u5185\u5b58\u5361\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff01");
                return null;
            }
        } catch (IOException e1) {
            AppLogUtil.error("\u4e0a\u4f20\u56fe\u7247IOException", e1);
            dstFilePath = originPath;
        } catch (OutOfMemoryError e) {
            AppLogUtil.error("\u4e0a\u4f20\u56fe\u7247", "OOM");
            dstFilePath = originPath;
        }
        // A final copy is needed so the anonymous callbacks can capture the chosen path.
        final String finalPath = dstFilePath;
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("getQiniuToken.html"), progressTips, true, false, new NetCallback() {
            @Override
            public boolean onFail(JSONObject reason) {
                callback.onFailure(null);
                return true;
            }

            @Override
            public boolean onSuccess(JSONObject response) {
                // Logs whether the token callback runs on the main thread.
                AppLogUtil.error("Utils", (Looper.getMainLooper() == Looper.myLooper()) + "---------------------------");
                if (!(activity == null || progressTips == null)) {
                    activity.showProgressDialog(progressTips);
                }
                // Looper.prepare throws if the thread already has a looper. The catch lets a
                // worker thread that was prepared earlier carry on to the upload.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    try {
                        Looper.myLooper();
                        Looper.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The token and the target file name both come from the token response. Progress
                // and the final result are passed on to the caller's callback.
                QiNiu.doUpload(response.getString("uptoken"), response.getString("fileName"), finalPath, new JSONObjectRet() {
                    @Override
                    public void onProcess(long current, long total) {
                        callback.onProcess(current, total);
                    }

                    @Override
                    public void onSuccess(org.json.JSONObject jData) {
                        AppLogUtil.info("Utils", "onSuccess: " + jData);
                        if (!(activity == null || progressTips == null)) {
                            activity.dismissProgressDialog();
                        }
                        // Only a scaled copy is moved into FileCache under the returned imgUrl.
                        // The caller's original file is never renamed.
                        if (!finalPath.equals(path)) {
                            try {
                                File f = new File(finalPath);
                                f.renameTo(FileCache.getFile(jData.getString("imgUrl")));
                                AppLogUtil.info("Utils", "\u76f8\u7247\u5907\u4efd\u8def\u5f84"
                                        + FileCache.getFile(jData.getString("imgUrl")).getAbsolutePath());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onSuccess(jData);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        AppLogUtil.info("Utils", "onFailure: " + ex);
                        if (!(activity == null || progressTips == null)) {
                            activity.dismissProgressDialog();
                        }
                        callback.onFailure(ex);
                    }
                });
                return false;
            }
        }, "userId", UserConfig2.getMyUserId(), "type", type, "operation", operation);
        return BitmapUtils.getImageHight(dstFilePath);
    }

    // Variant with no progress dialog that decodes within 900×1600. It reads the width and height
    // of the upload file before posting and adds them to the result JSON as "width" and "height".
    // It returns null after a toast on a failed decode or save. It falls back to the original path
    // on IO or memory errors.
    public static int[] uploadImage(String type, String operation, String progressTips, String path, final JSONObjectRet callback) {
        String dstPath = path;
        try {
            Bitmap bm = BitmapUtils.bitmapFromPath(path, 900, 1600);
            if (bm == null) {
                ToastUtils.showToast("\u56fe\u7247\u6587\u4ef6\u5df2\u635f\u574f\uff01");
                return null;
            }
            Bitmap newBitmap = BitmapUtils.loadBitmap(path, bm);
            String newFile = ContextUtil.getCacheDir() + "/" + System.currentTimeMillis();
            if (ImageLoader2.saveFileForResult(newBitmap, newFile)) {
                dstPath = newFile;
            } else {
                ToastUtils.showToast("\u5185\u5b58\u5361\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff01");
                return null;
            }
        } catch (IOException e1) {
            // fall back to uploading the original file
        } catch (OutOfMemoryError e) {
            // fall back to uploading the original file
        }
        final String finalPath = dstPath;
        // A differing path means a scaled copy was written. Only that copy is moved into FileCache
        // after upload, so the source file is left in place.
        final boolean isTempCopy = !finalPath.equals(path);
        // Measured here, before the upload, so the values can be added to the result inside
        // onSuccess.
        final int[] size = BitmapUtils.getImageHight(finalPath);
        BLHJApplication.post(ContextUtil.makeUrlAfterLogin("getQiniuToken.html"), progressTips, true, false, new NetCallback() {
            @Override
            public boolean onFail(JSONObject reason) {
                callback.onFailure(null);
                return true;
            }

            @Override
            public boolean onSuccess(JSONObject response) {
                AppLogUtil.error("Utils", (Looper.getMainLooper() == Looper.myLooper()) + "---------------------------");
                // A thread that already has a looper makes prepare throw. Catching that lets the
                // upload go ahead on a reused worker thread.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    try {
                        Looper.myLooper();
                        Looper.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                QiNiu.doUpload(response.getString("uptoken"), response.getString("fileName"), finalPath, new JSONObjectRet() {
                    @Override
                    public void onProcess(long current, long total) {
                        callback.onProcess(current, total);
                    }

                    @Override
                    public void onSuccess(org.json.JSONObject jData) {
                        AppLogUtil.info("Utils", "onSuccess " + jData);
                        try {
                            jData.put("width", size[0]);
                            jData.put("height", size[1]);
                            if (isTempCopy) {
                                new File(finalPath).renameTo(FileCache.getFile(jData.getString("imgUrl")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(jData);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        AppLogUtil.info("Utils", "onFailure " + ex);
                        callback.onFailure(ex);
                    }
                });
                return false;
            }
        }, "userId", UserConfig2.getMyUserId(), "type", type, "operation", operation);
        // Reads the dimensions again and returns them at once, before the upload completes.
        return BitmapUtils.getImageHight(finalPath);
    }

    // Builds a chat label from a timestamp. A future time gets month and day plus the period of
    // day, with the clock time only when isShowTime is set. A time from today gets period and
    // clock time. A time from yesterday gets a fixed prefix instead of the date. Older times get
    // the date form. Zero returns an empty string.
    public static String getChatTime(long millis, boolean isShowTime) {
        if (millis == 0) {
            return "";
        }
        String chatTime;
        // timestamps in seconds are converted to milliseconds
        if (millis < 1000000000000L) {
            // For example, 1600000000 seconds becomes 1600000000000 ms. Any value below 10^12 is
            // taken as seconds.
            millis *= 1000;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // The locale only affects calendar rules. Fields are still read in the device's default
        // time zone.
        Calendar cale = Calendar.getInstance(Locale.CHINA);
        cale.setTimeInMillis(millis);
        // Raw Calendar constants are used here: 1 is YEAR, 2 is MONTH (zero-based, hence +1), 5 is
        // DAY_OF_MONTH, 11 is HOUR_OF_DAY and 12 is MINUTE.
        int month = cale.get(2) + 1;
        int day = cale.get(5);
        int year = cale.get(1);
        String tPeriod = getDayPeriod(cale.get(11));
        int hour = cale.get(11);
        int minute = cale.get(12);
        cale.setTimeInMillis(now);
        int nowMonth = cale.get(2) + 1;
        int nowDay = cale.get(5);
        String dayString = month + "\u6708" + day + "\u65e5";
        // Minutes are zero-padded but hours are not, so 9:05 prints as "9:05" and 13:40 as
        // "13:40".
        String H1String = "" + hour + ":" + (minute < 10 ? "0" + minute : Integer.valueOf(minute));
        if (diff < 0) {
            if (isShowTime) {
                chatTime = dayString + " " + tPeriod + " " + H1String;
            } else {
                chatTime = dayString + " " + tPeriod;
            }
        } else if (year == cale.get(1) && month == nowMonth && nowDay == day) {
            chatTime = tPeriod + " " + H1String;
        } else if (month == nowMonth && nowDay - day == 1) {
            if (isShowTime) {
                chatTime = "\u6628\u5929 " + tPeriod + " " + H1String;
            } else {
                chatTime = "\u6628\u5929 " + tPeriod;
            }
        } else if (isShowTime) {
            chatTime = dayString + " " + tPeriod + " " + H1String;
        } else {
            chatTime = dayString + " " + tPeriod;
        }
        return chatTime;
    }

    // Unlike getChatTime, this method takes the input as milliseconds only and uses a "month-day"
    // date such as "3-7". For today it gives relative text: one label under a minute, whole
    // minutes under an hour, then whole hours. For example, a diff of 150000 ms gives 2 minutes.
    public static String getChatTime2(long millis, boolean isShowTime) {
        String chatTime;
        AppLogUtil.debug("test_chat_bg", "millis:" + millis);
        if (millis == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar cale = Calendar.getInstance(Locale.CHINA);
        cale.setTimeInMillis(millis);
        int year = cale.get(1);
        int month = cale.get(2) + 1;
        int day = cale.get(5);
        int hour = cale.get(11);
        int minute = cale.get(12);
        cale.setTimeInMillis(now);
        int nowMonth = cale.get(2) + 1;
        int nowDay = cale.get(5);
        String dayString = month + "-" + day;
        String H1String = hour + ":" + (minute < 10 ? "0" + minute : Integer.valueOf(minute));
        if (diff < 0) {
            if (isShowTime) {
                chatTime = dayString + " " + H1String;
            } else {
                chatTime = dayString;
            }
        } else if (year == cale.get(1) && month == nowMonth && nowDay == day) {
            AppLogUtil.debug("test_chat_bg", "today diff:" + diff);
            if (diff < 60000) {
                chatTime = "\u521a\u521a";
            } else if (diff < 3600000) {
                // Integer division truncates. For example, 3599999 ms gives 59 minutes.
                chatTime = (diff / 1000) / 60 + "\u5206\u949f\u524d";
            } else {
                chatTime = (diff / 1000) / 3600 + "\u5c0f\u65f6\u524d";
            }
        } else if (isShowTime) {
            chatTime = dayString + " " + H1String;
        } else {
            chatTime = dayString;
        }
        return chatTime;
    }

    // Maps an hour from 0 to 23 to a period label. The buckets are 0, 1–4, 5–7, 8–10, 11–12,
    // 13–16, 17–18 and 19–22, and 23 shares the label used for 0.
    private static String getDayPeriod(int hour) {
        if (hour < 1) {
            return "\u5348\u591c";
        }
        if (hour < 5) {
            return "\u51cc\u6668";
        }
        if (hour < 8) {
            return "\u65e9\u4e0a";
        }
        if (hour < 11) {
            return "\u4e0a\u5348";
        }
        if (hour < 13) {
            return "\u4e2d\u5348";
        }
        if (hour < 17) {
            return "\u4e0b\u5348";
        }
        if (hour < 19) {
            return "\u508d\u665a";
        }
        if (hour < 23) {
            return "\u665a\u4e0a";
        }
        return "\u5348\u591c";
    }

    // Gives month and day with the clock time for a future time or a time from today. Any other
    // past time gets year, month and day with no clock time. Seconds below 10^12 are converted to
    // milliseconds as in getChatTime.
    public static String getSimpleChatTime(long millis, boolean isShowTime) {
        String chatTime;
        if (millis == 0) {
            return "";
        }
        // timestamps in seconds are converted to milliseconds
        if (millis < 1000000000000L) {
            millis *= 1000;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        Calendar cale = Calendar.getInstance(Locale.CHINA);
        cale.setTimeInMillis(millis);
        int year = cale.get(1);
        int month = cale.get(2) + 1;
        int day = cale.get(5);
        int hour = cale.get(11);
        int minute = cale.get(12);
        cale.setTimeInMillis(now);
        int nowMonth = cale.get(2) + 1;
        int nowDay = cale.get(5);
        String dayString = month + "\u6708" + day + "\u65e5";
        String dayString_ = year + "\u5e74" + month + "\u6708" + day + "\u65e5";
        String H1String = hour + ":" + (minute < 10 ? "0" + minute : Integer.valueOf(minute));
        if (diff < 0) {
            if (isShowTime) {
                chatTime = dayString + " " + H1String;
            } else {
                // Without the clock time, a future date keeps a trailing space.
                chatTime = dayString + " ";
            }
        } else if (month == nowMonth && nowDay == day) {
            chatTime = dayString + " " + H1String;
        } else {
            chatTime = dayString_;
        }
        return chatTime;
    }

    // Does nothing when the URL is empty or there is no context. Toasts when external storage is
    // not mounted or DisplayUtil reports fewer than 40 units free. Otherwise it installs
    // <newversion>.apk from the storage root if that file parses as an archive of this app's own
    // package. In every other case it starts UpdateService to download from urlPath.
    public static void updateVersion(String newversion, Context context, String urlPath) {
        if (!TextUtils.isEmpty(urlPath) && context != null) {
            if (Environment.getExternalStorageState().equals("mounted")) {
                if (DisplayUtil.getSDFreeSize() < 40) {
                    Toast.makeText(BLHJApplication.instance, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u5b89\u88c5\u5305", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(newversion)) {
                        // A fixed default file name is used when no version is given, so both the
                        // lookup and the download use the same name.
                        newversion = "bilin";
                    }
                    File sdRoot = new File(Environment.getExternalStorageDirectory(), "");
                    File updateFile = new File(sdRoot.getPath(), newversion + ".apk");
                    boolean exists = updateFile.exists();
                    if (exists) {
                        if (getUninatllApkInfo(context, updateFile.getAbsolutePath())
                                && isOwnPackageArchive(context, updateFile.getAbsolutePath())) {
                            // From Android 7 a file URI may not leave the app, so the provider's content URI is used.
                            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".fileProvider", updateFile) : Uri.fromFile(updateFile);
                            AppLogUtil.info("UpdateService", "UriupdateFile=" + updateFile);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // Lets the installer read the content URI that FileProvider hands out.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } else {
                            // The file exists but does not parse, or belongs to another package,
                            // so it is downloaded again.
                            Intent serviceIntent = new Intent(context, UpdateService.class);
                            serviceIntent.putExtra("titleId", R.string.app_name);
                            serviceIntent.putExtra("updateurl", urlPath);
                            serviceIntent.putExtra("newversion", newversion);
                            ServiceUtils.safeStartService(context, serviceIntent);
                        }
                    } else {
                        Intent serviceIntent = new Intent(context, UpdateService.class);
                        serviceIntent.putExtra("titleId", R.string.app_name);
                        serviceIntent.putExtra("updateurl", urlPath);
                        serviceIntent.putExtra("newversion", newversion);
                        ServiceUtils.safeStartService(context, serviceIntent);
                    }
                }
            } else {
                Toast.makeText(context, "\u4f60\u6ca1\u6709sd\u5361\uff0c\u8bf7\u5b89\u88c5", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Parses the archive and compares its package name with the running app's. A null result or
    // any exception gives false.
    private static boolean isOwnPackageArchive(Context context, String archiveFilePath) {
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, 0);
            return info != null && context.getPackageName().equals(info.packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // True when PackageManager can parse the file as a package archive. Flag 1 is GET_ACTIVITIES.
    // Any exception leaves the result false.
    public static boolean getUninatllApkInfo(Context context, String archiveFilePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            AppLogUtil.error("archiveFilePath", archiveFilePath);
            if (pm.getPackageArchiveInfo(archiveFilePath, 1) == null) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Subtracts only the year fields (getYear counts from 1900, so the offsets cancel). Month and
    // day are ignored, so a birthday later in the year still counts the full year. An empty input
    // uses a fixed default date, and unparsable text returns 0.
    public static int getAge(String birthday) {
        int age = 0;
        try {
            if (StringUtils.isEmpty(birthday)) {
                birthday = "1990-01-01";
            }
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            Date b = s.parse(birthday);
            Date now = new Date(System.currentTimeMillis());
            age = now.getYear() - b.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /** The same for a time given as text; text that is no number counts as 0. */
    public static String dealTimerhome(String time) {
        return dealTimerhome(StringUtils.safeParseLong(time));
    }

    // Elapsed time is tested coarsest unit first. For example, 90000000 ms gives 1 day and 7200000
    // ms gives 2 hours. A time in the future, now, or under one minute all give the same label.
    public static String dealTimerhome(long time) {
        long nowTime = System.currentTimeMillis();
        long disTime = nowTime - time;
        if (disTime <= 0) {
            return "\u521a\u521a";
        }
        long day = disTime / 86400000;
        if (0 < day) {
            return day + "\u5929\u524d";
        }
        long hour = disTime / 3600000;
        if (0 < hour) {
            return hour + "\u5c0f\u65f6\u524d";
        }
        long minute = disTime / 60000;
        if (0 >= minute) {
            return "\u521a\u521a";
        }
        return minute + "\u5206\u949f\u524d";
    }

    // Matches exactly 11 digits starting with 1. A null input makes the matcher throw, which is
    // caught and returns false.
    public static boolean isMobileNo(String mobiles) {
        boolean flag = false;
        try {
            return Pattern.compile("^(1)\\d{10}$").matcher(mobiles).matches();
        } catch (Exception e) {
            return flag;
        }
    }

    // Accepts 6 to 19 ASCII digits with nothing else. A null input returns false through the
    // catch.
    public static boolean isAbroadMobileNo(String mobiles) {
        boolean flag = false;
        try {
            return Pattern.compile("^[0-9]{6,19}$").matcher(mobiles).matches();
        } catch (Exception e) {
            return flag;
        }
    }

    // A stored per-user flag short-circuits to true. Otherwise the current user needs an avatar
    // URL, nickname, city, birthday and a gender of 0 or 1. This method reads the flag but never
    // writes it, and with no logged-in user it returns false.
    public static boolean judgeUserMsgPerfect() {
        boolean flag = false;
        if (ContextUtil.getBooleanConfig("IS_USER_INFO_PERFECT" + UserConfig2.getMyUserId(), false)) {
            return true;
        }
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            String smallUrl = user.getSmallUrl();
            String nickName = user.getNickname();
            int gender = user.getSex();
            String city = user.getCity();
            String birthday = user.getBirthday();
            boolean isfinished = StringUtils.isNotEmpty(smallUrl) && StringUtils.isNotEmpty(nickName) && StringUtils.isNotEmpty(city) &&
                    StringUtils.isNotEmpty(birthday) && (gender == 0 || gender == 1);
            if (isfinished) {
                flag = true;
                AppLogUtil.debug("test_splash", "profile update not needed");
            } else {
                AppLogUtil.debug("test_splash", "profile update is needed");
            }
        }
        return flag;
    }

    public static boolean judgeWordLength(String judgeString) {
        try {
            // Decoding GBK bytes as ISO-8859-1 maps each byte to one char, so length equals the
            // GBK byte count. Chinese characters count 2 and ASCII counts 1, so the limit of 20
            // allows 10 Chinese or 20 ASCII characters.
            String anotherString = new String(judgeString.getBytes("GBK"), "ISO8859_1");
            int length = anotherString.length();
            AppLogUtil.debug("Utils", "anotherString.length()=====" + length);
            if (length <= 20) {
                return true;
            }
            return false;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    // Returns true for a click within 500 ms of the last accepted one. A rejected click does not
    // move the timestamp, so the window runs from the last accepted click. A zero or negative gap,
    // such as the same millisecond, counts as not fast.
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastFastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }

    // Parses text as base-16. For example, "ff" gives 255. Null or invalid text returns -1, which
    // is the same as a parsed "-1".
    public static long FFtoLong(String str) {
        long lg = -1;
        try {
            return Long.parseLong(str, 16);
        } catch (Exception e) {
            return lg;
        }
    }

    // Replaces the shown text with a fixed placeholder by message type. For the two JSON-carrying
    // types it extracts the "message" field when the text looks like a JSON object, and those
    // types need a non-null msg. A hint keeps its text. Any other type swaps a message that is
    // only an emoji token for a placeholder.
    public static void setContent(int type, String msg, TextView text) {
        switch (type) {
            case ChatNote.CHAT_TYPE_IMG:
                msg = "[\u56fe\u7247]";
                break;
            case ChatNote.CHAT_TYPE_MISSED_CALL:
                msg = "[\u672a\u63a5\u6765\u7535]";
                break;
            case ChatNote.CHAT_TYPE_CALL_RECORD:
                msg = "[\u901a\u8bdd\u8bb0\u5f55]";
                break;
            case ChatNote.CHAT_TYPE_BADGE:
                msg = "[\u5fbd\u7ae0]";
                break;
            case ChatNote.CHAT_TYPE_MESSAGE_WITH_DYNAMIC:
            case ChatNote.CHAT_TYPE_SHARE_FROM_BILIN:
                if (msg.startsWith("{") && msg.endsWith("}")) {
                    msg = JSONObject.parseObject(msg).getString("message");
                }
                break;
            case ChatNote.CHAT_TYPE_ACTION_CALL:
                msg = "[\u53ef\u4ee5\u901a\u8bdd]";
                break;
            case ChatNote.CHAT_TYPE_NO_ANSWER_CALL_OUT:
                msg = "[\u672a\u63a5\u901a]";
                break;
            case ChatNote.CHAT_TYPE_HINT:
                break;
            default:
                // Only a whole-message token matches, such as "[emoji]_12". Text around the token,
                // or three digits, keeps the original message.
                if (msg != null && Pattern.compile("\\[emoji\\]_[0-9]{1,2}").matcher(msg).matches()) {
                    msg = "[\u8868\u60c5]";
                    break;
                }
        }
        text.setText(msg);
    }

    // Same emoji-token check as setContent for plain strings. Null becomes an empty string, and
    // other text is returned unchanged.
    public static String emoji_00TOStr(String s) {
        if (s == null) {
            return "";
        }
        if (Pattern.compile("\\[emoji\\]_[0-9]{1,2}").matcher(s).matches()) {
            return "[\u8868\u60c5]";
        }
        return s;
    }

    // True when every char equals the first, as in "111111". The string must be non-empty because
    // charAt(0) throws otherwise.
    public static boolean equalStr(String nums) {
        boolean equal = false;
        char a = nums.charAt(0);
        for (int i = 0; i < nums.length(); i++) {
            if (a != nums.charAt(i)) {
                return equal;
            }
        }
        return true;
    }

    // True only for all-digit strings where each digit is one more than the previous. For example,
    // "123456" passes and "124" fails. Any non-digit gives false, while an empty or one-digit
    // string gives true.
    public static boolean isOrderNumeric(String nums) {
        boolean isOrder = false;
        boolean isNumeric = true;
        for (int i = 0; i < nums.length(); i++) {
            if (!Character.isDigit(nums.charAt(i))) {
                isNumeric = false;
                break;
            }
        }
        if (isNumeric) {
            for (int j = 0; j < nums.length(); j++) {
                if (j > 0 && Integer.parseInt(nums.charAt(j) + "") != Integer.parseInt(nums.charAt(j - 1) + "") + 1) {
                    return isOrder;
                }
            }
            isOrder = true;
        }
        return isOrder;
    }

    // Descending counterpart of isOrderNumeric, so each digit must be one less than the previous.
    // For example, "654321" passes.
    public static boolean isOrderNumeric_(String nums) {
        boolean isOrder_ = false;
        boolean isNumeric = true;
        for (int i = 0; i < nums.length(); i++) {
            if (!Character.isDigit(nums.charAt(i))) {
                isNumeric = false;
                break;
            }
        }
        if (isNumeric) {
            for (int j = 0; j < nums.length(); j++) {
                if (j > 0 && Integer.parseInt(nums.charAt(j) + "") != Integer.parseInt(nums.charAt(j - 1) + "") - 1) {
                    return isOrder_;
                }
            }
            isOrder_ = true;
        }
        return isOrder_;
    }

    // Null or shorter than 6 shows one dialog and returns false. The repeated-character and
    // sequential-digit checks apply only at exactly 6 characters, so "1234567" passes. The
    // activity must be able to host a TipDialog.
    public static boolean passwordIsLawful(String passWord, Activity activity) {
        if (passWord != null && (passWord == null || passWord.length() >= 6)) {
            if (passWord != null && passWord.length() == 6 && (equalStr(passWord) || isOrderNumeric(passWord) || isOrderNumeric_(passWord))) {
                new TipDialog(activity, "\u63d0\u793a", "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u8fde\u7eed\u6570\u5b57\u6216\u8005\u76f8\u540c\u5b57\u7b26", "\u786e\u5b9a").show();
                return false;
            }
            return true;
        } else {
            new TipDialog(activity, "\u63d0\u793a",
                    "\u8bf7\u8f93\u51656\u81f316\u4f4d\u7684\u5bc6\u7801\uff0c\u5efa\u8bae\u4f7f\u7528\u5b57\u6bcd\u548c\u6570\u5b57\u6216\u7b26\u53f7\u6df7\u5408\u7684\u5bc6\u7801",
                    "\u786e\u5b9a").show();
            return false;
        }
    }

    // Works in whole minutes. Under 10 minutes, including future times, gives a fixed label.
    // Minutes 10 to 68 report minutes minus 9, so 10 shows 1 and 68 shows 59. Later ranges give
    // whole hours below one day, whole days below one week, and then a fixed label.
    public static String getLastLoginTimeInUserInfoPage(long lastLoginTime) {
        String str;
        long nowtime = System.currentTimeMillis();
        long difTime = (nowtime - lastLoginTime) / 1000;
        long difMinuts = difTime / 60;
        if (difMinuts < 10) {
            str = "\u521a\u521a";
        } else if (difMinuts < 69) {
            str = (difMinuts - 9) + "\u5206\u949f\u524d";
        } else if (difMinuts < 1440) {
            str = (difMinuts / 60) + "\u5c0f\u65f6\u524d";
        } else if (difMinuts < 10080) {
            str = (difMinuts / 1440) + "\u5929\u524d";
        } else {
            str = "\u4e00\u5468\u524d";
        }
        return str;
    }

    // Uses available() on a fresh FileInputStream as the size, held in an int. A missing or
    // unreadable file gives 0, and the stream is closed in every case.
    public static long getFileSize(File f) {
        int size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            FileUtils.close(fis);
        }
        return (long) size;
    }

    // arr[m-1] is the day of month m from which the next label applies. For example, month 1 day
    // 19 is below 20 and picks index 0, while day 20 picks index 1. A 13th entry covers December
    // from day 22. month must be 1 to 12 or the lookup throws.
    public static String getAstro(int month, int day) {
        int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        String[] constellationArr = new String[]{"\u6469\u7faf\u5ea7", "\u6c34\u74f6\u5ea7", "\u53cc\u9c7c\u5ea7", "\u767d\u7f8a\u5ea7",
                "\u91d1\u725b\u5ea7", "\u53cc\u5b50\u5ea7", "\u5de8\u87f9\u5ea7", "\u72ee\u5b50\u5ea7",
                "\u5904\u5973\u5ea7", "\u5929\u79e4\u5ea7", "\u5929\u874e\u5ea7", "\u5c04\u624b\u5ea7",
                "\u6469\u7faf\u5ea7"};
        return constellationArr[day < arr[month + -1] ? month - 1 : month];
    }

    // Compares against the static set by exact simple name.
    public static boolean isNotNeedPerfectInfoPage(String activityName) {
        return notNeedPerfectInfoActivities.contains(activityName);
    }

    // Joins the tokens from PinyinConverter. Tokens of type 2 contribute their converted target
    // and all others their original source, then the result is lowercased. A null or empty token
    // list gives an empty string.
    public static String getPinYin(String srcString) {
        ArrayList<PinyinConverter.PinyinToken> pinyinToken = PinyinConverter.getInstance().get(srcString);
        StringBuilder pinyinName = new StringBuilder();
        if (pinyinToken == null || pinyinToken.size() <= 0) {
            return "";
        }
        Iterator it = pinyinToken.iterator();
        while (it.hasNext()) {
            PinyinConverter.PinyinToken t = (PinyinConverter.PinyinToken) it.next();
            if (2 == t.type) {
                pinyinName.append(t.target);
            } else {
                pinyinName.append(t.source);
            }
        }
        return pinyinName.toString().toLowerCase();
    }

    // Uses Java serialization, so obj must be Serializable. A NotSerializableException or other
    // IOException is caught and null is returned.
    public static byte[] toByteArray(Object obj) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    // Reverses toByteArray. Corrupt bytes or an unknown class give null rather than an exception.
    public static Object toObject(byte[] bytes) {
        Object obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            obj = ois.readObject();
            ois.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
        return obj;
    }

    // Hashes the user id, the Qiniu name and a fixed suffix concatenated in that order with
    // ContextUtil.MD5. The same inputs always give the same name.
    public static String getPassName(long userId, String qiniuName) {
        return ContextUtil.MD5(userId + qiniuName + "PASS_NAME_SALT_PLACEHOLDER");
    }
}
