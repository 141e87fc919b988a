/*
 * Keeps the audio room's chat list and bridges sending, receiving and the IAudioRoomMsgView. Local
 * sends go through RoomMessageSender and are appended straight away. An inner EventListener,
 * registered on the event bus at construction, parses incoming channel messages on a background
 * thread, drops foreign-channel, own and filtered ones, and appends the rest on the main thread.
 * Couple-room invites and VIP info are posted to the server, and their outcomes become view
 * callbacks or system messages. release must be called to unregister the listener.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.ChannelMsgEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.IntStringEvent;
import com.zennorix.huijiao.hotline.eventbus.StringPairEvent;
import com.zennorix.huijiao.hotline.festival.ListenTimeTracker;
import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;
import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushAccept;
import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushInfo;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.room.bean.vip.RoomVipInfo;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;
import com.zennorix.huijiao.hotline.room.event.ChatBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.RoomMsgEvent;
import com.zennorix.huijiao.hotline.roomenter.bilin.RoomMessageSender;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.audioroom.PushAcceptInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContentDecoder;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.RoomMsgFactory;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.report.InLiveRoomActionReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class AudioRoomMsgPresenter {
    private final static String TAG = "AudioRoomMsgPresenter";
    /**
     * Content must be shorter than this: 139 characters are sent, while 140 or more go to onError
     * and return false.
     */
    private final int MSG_MAX_LENGTH = 140;
    private MsgModel msgModel;
    private RoomActivity activity;
    private IAudioRoomMsgView audioRoomMsgView;
    private EventListener eventListener;
    /**
     * Incremented once per call of any of the three send methods, whether or not sendToServer is
     * set; received and event-added messages are not counted.
     */
    private int sendMessageCount = 0;

    /**
     * Registering here means each presenter receives bus events from construction until release;
     * without release it keeps receiving them.
     */
    public AudioRoomMsgPresenter(RoomActivity roomActivity, @NonNull IAudioRoomMsgView iAudioRoomMsgView){
        activity = roomActivity;
        audioRoomMsgView = iAudioRoomMsgView;
        msgModel = new MsgModel();
        eventListener = new EventListener();
        EventBusHelper.getInstance().regist(eventListener);
    }

    public void reportMessageCount(int showMessageCount) {
        InLiveRoomActionReporter.reportMessageCount(showMessageCount, sendMessageCount);
    }

    public void release() {
        EventBusHelper.getInstance().unregist(eventListener);
    }

    /**
     * Returns the current list object; when a trim happens MsgModel swaps in a new list, so a
     * reference taken earlier stops seeing later messages.
     */
    public List<RoomMsg> getRoomMsgList(){
        return msgModel.roomMsgList;
    }
    public boolean sendMessage(@NonNull String content, boolean sendToServer, AudioRoomUserModule userModule, String url, int vipLevel){
        // -100 is the marker for keeping the type chosen by createAudioRoomMessage.
        return sendMessage(content, sendToServer, userModule, url, vipLevel,-100);
    }
    public boolean sendMessage(@NonNull String content, boolean sendToServer, AudioRoomUserModule userModule, String url, int vipLevel, int msgType){
        // Role and decoration data come from the user module; privilege, medal image and medal
        // text are only copied when non-empty, while the medal host id is always set.
        int identity = userModule.getMyRole();
        String privileageUrl = userModule.getPrivileageUrl();
        String medalUrl = userModule.getMedalImageUrl();
        String medalText = userModule.getMedalText();
        int medalHostId = userModule.getMedalHostId();

        if(content.length()< MSG_MAX_LENGTH){

            // The message background comes from ListenTimeTracker at creation time.
            RoomMsg roomMsg = RoomMsg.createAudioRoomMessage(content,identity, ListenTimeTracker.getInstance().getRoommsgBackgound());
            // A null from the factory fails the send without calling onError and without counting
            // it.
            if(roomMsg == null) return false;
            if(msgType != -100){
                roomMsg.setType(msgType);
            }
            if(!StringUtils.isEmpty(privileageUrl)){
                roomMsg.setPrivilegeUrl(privileageUrl);
            }
            if(!StringUtils.isEmpty(medalUrl)){
                roomMsg.setMedalImageUrl(medalUrl);
            }
            if(!StringUtils.isEmpty(medalText)){
                roomMsg.setMedalText(medalText);
            }
            roomMsg.setMedalHostId(medalHostId);

            // 给roomMsg赋值用户荣耀勋章、勋章列表、新用户标签，以便发送给其他人
            roomMsg.setHonorMedalImageUrl(HonorMedalAndNewUserMarkManager.mineHonorMedalUrl);
            roomMsg.setHonorMedalLevel(HonorMedalAndNewUserMarkManager.mineHonorMedalLevel);
            roomMsg.setIsNewUser(HonorMedalAndNewUserMarkManager.isNewUser);
            roomMsg.setHonorMedalListJsonStr(HonorMedalAndNewUserMarkManager.sUserMedalJson);

            roomMsg.setVipBackgroundUrl(url);
            roomMsg.setViplevel(vipLevel);

            //发送，然后加入本地
            RoomMessageSender.sendMessage(roomMsg, sendToServer);
            // The local copy is the only way an own message reaches the list, because
            // EventListener drops echoes for which isMyselfMsg is true.
            addMessage(roomMsg);
            sendMessageCount ++;
            return true;
        }else{
            audioRoomMsgView.onError("\u6d88\u606f\u957f\u5ea6\u8d85\u8fc7\u4e0a\u9650\uff0c\u8bf7\u5206\u591a\u6761\u53d1\u9001");
            return false;
        }

    }

    /**
     * Sends a ready-made message with no length check and no added decoration, then appends and
     * counts it like the text variant.
     */
    public void sendMessage(RoomMsg roomMsg, boolean sendToServer){
        //发送，然后加入本地
        RoomMessageSender.sendMessage(roomMsg, sendToServer);
        addMessage(roomMsg);
        sendMessageCount ++;
    }

    /**
     * 只发送，不add消息到list
     */
    public void sendMessageOnly(RoomMsg roomMsg, boolean sendToServer){
        // Counted as sent even though nothing is added locally.
        RoomMessageSender.sendMessage(roomMsg, sendToServer);
        sendMessageCount ++;
    }

    void addMessage(RoomMsg roomMsg){
        // The boolean passed on is true only when adding the message trimmed the list.
        audioRoomMsgView.onRoomMsgListChanged(msgModel.addRoomMsg(roomMsg));
    }



    /**
     * 情侣房邀请相关的处理
     */
    void handleCpRoomInvite(final int actionType, String roomId, final CoupleRoomPushInfo coupleRoomPushInfo){
        String url = ContextUtil.makeUrlAfterLogin("handleCpRoomInvite.do");
        User user = UserInfoManager.getInstance().getCurrentLoginUser();
        // The nickname falls back to an empty string when no user is logged in.
        Object[] params = {"actionType", actionType, "userId", UserConfig2.getMyUserId(), "roomId",
                roomId,"nickName",user != null?user.getNickname():""};
        HttpPoster.post(new ResultCallback(String.class){
            @Override
            protected boolean onSuccess(Object o) {
                String out = (String) o;
                // Only actionType 1 leads to a view callback, and only after the server call
                // succeeds; other action types are just posted.
                if (actionType == 1){
                    audioRoomMsgView.onAgreeEnterCpRoom(coupleRoomPushInfo);
                }
                return false;
            }

            @Override
            protected boolean onFail(String errMsg) {
                AppLogUtil.i("response = "+ errMsg);
                return false;
            }
        }, url, "handleCpRoomInvite", false, "handleCpRoomInvite", Request.Priority.NORMAL, params);
    }

    /**
     * 邀请情侣房成功，增加一条消息
     */
    void addInviteCpRoomMsg(){
        // Appends a local system message of type 102 built by RoomMsgFactory; nothing is sent to
        // the server.
        addMessage(
                RoomMsgFactory.getInstance().createInviteCpRoomMsg(
                        102,
                        "\u60c5\u4fa3\u623f\u9080\u8bf7\u5df2\u6210\u529f\u53d1\u51fa\uff0c\u7b49\u5f85\u6210\u5458\u56de\u5e94",
                        "cp_room_msg_icon"));
    }

    /**
     * 情侣房邀请被同意或拒绝后，增加一条消息
     */
    void addAcceptCpRoomMsg(PushAcceptInfo pushAcceptInfo){
        CoupleRoomPushAccept coupleRoomPushAccept = pushAcceptInfo.getCoupleRoomPushAccept();
        // Pushes without couple-room accept data are ignored.
        if (coupleRoomPushAccept == null){
            return;
        }

        // The sid is turned into a string to compare with the push's string ids, e.g. sid 123 must
        // equal "123" in roomId or inviteRoomId.
        String currentRoomId = ""+RoomData.getInstance().getRoomSid();
        //如果是邀请方的当前房间，展示同意信息(邀请方) ; 如果接受方邀请方都不是该房间，不展示
        if(currentRoomId.equals(coupleRoomPushAccept.getRoomId())||currentRoomId.equals(coupleRoomPushAccept.getInviteRoomId())) {
            // 103：同意邀请，104：拒绝邀请
            int type = coupleRoomPushAccept.getActionType() == 1 ?
                    103 : 104;
            addMessage(
                    RoomMsgFactory.getInstance().createInviteCpRoomMsg(
                            type,
                            pushAcceptInfo.getContent(),
                            pushAcceptInfo.getImageUrl()));
        }
    }


    /*========================开通守护 begin==========================*/
    /**
     * 增加一条开通守护消息
     */
    void addVipMsg(PushAcceptInfo pushAcceptInfo){
        VipMsgInfo vipMsgInfo = pushAcceptInfo.getVipMsgInfo();
        // Pushes without VIP data add nothing.
        if (vipMsgInfo == null){
            return;
        }
        addMessage(RoomMsgFactory.getInstance().createVipMsg(105, pushAcceptInfo.getContent(), pushAcceptInfo.getImageUrl(), vipMsgInfo));
    }

    void getVipInfo() {
        // The room is identified by its sid as a string; the parsed RoomVipInfo goes to
        // onRoomVipInfoSuccess, and a failure produces no callback.
        Object[] params = {"userId", UserConfig2.getMyUserId(), "roomId", String.valueOf(RoomData.getInstance().getRoomSid())};
        String url = ContextUtil.makeUrlAfterLogin("getVipInfo.do");
        HttpPoster.post(new ResultCallback(String.class){
            @Override
            protected boolean onSuccess(Object o) {
                RoomVipInfo roomVipInfo = JSON.parseObject((String) o, RoomVipInfo.class);
                audioRoomMsgView.onRoomVipInfoSuccess(roomVipInfo);
                return false;
            }

            @Override
            protected boolean onFail(String errMsg) {
                return false;
            }
        }, url, "getVipInfo", false, "getVipInfo", Request.Priority.NORMAL, params);
    }

    /*========================开通守护 end==========================*/

    public interface IAudioRoomMsgView{
        void onRoomMsgListChanged(boolean addSuccess);
        void onError(String msg);
        void onRoomVipInfoSuccess(RoomVipInfo roomVipInfo);
        void onAgreeEnterCpRoom(CoupleRoomPushInfo coupleRoomPushInfo);
        /**
         * 更新房间Notice
         */
        void setRoomNotice(int type, String content);
        void setBubbleBackground(String key, String url);
        void onEventMsg(int type);
        boolean filterUser(int userId);
    }

    private class MsgModel {
        public List<RoomMsg> roomMsgList;
        private final int ROOM_USER_MAX_MSG = 1000;
        private final int ROOM_USER_MSG_EVERY_DELETE_COUNT = 200;

        private MsgModel(){
            roomMsgList = new LinkedList<>();
        }

        public boolean addRoomMsg(RoomMsg roomMsg) {
            AppLogUtil.d("AudioRoomMessageModule", "addRoomMsg");

            roomMsgList.add(roomMsg);
            // Past 1000 entries the oldest 200 are dropped by copying the tail into a new list,
            // e.g. 1001 entries leave the last 801, and the old list object is discarded.
            if (roomMsgList.size() > ROOM_USER_MAX_MSG) {
                roomMsgList = new LinkedList<>(roomMsgList.subList(ROOM_USER_MSG_EVERY_DELETE_COUNT, roomMsgList.size()));
                return true;
            }
            return false;
        }
    }

    public class EventListener{

        /**
         * Runs off the main thread, so every list change and most view calls are posted to the
         * main thread; filterUser is the exception and is called on this background thread.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onHandleEvent(ChannelMsgEvent event) {
            try {
                // Messages tagged with a channel other than the switcher's current one are
                // ignored.
                if (event.channelType != AudioRoomMsgChannelSwitcher.getInstance().getChannel()) {
                    AppLogUtil.d(TAG, "onRecvMsg, drop this msg as it's channelType is not equals local type.");
                    return;
                }
                JSONObject msgJsonObj = JSON.parseObject(event.content);
                // A boolean robot field is rewritten as 1 or 0 before binding to RoomMsg, e.g.
                // true becomes 1; an absent field is left alone.
                if (msgJsonObj.get("robot") != null && msgJsonObj.getBoolean("robot") != null) {
                    msgJsonObj.put("robot", msgJsonObj.getBoolean("robot") ? 1 : 0);
                }
                final RoomMsg roomMsg = JsonUtil.toObject(msgJsonObj.toString(), RoomMsg.class);
                if (roomMsg == null) {
                    return;
                }
                // Own messages are skipped because sendMessage already appended them locally.
                if (roomMsg.isMyselfMsg()) {
                    return;
                }

                //把city字段赋值到cityname上
                if (roomMsg.getCity() != null && roomMsg.getCityname() == null) {
                    roomMsg.setCityname(roomMsg.getCity());
                }

                AppLogUtil.iSnapShot(TAG, roomMsg.toString());
                // Types above 100 are events: 101 goes to onEventMsg and is never shown, while 100
                // falls through to the display path.
                if (roomMsg.getType() > 100) {
                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            audioRoomMsgView.onEventMsg(roomMsg.getType());
                        }
                    });
                    return;
                } else {
                    // Displayable messages from users the view filters out are dropped before
                    // decoding.
                    if (roomMsg.needDisplay()) {
                        if (audioRoomMsgView.filterUser(roomMsg.getUserId())) {
                            return;
                        }
                        // 对内容解码
                        roomMsg.setContent(ContentDecoder.decode(roomMsg.getContent()));
                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // addRoomMsg runs here rather than on the bus thread, so the list
                                // is only changed on the main thread.
                                audioRoomMsgView.onRoomMsgListChanged(msgModel.addRoomMsg(roomMsg));

                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any failure, such as content that is not valid JSON, drops the message after
                // printing the stack trace.
                e.printStackTrace();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(IntStringEvent event) {
            // Forwards the notice type and content unchanged to the view on the main thread.
            audioRoomMsgView.setRoomNotice(event.type, event.content);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(StringPairEvent event) {
            // 收到设置气泡背景的消息
            AppLogUtil.d("bubblebg", "handle:"+event.key + " , " + event.url);
            audioRoomMsgView.setBubbleBackground(event.key, event.url);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ChatBroadcastEvent event) {
            final ChatBroadcastInfo chatBroadcastInfo = event.getChatBroadcastInfo();
            AppLogUtil.d("chatbroadcast", "handle:" + event.toString());
            // A RoomMsg is built even if the broadcast info is null; only info types 0 and 1
            // override its type.
            final RoomMsg roomMsg = new RoomMsg(chatBroadcastInfo);
            if (chatBroadcastInfo != null && chatBroadcastInfo.getType() == 0) {// 关注广播消息
                roomMsg.setType(12);
            }
            if (chatBroadcastInfo != null && chatBroadcastInfo.getType() == 1) {// 点歌广播消息
                roomMsg.setType(13);
            }

            // Although this already runs on the main thread, the post is needed to delay the
            // append by event.getDelayTime().
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    audioRoomMsgView.onRoomMsgListChanged(msgModel.addRoomMsg(roomMsg));

                }
            }, event.getDelayTime());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSendMessageEvent(RoomMsgEvent event){
            // Messages from RoomMsgEvent are appended without being sent or counted.
            addMessage(event.getRoomMsg());
        }
    }
}
