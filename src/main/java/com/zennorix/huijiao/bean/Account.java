/*
 * ORMLite entity holding one account's stored state: credentials and tokens, notification and
 * privacy switches, free-use counters, and several long columns named as times. Each annotated
 * field is one column, named after the field by default. ORMLite reads and writes the fields
 * themselves, and the implicit no-argument constructor lets it build instances when loading rows.
 * The getters and setters only copy values, with no checking or conversion.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Account {

    /**
     * userId is the row id ORMLite uses for id-based queries, updates and deletes. A second row
     * with the same value violates the key, and uniqueIndex adds a unique index on the same
     * column.
     */
    @DatabaseField(id = true, uniqueIndex = true)
    private int userId;

    @DatabaseField
    private String userName;

    /**
     * password and the two token columns are plain Strings, stored exactly as the setters receive
     * them; null is allowed.
     */
    @DatabaseField
    private String password;

    @DatabaseField
    private String accessToken;

    /**
     * The column default true applies on the database side. A freshly constructed Account still
     * holds false here until it is set or loaded, and the same holds for every boolean declared
     * with default true.
     */
    @DatabaseField(defaultValue = "true")
    private boolean isNotifyFriendDynamic;//是否接收好友动态通知

    /**
     * Plain int counts with no bounds kept here. lastNumUpdateTime below is a String, so any date
     * comparison is left to callers.
     */
    @DatabaseField
    private int flowerLessNum;//免费送花次数

    @DatabaseField
    private int callLessNum;//免费通话次数

    @DatabaseField
    private String lastNumUpdateTime;//免费次数最后的更新时间

    @DatabaseField
    private boolean isBindMobile;//判断用户是否绑定手机号码

    /**
     * These long columns have no unit or origin fixed in this class and start at 0 on a new
     * object.
     */
    @DatabaseField
    private long mainPageMessageLastTime;

    @DatabaseField
    private long recentLoginPageMessageLastTime;

    @DatabaseField
    private long randomCallPageMessageLastTime;

    @DatabaseField
    private long lastTaskNoticeTime;

    @DatabaseField
    private long notifyFriendDynamicTime;

    @DatabaseField
    private long lastReadFriendRequest;

    @DatabaseField
    private long newestFriendDynamicTime;

    @DatabaseField
    private long clickFriendDynamicTime;

    /**
     * Default false matches Java's initial value, so a new object and a new row agree for the
     * false-default switches.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isCallByStranger;//是否支持陌生人搭讪

    /**
     * Despite its name this is an int, and its getter isNotifyOfDetailMessage returns the int, so
     * callers compare it numerically rather than as a flag. It starts at 0.
     */
    @DatabaseField
    private int isNotifyOfDetailMessage;//是否接受详细消息

    @DatabaseField(defaultValue = "true")
    private boolean isNotifyOfStrangerMessage;//是否接受陌生信息提示

    @DatabaseField(defaultValue = "true")
    private boolean isNotifyMessage;//是否接受新消息提示

    @DatabaseField(defaultValue = "true")
    private boolean isNotifyMyDynamicNotice;//是否接收有人对我动态点赞、评论的通知

    @DatabaseField(dataType = DataType.BOOLEAN,defaultValue = "true")
    private boolean isSoundEnable;//是否声音提醒

    @DatabaseField(dataType = DataType.BOOLEAN,defaultValue = "true")
    private boolean isVibrateEnable;//是否振动提醒

    @DatabaseField(defaultValue = "false")
    private boolean isOnlyRequestDifferentSex;//是否仅接受异性请求

    @DatabaseField(defaultValue = "false")
    private boolean isOffline;//是否离线

    /**
     * Text columns such as these hold null until set, since no default is declared for them.
     */
    @DatabaseField
    private String randomCallTopic;//随机匹配滚动话题

    @DatabaseField
    private String randomCallHeadUrl;

    /**
     * startHour and endHour below are plain ints with no range check, and nothing in this class
     * links them to this switch.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isOpenNotDisturbTime;

    @DatabaseField
    private long dynamicNoticeLastTime;//动态通知最后一次请求到的时间

    @DatabaseField
    private String newestFriendDynamicUrl;

    @DatabaseField
    private String signature;//自我介绍（个性签名）

    @DatabaseField
    private String refreshToken;

    /**
     * time is a bare long column, and nothing in this class gives its unit.
     */
    @DatabaseField
    private long time;

    @DatabaseField(defaultValue = "true")
    private boolean isVideoLiveNotify;
    @DatabaseField(defaultValue = "true")
    private boolean isAudioLiveNotify;

    /**
     * Hours are stored as given. The setters enforce no range and no start-before-end order.
     */
    @DatabaseField
    private int startHour;

    @DatabaseField
    private int endHour;

    /**
     * Held as a String, so no numeric ordering is applied to it here.
     */
    @DatabaseField
    private String shareLoadingVersion;//分享loading图的版本号

    @DatabaseField(defaultValue = "false")
    private boolean isChatNotice;

    /**
     * These accessors sit above their field. ORMLite maps the field by its annotation, so their
     * placement does not change the column.
     */
    public String getPasswordValid() {
        return passwordValid;
    }

    public void setPasswordValid(String passwordValid) {
        this.passwordValid = passwordValid;
    }

    @DatabaseField
    private String passwordValid;

    public long getLastTaskNoticeTime() {
        return lastTaskNoticeTime;
    }

    /**
     * Setters change only this object. The stored row stays as it was until the object is written
     * back through an ORMLite DAO.
     */
    public void setLastTaskNoticeTime(long lastTaskNoticeTime) {
        this.lastTaskNoticeTime = lastTaskNoticeTime;
    }


    public long getNotifyFriendDynamicTime() {
        return notifyFriendDynamicTime;
    }

    public void setNotifyFriendDynamicTime(long notifyFriendDynamicTime) {
        this.notifyFriendDynamicTime = notifyFriendDynamicTime;
    }

    public long getLastReadFriendRequest() {
        return lastReadFriendRequest;
    }

    public void setLastReadFriendRequest(long lastReadFriendRequest) {
        this.lastReadFriendRequest = lastReadFriendRequest;
    }

    /**
     * Boolean setters drop the is prefix; for example, setNotifyMyDynamicNotice writes
     * isNotifyMyDynamicNotice. ORMLite does not use these methods by default, so renaming them
     * leaves the columns unchanged.
     */
    public boolean isNotifyMyDynamicNotice() {
        return isNotifyMyDynamicNotice;
    }

    public void setNotifyMyDynamicNotice(boolean notifyMyDynamicNotice) {
        isNotifyMyDynamicNotice = notifyMyDynamicNotice;
    }

    public String getLastNumUpdateTime() {
        return lastNumUpdateTime;
    }

    public void setLastNumUpdateTime(String lastNumUpdateTime) {
        this.lastNumUpdateTime = lastNumUpdateTime;
    }

    public int getFlowerLessNum() {
        return flowerLessNum;
    }

    public void setFlowerLessNum(int flowerLessNum) {
        this.flowerLessNum = flowerLessNum;
    }

    public int getCallLessNum() {
        return callLessNum;
    }

    public void setCallLessNum(int callLessNum) {
        this.callLessNum = callLessNum;
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        isBindMobile = bindMobile;
    }

    public long getNewestFriendDynamicTime() {
        return newestFriendDynamicTime;
    }

    public void setNewestFriendDynamicTime(long newestFriendDynamicTime) {
        this.newestFriendDynamicTime = newestFriendDynamicTime;
    }

    public long getClickFriendDynamicTime() {
        return clickFriendDynamicTime;
    }

    public void setClickFriendDynamicTime(long clickFriendDynamicTime) {
        this.clickFriendDynamicTime = clickFriendDynamicTime;
    }

    public String getNewestFriendDynamicUrl() {
        return newestFriendDynamicUrl;
    }

    public void setNewestFriendDynamicUrl(String newestFriendDynamicUrl) {
        this.newestFriendDynamicUrl = newestFriendDynamicUrl;
    }

    public long getMainPageMessageLastTime() {
        return mainPageMessageLastTime;
    }

    public void setMainPageMessageLastTime(long mainPageMessageLastTime) {
        this.mainPageMessageLastTime = mainPageMessageLastTime;
    }

    public long getRecentLoginPageMessageLastTime() {
        return recentLoginPageMessageLastTime;
    }

    public void setRecentLoginPageMessageLastTime(long recentLoginPageMessageLastTime) {
        this.recentLoginPageMessageLastTime = recentLoginPageMessageLastTime;
    }

    public long getRandomCallPageMessageLastTime() {
        return randomCallPageMessageLastTime;
    }

    public void setRandomCallPageMessageLastTime(long randomCallPageMessageLastTime) {
        this.randomCallPageMessageLastTime = randomCallPageMessageLastTime;
    }

    public long getDynamicNoticeLastTime() {
        return dynamicNoticeLastTime;
    }

    public void setDynamicNoticeLastTime(long dynamicNoticeLastTime) {
        this.dynamicNoticeLastTime = dynamicNoticeLastTime;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isOpenNotDisturbTime() {
        return isOpenNotDisturbTime;
    }

    public void setOpenNotDisturbTime(boolean openNotDisturbTime) {
        isOpenNotDisturbTime = openNotDisturbTime;
    }

    public void setAudioLiveNotify(boolean isAudioLiveNotify) {
        this.isAudioLiveNotify = isAudioLiveNotify;
    }

    public void setVideoLiveNotify(boolean isVideoLiveNotify) {
        this.isVideoLiveNotify = isVideoLiveNotify;
    }

    public boolean isAudioLiveNotify() {
        return isAudioLiveNotify;
    }

    public boolean isVideoLiveNotify() {
        return isVideoLiveNotify;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * This changes the key value. A later update targets the row with the new id, not the one the
     * object was loaded from.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public boolean isCallByStranger() {
        return isCallByStranger;
    }

    public void setCallByStranger(boolean isCallByStranger) {
        this.isCallByStranger = isCallByStranger;
    }

    public boolean isOnlyRequestDifferentSex() {
        return isOnlyRequestDifferentSex;
    }

    public void setOnlyRequestDifferentSex(boolean isOnlyRequestDifferentSex) {
        this.isOnlyRequestDifferentSex = isOnlyRequestDifferentSex;
    }

    public String getRandomCallTopic() {
        return randomCallTopic;
    }

    public void setRandomCallTopic(String randomCallTopic) {
        this.randomCallTopic = randomCallTopic;
    }

    public String getRandomCallHeadUrl() {
        return randomCallHeadUrl;
    }

    public void setRandomCallHeadUrl(String randomCallHeadUrl) {
        this.randomCallHeadUrl = randomCallHeadUrl;
    }

    public boolean isNotifyOfStrangerMessage() {
        return isNotifyOfStrangerMessage;
    }

    public void setNotifyOfStrangerMessage(boolean notifyOfStrangerMessage) {
        isNotifyOfStrangerMessage = notifyOfStrangerMessage;
    }

    public int isNotifyOfDetailMessage() {
        return isNotifyOfDetailMessage;
    }

    public void setNotifyOfDetailMessage(int notifyOfDetailMessage) {
        isNotifyOfDetailMessage = notifyOfDetailMessage;
    }

    public boolean isNotifyFriendDynamic() {
        return isNotifyFriendDynamic;
    }

    public void setNotifyFriendDynamic(boolean notifyFriendDynamic) {
        isNotifyFriendDynamic = notifyFriendDynamic;
    }

    public boolean isNotifyMessage() {
        return isNotifyMessage;
    }

    public void setNotifyMessage(boolean notifyMessage) {
        isNotifyMessage = notifyMessage;
    }

    public boolean isSoundEnable() {
        return isSoundEnable;
    }

    public void setSoundEnable(boolean soundEnable) {
        isSoundEnable = soundEnable;
    }

    public boolean isVibrateEnable() {
        return isVibrateEnable;
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        isVibrateEnable = vibrateEnable;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    /**
     * Nothing checks that endHour differs from or follows startHour. A span crossing midnight,
     * such as 22 to 7, is stored as just those two numbers.
     */
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public String getShareLoadingVersion() {
        return shareLoadingVersion;
    }

    /**
     * The whole string is replaced; no comparison with the previous value takes place.
     */
    public void setShareLoadingVersion(String shareLoadingVersion) {
        this.shareLoadingVersion = shareLoadingVersion;
    }

    public boolean isChatNotice() {
        return isChatNotice;
    }

    public void setChatNotice(boolean chatNotice) {
        isChatNotice = chatNotice;
    }

    /**
     * Equals the userId field name, which ORMLite also uses as that column's name since no
     * columnName is given, so it can name the column in query builders.
     */
    public static final String USER_ID = "userId";
}
