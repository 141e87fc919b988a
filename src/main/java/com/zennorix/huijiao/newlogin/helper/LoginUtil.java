/*
 * Persists the account and profile returned by login into shared preferences and managers, and
 * runs the follow-up work for login and logout. saveUserAccount and saveUserDetail store what the
 * server returned. onLogin then starts the background refresh requests and the repeating restart
 * alarm. onLogout removes the stored ID and token and notifies listeners by broadcast and event
 * bus. The class also stores phone numbers and area codes for the login screens, pulls a six-digit
 * code out of SMS text, and posts UiChangeEvents for the other login helpers.
 */
package com.zennorix.huijiao.newlogin.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.CallCategory;
import com.zennorix.huijiao.request.SnapRelationRequests;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.login.LoginStateHolder;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.newlogin.event.UiChangeEvent;
import com.zennorix.huijiao.service.Push.MessageProcess;
import com.zennorix.huijiao.service.TaskManager;
import com.zennorix.huijiao.service.thirdpartpush.PushHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.CryptUtils;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.ZmxyHelper;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.auth.SignatureProcessor;

import java.util.List;
import java.util.regex.Pattern;

public class LoginUtil {

    /** 保存登录用户信息 */
    public static UserAccount saveUserAccount(JSONObject data) {
        // Only the nested "UserAccount" object is parsed here. The account is added to
        // AccountManager before its ID and token are written to preferences below.
        UserAccount userAccount = JSON.parseObject(data.getJSONObject("UserAccount").toString(), UserAccount.class);
        AppLogUtil.d("LoginUtil", "isvalid:" + userAccount.getPasswordValid());
        AccountManager.getInstance().addAccount(userAccount);

        // 保存当前用户的ID与AccessToken
        String encodeString = CryptUtils.genEncodeString(userAccount.getAccessToken(), userAccount.getAccessToken());
        // commit() writes synchronously, so the ID and token are stored before the guide flags and
        // login state below are recorded.
        ContextUtil.getSP().edit()
                .putString("CURRENT_USER_USER_ID", "" + userAccount.getUserId())
                .putString("CURRENT_USER_USER_ACCUSSTOKEN", "" + userAccount.getAccessToken())
                .putString("CURRENT_USER_ENCRYPT_ACCUSSTOKEN", encodeString)
                .putString("CURRENT_USER_ENCRYPT_ACCUSSTOKEN_MARK", "" + userAccount.getAccessToken()).commit();

        // 动态广场引导层：未设置不再显示时显示
        if (ContextUtil.getBooleanConfig("never_show_dynamic_square_guide" + UserConfig2.getMyUserId(), false)) {
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserConfig2.getMyUserId(), false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_square_guide" + UserConfig2.getMyUserId(), true);
        }
        // 动态引导层：未设置不再显示时显示
        if (ContextUtil.getBooleanConfig("never_show_dynamic_guide" + UserConfig2.getMyUserId(), false)) {
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), false);
        } else {
            ContextUtil.setBooleanConfig("if_show_dynamic_guide" + UserConfig2.getMyUserId(), true);
        }
        ContextUtil.setBooleanConfig("IS_USER_ACCOUNT_INFO_EXISTS", true);
        CrashReportUtil.recordLoginState();
        ZmxyHelper.queryBindState();
        return userAccount;
    }

    /** 保存用户手机号码和地区编号 */
    public static void saveUserNameAndAreaCode(String userName, String userAreaCode) {
        ContextUtil.setStringConfig("show_user_account", userName);
        ContextUtil.setStringConfig("show_user_area", userAreaCode);
    }

    /** 保存login获取到的用户全部信息 */
    public static void saveUserDetail(JSONObject data) {
        String userStr = data.getString("User");
        AppLogUtil.d("perfect_debug", "user text:" + userStr);
        String userSettingStr = data.getString("UserSetting");
        String dynamicListStr = data.getString("DynamicList");
        String totalDynamicNumStr = data.getString("totalDynamicNum");

        // A missing key leaves its value null, or 0 for the dynamic count, and those values are
        // passed on to saveUserLogin. A non-numeric totalDynamicNum makes Integer.parseInt throw
        // NumberFormatException.
        User user = userStr != null ? JSON.parseObject(userStr, User.class) : null;
        UserSetting userSetting = userSettingStr != null ? JSON.parseObject(userSettingStr, UserSetting.class) : null;
        List<Dynamic> dynamicList = dynamicListStr != null ? JSON.parseArray(dynamicListStr, Dynamic.class) : null;
        int totalDynamic = totalDynamicNumStr != null ? Integer.parseInt(totalDynamicNumStr) : 0;

        UserManager.getInstance().saveUserLogin(user, userSetting, dynamicList, totalDynamic, null);
    }

    public static void sendUiChangeEvent(String pageType, String type, Object data, Object params) {
        // Events with an empty page type or type are dropped silently, so the "" page type from
        // LoginErrorHandler results in nothing being posted.
        if (StringUtils.isNotEmpty(pageType) && StringUtils.isNotEmpty(type)) {
            EventBusHelper.getInstance().post(new UiChangeEvent(pageType, type, data, params));
        }
    }

    /** 获取国外登录时保存的手机区码 */
    public static String getAboardAreaCode() {
        // This key must stay identical, spelling included, to the one saveAboardAreaCode writes,
        // or the saved code is never found.
        return ContextUtil.getStringConfig("ABORRD_AREA_CODE");
    }

    /** 获取国外登录时保存的手机号码 */
    public static String getAboardMobilePhone() {
        return ContextUtil.getStringConfig("ABOARD_MOBILE_PHONE");
    }

    /** 保存国外登录手机区码 */
    public static void saveAboardAreaCode(String areaCode) {
        ContextUtil.setStringConfig("ABORRD_AREA_CODE", areaCode);
    }

    /** 保存国外登录手机号码 */
    public static void saveAboardMobilePhone(String mobilePhone) {
        ContextUtil.setStringConfig("ABOARD_MOBILE_PHONE", mobilePhone);
    }

    /**
     * (国内)直接获取上一次保存的手机号码
     *
     * @return 上次登录时保存的手机号码
     */
    public static String getSavedPhoneNum() {
        String areaCode = ContextUtil.getStringConfig("show_user_area");
        // Only a number saved with area code "86" is returned; any other area code, or none saved,
        // gives null.
        if (areaCode != null && "86".equals(areaCode)) {
            String phoneNum = ContextUtil.getStringConfig("show_user_account");
            if (phoneNum != null) {
                return phoneNum;
            }
        }
        return null;
    }

    /**
     * 获取本机号码(sim卡绑定的号码)
     * 需要使用 <uses-permission android:name="android.permission.READ_PHONE_STATE"/>权限
     */
    public static String getMobilePhoneNum() {
        TelephonyManager telephonyManager = (TelephonyManager) BLHJApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not expose its
        // number, so callers must check the result.
        return telephonyManager.getLine1Number();
    }

    /**
     * 从短信内容中提取"比邻验证码："之后的六位验证码
     *
     * @param message 短信内容
     * @return 六位验证码
     */
    public static String getSixDigitsFromSmsContent(String message) {
        if (StringUtils.isNotEmpty(message)) {
            // When the prefix is absent, prefixIndex is -1 and startIndex is meaningless, but the
            // prefixIndex >= 0 test below rejects that case before substring is called.
            int prefixIndex = message.indexOf("比邻验证码：");
            int startIndex = prefixIndex + "比邻验证码：".length();
            int endIndex = startIndex + 6;
            // Example: for "比邻验证码：123456，..." the six characters after the prefix are "123456",
            // which are returned. Fewer than six characters after the prefix, or any non-digit
            // among them, gives null.
            if (prefixIndex >= 0 && message.length() >= endIndex) {
                String code = message.substring(startIndex, endIndex);
                if (isSixDigits(code)) {
                    return code;
                }
            }
        }
        return null;
    }

    /**
     * 判断一个字符串是否为6个数字组成
     */
    public static boolean isSixDigits(String number) {
        // Pattern.matches requires the whole string to match, so only exactly six digits with
        // nothing before or after pass.
        return Pattern.matches("^\\d{6}$", number);
    }

    /**
     * 登录后的统一处理
     */
    public static void onLogin() {
        // All steps are wrapped in one Runnable handed to TaskExecutor, so they run one after
        // another in the order written.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogUtil.i("LoginUtil", "onLogin");
                // ACCOUNT_EXIST is set here and removed in onLogout, so it marks a logged-in
                // session.
                ContextUtil.getSPEditor().putBoolean("ACCOUNT_EXIST", true).commit();
                TaskManager.requestNetForUserInfo();
                SnapRelationRequests.querySnapRelations();
                TaskManager.queryFriendList();
                TaskManager.queryMineBlackerList();
                TaskManager.queryMineInOthersBlackerList();
                MessageProcess.getInstance().pullAll();
                // scheduleRestartAlarm catches any exception from the alarm setup, so deleteApk
                // and the push binding below still run.
                scheduleRestartAlarm();
                FileUtils.deleteApk();

                PushHelper.bindAccount(UserConfig2.getMyUserIdInt());
            }
        });

    }

    /**
     * 退出后的统一处理
     */
    public static void onLogout() {
        AppLogUtil.i("LoginUtil", "onLogout");
        LoginStateHolder.setState(2);
        // The user ID is captured before any preferences are cleared and is reused for the
        // LogoutEvent posted last.
        String myUserId = UserConfig2.getMyUserId();
        PushHelper.unBindAccount(UserConfig2.getMyUserIdInt());

        ContextUtil.getSPEditor().remove("ACCOUNT_EXIST").commit();
        Intent checkLoginIntent = new Intent("com.zennorix.action.LOGOUT");
        BLHJApplication.instance.sendBroadcast(checkLoginIntent);
        // Each remove is committed on its own, so each key is gone from storage as soon as its
        // line runs.
        ContextUtil.getSPEditor().remove("CURRENT_USER_USER_ID").commit();
        ContextUtil.getSPEditor().remove("CURRENT_USER_USER_ACCUSSTOKEN").commit();
        SignatureProcessor.resetSignature();
        BLHJApplication.instance.setCallCategory(CallCategory.NONE);
        EventBusHelper.getInstance().post(new LogoutEvent(StringUtils.safeParseInt(myUserId)));
    }

    /** 每5分钟重复发送一次重启广播 */
    private static void scheduleRestartAlarm() {
        Intent intent = new Intent("com.zennorix.action.restart");
        // The manifest's BootReceiver gets an implicit broadcast only when it names the app (API 26+).
        intent.setPackage(BLHJApplication.instance.getPackageName());
        intent.putExtra("time", System.currentTimeMillis());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every login and
        // replaces its "time" extra; API 31+ refuses one without a mutability flag.
        PendingIntent restartIntent = PendingIntent.getBroadcast(BLHJApplication.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) BLHJApplication.instance.getSystemService(BLHJApplication.ALARM_SERVICE);
        if (null != alarmManager) {
            try {
                // Cancelling first means repeated logins leave only one repeating alarm. The alarm
                // first fires now and then every 300000 ms, that is every five minutes, and
                // RTC_WAKEUP wakes the device for it.
                alarmManager.cancel(restartIntent);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000L, restartIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
