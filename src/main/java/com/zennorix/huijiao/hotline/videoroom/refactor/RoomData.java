/*
 * A single holder, shared across the app, for the current room's state: ids, host, hotline,
 * whether the user is the host, template types, feature switches and config values. It is created
 * lazily by getInstance, and releaseInstance drops it so the next call starts again from the
 * defaults. isInRoom combines the stored ids with the voice SDK's own room state. Most members
 * simply store and return a value.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import bilin.Push;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.UserIdProvider;

/**
 * 房间状态及房间信息
 */

public class RoomData {
    /**
     * Created on the first getInstance call; null again after releaseInstance.
     */
    private static RoomData instance;

    public GamePluginConfigInfo.Data gamePluginConfig;

    @Nullable
    private RoomUser host;

    @Nullable
    private RoomIds roomIds;

    @Nullable
    private HotLineList.HotLine hotLine;

    private int hotlineDirectTypeId;              //直播间内部分类ID

    private boolean isHost = false;              //自己是否是主播

    private boolean fromBeginShow = false;       //是否是开始直播进入

    /**
     * Starts as FAILED until a state is set.
     */
    private ROOM_STATE roomState = ROOM_STATE.FAILED;

    /**
     * Both start at 1. setRoomTemplateType copies the current value into the last one before
     * overwriting it, so setting 2 and then 3 leaves last at 2 and current at 3.
     */
    private int lastRoomTemplateType = 1;
    private int roomTemplateType = 1;

    private String liveEnterSrc; //直播间模块入口标注
    private int h5PageId; //h5页面ID

    private int roomTypeOfAudioLive;

    private long startTime;           //直播开始时间

    private int lockStatus;
    private int maixuSwitch = 0;
    private int relationListSwitch = 0;

    private int karaokeSwitch = 0;
    /**
     * Sets whiteListType, which getWhiteType reads; it does not touch inOfficialWhiteList.
     */
    public void setIsInWhiteList(int type){
        whiteListType = type;
    }
    private boolean musicSwitchOpen = false; //伴音开关
    public int getKaraokeswitch() {
        return karaokeSwitch;
    }

    public void setKaraokeswitch(int karaokeswitch) {
        this.karaokeSwitch = karaokeswitch;
    }

    public boolean isMusicSwitchOpen() {
        return musicSwitchOpen;
    }

    public void setMusicSwitchOpen(boolean open) {
        this.musicSwitchOpen = open;
    }
    /**
     * Default mode is OPENALLDIVIDED until a room sets another one.
     */
    private Push.BaseRoomInfo.BOUNTYMODE bountyMode = Push.BaseRoomInfo.BOUNTYMODE.OPENALLDIVIDED;

    public void setBountyMode(Push.BaseRoomInfo.BOUNTYMODE bountyMode) {
        this.bountyMode = bountyMode;
    }

    public Push.BaseRoomInfo.BOUNTYMODE getBountyMode() {
        return bountyMode;
    }

    private boolean wordsGameOpen = false;

    public boolean isWordsGameOpen() {
        return wordsGameOpen;
    }

    public void setWordsGameOpen(boolean wordsGameOpen) {
        this.wordsGameOpen = wordsGameOpen;
    }

    private Push.BaseRoomInfo.ROOMSUBTYPE roomSubType = Push.BaseRoomInfo.ROOMSUBTYPE.NULL;
    private int inOfficialWhiteList;
    public int isInOfficialWhiteList(){
        return inOfficialWhiteList;
    }

    public String getWhiteType(){
        // Maps 1 to "1" and 2 to "2"; any other value, including the default 0, gives "3".
        return whiteListType == 1 ? "1" : (whiteListType == 2 ? "2" : "3");

    }

    private int whiteListType = 0;

    public void setInOfficialWhiteList(int inOfficialWhiteList){
        this.inOfficialWhiteList = inOfficialWhiteList;
    }
    private boolean isGetRoomInfoSucc = false;  //是否拉取房间信息成功
    public boolean isHost(){
        return this.isHost;
    }
    public void setIsHost(boolean isHost ){ this.isHost = isHost; }

    public boolean isGetRoomInfoSucc() {
        return isGetRoomInfoSucc;
    }

    public void setGetRoomInfoSucc(boolean getRoomInfoSucc) {
        isGetRoomInfoSucc = getRoomInfoSucc;
    }

    public int getLockStatus() {
        return lockStatus;
    }
    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public enum ROOM_STATE {
        LIVING,
        ENDED,
        FAILED
    }

    public static RoomData getInstance() {
        if (instance == null) {
            instance = new RoomData();
        }
        return instance;
    }

    public static boolean isInRoom() {
        // True only when the instance exists, ids are set and the voice SDK reports being in a
        // room. It never creates the instance.
        return instance != null && instance.getRoomIds() != null && YYLiveSdkManager.getVoiceInstance().isInRoom();
    }

    public static void releaseInstance() {
        // Code still holding the old object keeps its values; the next getInstance returns a fresh
        // object with defaults.
        instance = null;
    }

    public void setRoomIds(@NonNull RoomIds roomIds) {
        this.roomIds = roomIds;
    }

    @Nullable
    public RoomIds getRoomIds() {
        return roomIds;
    }

    public int getRoomSid() {
        // Returns 0 when no ids are set; currentHotLineId returns the same sid.
        if (roomIds != null) return roomIds.getSid();
        return 0;
    }

    public boolean isFromBeginShow() {
        return fromBeginShow;
    }

    public void setFromBeginShow(boolean fromBeginShow) {
        this.fromBeginShow = fromBeginShow;
    }

    public void setHost(@Nullable RoomUser host) {
        this.host = host;
        // isHost is worked out again on every call: true only when the host is not null and its
        // user id equals the user's own id, so a null host clears it.
        int myUid = UserIdProvider.getMyUserIdInt();
        if (host != null && myUid == host.getUserId()) {
            setIsHost(true);
        } else {
            setIsHost(false);
        }
    }

    @Nullable
    public RoomUser getHost() {
        if (host == null) {
            return null;
        }
        return host;
    }

    public int getHostUid() {
        // Returns 0 when there is no host.
        if (host == null) return 0;
        return host.getUserId();
    }

    public int currentHotLineId() {
        if (roomIds == null) {
            return 0;
        }
        return roomIds.getSid();
    }

    public void removeCurrentHotLine() {
    }

    public void setRoomState(ROOM_STATE state) {
        this.roomState = state;
    }

    public ROOM_STATE getRoomState() {
        return roomState;
    }

    public int getLastRoomTemplateType() {
        return lastRoomTemplateType;
    }

    public int getRoomTemplateType() {
        return roomTemplateType;
    }

    public void setRoomTemplateType(int type) {
        this.lastRoomTemplateType = roomTemplateType;
        this.roomTemplateType = type;
    }

    public void setMaixuswitch(int ms) {
        maixuSwitch = ms;
    }
    public int getMaixuswitch() {
        return maixuSwitch;
    }

    public int getRelationlistswitch() {
        return relationListSwitch;
    }

    public void setRelationlistswitch(int rs) {
        this.relationListSwitch = rs;
    }

    public void setHotLine(@Nullable HotLineList.HotLine hotLine) {
        this.hotLine = hotLine;
        if (hotLine != null) {
            // This replaces host directly instead of calling setHost, so isHost is not worked out
            // again; a null hotline leaves the current host in place.
            host = hotLine.getShowHostUser().changeToRoomUser();
        }
    }

    @Nullable
    public HotLineList.HotLine getHotLine() {
        return hotLine;
    }

    public boolean isMELive() {
        // False when no hotline is set.
        return hotLine != null && hotLine.isMELive();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getHotlineDirectTypeId() {
        return hotlineDirectTypeId;
    }

    public void setHotlineDirectTypeId(int hotlineDirectTypeId) {
        this.hotlineDirectTypeId = hotlineDirectTypeId;
    }

    private String roomName = "";
    public void setRoomName(String name) {
        this.roomName = name;
    }
    public String getRoomName() {
        return roomName;
    }

    public String getLiveEnterSrc() {
        return liveEnterSrc;
    }

    public void setLiveEnterSrc(String src) {
        this.liveEnterSrc = src;
    }

    public int getH5PageId() {
        return h5PageId;
    }

    public void setH5PageId(int pageId) {
        this.h5PageId = pageId;
    }

    public int getRoomTypeOfAudioLive() {
        return roomTypeOfAudioLive;
    }

    public void setRoomTypeOfAudioLive(int type) {
        this.roomTypeOfAudioLive = type;
    }

    public Push.BaseRoomInfo.ROOMSUBTYPE getRoomSubType1() {
        return roomSubType;
    }

    public void setRoomSubType1(Push.BaseRoomInfo.ROOMSUBTYPE type) {
        this.roomSubType = type;
    }

    private boolean enablePublishAudio = false;  //是否可以发布音频流

    public void setEnablePublishAudio(boolean enable){
        this.enablePublishAudio = enable;
    }

    public boolean getEnablePublishAudio(){
        return this.enablePublishAudio;
    }
}
