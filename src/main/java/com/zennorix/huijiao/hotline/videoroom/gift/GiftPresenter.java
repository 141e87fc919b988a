/*
 * Handles gifts in a video room. It listens on the event bus for gift-list results, incoming
 * turnover gift messages, privilege and medal updates, and VIP background changes, and it keeps
 * the latest medal and VIP values in fields. An incoming gift for the current host becomes a
 * display item. That item is dropped when a blind box's real gift is unknown locally; otherwise it
 * goes to the base class for the chat message, the animation and the list update. An outgoing paid
 * gift is checked first, then posted through the props requester with an expand JSON built from
 * the cached medal, VIP and room data. Those values therefore appear only after their events have
 * arrived.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeMedalEvent;
import com.zennorix.huijiao.hotline.eventbus.TurnoverMsgEvent;
import com.zennorix.huijiao.hotline.festival.Host1314Event;
import com.zennorix.huijiao.hotline.festival.ListenTimeTracker;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.model.NamedCount;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftPresenter extends GiftPresenterBase{

    private static final String TAG = "GiftPresenter";

    /**
     * These start as empty strings, so buildGiftJson writes empty values until a
     * PrivilegeMedalEvent arrives.
     */
    private String privilegeUrl = "";//特权标识URL
    private String medalImageUrl = "";//勋章URL
    private String medalText = "";//勋章信息

    // 现在在被上机主播
    private int medalHostId;
    /**
     * Set only by onVipBackgroundChangeEvent, and null and zero before that. It is copied into the
     * outgoing expand only when the user record is found.
     */
    private String vipBackgroundUrl2;
    private int viplevel2;

    /**
     * Passes the shared gift-list initializer as the data source. The base constructor registers
     * this object on the event bus, so the subscribers below receive events from construction on.
     */
    public GiftPresenter(boolean isHost) {
        super(isHost, GiftListManager.getBilinGiftListInitializer());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(GiftListEvent event) {

        // Results flagged isMe are skipped. Others go to the base class, which posts them to its
        // UI handler.
        if (!event.isMe){
            onGiftInitResult(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(TurnoverMsgEvent event) {
        AppLogUtil.iSnapShot(TAG, "receive BL gift : " + event);

        // A gift is handled only when the gift list and host id are ready, the receiver is the
        // current host, and the gift id is in the local list. Anything else is dropped after the
        // log line.
        if(isInitialized() && event.getRecvUid() == hostId && getGiftById(event.getPropsId()) != null) {
            GiftModel.GiftKey key = new GiftModel.GiftKey();
            key.giftId = event.getPropsId();
            key.senderId = event.getUid();

            GiftModel.GiftDisplayItemData metaData = new GiftModel.GiftDisplayItemData();

            metaData.recvUid = event.getRecvUid();
            metaData.recvNickName = event.getRecvNickName();

            metaData.realRecvUid = event.getRealRecvUid();
            metaData.realRecvNickName = event.getRealRecvNickName();

            // An empty expand means a plain gift with group 0, no target and no sender details.
            // Otherwise the JSON supplies the group id, the target and the names that
            // showGiftMessage reads.
            if(event.getExpand().equals("")) {
                key.groupId = 0;
                metaData.expand = null;
                metaData.target = 0;
            } else {
                GiftExpandInfo expand = JSON.parseObject(event.getExpand(), GiftExpandInfo.class);
                key.groupId = expand.getGroupid();// 礼物的组id
                metaData.expand = expand;
                metaData.target = expand.getTarget();
            }

            metaData.key = key;
            metaData.count = event.getPropsCount();
            metaData.lastSendTime = System.currentTimeMillis();

            AppLogUtil.i(TAG, "onHandleEvent senderId:" + key.senderId + ";key:" + key + ";count:" + metaData.count);


            //需要判断盲盒礼物
            if (null != metaData.expand && !TextUtils.isEmpty(metaData.expand.getReal_props_id()) && Integer.valueOf(metaData.expand.getReal_props_id()) != 0
                    && metaData.expand.getReal_props_count() != 0 && getGiftById(Integer.valueOf(metaData.expand.getReal_props_id())) == null) {
                // 当前盲盒礼物不存在 过滤盒子动画
                return;
            }

            // Reached for plain gifts, and for blind boxes whose real id is 0, whose real count is
            // 0, or whose real gift exists locally. For example, real_props_id "57" with count 1
            // and no local gift 57 returns above, and nothing is shown.
            showGiftMessage(metaData);

            // target >= 1314 1314专属礼物相关流程
            if (metaData.target >= 1314) {
                // Posted after the chat message for any target of 1314 or above, whoever sent the
                // gift.
                EventBusHelper.getInstance().post(new Host1314Event());
            }

            // 不是自己送出的礼物则播放送礼通知, //如果本人送出则不显示送礼通知
            if (!metaData.key.isMyGift()) {
                // The base class picks the animation queue from the gift's resource type.
                onReceiveGiftNotice(metaData);
            }
            // The list update runs for every gift that passed the checks, the user's own gifts
            // included.
            updateGiftList(metaData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(PrivilegeMedalEvent event) {
        if(event != null) {
            // The sentinel value keeps the previous privilege URL. Medal image, text and host id
            // are replaced on each event.
            if(!event.getPrivileageUrl().equals("PRIVILEGE_NO_NEED_CHANGE")) {
                privilegeUrl = event.getPrivileageUrl();
            }
            medalImageUrl = event.getMedalImageUrl();
            medalText = event.getMedalText();
            medalHostId = event.getMedalHostId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipBackgroundChangeEvent(NamedCount bean){
        // The name carries the VIP background URL and the count carries the VIP level. Both are
        // read back by buildGiftJson and by the getters below.
        vipBackgroundUrl2 = bean.name;
        viplevel2 = bean.count;
    }

    @Override
    public void sendPaidGift(GiftModel.GiftSentParameter giftData) {
        // A receiver id of 0 stops the send with a toast, and nothing reaches the requester.
        if ( giftData.receiverId == 0){
            ToastUtils.showToast("当前主播已不在麦上，不能送礼了~");
            AppLogUtil.e(TAG, "当前主播已不在麦上，不能送礼了~");
            return;
        }
        // Any non-zero play type needs a real receiver id. Play type 0 can send with only the host
        // as receiver.
        if ( giftData.playType != 0 && giftData.realRecveruid == 0){
            ToastUtils.showToast("你要送礼的人信息不对，请重新选择");
            AppLogUtil.e(TAG, "你要送礼的人信息不对，请重新选择");
            return;
        }

        AppLogUtil.d(TAG, "sendPaidGift: roomId:" + giftData.roomId + ";giftId:" + giftData.key.giftId + ";count:" + giftData.count + ",receiverId:" + giftData.receiverId + ",realRecveruid:" + giftData.realRecveruid + ",playType:" + giftData.playType);

        // The outcome returns through paidGiftCallback, which is built in the base class's
        // initCallbacks.
        propsRequester.postPayProps(
                giftData.roomId,
                giftData.key.giftId,
                giftData.count,
                giftData.receiverId,
                giftData.recvernickname,
                giftData.realRecveruid,
                giftData.realRecvernickname,
                buildGiftJson(giftData),
                paidGiftCallback,
                false );
    }

    @Override
    protected String buildGiftJson(GiftModel.GiftSentParameter giftData) {
        // Sender, medal and VIP fields are filled only when the user record for the logged-in id
        // is found. Role, group, target, receiver, background, city and play type are set in
        // either case.
        GiftExpandInfo expand = new GiftExpandInfo();
        User me = UserManager.getInstance().getUserInfo(UserConfig2.getMyUserIdInt());
        if(me != null) {
            expand.setUserId(me.getUserId());
            expand.setNickname(me.getNickname());
            expand.setSmallHeadUrl(me.getSmallUrl());
            expand.setPrivilegeUrl(privilegeUrl);
            expand.setMedalImageUrl(medalImageUrl);
            expand.setMedalText(medalText);
            expand.setMedalHostId(medalHostId);

            expand.setHonorMedalImageUrl(HonorMedalAndNewUserMarkManager.mineHonorMedalUrl);
            expand.setHonorMedalLevel(HonorMedalAndNewUserMarkManager.mineHonorMedalLevel);
            expand.setIsNewUser(HonorMedalAndNewUserMarkManager.isNewUser);
            expand.setHonorMedalListJsonStr(HonorMedalAndNewUserMarkManager.sUserMedalJson);//约玩勋章

            expand.setVipBackgroundUrl(vipBackgroundUrl2);//VIP展现动画用的
            expand.setViplevel(viplevel2);//VIP展现动画用的
        }
        expand.setRole(0);//role: 0是观众； 1是主播
        expand.setGroupid(giftData.key.groupId); // 礼物组id
        expand.setTarget(giftData.target);

        // The real receiver takes priority, with receiverId (the host) as the fallback when no
        // bounty mode is on.
        if(giftData.realRecveruid != 0){
            expand.setReceiveUserId(giftData.realRecveruid);
            expand.setReceiveNickname(giftData.realRecvernickname);
        }else {
            expand.setReceiveUserId(giftData.receiverId);
            expand.setReceiveNickname(giftData.recvernickname);
        }
        String bgImgPath = ListenTimeTracker.getInstance().getRoommsgBackgound(); //房间消息气泡背景
        expand.setBackgroundUrl(bgImgPath);
        expand.setCityname(UserConfig2.getMyCity());
        expand.setPlayType(giftData.playType);

        // The biz play type is added only while a game plugin config exists with status 1, and it
        // takes that config's plugin id.
        if (null != RoomData.getInstance().gamePluginConfig && RoomData.getInstance().gamePluginConfig.status == 1) {
            expand.setBizPlayType(RoomData.getInstance().gamePluginConfig.pluginId);
        }

        return JSON.toJSONString(expand);
    }

    /**
     * Returns the value from the last NamedCount event, not the base class's public
     * vipBackgroundUrl, which has its own setter.
     */
    public  String getVipBackgroundUrl(){
        return vipBackgroundUrl2;
    }

    public int getViplevel(){
        return viplevel2;
    }

}
