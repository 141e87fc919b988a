/*
 * Gives typed static access to per-install and per-user settings, most of them stored through
 * ContextUtil's config getters and setters and some through the SharedPreferences from
 * ContextUtil.getSP. Per-user keys are built by joining the id from getMyUserId to a fixed text,
 * so each account keeps separate counters and flags. Profile fields such as sex and city come from
 * UserManager's current login user. The hotline id is kept only in memory, and two methods send
 * broadcast intents through the application instance.
 */
package com.zennorix.huijiao.utils;

import android.content.Intent;
import android.content.SharedPreferences;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.call.service.OfficialUserConfig;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.utils.config.DebugConfig;

public class UserConfig2 {

    /**
     * 是否是vip用户
     */
    public static boolean isVipUser() {
        return ContextUtil.getBooleanConfig("IS_VIP_USER", false);
    }

    /**
     * 设置是否是vip用户
     */
    public static void setVipUser(boolean isVip) {
        ContextUtil.setBooleanConfig("IS_VIP_USER", isVip);
    }

    /**
     * vip用户等级
     */
    public static int getVipUserGrade() {
        // -1 is returned when no grade has been stored.
        return ContextUtil.getIntConfig("VIP_USER_GRADE", -1);
    }

    /**
     * 设置vip用户等级
     */
    public static void setVipUserGrade(int grade) {
        ContextUtil.setIntConfig("VIP_USER_GRADE", grade);
    }

    /**
     * 获取用户Id
     */
    public static final String getMyUserId() {
        // Returns whatever ContextUtil.getStringConfig gives for a missing key. The methods below
        // that build per-user keys concatenate this value directly, so a null id becomes the text
        // "null" in the key.
        return ContextUtil.getStringConfig("CURRENT_USER_USER_ID");
    }

    /**
     * 获取是否需要显示填写资料的绿条
     */
    public static final boolean getFillInfoVis() {
        return ContextUtil.getBooleanConfig("MAIN_PAGE_GREEN_BAR", false);
    }

    /**
     * 获取用户名
     */
    public static final String getMyUserName() {
        return ContextUtil.getStringConfig("CURRENT_USER_USER_NAME");
    }

    /**
     * 获取cookie
     */
    public static final String getMyCookie() {
        return ContextUtil.getStringConfig("COOKIE");
    }

    /**
     * 获取userId
     */
    public static final int getMyUserIdInt() {
        String myUserIdStr = UserConfig2.getMyUserId();
        // Null and empty ids map to 0. Any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (myUserIdStr != null && !"".equals(myUserIdStr)) {
            return Integer.parseInt(myUserIdStr);
        }
        return 0;
    }

    public static String getMEOpenId() {
        return ContextUtil.getStringConfig("CURRENT_USER_ME_OPENID");
    }

    public static int getMEOpenIdInt() {
        String userIdStr = UserConfig2.getMEOpenId();
        // Same rule as getMyUserIdInt: 0 for null or empty, and NumberFormatException for
        // non-numeric text.
        if (userIdStr != null && !"".equals(userIdStr)) {
            return Integer.parseInt(userIdStr);
        }
        return 0;
    }
    /**
     * 获取软键盘的高度
     */
    public static final int getSoptInputHight() {
        return ContextUtil.getIntConfig("SoptInputHight", 0);
    }

    /**
     * 设置软键盘的高度
     */
    public static final void setSoptInputHight(int hight) {
        ContextUtil.setIntConfig("SoptInputHight", hight);
    }

    /**
     * Alias that forwards to setSoptInputHight, so both spellings write the same "SoptInputHight"
     * key.
     */
    public static final void setSoftInputHight(int hight) {
        setSoptInputHight(hight);
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        return ContextUtil.getStringConfig("CURRENT_USER_USER_ACCUSSTOKEN");
    }

    /**
     * 获取加密的Encode token
     */
    public static String getEncryptToken() {
        // The derived value is cached. Once the encrypted key holds a non-empty value, it is
        // returned as is, without checking the current token.
        String cryptKey = ContextUtil.getStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN");
        if (cryptKey == null || "".equals(cryptKey)) {
            String token = getToken();
            // CryptUtils.genEncodeString receives the token as both arguments. The result and the
            // raw token it came from are stored under two separate keys.
            if (token != null && !"".equals(token)) {
                // 缓存加密Token，同时缓存原Token
                String encryptToken = CryptUtils.genEncodeString(token, token);
                AppLogUtil.i("MyApp", "AES token encoded and cached");
                ContextUtil.setStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN", encryptToken);
                ContextUtil.setStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN_MARK", token);
                return encryptToken;
            }
            // Reached when there is no token either, so the method returns the same null or empty
            // value it read from the cache key.
            return cryptKey;
        }
        return cryptKey;
    }

    /**
     * 获取性别
     */
    public static final int getMySex() {
        // Falls back to 0 when UserManager has no logged-in user.
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            return user.getSex();
        }
        return 0;
    }

    /**
     * 获取个人城市
     */
    public static final String getMyCity() {
        // Returns null when no user is logged in, and getMySmallUrl follows the same rule.
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            return user.getCity();
        }
        return null;
    }

    /**
     * 获取个人的自己小头像
     */
    public static final String getMySmallUrl() {
        User user = UserManager.getInstance().getCurrentLoginUser();
        if (user != null) {
            return user.getSmallUrl();
        }
        return null;
    }

    /**
     * 设置个人城市
     */
    public static final void setMyCity(String city) {
        UserManager userManager = UserManager.getInstance();
        User user = userManager.getCurrentLoginUser();
        // Without a logged-in user the new city is dropped. Otherwise the user object is changed
        // and then passed to UserManager.updateUser.
        if (user != null) {
            user.setCity(city);
            userManager.updateUser(user);
        }
    }

    /**
     * 获取随机配对的次数
     */
    public static int getMyRandomCallCount() {
        // The key carries the current user id, for example "123_RANCOM_CALL_PAIR_COUNT" for user
        // 123. addOnceRandomCall increments the same key.
        String key = getMyUserId() + "_RANCOM_CALL_PAIR_COUNT";
        int count = ContextUtil.getIntConfig(key, 0);
        AppLogUtil.i("MyApp", "get:" + key + "/" + count);
        return count;
    }

    /**
     * 获取随机配对通话的总时间
     */
    public static long getMyRandomCallTotalTime() {
        String key = getMyUserId() + "_RANCOM_CALL_TOTAL_TIME";
        // Reads the total that addOnceRancomCallTime accumulates under the same per-user key.
        long time = ContextUtil.getLongConfig(key);
        AppLogUtil.i("MyApp", "get:" + key + "/" + time);
        return time;
    }

    /**
     * 添加一次随机配对
     */
    public static void addOnceRandomCall() {
        // Reads and writes the SharedPreferences directly. commit writes synchronously, and its
        // boolean result goes only into the log line.
        SharedPreferences sp = ContextUtil.getSP();
        SharedPreferences.Editor e = sp.edit();
        String key = getMyUserId() + "_RANCOM_CALL_PAIR_COUNT";
        int count = sp.getInt(key, 0) + 1;
        e.putInt(key, count);
        AppLogUtil.i("MyApp", "put:" + key + "/" + count + "/" + e.commit());
    }

    /**
     * 累加随机配对消耗总时间
     */
    public static void addOnceRancomCallTime(long time) {
        // Divides by 1000 with a floor of 1. A time of 2500 adds 2, while 1000 and anything
        // smaller, including zero or negative values, adds 1.
        long deltaTime = time > 1000L ? time / 1000L : 1L;
        SharedPreferences sp = ContextUtil.getSP();
        SharedPreferences.Editor e = sp.edit();
        String key = getMyUserId() + "_RANCOM_CALL_TOTAL_TIME";
        long total = sp.getLong(key, 0L) + deltaTime;
        e.putLong(key, total);
        AppLogUtil.i("MyApp", "put:" + key + "/" + total + "/" + e.commit());
    }

    /**
     * 是否有关注动态的消息
     */
    public static boolean hasAttentionDynamic() {
        return ContextUtil.getBooleanConfig(getMyUserId() + "_NEW_ATTENTION_DYNAMIC", false);
    }

    /**
     * 清除关注的动态标记
     */
    public static void cancelAttentionDynamic() {
        // Writes through ContextUtil.getSPEditor and commits directly instead of using
        // setBooleanConfig, with the same per-user key that hasAttentionDynamic reads.
        ContextUtil.getSPEditor().putBoolean(getMyUserId() + "_NEW_ATTENTION_DYNAMIC", false).commit();
    }

    /**
     * 判断是不是官方用户
     *
     * @param userId 用户Id
     */
    public static boolean isUserFromOffical(int userId) {
        // Delegates to OfficialUserConfig; no stored setting is involved.
        return OfficialUserConfig.getInstance().isUserFromOffical(userId);
    }

    /**
     * 获取官方用户屏蔽的时间
     */
    public static int getOfficalBlockDay() {
        // Defaults to 7 days when nothing has been stored.
        return ContextUtil.getIntConfig("OFFICAL_BLOCK_DAY", 7);
    }

    /**
     * 设置用户发送动态的时间间隔
     *
     * @param day 天数
     */
    public static void setUserDynamicBlockDay(int day) {
        // Stores the interval that getUserDynamicBlockDay returns, which is 1 by default.
        ContextUtil.setIntConfig("USER_BLOCK_DAY", day);
    }

    /**
     * 获取用户发送动态的时间间隔
     */
    public static int getUserDynamicBlockDay() {
        return ContextUtil.getIntConfig("USER_BLOCK_DAY", 1);
    }

    /**
     * 设置是否首次直呼
     *
     * @param isFirst 是否首次
     */
    public static void setFirstDirectCall(boolean isFirst) {
        ContextUtil.setBooleanConfig("IS_FIRST_DIRECT_CALL", isFirst);
    }

    public static void setFirstAnswerCall(boolean isFirst) {
        ContextUtil.setBooleanConfig("IS_FIRST_ANSWER_CALL", isFirst);
    }

    public static void setFirstRandomCall(boolean isFirst) {
        ContextUtil.setBooleanConfig("IS_FIRST_RANDOM_CALL", isFirst);
    }

    public static void setFirstGroupRandomCall(boolean isFirst) {
        ContextUtil.setBooleanConfig("IS_FIRST_GROUP_RANDOM_CALL", isFirst);
    }

    public static void setFirstNoticeHotDynamic(boolean isFirst) {
        ContextUtil.setBooleanConfig("IS_FIRST_NOTICE_HOT_DYNAMIC", isFirst);
    }

    /**
     * 获取是否首次直呼
     */
    public static boolean getFirstDirectCall() {
        // Each first-time flag reads true until the matching setter stores false.
        return ContextUtil.getBooleanConfig("IS_FIRST_DIRECT_CALL", true);
    }

    public static boolean getFirstAnswerCall() {
        return ContextUtil.getBooleanConfig("IS_FIRST_ANSWER_CALL", true);
    }

    public static boolean getFirstRandomCall() {
        return ContextUtil.getBooleanConfig("IS_FIRST_RANDOM_CALL", true);
    }

    public static boolean getFirstGroupRandomCall() {
        return ContextUtil.getBooleanConfig("IS_FIRST_GROUP_RANDOM_CALL", true);
    }

    public static boolean getFirstNoticeHotDynamic() {
        return ContextUtil.getBooleanConfig("IS_FIRST_NOTICE_HOT_DYNAMIC", true);
    }

    /**
     * 获取申请消息销毁天数
     */
    public static int getDayOfDestoryApplyMsg(){
        return ContextUtil.getIntConfig("DAY_OF_DESTORYED_APPLY_MSG", 6);
    }

    /**
     * A missing value reads as 6, and zero or negative values mean no expiry, returned as
     * Long.MAX_VALUE. When DebugConfig.productUri is set, the number counts days: 6 becomes 8640
     * minutes, or 518,400,000 ms. Otherwise the same number is taken as minutes, so 6 gives
     * 360,000 ms.
     */
    public static long getMillisOfDestoryedApplyMsg(){
        int days = ContextUtil.getIntConfig("DAY_OF_DESTORYED_APPLY_MSG", 6);
        long millis = Long.MAX_VALUE;
        if(days > 0){
            if(DebugConfig.productUri){
                days = days * 24 * 60;
            }
            millis = days * 60 * 1000L;
        }
        return millis;
    }

    /**
     * 获取消息销毁天数
     */
    public static int getDayOfDestoryMsg(){
        return ContextUtil.getIntConfig("DAY_OF_DESTORYED_MSG", 6);
    }

    /**
     * Same conversion as getMillisOfDestoryedApplyMsg, applied to the DAY_OF_DESTORYED_MSG key.
     */
    public static long getMillisOfDestoryeMsg(){
        int days = ContextUtil.getIntConfig("DAY_OF_DESTORYED_MSG", 6);
        long millis = Long.MAX_VALUE;
        if(days > 0){
            if(DebugConfig.productUri){
                days = days * 24 * 60;
            }
            millis = days * 60 * 1000L;
        }
        return millis;
    }

    /**
     * 获取打招呼消息销毁天数
     */
    public static int getDayOfDetoryGreetMsg(){
        return ContextUtil.getIntConfig("DAY_OF_DESTORYED_GREET_MSG", 6);
    }

    /**
     * Same conversion again, for the DAY_OF_DESTORYED_GREET_MSG key.
     */
    public static long getMillisOfDestoryedGreetMsg(){
        int days = ContextUtil.getIntConfig("DAY_OF_DESTORYED_GREET_MSG", 6);
        long millis = Long.MAX_VALUE;
        if(days > 0){
            if(DebugConfig.productUri){
                days = days * 24 * 60;
            }
            millis = days * 60 * 1000L;
        }
        return millis;
    }

    /**
     * Kept only in memory, not in the preferences. It is -1 until setMyHotLineId runs and returns
     * to -1 when the process restarts.
     */
    private static int hotLineId = -1;

    public static void setMyHotLineId(int hotLineId) {
        UserConfig2.hotLineId = hotLineId;
    }

    public static int getMyHotLineId() {
        return UserConfig2.hotLineId;
    }

    /**
     * 更新动态评论和点赞
     */
    public static void updateCommentAndPraiseNum() {
        // Sends two broadcasts. Both this method and updateContactsNum also send
        // ACTION_UPDATE_TAB_CHAT_NUM, so receivers of that action are notified by either method.
        Intent intent = new Intent("ACTION_UPDATE_NOTICE_NUM");
        BLHJApplication.instance.sendBroadcast(intent);

        Intent chatTabIntent = new Intent("ACTION_UPDATE_TAB_CHAT_NUM");
        BLHJApplication.instance.sendBroadcast(chatTabIntent);
    }

    /*
     * 更新互粉数量
    */
    public static void updateContactsNum(){
        Intent intent = new Intent("ACTION_UPDATE_CONTACTS_NUM");
        BLHJApplication.instance.sendBroadcast(intent);

        Intent chatTabIntent = new Intent("ACTION_UPDATE_TAB_CHAT_NUM");
        BLHJApplication.instance.sendBroadcast(chatTabIntent);
    }

    /**
     * The key name mentions a time, but only a boolean flag is stored under it.
     */
    private static final String QUICK_LIST_POPUP_SHOW_TIME = "hot_line_quick_list_show_time";

    /**
     * 标记房间内FM成员列表弹框已弹出
     */
    public static void setHotLineQuickListPopupShowStatus(){
        ContextUtil.setBooleanConfig(QUICK_LIST_POPUP_SHOW_TIME,true);
    }


    /**
     * 返回房间内是否已弹出FM成员列表弹框
     */
    public static boolean getHotLineQuickListPopupShowStatus(){
        // Returns false until setHotLineQuickListPopupShowStatus has run once. None of these
        // setters takes an argument, so they can only raise the flag.
        return ContextUtil.getBooleanConfig(QUICK_LIST_POPUP_SHOW_TIME,false);
    }

    private static final String HOT_LINE_QUICK_LIST_TIP_STATUS = "HOT_LINE_QUICK_LIST_TIP_STATUS";

    public static void setShowQuickListBubbleTip(){
        ContextUtil.setBooleanConfig(HOT_LINE_QUICK_LIST_TIP_STATUS,true);
    }

    public static boolean getShowQuickListBubbleTip(){
        return ContextUtil.getBooleanConfig(HOT_LINE_QUICK_LIST_TIP_STATUS,false);
    }

    private static final String XYGB_SHOW_STATUS = "XYGB_SHOW_STATUS";

    public static void setXygbPopupShowStatus(){
        ContextUtil.setBooleanConfig(XYGB_SHOW_STATUS,true);
    }

    public static boolean getXygbPopupShowStatus(){
        return ContextUtil.getBooleanConfig(XYGB_SHOW_STATUS,false);
    }

    /**
     * 红点状态的配置键
     */
    private static final String GET_FRIEND_BOARDCAST_RED_DOT_STATUS = "GET_FRIEND_BOARDCAST_RED_DOT_STATUS";
    private static final String CHOOSE_USER_RED_DOT_STATUS = "CHOOSE_USER_RED_DOT_STATUS";
    private static final String AUTO_LINK_MIC_RED_DOT_STATUS = "AUTO_LINK_MIC_RED_DOT_STATUS";


    /**
     * Only the three keys declared here are acted on. Any other string is ignored, and a null key
     * makes the String switch throw NullPointerException. Callers must pass the literal key text,
     * since the constants are private.
     */
    public static void setRedPointStatus(String key){
        switch (key){
            case GET_FRIEND_BOARDCAST_RED_DOT_STATUS:
                ContextUtil.setBooleanConfig(GET_FRIEND_BOARDCAST_RED_DOT_STATUS,true);
                break;
            case CHOOSE_USER_RED_DOT_STATUS:
                ContextUtil.setBooleanConfig(CHOOSE_USER_RED_DOT_STATUS,true);
                break;
            case AUTO_LINK_MIC_RED_DOT_STATUS:
                ContextUtil.setBooleanConfig(AUTO_LINK_MIC_RED_DOT_STATUS,true);
                break;
        }
    }



    public static boolean getRedPointStatus(String key){
        // Unknown keys return false, the same as a flag that was never set.
        boolean status =  false;
        switch (key){
            case GET_FRIEND_BOARDCAST_RED_DOT_STATUS:
                status = ContextUtil.getBooleanConfig(GET_FRIEND_BOARDCAST_RED_DOT_STATUS,false);
                break;
            case CHOOSE_USER_RED_DOT_STATUS:
                status = ContextUtil.getBooleanConfig(CHOOSE_USER_RED_DOT_STATUS,false);
                break;
            case AUTO_LINK_MIC_RED_DOT_STATUS:
                status = ContextUtil.getBooleanConfig(AUTO_LINK_MIC_RED_DOT_STATUS,false);
                break;
        }
        AppLogUtil.d("red_dot_test","get status:"+status);
        return status;
    }

    /**
     * 签到提示相关配置键
     */
    private static final String SIGN_TIPS_ENTER_SHOW_STATUS = "sign_tips_enter_show_status";
    private static final String SIGN_TIPS_CALENDAR_SHOW_STATUS = "sign_tips_calendar_show_status";
    private static final String SIGN_TIPS_HELP_DESC_STATUS = "sign_tips_help_desc_status";

    /**
     * These sign-tip flags invert the pattern above: they read true until a setter stores false.
     */
    public static void setSignTipsShowStatus(){
        ContextUtil.setBooleanConfig(SIGN_TIPS_ENTER_SHOW_STATUS,false);
    }

    public static boolean getSignTipsShowStatus(){
        return ContextUtil.getBooleanConfig(SIGN_TIPS_ENTER_SHOW_STATUS,true);
    }


    public static void setSignTipsCalendarShowStatus(){
        ContextUtil.setBooleanConfig(SIGN_TIPS_CALENDAR_SHOW_STATUS,false);
    }

    public static boolean getSignTipsCalendarShowStatus(){
        return ContextUtil.getBooleanConfig(SIGN_TIPS_CALENDAR_SHOW_STATUS,true);
    }


    /**
     * The click time is kept by SpStoreUtil.SignTipsStore rather than by the ContextUtil config.
     */
    public static void setSignTipsClickTime(long time){
        SpStoreUtil.SignTipsStore.setSignTipsClickTime(BLHJApplication.instance,time);
    }

    public static long getSignTipsClickTime(){
        return  SpStoreUtil.SignTipsStore.getSignTipsClickTime(BLHJApplication.instance);
    }

    public static void setSignTipsHelpDescStatus(){
        ContextUtil.setBooleanConfig(SIGN_TIPS_HELP_DESC_STATUS,false);
    }

    public static boolean getSignTipsHelpDescStatus(){
        return ContextUtil.getBooleanConfig(SIGN_TIPS_HELP_DESC_STATUS,true);
    }

    public static void setVoiceVolume(int volume){
        ContextUtil.setIntConfig("voice_seek_bar_progress",volume);
    }

    public static int getVoiceVolume(){
        // -1 means no volume has been saved yet. getMusicVolume and getSpeakVolume use the same
        // default, while the semitone value defaults to 5.
        return ContextUtil.getIntConfig("voice_seek_bar_progress",-1);
    }

    public static void setMusicVolume(int volume){
        ContextUtil.setIntConfig("music_seek_bar_progress",volume);
    }

    public static int getMusicVolume(){
        return ContextUtil.getIntConfig("music_seek_bar_progress",-1);
    }

    public static void setSpeakVolume(int volume){
        ContextUtil.setIntConfig("speak_seek_bar_progress",volume);
    }

    public static int getSemitoneVolume(){
        return ContextUtil.getIntConfig("semitone_seek_bar_progress",5);

    }

    public static void setSemitoneVolume(int volume){
        ContextUtil.setIntConfig("semitone_seek_bar_progress",volume);

    }

    public static int getSoundEffect(){
        // 0 is the effect model returned when none is stored.
        return ContextUtil.getIntConfig("sound_effect_model",0);
    }


    public static void setSoundEffect(int effect){
        ContextUtil.setIntConfig("sound_effect_model",effect);
    }



    public static int getSpeakVolume(){
        return ContextUtil.getIntConfig("speak_seek_bar_progress",-1);
    }


    public static void setLastPlayedMusicId(long id){
        ContextUtil.setLongConfig("last_played_music_id", id);
    }

    public static long getLastPlayedMusicId() {
        // -1 is returned when no music id has been stored.
        return ContextUtil.getLongConfig("last_played_music_id",-1L);
    }

    public static int getFirstEnterMusicFragment(){
        // Stored as an int flag that is 1 by default, not as a boolean.
        return ContextUtil.getIntConfig("enter_first_music_fragment", 1);
    }

    public static void setFirstEnterMusicFragment(int value) {
        ContextUtil.setIntConfig("enter_first_music_fragment", value);
    }

    public static boolean getFirstShowIvMusicDot() {
        // Reads true until setFirstShowIvMusicDot stores false. That setter takes no argument, so
        // it can only clear the flag.
        return ContextUtil.getBooleanConfig("first_show_iv_music_dot", true);
    }

    public static void setFirstShowIvMusicDot() {
        ContextUtil.setBooleanConfig("first_show_iv_music_dot", false);
    }

    public static void setToneQualityStatus(boolean status){
        // Keyed per user by appending the current user id, so each account has its own setting.
        ContextUtil.setBooleanConfig("tone_quality_status_"+getMyUserId(),status);
    }

    public static boolean getToneQualityStatus(){
        return ContextUtil.getBooleanConfig("tone_quality_status_"+getMyUserId(),false);
    }


    public static void saveLaunchTimes(){
        // Reads the current count and stores it plus one, so the first call stores 1.
        ContextUtil.setIntConfig("launch_times",getLaunchTimes()+1);
    }
     public static int getLaunchTimes(){
         return ContextUtil.getIntConfig("launch_times",0);
     }
}
