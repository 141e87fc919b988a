/*
 * The constructor wires two view adapters into AudioRoomUserPresenter, initializes it, registers
 * the chat listener on EventBusHelper and watches the application's lifecycle, so that destroying
 * the given activity releases both. Stage, wait list and gag reads go through the presenter's
 * AudioExpandModel and audience reads through the presenter itself. Chat lives in a local roomMsgs
 * list fed by the screen and by ChannelMsgEvent. Gifts and the coin balance are cached in
 * propsList and coins after their asynchronous loads, and a paid send compares the cached balance
 * with the gift's price before posting.
 */
package com.zennorix.huijiao.hotline.room.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.feature.avatar.AudioRoomManager;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.bean.ShareDetail;
import com.zennorix.huijiao.hotline.eventbus.ChannelMsgEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMsgChannelSwitcher;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserPresenter;
import com.zennorix.huijiao.hotline.room.refactor.IAudioUserView;
import com.zennorix.huijiao.hotline.room.view.GiftNoticeBar;
import com.zennorix.huijiao.hotline.room.view.ResultCallback;
import com.zennorix.huijiao.hotline.room.view.RoomActivity;
import com.zennorix.huijiao.hotline.roomenter.bilin.RoomMessageSender;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftExpandInfo;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.RoomUserListener;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.manager.LoginUserManager;
import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.utils.HotlineFormatter;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.UserIdUtil;
import com.renviren.ndk.dto.HostAttention;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Runs the old room screen on the room services the app has now: stage, link mic, gag and kick
 * through AudioRoomUserPresenter (AudioRoomManager), chat through ChannelMsgEvent and
 * RoomMessageSender, gifts through PropsInteractor and the coin balance through CoinsAmountQuery.
 * The room is the one RoomData holds. Everything is released when the activity is destroyed.
 */
public class RoomController {
    /** The free gift and the paid gift the gift bar shows (see GiftView.setPropsList). */
    public static final int FREE_PROPS_ID = 180002;
    /**
     * Both ids must match entries of the loaded props list; otherwise getPropsById returns null
     * and the price check and gift notice are skipped.
     */
    public static final int PAY_PROPS_ID = 180003;
    /** sendFail type when the coin balance is below the paid gift's price. */
    public static final int SEND_FAIL_NO_COIN = 1;

    private final RoomActivity activity;
    /**
     * Holds the stage, wait list and audience state; created here and released when the activity
     * is destroyed.
     */
    private final AudioRoomUserPresenter userPresenter = new AudioRoomUserPresenter();
    private final PropsInteractor propsInteractor = new PropsInteractor();
    /**
     * Chat shown by the screen, in arrival order; it only grows, and nothing here trims it.
     */
    private final List<RoomMsg> roomMsgs = new ArrayList<>();
    private final Random random = new Random();
    private final MsgListener msgListener = new MsgListener();
    /**
     * Replaced, not merged, on every successful load; empty until then.
     */
    private List<Props> propsList = new ArrayList<>();
    /**
     * Last balance from updateProfit; 0 until the first successful query, so before then any gift
     * priced above 0 fails the balance check.
     */
    private long coins;
    /**
     * Optional; without it a successful send shows no notice.
     */
    private GiftNoticeBar giftNoticeBar;

    public RoomController(final RoomActivity activity) {
        this.activity = activity;
        userPresenter.setUserView(new AudienceView());
        userPresenter.setAudioUserView(new StageUserView());
        userPresenter.init();
        EventBusHelper.getInstance().regist(msgListener);
        // Registered on the application because this class is not a lifecycle owner; this callback
        // is the only place the presenter and the event listener are released.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Other activities' destruction is ignored; only the activity passed in ends this
                // controller.
                if (destroyed == activity) {
                    userPresenter.release();
                    EventBusHelper.getInstance().unregist(msgListener);
                    // The callback removes itself, so the application holds no reference to this
                    // controller afterwards.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    private int myUid() {
        // Every server request below passes this id as the caller.
        return UserIdUtil.getMyUserIdInt();
    }

    public int getHotLineId() {
        return RoomData.getInstance().currentHotLineId();
    }

    /** Shows the room's name, asks for the room's state (stage, links) and loads the gifts. */
    public void initRoomDetail() {
        activity.setRoomTitle(RoomData.getInstance().getRoomName());
        // The answer arrives later through the presenter's views, not as a return value.
        AudioRoomManager.getInstance().getAllRoomInfo(getHotLineId(), myUid());
        initYYProps();
    }

    public ShareDetail getShareDetail() {
        HotLineList.HotLine hotLine = RoomData.getInstance().getHotLine();
        // Null when RoomData has no hot line yet.
        return hotLine == null ? null : hotLine.getShareDetail();
    }

    public String getStringByNumber(long number) {
        return HotlineFormatter.getHotlineBigCount(number);
    }

    // ---- roles, stage and link mic ----

    public RoleWrapper getMyRoleWrapper() {
        return userPresenter.getRoleWrapperByUserId(myUid());
    }

    public RoleWrapper getRoleWrapperByUserId(int userId) {
        return userPresenter.getRoleWrapperByUserId(userId);
    }

    public RoleStatusWrapper getMyRoleStatusWrapper() {
        return userPresenter.makeRoleStatusWrapper();
    }

    public boolean getIsGagByUserId(int userId) {
        // A membership test on the presenter's gagged users; an unknown user reads as not gagged.
        return userPresenter.getAudioExpandModel().micGagedUsers.contains(userId);
    }

    public void reqGag(int userId) {
        userPresenter.gagSpeaking(userId);
    }

    public void reqNotGag(int userId) {
        userPresenter.allowSpeaking(userId);
    }

    public void reqDrop(int userId) {
        userPresenter.kickOutFromStage(userId);
    }

    public void reqForbiddenForCompere(int role, int userId) {
        userPresenter.kickOutFromRoom(userId);
    }

    public void reqForbiddenForManager(RoleWrapper wrapper, int userId) {
        userPresenter.kickOutFromRoom(userId);
    }

    public void applyConnectForAudience() {
        userPresenter.applyLinkMic();
    }

    public void closeConnectForAudience() {
        userPresenter.cancelApplyLinkMic();
    }

    public void dropConnectForAudience() {
        userPresenter.hangupLinkedMic();
    }

    public void openConnectForCompere() {
        userPresenter.enableLinkMic();
    }

    public void closeConnectForCompere() {
        userPresenter.disableLinkMic();
    }

    public void setMuteStatus() {
        userPresenter.setMuteStatus();
    }

    /** Asks for the users waiting to link; the list comes back through setWaitingForConnectUsers. */
    public void getWaitUsers() {
        AudioRoomManager.getInstance().getBroRoomPreparedAudience(getHotLineId(), myUid());
    }

    private List<RoomUser> waitUsers() {
        List<RoomUser> users = userPresenter.getAudioExpandModel().waitingLinkMicUsers;
        // A null list reads as empty, so the count is 0 and the random pick returns -1.
        return users == null ? Collections.<RoomUser>emptyList() : users;
    }

    public int getShowWaitUsersCount() {
        return waitUsers().size();
    }

    public RoomUser getShowWaitUserByPositionSync(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..count-1; no check is made
        // here.
        return waitUsers().get(position);
    }

    /** A random waiting user's position, -1 when nobody waits. */
    public int getRandomWaitUsersPosition() {
        int count = getShowWaitUsersCount();
        // Example: 3 waiting users give 0, 1 or 2.
        return count > 0 ? random.nextInt(count) : -1;
    }

    /** Puts the waiting user at position on the first empty seat of the stage. */
    public void connectWaitingForConnectUsers(int position) {
        RoomUser user = getShowWaitUserByPositionSync(position);
        for (StageUser seat : userPresenter.getAudioExpandModel().stageUsers) {
            // A seat whose user id is 0 counts as empty.
            if (seat.getUserId() == 0) {
                // The seat's own mic index is sent, not the loop position, so the seat list need
                // not be ordered by index.
                userPresenter.chooseLinkMicUser(user.getUserId(), seat.getMikeIndex(), new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        activity.agreeApplyLineSuccess();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        activity.setErrorContent(msg);
                    }
                });
                // Stops after the first empty seat, so one user is never placed twice.
                return;
            }
        }
        // Reached only when every seat has a user; the text is shown as an error.
        activity.setErrorContent("麦上已满");
    }

    // ---- audience ----

    public int getShowRoomUsersCount() {
        return userPresenter.getDisplayAudiencesCount();
    }

    public RoomUser getShowRoomUserByPositionSync(int position) {
        return userPresenter.getAudience(position);
    }

    // ---- chat and praise ----

    public int getShowRoomMsgsCount() {
        return roomMsgs.size();
    }

    public RoomMsg getShowRoomMsgsByPositionSync(int position) {
        return roomMsgs.get(position);
    }

    public void addRoomMsg(String content, boolean sendToServer) {
        // Built with the caller's current role; a null result means nothing is sent or shown.
        RoomMsg roomMsg = RoomMsg.createAudioRoomMessage(content, userPresenter.getMyRole(), null);
        if (roomMsg == null) {
            return;
        }
        // Sent before it is added locally; the copy echoed back on the channel is skipped by
        // MsgListener as the user's own message.
        RoomMessageSender.sendMessage(roomMsg, sendToServer);
        roomMsgs.add(roomMsg);
        activity.onRoomMsgsChanged(false);
    }

    public void addPraise(int count) {
        // The count goes to the server in one call; nothing is added to the chat locally.
        AudioRoomManager.getInstance().broRoomPraise(getHotLineId(), myUid(), count);
    }

    // ---- gifts and coins ----

    public void setGiftNoticeView(GiftNoticeBar giftNoticeBar) {
        this.giftNoticeBar = giftNoticeBar;
    }

    public void initYYProps() {
        propsInteractor.asyncGetPropsList(new PropsInteractor.PropsListCallback() {
            @Override
            public void loadSuccess(List<Props> list) {
                // A null list becomes empty, so hasProps and getPropsById never meet null.
                propsList = list == null ? new ArrayList<Props>() : list;
                activity.initPropsView(propsList);
            }

            @Override
            public void loadFail(String reason) {
                // propsList keeps its previous contents on failure.
                activity.setErrorContent("获取礼物失败");
            }

            @Override
            public void sameResponseWithLast() {
            }
        }, false);
    }

    public List<Props> getPropsList() {
        return propsList;
    }

    public boolean hasProps() {
        return !propsList.isEmpty();
    }

    public Props getPropsById(int propsId) {
        // Linear search; null when the list has not loaded or lacks the id.
        for (Props props : propsList) {
            if (props.getPropsId() == propsId) {
                return props;
            }
        }
        return null;
    }

    public int getPayPropsId() {
        return PAY_PROPS_ID;
    }

    /** The free gift count comes with the user's own props. */
    public void getFreePropsInfo(PropsInteractor.ToInfoLoadCallback callback) {
        propsInteractor.getToInfo(callback);
    }

    public void sendFreeProps(PropsInteractor.PropsSendCallback callback) {
        sendProps(FREE_PROPS_ID, callback);
    }

    /** Sends the paid gift, or fails with SEND_FAIL_NO_COIN when the balance is below its price. */
    public void sendPayProps(PropsInteractor.PropsSendCallback callback) {
        Props props = getPropsById(PAY_PROPS_ID);
        // Example: a balance of 5 and a price of 10 fail with SEND_FAIL_NO_COIN; if the gift is
        // not in the list, no check is made and the send goes ahead.
        if (props != null && coins < props.getCurrencyAmount()) {
            callback.sendFail(SEND_FAIL_NO_COIN);
            return;
        }
        sendProps(PAY_PROPS_ID, callback);
    }

    /** Gifts go to the compere, shown with the giver's name in the gift notice bar. */
    private void sendProps(final int propsId, final PropsInteractor.PropsSendCallback callback) {
        StageUser compere = null;
        // The first stage user with role 3 is taken as the compere; any later one is ignored.
        for (StageUser user : userPresenter.getAudioExpandModel().stageUsers) {
            if (user.getRole() == 3) {
                compere = user;
                break;
            }
        }
        if (compere == null) {
            // With no compere on stage the caller gets type 0, distinct from SEND_FAIL_NO_COIN.
            callback.sendFail(0);
            return;
        }
        // May be null; the expand info then carries only the ids, role and receiver.
        final User me = LoginUserManager.getCurrentLoginUser();
        GiftExpandInfo expand = new GiftExpandInfo();
        expand.setUserId(myUid());
        expand.setRole(userPresenter.getMyRole());
        if (me != null) {
            expand.setNickname(me.getNickname());
            expand.setSmallHeadUrl(me.getSmallUrl());
        }
        expand.setReceiveUserId(compere.getUserId());
        expand.setReceiveNickname(compere.getNickname());
        // One gift per send; the compere's id and nickname fill both receiver pairs, and the
        // expand info travels as a JSON string.
        propsInteractor.postPayProps(getHotLineId(), propsId, 1, compere.getUserId(), compere.getNickname(),
                compere.getUserId(), compere.getNickname(), JSON.toJSONString(expand),
                new PropsInteractor.PropsSendCallback() {
                    @Override
                    public void sendSuccess(com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendRespData bean) {
                        // Looked up again at success time, so the notice shows what the current
                        // props list holds.
                        Props props = getPropsById(propsId);
                        if (giftNoticeBar != null && props != null && me != null) {
                            giftNoticeBar.setGift(me.getSmallUrl(), me.getNickname(), props.getName(),
                                    props.getDesc() == null ? null : props.getDesc().getStaticIcon());
                        }
                        // The caller hears of success after the notice bar is updated.
                        callback.sendSuccess(bean);
                    }

                    @Override
                    public void sendFail(int type) {
                        callback.sendFail(type);
                    }
                }, false);
    }

    /** Reads the coin balance and shows it in the gift bar. */
    public void updateProfit() {
        CoinsAmountQuery query = new CoinsAmountQuery();
        query.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long coinsAmount, long todayIncome) {
                // Cached for the price check in sendPayProps.
                coins = coinsAmount;
                activity.setBilinCoin(coinsAmount);
            }

            // A failed query leaves the cached balance and the shown value unchanged.
            @Override
            public void onFail(String message) {
            }
        });
        query.asyncQuery();
    }

    /** Hands the stage side of AudioRoomUserPresenter to the screen. */
    private class StageUserView implements IAudioUserView {
        @Override
        public void setStageUsers(List<StageUser> stageUserList, RoleStatusWrapper roleStatusWrapper) {
            activity.setStageUsers(stageUserList, roleStatusWrapper);
            // The same wrapper also drives the open-connect state on the screen.
            activity.setOpenConnectStatus(roleStatusWrapper);
        }

        @Override
        public void setWaitingLinkMicUsers(List<RoomUser> userInfos) {
            activity.setWaitingForConnectUsers(userInfos);
        }

        @Override
        public void setAutoMicSettingStatus(int autoMicSetting) {
        }

        @Override
        public void setStageAttention(long totalAttention) {
            // The screen takes a list of HostAttention, so the single total is wrapped in a
            // one-element list.
            HostAttention attention = new HostAttention();
            attention.setAttentionedCount(totalAttention);
            activity.setStageAttentioned(Collections.singletonList(attention));
        }

        @Override
        public void setStageUserVolume(int sid, int volume) {
            activity.setStageUserVolume(sid, volume);
        }

        @Override
        public void setMuteStatus(boolean isMute) {
            activity.setIsMute(isMute);
        }

        @Override
        public void setErrorContent(String errorInfo) {
            activity.setErrorContent(errorInfo);
        }

        @Override
        public void onUserRelationInfo(UserRelationInfo userRelationInfo) {
        }

        @Override
        public void changeRoomTemplateType(int roomTemplateType) {
        }

        @Override
        public void updateHostPortraitLevel(int portraitLevel) {
        }

        @Override
        public void leaveRoom() {
            // A presenter request to leave closes the whole screen.
            activity.quitRoom();
        }
    }

    /**
     * Only the audience count and list changes are forwarded; every other callback keeps the
     * adapter's behaviour.
     */
    private class AudienceView extends RoomUserListener.RoomUserListenerAdapter {
        @Override
        public void setCurrentAudienceCount(int count) {
            activity.setRoomUsersCount(count);
        }

        @Override
        public void onAudiencesUpdated() {
            activity.onAudienceChanged();
        }
    }

    /** Chat messages of the room's current channel; types above 100 are signals, not chat. */
    public class MsgListener {
        /**
         * Delivered on the main thread, so the list change and the screen refresh both happen on
         * the UI thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ChannelMsgEvent event) {
            // Messages for a channel other than the switcher's current one are dropped, so after a
            // channel switch old-channel messages stop showing at once.
            if (event.channelType != AudioRoomMsgChannelSwitcher.getInstance().getChannel()) {
                return;
            }
            RoomMsg roomMsg = JsonUtil.toObject(event.content, RoomMsg.class);
            // Own messages are skipped because addRoomMsg already added them locally; a body that
            // does not parse as RoomMsg is dropped too.
            if (roomMsg == null || roomMsg.isMyselfMsg() || roomMsg.getType() > 100) {
                return;
            }
            roomMsgs.add(roomMsg);
            activity.onRoomMsgsChanged(false);
        }
    }
}
