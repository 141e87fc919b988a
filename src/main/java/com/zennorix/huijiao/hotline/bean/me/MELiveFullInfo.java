/*
 * Plain public-field holder for one live session's details, filled directly with no logic of its
 * own. The fields group into the host's profile and location, follow and recommendation flags,
 * stream identifiers and dimensions, audience and income counters, start, stop and update
 * timestamps, share text, and a second profile set for the linked party. The last block of fields
 * carries statistics for the current session only. Nothing here validates or derives values, so
 * any caller reading the fields must handle defaults such as 0, false and null.
 */
package com.zennorix.huijiao.hotline.bean.me;

import java.util.Map;

public class MELiveFullInfo {

    public long uid;

    public String nick;

    public int sex;

    // 主播用户名
    public String username;

    // 头像地址
    public String headerUrl;

    public String locationName;

    public float locationX;

    public float locationY;

    public String locationCityName;

    // 个人签名
    public String signature;

    // 是否已关注
    public boolean hasFollowed;

    // 创建时间
    public long createTime;

    public boolean recommend;

    public String recommendUrl;

    // 直播标题
    public String title;

    public String lid;

    public int sid;

    public String token;

    //直播流的宽度
    public int width;

    //直播流的高度
    public int height;

    public int idolCount;

    public int fansCount;

    public int likeCount;

    public int likePersonCount;

    public long hotRate;

    public String frontCoverUrl;

    public boolean linkingNow;

    public boolean startingNow;

    public boolean liveNow;

    public long updateTime;

    public long startTime;
    public long stopTime;

    public String shareText;
    /**
     * Unlike shareText, this holds several share texts keyed by an integer.
     */
    public Map<Integer, String> shareTextMap;

    public long partialOrder;

    public long yyCloudAnchorUid;

    public boolean guestCanRecord;

    public int guestCount;//连麦嘉宾数

    /**
     * linkHeaderUrl, linkUid, linkNick and linkVerified have the same types as headerUrl, uid,
     * nick and verified, and form a second profile for the linked party.
     */
    public String linkHeaderUrl;

    public long linkUid;

    public String linkNick;

    public long durationInMills;

    //是否认证
    public boolean verified;

    //是否认证
    public boolean linkVerified;

    public String billboardContent;

    public int handsUpTotal;

    // 实时统计数据相关
    public int newFanCount; //新粉丝数量

    public int peakGuestCount; //连麦峰值人数

    public int totalGuestCount; //累计连麦人数

    public int newIncome; // 新增收入

    // 匿名连麦总人数
    public int totalAnonymousGuest;

    // 本次直播新粉丝贡献值
    public int newFansContribution;

    // 本次直播连麦转化率
    public int guestRate;

    // 连麦观众总在麦时长
    public int guestTotalWatchTimeInSec;
}
