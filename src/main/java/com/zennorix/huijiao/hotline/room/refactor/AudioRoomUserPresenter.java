/*
 * Presents the users of an audio room. One AudioExpandModel holds the seated (stage) users, the
 * queue of users waiting to link their mic, the local user's mute and mic-permission flags, and
 * medal and privilege data. Host and audience commands for seats, muting, kicking, link-mic and
 * room settings go out through AudioRoomManager. The inner AudioEventListener is registered on the
 * event bus in the constructor and unregistered in release(); its main-thread handlers rewrite the
 * model from pushes, open or close the voice SDK microphone and keep RoomData's publish-audio flag
 * in step with it. After each role change, the model is packed into a RoleStatusWrapper that goes
 * to the attached IAudioUserView and out on the event bus. Three HTTP calls fetch VIP icons for
 * stage users, fetch the host relation info and create a CP room.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.support.annotation.NonNull;

import bilin.Push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.eventbus.ApplyLineResultEvent;
import com.zennorix.huijiao.hotline.eventbus.CmdFromManagerEvent;
import com.zennorix.huijiao.hotline.eventbus.EmptyEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.HifiEvent;
import com.zennorix.huijiao.hotline.eventbus.HotLineIdEvent;
import com.zennorix.huijiao.hotline.eventbus.IntBoolEvent;
import com.zennorix.huijiao.hotline.eventbus.IntEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeMedalEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeUrlEvent;
import com.zennorix.huijiao.hotline.eventbus.BooleanEvent;
import com.zennorix.huijiao.hotline.eventbus.RoomUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.StageUsersEvent;
import com.zennorix.huijiao.hotline.eventbus.TwoIntEvent;
import com.zennorix.huijiao.hotline.eventbus.UpdateApplyLineNumEvent;
import com.zennorix.huijiao.hotline.festival.HostLevelEvent;
import com.zennorix.huijiao.hotline.official.data.OfficialPlaceholder;
import com.zennorix.huijiao.hotline.official.data.RoleStatusCarrier;
import com.zennorix.huijiao.hotline.official.data.RoleStatusHolder;
import com.zennorix.huijiao.hotline.official.data.StageUserHolder;
import com.zennorix.huijiao.hotline.room.bean.AudienceStatus;
import com.zennorix.huijiao.hotline.room.bean.GamePluginConfigInfo;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.room.bean.vip.RoomVipInfo;
import com.zennorix.huijiao.hotline.roomenter.bilin.OperationManager;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.RoomUserPresenter;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomUserPresenter extends RoomUserPresenter{

    private static final String TAG = "AudioRoomUserPresenter";
    /**
     * View that receives stage users, volumes, errors and status changes; it may be null (before
     * it is set, or after release()), so every use is guarded by a null check.
     */
    private IAudioUserView audioUserView;
    /**
     * Event bus subscriber created and registered in the constructor; the same instance must be
     * passed to unregist in release(), so it is kept in a field.
     */
    protected AudioEventListener audioEventListener;
    /**
     * Module set from outside through the setter; the listener and the CP room callback call back
     * into it for auto-mic replies, layout changes, statistics and invite messages.
     */
    private AudioRoomUserModule audioRoomUserModule;

    /**
     * Single model instance shared by the presenter's getters and the listener's handlers; the
     * handlers mutate its fields in place, so getters return live state rather than snapshots.
     */
    private AudioExpandModel audioExpandModel = new AudioExpandModel();
    public AudioExpandModel getAudioExpandModel() {
        return audioExpandModel;
    }

    /**
     * Registers the listener on the event bus at once, so pushes can arrive before a view or
     * module is attached, which is why handlers null-check both. It also restores the cached game
     * plugin config from preferences; when the stored string is empty, gamePluginConfigInfo stays
     * null and getGamePlugin returns null for every id.
     */
    public AudioRoomUserPresenter() {
        audioEventListener = new AudioEventListener();
        EventBusHelper.getInstance().regist(audioEventListener);
        LogUtils.debug("default_link_mic","regist AudioRoomUserPresenter.");

        //get game config
        String configStr = DefaultPrefs.getInstance().getString("AUDIO_ROOM_GAME_PLUGIN_CONFIG");
        if(!StringUtils.isEmpty(configStr))
            audioExpandModel.gamePluginConfigInfo = JsonUtil.toObject(configStr,GamePluginConfigInfo.class);
    }

    public void setAudioRoomUserModule(AudioRoomUserModule audioRoomUserModule) {
        this.audioRoomUserModule = audioRoomUserModule;
    }

    /**
     * Drops the view first, so handlers that run during the rest of teardown skip view updates,
     * and clears the shared RoomData game plugin config. The listener stays registered until after
     * super.release() and only then is unregistered, which ends all pushes to this presenter.
     */
    @Override
    public void release(){
        audioUserView = null;
        RoomData.getInstance().gamePluginConfig = null;

        super.release();

        EventBusHelper.getInstance().unregist(audioEventListener);
        LogUtils.debug("default_link_mic","unregist AudioRoomUserPresenter.");
    }

    public void setAudioUserView(IAudioUserView audioUserView) {
        this.audioUserView = audioUserView;
    }

    /**
     * Resets the local mute flag to unmuted and mirrors it to the view; it does not touch the
     * microphone itself.
     */
    private void resetMic() {
        audioExpandModel.mute = false;
        if (audioUserView != null){
            audioUserView.setMuteStatus(audioExpandModel.mute);
        }
    }

    /**
     * 进房成功后，若在麦上且未静音、未被禁麦，尝试一次开麦操作
     */
    public void onEnterRoomSuccessTryOpenMic(){
        if (!RoomData.getInstance().getEnablePublishAudio()){
            if (isInMic(UserIdProvider.getMyUserIdInt()) &&
                    !audioExpandModel.mute && !audioExpandModel.forbidMic) {
                YYLiveSdkManager.getVoiceInstance().openMic(null);
                RoomData.getInstance().setEnablePublishAudio(true);
            }
        }
    }

    /**
     * Returns the live list, which onUpdateSpeakerListForAudio clears and refills on every
     * speakers update, including seats with no user.
     */
    @NonNull
    public List<StageUser> getStageUsers() {
        return audioExpandModel.stageUsers;
    }

    /**
     * Returns the list reference last handed in by a RoomUsersEvent; that handler stores the
     * event's list as is, so this can be null if the event carried null.
     */
    public List<RoomUser> getWaitingLinkMicUsers() {
        return audioExpandModel.waitingLinkMicUsers;
    }

    /**
     * Looks only at stageUsersId, which holds ids of seats whose mike status is nonzero, so a user
     * listed on an empty or closed seat is not counted.
     */
    public boolean isInMic(int userId) {
        return audioExpandModel.stageUsersId.contains(userId);
    }

    /**
     * Gagged ids are collected only among counted stage users, so a user who is not in mic always
     * yields false here.
     */
    public boolean isMicGagged(int userId) {
        return audioExpandModel.micGagedUsers.contains(userId);
    }

    public String getPrivileageUrl() {
        return audioExpandModel.privileageUrl;
    }

    public String getMedalImageUrl() {
        return audioExpandModel.medalImageUrl;
    }

    public String getMedalText() {
        return audioExpandModel.medalText;
    }

    public int getMedalHostId() {
        return audioExpandModel.medalHostId;
    }

    /**
     * Passes mute flag 1 for the target user in the current hot line, with the local uid as the
     * operator; allowSpeaking sends the same call with 0.
     */
    public void gagSpeaking(int userId){
        LogUtils.info(TAG, "gag speaking: " + userId);
        AudioRoomManager.getInstance().muteUser(RoomData.getInstance().currentHotLineId(),
                getMyUid(), userId, 1);
    }

    public void allowSpeaking(int userId) {
        LogUtils.info(TAG, "allow speaking: " + userId);
        AudioRoomManager.getInstance().muteUser(RoomData.getInstance().currentHotLineId(),
                getMyUid(), userId, 0);
    }

    //从麦上踢开
    public void kickOutFromStage(int userId) {
        // Uses mikeOperation with operation code 0, seat -1 and no callback, so the result is only
        // seen through later stage user pushes.
        AudioRoomManager.getInstance().mikeOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), userId, 0, -1, null);
    }

    //从房间踢开
    public void kickOutFromRoom(int userId) {
        AudioRoomManager.getInstance().kickUser(RoomData.getInstance().currentHotLineId(), getMyUid(), userId);
    }

    //开启连麦功能
    public void enableLinkMic() {
        // Sends link status 1; disableLinkMic sends 0 through the same call.
        AudioRoomManager.getInstance().changeBroRoomLinkStatus(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 1);
    }

    //开启或关闭自动上麦
    public void enableLinkMicAuto(boolean auto) {
        // Maps the boolean to the AUTOLINK open or close constant from the push protocol; the
        // IntEvent handler calls this when the auto-mic setting arrives.
        if (auto) {
            AudioRoomManager.getInstance().changeBroRoomAutoToMikeStatus(RoomData.getInstance().currentHotLineId(),
                    getMyUid(), Push.BaseRoomInfo.AUTOLINK.OPENAUTOTOMIKE);

        } else {
            AudioRoomManager.getInstance().changeBroRoomAutoToMikeStatus(RoomData.getInstance().currentHotLineId(),
                    getMyUid(), Push.BaseRoomInfo.AUTOLINK.CLOSEAUTOTOMIKE);
        }
    }

    //关闭连麦功能
    public void disableLinkMic() {
        AudioRoomManager.getInstance().changeBroRoomLinkStatus(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 0);
    }

    //申请连麦
    public void applyLinkMic() {
        // Audience link operation 0 with seat -1; cancelApplyLinkMic and hangupLinkedMic both send
        // operation 1 through the same call.
        AudioRoomManager.getInstance().audienceLinkOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 0, -1);
    }

    //取消连麦
    public void cancelApplyLinkMic() {
        AudioRoomManager.getInstance().audienceLinkOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 1, -1);
    }

    public void clearRoomPreparedAudience() {
        AudioRoomManager.getInstance().clearRoomPreparedAudience(RoomData
                .getInstance().currentHotLineId(), getMyUid());
    }

    //挂断连麦
    public void hangupLinkedMic() {
        // Clears the local mute flag first, so a later seat is taken unmuted, then sends the same
        // request as cancelApplyLinkMic.
        resetMic();
        AudioRoomManager.getInstance().audienceLinkOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 1, -1);
        // Queues a hangup entry before the mic is closed, in the same order the mic-changing
        // handlers use (queue first, then open or close), and then marks audio as no longer
        // published.
        OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(
                OperationManager.OPERATION_SOURCE_HANGUP, null));
        YYLiveSdkManager.getVoiceInstance().closeMic();
        RoomData.getInstance().setEnablePublishAudio(false);
    }

    /**
     * Requests the prepared (waiting) audience list; the reply is expected as a RoomUsersEvent,
     * which the listener stores in waitingLinkMicUsers.
     */
    private void queryUsersOfWaitingLinkMic() {
        AudioRoomManager.getInstance().getBroRoomPreparedAudience(RoomData.getInstance().currentHotLineId(),
            getMyUid());
    }

    /**
     * Picks a waiting user onto a seat with operation code 1 and the given mike type, adapting the
     * audio room callback to the view's callback; a null callBack is allowed and the result is
     * then dropped.
     */
    public void chooseLinkMicUser(int userId, int mikeType, final com.zennorix.huijiao.hotline.room.view.ResultCallback callBack) {
        AudioRoomManager.getInstance().mikeOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), userId, 1, mikeType, new com.zennorix.huijiao.feature.audioroom.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer aVoid) {
                        if (callBack!=null){
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callBack!=null){
                            callBack.onFail(code,msg);
                        }
                    }
                });
    }

    /**
     * Operation code 3 with target user 0 and the seat number; unLockMike sends code 4 the same
     * way.
     */
    public void lockMike(int mikeSEQ) {
        AudioRoomManager.getInstance().mikeOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 0L, 3, mikeSEQ, null);
    }

    public void unLockMike(int mikeSEQ) {
        AudioRoomManager.getInstance().mikeOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), 0L, 4, mikeSEQ, null);
    }

    public void changeBroRoomType(int roomType) {
        AudioRoomManager.getInstance().changeBroRoomType(RoomData.getInstance().currentHotLineId(), getMyUid(), roomType);
    }

    //卡拉ok开关
    public void changeKaraokeSwitch(int switchValue) {
        AudioRoomManager.getInstance().karaokeOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), switchValue);
    }

    //切换游戏
    public void changeGamePlugin(int gameId,int gameStatus) {
        AudioRoomManager.getInstance().gamePluginOperation(RoomData.getInstance().currentHotLineId(),
                getMyUid(), gameId, gameStatus);
    }

    //设置悬赏模式
    public void SetBountyMode(final int mode,final com.zennorix.huijiao.hotline.room.view.ResultCallback callBack) {
        AudioRoomManager.getInstance().SetBountyMode(RoomData.getInstance().currentHotLineId(),
                getMyUid(), mode, callBack);
    }

    public RoleWrapper getRoleWrapperByUserId(int userId) {
        return new RoleWrapper(getRoleByUserId(userId));
    }


    /**
     * Host wins over stage: the inherited hostId gives 3 even if the host also sits on a seat; any
     * other id in stageUsersId gives 2; everyone else gives 1. Example: with hostId 100 and stage
     * ids {100, 205}, user 100 is 3, user 205 is 2 and user 300 is 1.
     */
    @Override
    public int getRoleByUserId(int userId) {
        return hostId == userId ? 3 : audioExpandModel.stageUsersId.contains(userId) ? 2 : 1;
    }

    public int getMyRole() {
        return getRoleByUserId(getMyUid());
    }


    /**
     * Toggles mute and updates the view in every case, even when the mic is forbidden or the user
     * is only audience (role 1). The microphone and publish flag change only for host or stage
     * users whose mic is not forbidden, so a toggle made while forbidden takes effect only through
     * later handlers that read the flag.
     */
    public void setMuteStatus(){
        audioExpandModel.mute = !audioExpandModel.mute;
        LogUtils.info(TAG,"setMuteStatus is "+ audioExpandModel.mute);
        if (audioUserView != null){
            audioUserView.setMuteStatus(audioExpandModel.mute);
        }
        if (audioExpandModel.forbidMic){
            return;
        }
        if (getMyRole() == 1){
            return;
        }
        if (audioExpandModel.mute){
            YYLiveSdkManager.getVoiceInstance().closeMic();
            RoomData.getInstance().setEnablePublishAudio(false);
        }else{
            YYLiveSdkManager.getVoiceInstance().openMic(null);
            RoomData.getInstance().setEnablePublishAudio(true);
        }
    }

    /**
     * Snapshot of the local user's role plus the current link-mic permission, audience status and
     * count of applicants; built fresh each time because all four values change with pushes.
     */
    public RoleStatusWrapper makeRoleStatusWrapper() {
        return new RoleStatusWrapper(getRoleWrapperByUserId(getMyUid()),
                audioExpandModel.canLinkMic, audioExpandModel.audienceStatus, audioExpandModel.countOfApplyLinkMic);
    }

    /**
     * Applies for link-mic only while canLinkMic is true, so an auto-link push is ignored while
     * the host has link-mic turned off.
     */
    private void autoLinkMicOperation(){
        if (audioExpandModel.canLinkMic){
            applyLinkMic();
        }
    }

    //选主播语音cp房
    public void createCpRoom(final RoomUser hostUserInfo, final RoomUser memberUserInfo){
        if(hostUserInfo==null||memberUserInfo==null)
            return;
        String url = ContextUtil.makeUrlAfterLogin("createCpRoom.do");
        Object[] params = new Object[]{
                "inviteRoomId", RoomData.getInstance().getRoomSid(),
                "inviteNickName", RoomData.getInstance().getHost().getNickname(),
                "inviteUserId",RoomData.getInstance().getHostUid(),
                "hostUserId", hostUserInfo.getUserId(),
                "hostNickName", hostUserInfo.getNickname(),
                "memberUserId", memberUserInfo.getUserId(),
                "memberNickName", memberUserInfo.getNickname(),
        };
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object response) {
                // When the response parses to an object, its roomId is reported with the room sid
                // and both user ids; the invite message below is added either way, as long as the
                // request itself succeeded.
                JSONObject jsonObject = JSON.parseObject((String)response);
                if(jsonObject!=null){
                    String tinyId=jsonObject.getString("roomId");
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180036,
                            new String[]{String.valueOf(RoomData.getInstance().getRoomSid()),
                                    String.valueOf(hostUserInfo.getUserId()),
                                    String.valueOf(memberUserInfo.getUserId()),
                                    tinyId});
                }

                //上公屏
                audioRoomUserModule.addInviteCpRoomMsg();
                return false;
            }

            @Override
            protected boolean onFail(String response) {
               // Failure text from the request is shown directly to the user as a toast.
               ToastUtils.showToast(response);
                return false;
            }
        },url,null,false,"createCpRoom",Request.Priority.NORMAL,params);
    }

    //get the plugin info
    public GamePluginConfigInfo.Data getGamePlugin(int gameId){
        if (audioExpandModel.gamePluginConfigInfo == null || audioExpandModel.gamePluginConfigInfo.data == null){
            return null;
        }
        for (GamePluginConfigInfo.Data data: audioExpandModel.gamePluginConfigInfo.data){
            if (gameId == data.pluginId){
                return data;
            }
        }
        return null;
    }

    /**
     * Requests VIP info for every counted stage user. The id list is the set printed by
     * Arrays.toString with brackets stripped: for ids {101, 205} that is "[101, 205]" then "101,
     * 205"; the order follows the HashSet and is not fixed.
     */
    void getRoomVipInfoList(){
        Object[] params = new Object[]{
                "userIds",Arrays.toString(getAudioExpandModel().stageUsersId.toArray())
                .replace("[","").replace("]",""),
                "roomId",RoomData.getInstance().getRoomSid(),
                "REQUEST_TYPE","GET"
        };

        String url = ContextUtil.makeUrlAfterLogin("getRoomVipInfoList.do");
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject((String)response);
                JSONArray array = jsonObject.getJSONArray("roomVipInfoList");
                List<RoomVipInfo> roomVipInfos = JSON.parseArray(array.toJSONString(),RoomVipInfo.class);

                List<StageUser> stageUsers = audioExpandModel.stageUsers;
                // Matches each stage user with every VIP entry by parsing the entry's string user
                // id to int; if several entries share an id, the last one's icon is kept. Users
                // with no entry keep their previous icon.
                for(int i=0;i<stageUsers.size();i++){
                    StageUser stageUser = stageUsers.get(i);
                    for(RoomVipInfo roomVipInfo:roomVipInfos){
                        if(stageUser.getUserId()==Integer.parseInt(roomVipInfo.getUserId())){
                            //设置icon
                            stageUser.setLevelIconUrl(roomVipInfo.getLevelIconUrl());
                        }
                    }

                }

                // Pushes the updated icons to the view with a fresh role status, just as a
                // speakers update does.
                RoleStatusWrapper roleStatusWrapper = makeRoleStatusWrapper();
                if (audioUserView != null) {
                    audioUserView.setStageUsers(audioExpandModel.stageUsers, roleStatusWrapper);
                }
                return false;
            }

            @Override
            protected boolean onFail(String response) {
                LogUtils.info("response = "+response);
                return false;
            }
        },url,"getRoomVipInfoList",false,"getRoomVipInfoList",Request.Priority.NORMAL,params);
    }

    /**
     * Asks for the relation info of the current room host with a GET request and hands the parsed
     * bean to the view.
     */
    public void getUserRelationInfo() {

        //get user relation
        Object[] params = new Object[]{
                "hostUserId", RoomData.getInstance().getHostUid(),
                "REQUEST_TYPE","GET"
        };

        // The product URI setting selects the HTTPS production endpoint; any other setting selects
        // a plain HTTP endpoint.
        boolean env = Env.instance().getUriSetting() == Env.UriSetting.PRODUCT;
        String url = env ?
                "https://relation-api.example/getUserRelationInfo.do":
                "http://203.0.113.10:10088/getUserRelationInfo.do";

        com.zennorix.network.loopj.callback.ResultCallback resultCallback = new com.zennorix.network.loopj.callback.ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object response) {
                String json = (String) response;
                LogUtils.info("json = " + json);
                UserRelationInfo bean = JsonUtil.toObject(json, UserRelationInfo.class);

                if (audioUserView != null) {
                    audioUserView.onUserRelationInfo(bean);
                }

                return false;
            }

            @Override
            protected boolean onFail(String response) {
                LogUtils.info("getUserRelationInfo#response = "+response);
                return false;
            }
        };

        HttpPoster.post(resultCallback,url,"getUserRelationInfo",false,
                "getUserRelationInfo",Request.Priority.NORMAL, params);
    }

    /**
     * Event bus subscriber that carries out all pushes for this presenter; every handler runs on
     * the main thread, so model fields are read and written on one thread.
     */
    public class AudioEventListener {
        private static final String TAG = "AudioEventListener";
        /**
         * Volume pushes at or below this level are dropped: 17 is ignored, 18 is passed to the
         * view.
         */
        private final int MIN_VOLUME = 17;

        /**
         * Host user id last sent as a StageUserHolder; starts at 0, so the first host seat with a
         * nonzero id is always sent.
         */
        private int lastUpdateHostId = 0;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateSpeakersList(StageUsersEvent event) {
            LogUtils.info(TAG, "HLUpdateSpeakersEvent");

            if (!RoomData.getInstance().isGetRoomInfoSucc()) {
                return;
            }
            onUpdateSpeakerListForAudio(event);
        }

        private void onUpdateSpeakerListForAudio(StageUsersEvent event) {
            // Keeps every entry of the event, empty seats included, in stageUsers, while the id
            // sets below are rebuilt from scratch.
            audioExpandModel.stageUsers.clear();
            audioExpandModel.stageUsers.addAll(event.users);

            audioExpandModel.stageUsersId.clear();
            audioExpandModel.micGagedUsers.clear();
            // Only entries with nonzero mike status and nonzero user id count as on stage, and gag
            // is checked only for those. Example: A (status 1, gagged), an empty seat with id 0
            // and B (status 0) give stageUsers of size 3, stageUsersId {A} and micGagedUsers {A}.
            for (StageUser user : event.users) {
                if (user.getMikestatus() != 0 && user.getUserId() != 0) {
                    audioExpandModel.stageUsersId.add(user.getUserId());

                    if (user.isGag()) {
                        audioExpandModel.micGagedUsers.add(user.getUserId());
                    }
                }
            }

            // Seeing the local user on stage ends any waiting state; leaving the stage does not
            // change audienceStatus here.
            if (audioExpandModel.stageUsersId.contains(getMyUid())) {
                audioExpandModel.audienceStatus = AudienceStatus.NORMAL;
            }

            // Runs after the id sets are rebuilt, because the role status it sends is derived from
            // stageUsersId.
            updateHostForOfficialChannelWhenChangeCompere(event);
            LogUtils.debug("test_link_bug","HLUpdateSpeakersEvent");
            updateRoleStatusView();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updatePrivilegeEvent(PrivilegeMedalEvent event){
            // The sentinel text keeps the previous privilege URL, while the three medal fields are
            // overwritten with whatever the event carries.
            if (event!=null){
                if (!event.getPrivileageUrl().equals("PRIVILEGE_NO_NEED_CHANGE")) {
                    audioExpandModel.privileageUrl = event.getPrivileageUrl();
                }
                audioExpandModel.medalImageUrl = event.getMedalImageUrl();
                audioExpandModel.medalText = event.getMedalText();
                audioExpandModel.medalHostId = event.getMedalHostId();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updatePrivilegeUrlEvent(PrivilegeUrlEvent event) {
            if (event!=null){
                if (!event.getPrivileageUrl().equals("PRIVILEGE_NO_NEED_CHANGE")) {
                    audioExpandModel.privileageUrl = event.getPrivileageUrl();
                }
            }
        }
        /**
         * 麦上用户更新时，通知官方频道更新角色状态和主持人
         */
        private void updateHostForOfficialChannelWhenChangeCompere(StageUsersEvent event) {
            // Skips null or empty user lists, so no role status or host update is sent for them.
            if (event == null || event.users == null || event.users.size()<=0) {
                LogUtils.debug("testing_official", "event null");
                return;
            }

            RoleStatusWrapper roleStatusWrapper = makeRoleStatusWrapper();

            LogUtils.debug("testing_official", "send OnChangeCompereInOfficialEvent.");
            // The same role status goes out as two holder types from different packages;
            // updateRoleStatusView later posts the videoroom type again for the same update.
            EventBusHelper.getInstance().post(new RoleStatusHolder(roleStatusWrapper));
            EventBusHelper.getInstance().post(new com.zennorix.huijiao.hotline.videoroom.role.RoleStatusHolder(roleStatusWrapper));
            // Treats the first entry of the list as the host seat and sends it only when its user
            // id differs from the last one sent, so repeated updates with the same host send
            // nothing.
            StageUser hostStageUser = event.users.get(0);
            if (lastUpdateHostId != hostStageUser.getUserId()) {//防止重复发送
                EventBusHelper.getInstance().post(new StageUserHolder(hostStageUser));
                lastUpdateHostId = hostStageUser.getUserId();
            }
            // Uses the inherited beforeHostId and hostId: when a previous host was known (nonzero)
            // and differs from the current one, asks again for the official channel's auto-mic
            // status and sends the role status once more.
            if (beforeHostId != 0 && beforeHostId != hostId) {
                LogUtils.debug("testing_official", "send OnGetAutoMicStatusAgainForOfficial.");
                EventBusHelper.getInstance().post(new OfficialPlaceholder());
                EventBusHelper.getInstance().post(new RoleStatusCarrier(roleStatusWrapper));
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(BooleanEvent event) {
            LogUtils.info(TAG, "HLLinkLineStateChangedEvent ");
            LogUtils.debug("default_link_mic","hlLinkLineStateChangedEvent:"+event.toString());
            audioExpandModel.canLinkMic = event.value;
            if (!event.value) {

                if (audioExpandModel.audienceStatus == AudienceStatus.LOADING) {
                    audioExpandModel.audienceStatus = AudienceStatus.NORMAL;
                    ToastUtils.showToast("主播关闭连线功能！");
                }
                audioExpandModel.countOfApplyLinkMic = 0;
            }
            LogUtils.debug("test_link_bug","HLLinkLineStateChangedEvent");
            updateRoleStatusView();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ApplyLineResultEvent event) {
            LogUtils.info(TAG, "HLApplyLineResultEvent");
            LogUtils.debug("default_link_mic","HLApplyLineResultEvent:"+event.toString());
            switch (event.value) {
                case 1:
                    LogUtils.debug("test_link_bug","HLApplyLineResultEvent.SUCCESS");
                    break;
                case 4:
                    LogUtils.debug(TAG, "HLApplyLineResultEvent.CANCEL_APPLY_SUCCESS");
                    break;
                case 6:
                case 7:
                case 8:
                    break;
                default:
                    onError("未知错误");
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(UpdateApplyLineNumEvent event) {
            LogUtils.info(TAG, "HLUpdateApplyLineNumEvent");
            audioExpandModel.countOfApplyLinkMic = event.value;
            LogUtils.debug(TAG, "HLUpdateApplyLineNumEvent");
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(RoomUsersEvent event) {
            LogUtils.info(TAG, "HLUpdateApplyLineUserListEvent");
            audioExpandModel.waitingLinkMicUsers = event.users;
            audioExpandModel.audienceStatus = AudienceStatus.NORMAL;
            if (audioExpandModel.waitingLinkMicUsers != null) {
                audioExpandModel.countOfApplyLinkMic = audioExpandModel.waitingLinkMicUsers.size();
                for (RoomUser room : audioExpandModel.waitingLinkMicUsers) {
                    if (room != null && room.getUserId() == UserIdProvider.getMyUserIdInt()) {
                        audioExpandModel.audienceStatus = AudienceStatus.LOADING;//等待连线中...
                        break;
                    }
                }
            }
            updateRoleStatusView();
            if (audioUserView != null){
                audioUserView.setWaitingLinkMicUsers(audioExpandModel.waitingLinkMicUsers);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(AcceptLinkMicEvent event) {
            LogUtils.info(TAG, "AcceptLinkMicEvent");
            audioExpandModel.forbidMic = false;

            audioExpandModel.onMic = event.operation == 1;
            if (audioExpandModel.onMic) {
                if (!audioExpandModel.mute) {
                    OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(
                            OperationManager.OPERATION_SOURCE_MIKE, event));

                    YYLiveSdkManager.getVoiceInstance().openMic(null);
                    RoomData.getInstance().setEnablePublishAudio(true);
                }

                reportMicAccpet();
            }else{
                OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(
                        OperationManager.OPERATION_SOURCE_MIKE, event));
                YYLiveSdkManager.getVoiceInstance().closeMic();
                RoomData.getInstance().setEnablePublishAudio(false);
            }
        }

        /**
         * Reports the same statistic for auto and manual seating, differing only in the second
         * field ("2" when the module's auto-mic setting is on, "1" otherwise). The fourth field is
         * "1" for template type 3 and "2" for any other; nothing is sent while the module is null.
         */
        private void reportMicAccpet() {
            if(audioRoomUserModule!=null){
                if(audioRoomUserModule.isAutoMicSettingStatus()){
                    LogUtils.debug("test_shang_mai_push","auto");
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080007,
                            new String[]{""+ RoomData.getInstance().getHostUid(),
                                    "2",
                                    "" + getAudioExpandModel().stageUsersId.size(),
                                    RoomData.getInstance().getRoomTemplateType()==3?"1":"2",
                                    String.valueOf(RoomData.getInstance().currentHotLineId())
                            });
                }else{
                    LogUtils.debug("test_shang_mai_push","handy");
                    StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080007,
                            new String[]{""+ RoomData.getInstance().getHostUid(),
                                    "1",
                                    "" + getAudioExpandModel().stageUsersId.size(),
                                    RoomData.getInstance().getRoomTemplateType()==3?"1":"2",
                                    String.valueOf(RoomData.getInstance().currentHotLineId())
                            });
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(SpeakingAuthChangedEvent event) {

            // Operation 1 forbids the mic: the close is queued and done at once. Any other value
            // allows it; if the user is muted, the mic stays closed and the operation is reported
            // back through muteResult, otherwise the open is queued and done.
            audioExpandModel.forbidMic = event.operation == 1;
            LogUtils.info(TAG, "SpeakingAuthChangedEvent "
                    + (audioExpandModel.forbidMic ? "forbid mic" : "allow mic"));

            if (audioExpandModel.forbidMic) {
                OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(
                        OperationManager.OPERATION_SOURCE_MUTE, event));
                YYLiveSdkManager.getVoiceInstance().closeMic();
                RoomData.getInstance().setEnablePublishAudio(false);
            }else{

                if (audioExpandModel.mute) {
                    AudioRoomManager.getInstance().muteResult(RoomData.getInstance().currentHotLineId(),
                            UserIdProvider.getMyUserIdInt(), event.operation);
                }else{
                    OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(
                            OperationManager.OPERATION_SOURCE_MUTE, event));
                    YYLiveSdkManager.getVoiceInstance().openMic(null);
                    RoomData.getInstance().setEnablePublishAudio(true);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(TwoIntEvent event) {
            if (event != null && event.userId > 0 && event.volume > MIN_VOLUME &&  audioUserView != null) {
                audioUserView.setStageUserVolume(event.userId, event.volume);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(AudioRoomAutoLinkMicEvent event) {
            LogUtils.info(TAG, "AudioRoomAutoLinkMicEvent");
            autoLinkMicOperation();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(CmdFromManagerEvent event) {
            LogUtils.info(TAG, "HLCmdFromManagerEvent " + event);
            // Only command 200 is handled: it shows the kicked-out message and asks the view to
            // leave the room; other commands are ignored.
            switch (event.value) {
                case 200:
                    onError("被踢出房间");
                    if (audioUserView != null) {
                        audioUserView.leaveRoom();
                    }
                    break;
                //其他未处理情况
                default:
                    break;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final HostLevelEvent event){
            if (audioUserView != null) {
                audioUserView.updateHostPortraitLevel(event.level);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(final IntEvent event) {
            LogUtils.debug("default_link_mic","event:"+event.toString());
            LogUtils.debug("default_link_mic","audioUserView:"+(audioUserView!=null));
            if(event != null){
                if(event.value == 1){
                    enableLinkMicAuto(true);
                    audioExpandModel.isAutoMic = true;
                }else if(event.value == 0){
                    enableLinkMicAuto(false);
                    audioExpandModel.isAutoMic = false;
                }
            }
            if(event != null && audioUserView != null){
                audioUserView.setAutoMicSettingStatus(event.value);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntBoolEvent event) {
            if (event != null && audioRoomUserModule != null){
                audioRoomUserModule.onAutoMicResp(event.flag,event.id);
            }
        }


        /**
         * HiFi音质实时切换
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRevToneQualityEvent(HifiEvent event) {
            YYLiveSdkManager.getVoiceInstance().changeToneQualityConfig(event.isHifi());
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(HotLineIdEvent event) {
            int type = event.hotLineId;
            if (type == 0)
                type = 1;

            if (type == RoomData.getInstance().getRoomTemplateType()) {
                return;
            }
            try {
                if (audioRoomUserModule != null) {
                    audioRoomUserModule.getAudioRoomPluginModule().changeLayout(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            RoomData.getInstance().setRoomTemplateType(type);

            if (audioUserView != null) {
                audioUserView.changeRoomTemplateType(type);

                // A pending seat application is dropped on template change, with a toast if one
                // was waiting; this reset happens only while a view is attached.
                if (audioExpandModel.audienceStatus == AudienceStatus.LOADING) {
                    ToastUtils.showToast("模板切换，需重新排麦！");
                }
                audioExpandModel.audienceStatus = AudienceStatus.NORMAL;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(EmptyEvent event) {
            audioExpandModel.audienceStatus = AudienceStatus.NORMAL;
            ToastUtils.showToast("你已被踢出排麦列表");
        }

        /**
         * Pushes the stage list with a fresh role status to the view and posts the videoroom
         * RoleStatusHolder; shared by the handlers that change roles or link-mic state.
         */
        private void updateRoleStatusView(){
            RoleStatusWrapper roleStatusWrapper = makeRoleStatusWrapper();
            if (audioUserView !=null){
                audioUserView.setStageUsers(audioExpandModel.stageUsers,roleStatusWrapper);
            }
            EventBusHelper.getInstance().post(new com.zennorix.huijiao.hotline.videoroom.role.RoleStatusHolder(roleStatusWrapper));
        }

        /**
         * Error text reaches the user only through the view; with no view attached it is dropped.
         */
        private void onError(String msg) {
            if (audioUserView != null) {
                audioUserView.setErrorContent(msg);
            }
        }
    }


    /**
     * Mutable state shared by the presenter and its listener. All fields except medalHostId are
     * public and written directly by the handlers; medalHostId is private but still reachable from
     * the enclosing class.
     */
    public class AudioExpandModel{
        //麦上用户

        public List<StageUser> stageUsers = new LinkedList<>();
        /**
         * Loaded from preferences in the presenter's constructor; stays null when nothing is
         * cached.
         */
        public GamePluginConfigInfo gamePluginConfigInfo;

        //带麦的用户ID
        public Set<Integer> stageUsersId = new HashSet<>();
        //被禁言的用户ID
        public Set<Integer> micGagedUsers = new HashSet<>();

        /**
         * Replaced wholesale by RoomUsersEvent, so it can become null.
         */
        public List<RoomUser> waitingLinkMicUsers = new ArrayList<>();
        /**
         * NORMAL by default; LOADING while the local user is in the link-mic queue.
         */
        public AudienceStatus audienceStatus = AudienceStatus.NORMAL;
        /**
         * False until a link-state push turns it on; while false, auto-link pushes do nothing.
         */
        public boolean canLinkMic = false;
        //主播自动麦状态
        public boolean isAutoMic = false;

        /**
         * Set from applicant count pushes or the queue size, and reset to 0 when link-mic is
         * turned off.
         */
        public int countOfApplyLinkMic = 0;

        /**
         * Local mute choice; flipped by setMuteStatus and cleared by resetMic.
         */
        public boolean mute = false;
        /**
         * True after an accept push with operation 1, false after any other operation.
         */
        public boolean onMic = false;
        /**
         * Set when speaking is forbidden and cleared when a user is put on mic; while true,
         * setMuteStatus leaves the mic alone.
         */
        public boolean forbidMic = false;

        public String medalImageUrl = "";
        public String medalText = "";
        /**
         * Starts null and keeps its last value whenever an event carries the no-change sentinel.
         */
        public String privileageUrl;
        private int medalHostId;
    }
}
