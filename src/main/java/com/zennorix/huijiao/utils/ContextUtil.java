/*
 * Static helpers for the Android app: version strings, device and SIM identifiers, network type
 * checks, storage paths, preference access, keyboard and toast helpers, URL builders, an MD5 hex
 * digest, a same-day test and report-source codes. Almost every method reads the global
 * application object, so it must be set before any of them run. Paths fall back to the app's
 * private files or cache directory when FileUtils reports external storage as unavailable, and
 * otherwise create folders under the external storage root on demand. The app version is looked up
 * once and then cached, and the version-string helpers all build on that cached value.
 */
package com.zennorix.huijiao.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.service.thirdpartpush.PushUtil;
import com.zennorix.huijiao.utils.config.Constant;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.loopj.UrlParamBuilder;
import com.yy.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ContextUtil {

    /**
     * Holds the package versionName after the first successful lookup; volatile so a value written
     * on one thread is seen by others, though two threads may both do the lookup.
     */
    private static volatile String cachedAppVersion;
    /**
     * Mobile subtypes that checkWifiOr3GOr2G reports as "2G"; any other connected mobile subtype
     * is reported as "3G".
     */
    private static int[] twoGSubtypes = {TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_CDMA};

    public static String getAppVersion() {
        String appVersion = getAppOrigVersion();
        int snapshotIndex = appVersion.indexOf("-SNAPSHOT");
        return snapshotIndex > 0 ? appVersion.substring(0, snapshotIndex) + ".1" : appVersion + ".0";
    }

    public static String getAppVersionName() {
        // Appends a fixed suffix to the raw versionName, for example "2.3.0" gives "2.3.0.1757".
        return getAppOrigVersion() + ".1757";
    }

    public static boolean isSnapShot() {
        String appVersion = getAppOrigVersion();
        return !StringUtils.isEmpty(appVersion) && appVersion.contains("SNAPSHOT");
    }

    /**
     * Never returns null: a lookup failure is logged and the result becomes "". An empty cache
     * triggers a fresh PackageManager lookup on the next call, so the query is repeated until it
     * succeeds.
     */
    public static String getAppOrigVersion() {
        try {
            if (StringUtils.isEmpty(cachedAppVersion)) {
                PackageInfo info = BLHJApplication
                        .app
                        .getPackageManager()
                        .getPackageInfo(BLHJApplication.app.getPackageName(),
                                PackageManager.GET_CONFIGURATIONS);
                cachedAppVersion = info.versionName;
            }
        } catch (Exception e) {
            AppLogUtil.e("ContextUtil", e);
        }
        return cachedAppVersion == null ? "" : cachedAppVersion;
    }

    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceUUID() {
        return PushUtil.getCurrentClientAlias();
    }

    /**
     * Only an exception from the Wi-Fi service triggers the fallback; a null MAC from
     * getConnectionInfo is returned as it is.
     */
    public static String getMacAddress(Context pContext) {
        try {
            WifiManager wifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } catch (Exception e) {

        }

        // The fallback MD5-hashes a random number from 0 to 61110 and formats the first 12 hex
        // characters as six colon-separated pairs, e.g. digest "0123456789ab..." gives
        // "01:23:45:67:89:ab". Calls in this branch can return different values.
        String seed = MD5(new Random().nextInt(61111) + "");
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < 6) {
            // i*2 is evaluated before ++i, so each pass takes characters [2i, 2i+2) and advances
            // i; the trailing colon is cut off after the loop.
            sb.append(seed.substring(i * 2, ++i * 2) + ":");
        }
        return sb.substring(0, sb.length() - 1);
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Formats width*height in pixels and substitutes 720 or 1280 for a zero dimension, so a
     * zero-width 1920-high display gives "720*1920".
     */
    public static String getResolutionWH() {
        DisplayMetrics dm;
        dm = BLHJApplication.app.getResources().getDisplayMetrics();
        return new StringBuilder().append(dm.widthPixels == 0 ? 720 : dm.widthPixels).append("*")
                .append(dm.heightPixels == 0 ? 1280 : dm.heightPixels).toString();
    }

    /**
     * Uses only the first line of /proc/cpuinfo: it splits on whitespace and joins every token
     * from the third one on, each followed by a space. For example "Processor : ARMv7 rev 1" gives
     * "ARMv7 rev 1 ".
     */
    public static String getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String line = "";
        String[] fields;
        String[] cpuInfo = {line, line};
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fr, 8192);
            line = bufferedReader.readLine();
            // An empty file makes readLine return null; the resulting exception is caught and the
            // method returns "".
            fields = line.split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            bufferedReader.close();
        } catch (Exception e) {
            return "";
        }
        return cpuInfo[0];
    }

    /**
     * Returns "0" when reading the device id is not permitted, otherwise an empty string.
     */
    public static String getDeviceId() {
        String deviceId = null;
        TelephonyManager telephonyManager =
                (TelephonyManager) BLHJApplication.app.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Presets "0" so that a SecurityException from the probe below leaves it in place; the
            // device id itself is discarded and only the permission outcome matters.
            deviceId = "0";
            try {
                telephonyManager.getDeviceId();
                deviceId = null;
            } catch (SecurityException e) {
                //ignore
            }
        }
        return deviceId != null ? deviceId : "";
    }

    /**
     * Picks the private files dir or a Pictures folder on external storage, creates it if needed,
     * and appends the file name that FileUtils derives from the URL. The file itself is not
     * created.
     */
    public static String makeFilePath(String imageUrl) {
        String path;
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            path = BLHJApplication.app.getFilesDir().getAbsolutePath();
        } else {
            path = Environment.getExternalStorageDirectory() + "/" + getLocalCacheDir();
        }
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        path = path + "/" + FileUtils.fileNameFromURL(imageUrl);
        return path;
    }

    public static String getUpLogDir() {
        String path = "";
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            path = BLHJApplication.app.getFilesDir().getAbsolutePath();
            AppLogUtil.i("ContextUtil", "getUpLogDir...path1:" + path);
        } else {
            path = Environment.getExternalStorageDirectory() + "/bilin";
            AppLogUtil.i("ContextUtil", "getUpLogDir...path2:" + path);
        }
        File f = new File(path);
        if (!f.exists()) {
            AppLogUtil.i("ContextUtil", "getUpLogDir file not exit....path:" + path);
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Builds the same directory and name as makeFilePath for the same URL, plus a ".tmp" suffix,
     * so the two paths sit side by side.
     */
    public static String makeTempFilePath(String imageUrl) {
        AppLogUtil.i("ContextUtil", "makeTempFilePath...url:" + imageUrl);
        String path = "";
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            path = BLHJApplication.app.getFilesDir().getAbsolutePath();
            AppLogUtil.i("ContextUtil", "makeTempFilePath...path1:" + path);
        } else {
            path = Environment.getExternalStorageDirectory() + "/" + getLocalCacheDir();
            AppLogUtil.i("ContextUtil", "makeTempFilePath...path2:" + path);
        }
        File f = new File(path);
        if (!f.exists()) {
            AppLogUtil.i("ContextUtil", "file not exit....path:" + path);
            f.mkdirs();
        }
        path = path + "/" + FileUtils.fileNameFromURL(imageUrl) + ".tmp";
        return path;
    }

    /**
     * Wi-Fi takes priority; any other active network, whatever its type, is reported as "WWAN".
     */
    public static String getNetType() {
        ConnectivityManager connectivity =
                (ConnectivityManager) BLHJApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            return "WIFI";
        } else {
            if (connectivity.getActiveNetworkInfo() != null) {
                return "WWAN";
            }
        }
        return "NONE";
    }

    /**
     * The external branch returns the lower-case app folder under the storage root; webcache and
     * other subfolders are resolved relative to it.
     */
    public static File getAppCacheDir() {
        File appDir;
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            // Can't access the SD card, fall back to the app's files dir
            appDir = BLHJApplication.app.getFilesDir();
        } else {
            File path = new File(Environment.getExternalStorageDirectory() + "/bilin");
            if (!path.exists()) {
                path.mkdirs();
            }
            appDir = path;
        }
        return appDir;
    }

    public static File getWebViewCacheDir() {
        return new File(getAppCacheDir(), "webcache");
    }

    /**
     * The external branch uses the folder named by getLocalCacheDir, which is the same directory
     * that makeFilePath writes into.
     */
    public static File getCacheDir() {
        File f;
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            // Can't access the SD card, fall back to the app's files dir
            f = BLHJApplication.app.getFilesDir();
        } else {
            String localDir = getLocalCacheDir();
            f = new File(Environment.getExternalStorageDirectory() + "/" + localDir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return f;
    }

    //获取临时文件目录
    public static File getTempCacheDir() {
        // Without external storage this returns the system cache dir, which Android may clear;
        // otherwise it returns a temp folder inside the capitalised app folder, creating both
        // levels.
        File f;
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            // Can't access the SD card, fall back to Apps' cache dir
            f = BLHJApplication.app.getCacheDir();
        } else {
            File bilinDir = new File(Environment.getExternalStorageDirectory() + "/Bilin");
            if (!bilinDir.exists()) {
                bilinDir.mkdirs();
            }
            f = new File(bilinDir.getAbsolutePath() + "/temp");
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return f;
    }

    /**
     * Each index maps to its own fixed file name, e.g. index 2 gives recordVoice2, so a repeated
     * index reuses the same file.
     */
    public static File getRecordFile(int index) {

        File audioDir;
        // Without external storage the file is placed in the app's cache directory.
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            // Can't access the SD card, fall back to Apps' cache dir
            audioDir = BLHJApplication.app.getCacheDir();
        } else {
            File bilinDir = new File(Environment.getExternalStorageDirectory() + "/Bilin");
            if (!bilinDir.exists()) {
                bilinDir.mkdirs();
            }

            audioDir = bilinDir;
        }

        String audioFileName = "recordVoice" + index;
        File file = new File(audioDir.getAbsolutePath(), audioFileName);
        // The file is created empty if it is missing; an IOException is only printed and the path
        // is still returned, so callers may receive a file that does not exist.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Connected means there is an active network and it reports isConnected. The toast, with
     * duration 0, is shown only when showNoti is true.
     */
    public static boolean checkNetworkConnection(boolean showNoti) {
        Context pContext = BLHJApplication.app;
        NetworkInfo info = getNetworkInfo(pContext);

        if (info == null || !info.isConnected()) {
            if (showNoti) {
                ToastUtils.showToast("当前网络不可用，请检查你的网络设置",
                        0);
            }
            return false;
        }

        return true;
    }

    private static NetworkInfo getNetworkInfo(Context pContext) {

        return getActiveNetworkInfo2(pContext);
    }

    /**
     * Any Throwable from the connectivity service is logged and treated as no network, and a null
     * context also yields null.
     */
    private static NetworkInfo getActiveNetworkInfo2(Context pContext) {
        try {
            if (pContext == null) {
                return null;
            }

            ConnectivityManager cm = (ConnectivityManager)
                    pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                return cm.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            Logger2.error("ContextUtil", "error on getActiveNetworkInfo " + e);
        }
        return null;
    }

    public static boolean isMainThread() {
        // Compares threads rather than loopers, so it is true only on the thread that owns the
        // main looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Inflates the custom toast_info layout and shows it centred for the short duration. This
     * builds a Toast directly, so it is meant to be called on a thread with a looper, normally the
     * main thread.
     */
    public static void showToast(String content) {
        View toast = View.inflate(BLHJApplication.app, R.layout.toast_info, null);
        TextView tv = (TextView) toast.findViewById(R.id.toast_text);
        tv.setText(content);
        Toast t = new Toast(BLHJApplication.app);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setView(toast);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * The checks run in order: no service, then no Wi-Fi info, then Wi-Fi connected, then
     * connected mobile. A null Wi-Fi NetworkInfo returns "NONE" before the mobile network is
     * examined.
     */
    public static String checkWifiOr3GOr2G() {
        ConnectivityManager connectivity =
                (ConnectivityManager) BLHJApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return "NONE";
        }
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null) {
            return "NONE";
        }

        if (wifiInfo.isConnected()) {
            return "WIFI";
        }

        NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            int netSubType = mobNetInfo.getSubtype();
            for (int i = 0, size = twoGSubtypes.length; i < size; i++) {
                if (netSubType == twoGSubtypes[i]) {
                    return "2G";
                }
            }
            return "3G";
        }
        return "NONE";
    }

    /**
     * Cancels each given notification id; called with no arguments it does nothing.
     */
    public static void cancelNotify(int... ids) {
        NotificationManager nm =
                (NotificationManager) BLHJApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : ids) {
            nm.cancel(id);
        }
    }

    /**
     * The single-argument getters default to "" for strings and 0 for longs when the key is
     * absent.
     */
    public static String getStringConfig(String key) {
        return getSP().getString(key, "");
    }

    public static String getStringConfig(String key, String defaultStr) {
        return getSP().getString(key, defaultStr);
    }

    public static long getLongConfig(String key) {
        return getLongConfig(key, 0);
    }

    public static long getLongConfig(String key, long defaultValue) {
        return getSP().getLong(key, defaultValue);
    }

    public static void setLongConfig(String key, long value) {
        // commit() writes synchronously and blocks the caller until the preference file is saved;
        // each setter opens its own editor.
        getSP().edit().putLong(key, value).commit();
    }

    public static void setStringConfig(String key, String value) {
        getSP().edit().putString(key, value).commit();
    }

    public static void setIntConfig(String key, int value) {
        getSP().edit().putInt(key, value).commit();
    }

    public static void setBooleanConfig(String key, boolean value) {
        getSP().edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    public static int getIntConfig(String key, int defvalue) {
        return getSP().getInt(key, defvalue);
    }

    /**
     * Returns a fresh editor, and its changes persist only once the caller commits or applies
     * them.
     */
    public static SharedPreferences.Editor getSPEditor() {
        return getSP().edit();
    }

    /**
     * Every config helper goes through this private preference file, so keys share one namespace.
     */
    public static SharedPreferences getSP() {
        return BLHJApplication.app.getSharedPreferences("bl_android_config", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    public static void showSoftKeyboard(final EditText target) {
        InputMethodManager imm = (InputMethodManager) BLHJApplication.app.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // A RuntimeException from the input method service is logged instead of
                // propagated; flag 0 requests the keyboard without forcing it.
                imm.showSoftInput(target, 0);
            } catch (RuntimeException e) {
                AppLogUtil.e("ContextUtil", e);
            }
        }
    }

    /**
     * hidden Softkey_board
     *
     * @param target
     */
    public static void hideSoftKeyboard(View target) {
        InputMethodManager imm = (InputMethodManager) BLHJApplication.app.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // Uses the target's window token, so a view that is not attached to a window has
                // no window to hide input from.
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            } catch (RuntimeException e) {
                AppLogUtil.e("ContextUtil", e);
            }
        }
    }


    /**
     * 刷新Gallery
     */
    public static void scanFile(File path) {
        // Asks the media scanner to index one file so that it appears in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(path);
        intent.setData(contentUri);
        BLHJApplication.app.sendBroadcast(intent);
    }

    public static String getClientType() {
        return "ANDROID";
    }

    /**
     * makeUrlAfterLogin, makeUrlBeforeLogin and the two Https variants all produce the same
     * scheme, host and path, e.g. pagePath "a/b.html" gives scheme + host + "/a/b.html".
     */
    public static String makeUrlAfterLogin(String pagePath) {
        return DebugConfig.scheme + Constant.bilinHost.toString() + "/" + pagePath;
    }

    public static String makeUrlOfCpp(String pagePath) {
        // Uses the separate app host constant rather than the main host used by the other page
        // builders.
        return DebugConfig.scheme + Constant.bilinAppHost + "/" + pagePath;
    }

    public static String makeUrlBeforeLogin(String pagePath) {
        return DebugConfig.scheme + Constant.bilinHost.toString() + "/" + pagePath;
    }

    public static String makeUrlAfterLoginHttps(String pagePath) {
        return DebugConfig.scheme + Constant.bilinHost.toString() + "/" + pagePath;
    }

    public static String makeUrlBeforeLoginHttps(String pagePath) {
        return DebugConfig.scheme + Constant.bilinHost.toString() + "/" + pagePath;
    }

    public static String makeYYTurnoverUrl(String pagePath) {
        return Constant.turnoverUrl.toString() + "/" + pagePath;
    }

    /**
     * A cmd of 0 leaves subUrl unchanged; otherwise "/APP_ID/cmd" is appended, e.g. subUrl "pay"
     * with cmd 5 gives turnover URL + "/pay/" + APP_ID + "/5".
     */
    public static String makeYYTurnoverUrl(String subUrl, TurnoverProtocolBase.Req purseProtocolBase) {
        if (purseProtocolBase.cmd() != 0) {
            subUrl += "/" + TurnoverProtocolBase.APP_ID + "/" + purseProtocolBase.cmd();
        }
        return makeYYTurnoverUrl(subUrl);
    }

    public static String makeLiveUrl(String relatedUrl) {
        return makeUrlAfterLogin("live/" + relatedUrl);
    }

    public static String makeUrlOfKF(String path) {
        return makeUrlOfKF(path, false);
    }

    /**
     * Both branches add ft, appId and client query parameters; when forbidFt is true the current
     * user id and encrypted token are also appended.
     */
    public static String makeUrlOfKF(String path, boolean forbidFt) {
        String urlStr = DebugConfig.scheme + Constant.kfHost.toString() + "/" + path;
        String client = ContextUtil.getClientType();
        if (!forbidFt)
            return urlStr + "?" + new UrlParamBuilder().append("ft", "app", true).append("appId", "300", true).append(
                    "client", client, true).toString();
        else {
            return urlStr + "?" + new UrlParamBuilder().append("ft", "app", true).append("appId", "300", true).append(
                    "client", client, true).append("uid", UserConfig2.getMyUserId(), true).append("ticket",
                    UserConfig2.getEncryptToken(), true).toString();
        }
    }

    public static String makeUserLabels(String path) {
        String urlStr = DebugConfig.scheme + Constant.bilinHost.toString() + "/" + path;
        return urlStr;
    }

    /**
     * A relative folder name that makeFilePath, makeTempFilePath and getCacheDir join onto the
     * external storage root.
     */
    public static String getLocalCacheDir() {
        String ret = "Pictures";

        return ret;
    }

    public static String getmachineType() {
        return Build.MODEL;
    }

    /**
     * Returns null for a missing application or key. The channel key is answered from DebugConfig
     * or from PackerNg, which gives "" when it finds no market. Any other key is read from the
     * manifest meta-data, where only String and Integer values are returned and everything else
     * gives null.
     */
    public static String getMetaValue(String metaKey) {
        if (BLHJApplication.app == null || metaKey == null) {
            return null;
        }

        if (metaKey.equals("UMENG_CHANNEL")) {
            if (DebugConfig.uriSwitchEnabled) {
                return "official";
            } else {
                String marketName = PackerNg.getMarket(BLHJApplication.app);
                return marketName != null ? marketName : "";
            }
        }

        String metaValue = null;
        try {
            ApplicationInfo appInfo = BLHJApplication.app.getPackageManager().getApplicationInfo(
                    BLHJApplication.app.getPackageName(), PackageManager.GET_META_DATA);
            // A NameNotFoundException below is swallowed, so an unknown package also leads to
            // null.
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                Object value = bundle.get(metaKey);
                if (value instanceof String) {
                    metaValue = (String) value;
                } else if (value instanceof Integer) {
                    metaValue = value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return metaValue;
    }

    /**
     * Counts entries named cpu plus digits in the sysfs cpu directory. If listFiles returns null,
     * the exception that follows is caught and the count defaults to 1.
     */
    public static int getNumCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            AppLogUtil.d("ContextUtil", "CPU Count: " + files.length);
            return files.length;

        } catch (Exception e) {
            // value if not obtainable
            AppLogUtil.d("ContextUtil", "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }

    public static String makeCharmSummaryUrl() {
        return "https://app-host.example/level.html?version=" + getAppVersion() + "&t=" + System.currentTimeMillis();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if hashing throws.
     */
    public static String MD5(String text) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = text.getBytes("UTF-8");
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int before the shift, so the mask keeps only the
                // high nibble: byte 0xAB (-85) gives 'a' here and 'b' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Matches the per-core cpuN directories
    private static class CpuDirFilter implements FileFilter {
        /**
         * Only exact names such as cpu0 or cpu12 match; names like cpufreq or cpuidle are
         * excluded.
         */
        @Override
        public boolean accept(File pathname) {
            // Matches cpu followed by one or more digits, such as cpu0 or cpu10.
            return Pattern.matches("cpu[0-9]+", pathname.getName());
        }
    }

    /**
     * Names the path by the current millisecond inside getCacheDir without creating the file; two
     * calls in the same millisecond return the same path.
     */
    public static String getCameraCache() {
        String temp = ContextUtil.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis();
        AppLogUtil.i("ContextUtil", "getCameraCache " + temp);
        return temp;
    }

    /**
     * Uses the public DCIM/Camera folder directly, without checking FileUtils. It returns null
     * only when that folder cannot be created, and the returned file is not created.
     */
    public static File getOutputMediaFile() {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                AppLogUtil.d("ContextUtil", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * The broadcast action is the foreground activity's name, or the login activity's class name
     * when no foreground name is recorded. The network type goes in the "what" extra and a
     * non-null message in the "message" extra.
     */
    public static void sendBroadcastToActiveActivity(String netType, String errorMessage) {
        String topActivity = BLHJApplication.app.getForegroundActivityName();
        if (topActivity.equals("")) {
            Intent intent = new Intent(LoginFirstActivity.class.getName());
            intent.putExtra("what", netType);
            if (errorMessage != null) {
                intent.putExtra("message", errorMessage);
            }
            BLHJApplication.app.sendBroadcast(intent);
        } else {
            AppLogUtil.i("ContextUtil", "发送给最上层界面广播:" + topActivity + "/" + netType + "/" + errorMessage);
            Intent intent = new Intent(topActivity);
            intent.putExtra("what", netType);
            if (errorMessage != null) {
                intent.putExtra("message", errorMessage);
            }
            BLHJApplication.app.sendBroadcast(intent);
        }
    }

    /**
     * 获取DCIM文件夹目录
     *
     * @return File
     */
    public static File getDCIMDir() {
        // Returns null, not a fallback directory, when external storage is unavailable; otherwise
        // it creates DCIM and a subfolder inside it.
        File dcimDir;
        if (!FileUtils.isExternalStorageEnabel(BLHJApplication.app)) {
            dcimDir = null;
        } else {
            File picDir = new File(Environment.getExternalStorageDirectory() + "/DCIM");
            if (!picDir.exists()) {
                picDir.mkdirs();
            }
            File bilinDir = new File(picDir.getAbsolutePath() + "/Bilin");
            if (!bilinDir.exists()) {
                bilinDir.mkdirs();
            }
            dcimDir = bilinDir;
        }
        return dcimDir;
    }

    /**
     * Reports a virtual device in three cases: the CellInfo class cannot be loaded, the telephony
     * service returns one specific device id, or the build model is "sdk" or "google_sdk". Any
     * exception, such as a SecurityException from getDeviceId, makes it return false.
     */
    public static boolean isRunOnVD() {
        try {
            Class<?> cellInfoClass = null;
            try {
                cellInfoClass = Class.forName("android.telephony.CellInfo");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (cellInfoClass == null) {
                return true;
            }
            TelephonyManager tm = (TelephonyManager) BLHJApplication.app.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            AppLogUtil.i("ContextUtil", "isRunOnVD imei = " + imei);
            if (imei != null && imei.equals("000000000000000")) {
                AppLogUtil.i("ContextUtil", "isRunOnVD true imei");
                return true;
            }
            boolean isSdk = Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
            AppLogUtil.i("ContextUtil", "isRunOnVD true sdk");
            return isSdk;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogUtil.i("ContextUtil", "isRunOnVD false");
            return false;
        }
    }

    /**
     * Checks both the primary and secondary ABI strings for the substring "x86", which also
     * matches "x86_64".
     */
    public static boolean isX86Cpu() {
        if ((Build.CPU_ABI != null && Build.CPU_ABI.indexOf("x86") != -1) ||
                (Build.CPU_ABI2 != null && Build.CPU_ABI2.indexOf("x86") != -1)) {
            return true;
        }
        return false;
    }

    /**
     * Enlarges the view's touch target by the given pixel amounts on each side. The work is posted
     * to the parent so it runs after layout, when getHitRect holds real bounds.
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The view is re-enabled here, so a disabled view becomes clickable again once the
                // delegate is installed.
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds only one TouchDelegate, so this replaces any delegate that
                // another child set on the same parent earlier.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 判断是否是同一天
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(long time1, long time2) {
        // The gap checks are a shortcut: times 86,400,000 ms or more apart cannot share a date,
        // and that product fits in an int.
        if (time1 == time2) {
            return true;
        }
        if (time1 > time2) {
            // 时间相隔1天，不可能是同一天
            if (time1 - time2 >= 24 * 3600 * 1000) {
                return false;
            }
        }

        if (time2 > time1) {
            if (time2 - time1 >= 24 * 3600 * 1000) {
                return false;
            }
        }

        // Closer times are compared by calendar date in the device's default time zone. For
        // example, 23:30 and 00:10 the next day are only 40 minutes apart but give false.
        Calendar cal1 = Calendar.getInstance(TimeZone.getDefault());
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance(TimeZone.getDefault());
        cal2.setTimeInMillis(time2);
        int year1 = cal1.get(Calendar.YEAR);
        int month1 = cal1.get(Calendar.MONTH);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int year2 = cal2.get(Calendar.YEAR);
        int month2 = cal2.get(Calendar.MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);
        if (year1 != year2 || month1 != month2 || day1 != day2) {
            return false;
        }

        return true;
    }

    /**
     * context是否可用
     *
     * @param context
     * @return
     */
    public static boolean isContextValid(Context context) {
        // Any non-null context that is not an Activity is considered valid; an Activity fails if
        // it is finishing or, on API 17 and above where isDestroyed exists, if it is destroyed.
        if (context == null) {
            AppLogUtil.d("ContextUtil", "context is null");
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                AppLogUtil.d("ContextUtil", "context is finishing");
                return false;
            }
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                AppLogUtil.d("ContextUtil", "context is destoryed");
                return false;
            }
        }
        return true;
    }

    /**
     * get SIM operator information
     *
     * @param isNO if the Simcard is NO ,return 1/2/3, else return chinese information
     * @return
     */
    public static String getSimOperatorInfo(boolean isNO) {
        // Maps known operator codes to "1", "2" or "3", or to a Chinese carrier name when isNO is
        // false. Any other code, or a null code, returns "".
        TelephonyManager telManager = (TelephonyManager) BLHJApplication.app
                .getSystemService(Context.TELEPHONY_SERVICE);
        String code = telManager.getSimOperator();
        String operatorStr = "";
        if (code == null) {
            return operatorStr;
        }
        if (code.equals("46000") || code.equals("46002")) {
            operatorStr = isNO ? "1" : "中国移动";
        } else if (code.equals("46001")) {
            operatorStr = isNO ? "2" : "中国联通";
        } else if (code.equals("46003")) {
            operatorStr = isNO ? "3" : "中国电信";
        }
        return operatorStr;
    }

    /**
     * 获取设备号
     *
     * @return
     */
    public final static String getIMEI() {
        // Returns "" both when the id is null and when the call throws, for example when the
        // telephony permission is missing.
        try {
            TelephonyManager telManager = (TelephonyManager) BLHJApplication.app
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * get imsi
     *
     * @return
     */
    public static String getIMSI() {
        // Like getIMEI, this turns a null subscriber id or any exception into "".
        try {
            TelephonyManager telManager = (TelephonyManager) BLHJApplication.app
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
            return imsi;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取网络类型
     *
     * @return 0 nonet, 2 2g,3g, 1 wifi
     */
    public static int GetNetype() {
        // Reports only the active network's type, so a connection type other than mobile or Wi-Fi,
        // such as ethernet, gives the same 0 as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                BLHJApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        } else {
            int nType = networkInfo.getType();
            int netType;
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = 2;
            } else {
                netType = nType == ConnectivityManager.TYPE_WIFI ? 1 : 0;
            }
            return netType;
        }
    }

    /**
     * Sources from which a report is made, with their reported values.
     */
    public enum BLReportSource {
        /**
         * Codes are grouped in ranges, 1 to 31 and 35, then 101 to 106, then 201 to 207, with gaps
         * between them, so value() rather than ordinal() gives the reported number.
         */
        BLReportSourcePersonalHomepageFromUnknown(1),
        BLReportSourcePersonalHomepageFromRecentOnline(2),
        BLReportSourcePersonalHomepageFromMoodOnRecentOnline(3),
        BLReportSourcePersonalHomepageFromMoodList(4),
        BLReportSourcePersonalHomepageFromRecommend(5),
        BLReportSourcePersonalHomepageFromDurationRank(6),
        BLReportSourcePersonalHomepageFromSuperPowerSquare(7),
        BLReportSourcePersonalHomepageFromRandomCall(8),
        BLReportSourcePersonalHomepageFromRandomCallMultiMeeting(9),
        BLReportSourcePersonalHomepageFromRandomCallRecord(10),
        BLReportSourcePersonalHomepageFromApplyCallRecordSendFromMe(11),
        BLReportSourcePersonalHomepageFromApplyCallRecordSendToMe(12),
        BLReportSourcePersonalHomepageFromApplyCallDetail(13),
        BLReportSourcePersonalHomepageFromChatMsgInterface(14),
        BLReportSourcePersonalHomepageFromPersonalDynamicList(15),
        BLReportSourcePersonalHomepageFromFriendsDynamicList(16),
        BLReportSourcePersonalHomepageFromDynamicPraise(17),
        BLReportSourcePersonalHomepageFromDynamicComment(18),
        BLReportSourcePersonalHomepageFromFollowingList(19),
        BLReportSourcePersonalHomepageFromFollowMeList(20),
        BLReportSourcePersonalHomepageFromDiscussionGroup(21),
        BLReportSourcePersonalHomepageFromDiscussionGroupSettings(22),
        BLReportSourcePersonalHomepageFromSearchBilinID(23),
        BLReportSourcePersonalHomepageFromFriendList(24),
        BLReportSourcePersonalHomepageFromChatMsgSettings(25),
        BLReportSourcePersonalHomepageFromFriendCall(26),
        BLReportSourcePersonalHomepageFromSelectiveCall(27),
        BLReportSourcePersonalHomepageFromSelectiveCallFromMood(28),
        BLReportSourcePersonalHomepageFromSelectiveCallFromRecommend(29),
        BLReportSourcePersonalHomepageFromMoodInList(30),
        BLReportSourcePersonalHomepageFromMoodInFind(31),

        BLReportSourceGreetUser(35),

        BLReportSourceCallingInterfaceForRandomCall(101),
        BLReportSourceCallingInterfaceForRandomCallMultiMeeting(102),
        BLReportSourceCallingInterfaceForFriendCall(103),
        BLReportSourceCallingInterfaceForSelectiveCall(104),
        BLReportSourceCallingInterfaceForSelectiveCallFromMood(105),
        BLReportSourceCallingInterfaceForSelectiveCallFromRecommend(106),


        BLReportSourceMoodSwipeLeft(201),
        BLReportSourceChatMsgSettings(202),
        BLReportSourceChatMsgSettingsForRandomCallRecord(203),
        BLReportSourceDynamicDetails(204),
        BLReportSourceDynamicList(205),
        BLReportSourceHotlineRoom(206),
        BLReportSourceVideoLive(207);

        /**
         * The explicit report code, set once in the constructor and never changed.
         */
        private int value;

        BLReportSource(int i) {
            this.value = i;
        }

        /**
         * Returns the explicit code, e.g. 207 for BLReportSourceVideoLive, whose ordinal is 38.
         */
        public int value() {
            return value;
        }
    }


}
