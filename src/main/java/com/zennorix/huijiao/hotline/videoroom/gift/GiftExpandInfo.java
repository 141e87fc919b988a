/*
 * Carries the extra expand data attached to a gift message, bound by fastjson through its getters
 * and setters. It holds sender and receiver identity, the combo target, decoration URLs, medal and
 * VIP data, play types, and the real props id and count. ValuableGiftViewController reads the
 * props pair to choose between the opened-item and empty-box animations and captions. It also
 * reads the nicknames for captions and the small head URL for the suit avatar.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 插入expand字段解析
 */
public class GiftExpandInfo {
    private int userId;
    @Nullable
    private String nickname;
    /**
     * Passed through ImageLoader2.getTrueLoadUrl before the suit avatar is loaded, and a blank
     * result skips the load.
     */
    @Nullable
    private String smallHeadUrl;
    private int role;
    private int receiveUserId;
    private String receiveNickname;
    private int groupId;
    private int target;  //连击数
    private String backgroundUrl; // 背景图片url
    /**
     * These string fields start empty rather than null, so they stay empty when the message leaves
     * them out.
     */
    private String privilegeUrl = "";
    //勋章图标资源
    private String medalImageUrl = "";
    //勋章文字
    private String medalText = "";
    //vip等级
    private int vipLevel;
    private String vipBackgroundUrl = "";
    private String honorMedalImageUrl = "";
    private String honorMedalLevel = "";
    private int medalHostId;
    private boolean isNewUser = false;
    private int bizPlayType;
    private int playType = 0;

    /**
     * The real props id is read from incoming JSON but left out whenever the object is written
     * back to JSON. It is the numeric id of the item found inside an opened gift, held as text. An
     * empty value means the gift is not of this kind, and "0" together with a count of 0 means it
     * opened empty. ValuableGiftViewController parses it with Integer.valueOf whenever it is
     * non-empty, so it must then hold an integer.
     */
    @JSONField(deserialize = true, serialize = false)
    private String realPropsId = "";
    /**
     * Deserialized only, like the id above. ValuableGiftViewController only tells 0 apart from
     * non-zero, always paired with the id.
     */
    @JSONField(deserialize = true, serialize = false)
    private int realPropsCount;
    private int revenue = 0;

    /**
     * The medal list is kept as raw JSON text, and this class does not parse it.
     */
    private String honorMedalListJsonStr="";

    private String cityName;

    /**
     * Bean property names come from the accessor names rather than the field names, so these
     * properties are real_props_id and real_props_count.
     */
    public String getReal_props_id() {
        return realPropsId;
    }

    public void setReal_props_id(String realPropsId) {
        this.realPropsId = realPropsId;
    }

    public int getReal_props_count() {
        return realPropsCount;
    }

    public void setReal_props_count(int realPropsCount) {
        this.realPropsCount = realPropsCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    public void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public String getSmallHeadUrl() {
        return smallHeadUrl;
    }

    public void setSmallHeadUrl(@Nullable String smallHeadUrl) {
        this.smallHeadUrl = smallHeadUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveNickname() {
        return receiveNickname;
    }

    public void setReceiveNickname(String receiveNickname) {
        this.receiveNickname = receiveNickname;
    }

    /**
     * The accessor spelling sets the bean property name, so this property is groupid; the same
     * holds for cityname and viplevel below.
     */
    public int getGroupid() {
        return groupId;
    }

    public void setGroupid(int myId) {
        this.groupId = myId;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getCityname() {
        return cityName;
    }

    public void setCityname(String cityname) {
        this.cityName = cityname;
    }
    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }
    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public String getMedalText() {
        return medalText;
    }

    public void setMedalText(String medalText) {
        this.medalText = medalText;
    }

    public int getMedalHostId() {
        return medalHostId;
    }

    public void setMedalHostId(int medalHostId) {
        this.medalHostId = medalHostId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getRevenue() {
        return revenue;
    }

    public void setRevenue(int revenue) {
        this.revenue = revenue;
    }

    public void setHonorMedalImageUrl(String honorMedalImageUrl) {
        this.honorMedalImageUrl = honorMedalImageUrl;
    }

    public String getHonorMedalImageUrl() {
        return honorMedalImageUrl;
    }

    public void setHonorMedalLevel(String honorMedalLevel) {
        this.honorMedalLevel = honorMedalLevel;
    }

    public String getHonorMedalListJsonStr() {
        return honorMedalListJsonStr;
    }

    public void setHonorMedalListJsonStr(String honorMedalListJsonStr) {
        this.honorMedalListJsonStr = honorMedalListJsonStr;
    }

    public String getHonorMedalLevel() {
        return honorMedalLevel;
    }

    /**
     * The getIsNewUser and setIsNewUser pair form the bean property isNewUser.
     */
    public boolean getIsNewUser() {
        return isNewUser;
    }

    public String getVipBackgroundUrl() {
        return vipBackgroundUrl;
    }

    public void setVipBackgroundUrl(String vipBackgroundUrl) {
        this.vipBackgroundUrl = vipBackgroundUrl;
    }

    public int getViplevel() {
        return vipLevel;
    }

    public void setViplevel(int viplevel) {
        this.vipLevel = viplevel;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getBizPlayType() {
        return bizPlayType;
    }

    public void setBizPlayType(int bizPlayType) {
        this.bizPlayType = bizPlayType;
    }
}
