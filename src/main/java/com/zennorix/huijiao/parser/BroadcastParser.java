/*
 * Decodes room push payloads and republishes them as events. Most handlers turn the bytes into a
 * UTF-8 string, bind it to a bean through JsonUtil, fastjson or org.json, and post the result on
 * the event bus; the public chat handler instead unpacks a binary Marshallable frame, and the
 * relation rank handler parses protobuf. Nothing is returned, so subscribers of the posted types
 * do the real work, and many parse failures are caught and printed so a bad payload yields no
 * event. Tycoon banners keep shared static state: a queue and a showing flag decide when each
 * banner is posted and when it is removed.
 */
package com.zennorix.huijiao.parser;

import android.text.TextUtils;

import bilin.Push;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.audioroom.PushAcceptInfo;
import com.zennorix.huijiao.call.service.TurnoverProcessor;
import com.zennorix.huijiao.hotline.eventbus.ChannelMsgEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.official.data.OfficialPushHolder;
import com.zennorix.huijiao.hotline.official.bean.OfficialPush;
import com.zennorix.huijiao.hotline.room.bean.ArrivalInfo;
import com.zennorix.huijiao.hotline.room.bean.ChatBroadcastInfo;
import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushAccept;
import com.zennorix.huijiao.hotline.room.bean.CoupleRoomPushInfo;
import com.zennorix.huijiao.hotline.room.bean.LocalTycoonInfo;
import com.zennorix.huijiao.hotline.room.bean.PopupBroadcastWeb;
import com.zennorix.huijiao.hotline.room.bean.StagePluginInfo;
import com.zennorix.huijiao.hotline.room.bean.UserRelationInfo;
import com.zennorix.huijiao.hotline.room.bean.vip.RoomVipInfo;
import com.zennorix.huijiao.hotline.room.bean.vip.VipMsgInfo;
import com.zennorix.huijiao.hotline.room.event.ChatBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.LocalTycoonAlertEvent;
import com.zennorix.huijiao.hotline.room.event.LocalTycoonNoticeEvent;
import com.zennorix.huijiao.hotline.room.event.MediaInfo;
import com.zennorix.huijiao.hotline.room.event.PluginStatusBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.PopupBroadcastDetailsEvent;
import com.zennorix.huijiao.hotline.room.event.PopupBroadcastEvent;
import com.zennorix.huijiao.hotline.room.event.StagePluginEvent;
import com.zennorix.huijiao.hotline.room.props.RecvPropsEvent;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketFinishEvent;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketGrabbedEvent;
import com.zennorix.huijiao.hotline.room.redpackets.events.RedPacketReceiveEvent;
import com.zennorix.huijiao.hotline.videoroom.game.message.ProtocolHolder;
import com.zennorix.huijiao.music.result.ProtocolResult;
import com.zennorix.huijiao.popUp.bean.cashPrize.CashPrizePush;
import com.zennorix.huijiao.popUp.push.CashPrizeHolder;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.network.protocol.TransferProtocol;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.yylivesdk4cloud.helper.Marshallable;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastParser {

    //-----------------------------------------插件玩法相关-------------------------------------------

    /**
     * 玩法状态消息
     */
    public static void dealRecvPluginStatusBroadcast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("玩法状态消息", "dataStr:" + dataStr);
        // An empty decoded payload ends the handler without posting anything.
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            // getInt throws JSONException when pluginId or status is missing or not numeric; the
            // catch below swallows it, so no event is posted.
            int pluginId = jsonObject.getInt("pluginId");
            int status = jsonObject.getInt("status");
            EventBusHelper.getInstance().post(new PluginStatusBroadcastEvent(pluginId, status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 面板状态消息
     */
    public static void dealRecvPanelBroadcast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("面板状态消息", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            PopupBroadcastWeb popupBroadcastWeb = JsonUtil.toObject(dataStr, PopupBroadcastWeb.class);
            // The panel event takes a list but this payload holds one detail, so it is wrapped in
            // a one-element list; if toObject yields null, getDetail throws and the catch drops
            // the message.
            List<PopupBroadcastWeb.Detail> details = new ArrayList<>();
            details.add(popupBroadcastWeb.getDetail());
            EventBusHelper.getInstance().post(new PopupBroadcastDetailsEvent(details));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 舞台插件消息
     */
    public static void dealRecvStageBroadcast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("窗口消息", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            StagePluginInfo stagePluginInfo = JsonUtil.toObject(dataStr, StagePluginInfo.class);
            EventBusHelper.getInstance().post(new StagePluginEvent(stagePluginInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 窗口消息
     */
    public static void dealRecvPopupBroadcast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("窗口消息", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }
        // The raw JSON string is posted unparsed; subscribers of PopupBroadcastEvent do the
        // parsing themselves.
        EventBusHelper.getInstance().post(new PopupBroadcastEvent(dataStr));
    }

    /**
     * 插件玩法广播公屏消息
     */
    public static void dealRecvChatBroadcast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("插件玩法公屏消息", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }
        // There is no try block here: a null bean from JsonUtil just skips the post.
        ChatBroadcastInfo chatBroadcastInfo = JsonUtil.toObject(dataStr, ChatBroadcastInfo.class);
        if (chatBroadcastInfo != null) {
            EventBusHelper.getInstance().post(new ChatBroadcastEvent(chatBroadcastInfo));
        }

    }
    /**
     * 公屏聊天消息
     */
    public static void dealRecvPubChatMsg(byte[] bytes) {
        // A null array returns at once; unlike the JSON handlers, this one never decodes the whole
        // payload as text.
        if(bytes ==null)return;
        try {
            Marshallable input = new Marshallable(false);
            input.unmarshall(bytes);//拆包
            // 跳过前面的字段，最后读取UTF-16LE编码的聊天内容
            input.popInt();
            // The reads follow the packet layout in order: an int, a length-prefixed byte array,
            // two more ints, then the length-prefixed chat text; the popInt calls and the
            // readByteArray calls on the returned buffer are interleaved in exactly that sequence,
            // and reordering them would misread the text.
            ByteBuffer byteBuffer = input.getBuffer();
            readByteArray(byteBuffer);
            input.popInt();
            input.popInt();
            byte[] content = readByteArray(byteBuffer);
            // If readByteArray returned null for a negative length, this constructor throws and
            // the catch logs the exception instead of posting.
            String data = new String(content, "utf-16LE");
            LogUtils.d("CommonMsgParser", "dealRecvPubChatMsg: " + data);
            ChannelMsgEvent messageMsgEvent = new ChannelMsgEvent(0,data,1);
            EventBusHelper.getInstance().post(messageMsgEvent);
        } catch (Exception e) {
            LogUtils.e("CommonMsgParser", "dealRecvPubChatMsg: " + e);
        }
    }
    /**
     * TurnOver通知
     */
    public static void dealTurnOverNotice(byte[] bytes) {
       String dataStr = bytesToString(bytes);
       // The decoded string goes to TurnoverProcessor with no empty check and no logging.
       TurnoverProcessor.processNotice(dataStr);
    }

    /**
     * 游戏状态消息
     */
    public static void dealAudioRoomGame(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("游戏玩法", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }

        // Game-state payloads are wrapped as ProtocolHolder, while the music status handler binds
        // the same TransferProtocol type but wraps it as ProtocolResult, so the wrapper type
        // decides which subscribers see it.
        TransferProtocol transferProtocol = JsonUtil.toObject(dataStr, TransferProtocol.class);
        if (transferProtocol != null) {
            EventBusHelper.getInstance().post(new ProtocolHolder(transferProtocol));
        }

    }

    //-----------------------------------------插件玩法相关-------------------------------------------

    /**
     * 收到道具消息
     */
    public static void dealRecvProps(byte[] bytes) {
        String data = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealRecvProps: " + data);
        // Props arrive double-encoded: the outer TransferProtocol JSON carries the props JSON as
        // its serverMsg string, which is parsed a second time, and the sid from the outer layer is
        // copied onto the event.
        TransferProtocol transferProtocol = JsonUtil.toObject(data, TransferProtocol.class);
        if (transferProtocol != null) {
            String serverMsg = transferProtocol.getServerMsg();
            if (serverMsg != null) {
                RecvPropsEvent recvPropsEvent = JsonUtil.toObject(serverMsg, RecvPropsEvent.class);
                if (recvPropsEvent != null) {
                    recvPropsEvent.setSid(transferProtocol.getSid());
                    EventBusHelper.getInstance().post(recvPropsEvent);
                }
            }
        }
    }

    /**
     * Reads a 4-byte length and then that many bytes from the buffer's current position. A length
     * larger than what remains is clamped, e.g. length 10 with 6 bytes left reads 6; length 0
     * gives an empty array; a negative length reads nothing more and returns null.
     */
    private static byte[] readByteArray(ByteBuffer buffer) {
        int _slen = buffer.getInt() ;
        int capcity = buffer.remaining();
        if( _slen > capcity)_slen = capcity;
        byte[] result  = null;
        if(_slen >= 0){
            result = new byte[_slen];
            buffer.get(result);
        }
        return result;
    }

    /**
     * Decodes the payload as UTF-8; a null array makes the String constructor throw
     * NullPointerException, which this method does not catch, so callers expect a non-null
     * payload.
     */
    private static String bytesToString(byte[] bytes){
        try {
            return new String(bytes,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 房间横幅消息
     */
    public static void dealRoomBanner(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealRedPacketUserGrabbed: " + dataStr);
        // TextUtils.isEmpty treats null and an empty string alike, so either one ends the handler.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        MediaInfo mediaInfo = JsonUtil.toObject(dataStr, MediaInfo.class);
        if(mediaInfo!=null){
            EventBusHelper.getInstance().post(mediaInfo);
        }
    }

    /**
     * 伴奏播放状态消息
     */
    public static void dealRecvRoomMusicStatus(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("伴奏", "dataStr:" + dataStr);
        if (StringUtils.isEmpty(dataStr)) {
            return;
        }

        TransferProtocol transferProtocol = JsonUtil.toObject(dataStr, TransferProtocol.class);
        if (transferProtocol != null) {
            EventBusHelper.getInstance().post(new ProtocolResult(transferProtocol));
        }

    }

    /**
     * 现金奖励推送
     */
    public static void dealCashPrize(byte[] bytes) {
        String data = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealCashPrize: " + data);
        // Only null is filtered here; an empty string still reaches JsonUtil.
        if (data == null) {
            return;
        }
        CashPrizePush cashEnvelopePush = JsonUtil.toObject(data, CashPrizePush.class);
        if (cashEnvelopePush != null) {
            LogUtils.d("test_prize_push", "send onCashPrizeReceiveEvent");
            EventBusHelper.getInstance().post(new CashPrizeHolder(cashEnvelopePush));
        }
    }

    /**
     * 官方推送消息
     */
    public static void dealOfficial(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealOfficial: " + dataStr);
        if (StringUtils.isNotEmpty(dataStr)) {
            OfficialPush officialPush = JsonUtil.toObject(dataStr, OfficialPush.class);
            if (officialPush != null) {
                LogUtils.d("dealOfficial", "send onCashPrizeReceiveEvent");
                EventBusHelper.getInstance().post(new OfficialPushHolder(officialPush));
            }
        }
    }

    /**
     * 土豪广播
     */
    public static void dealTycoonBroacast(byte[] bytes) {
        // A tycoon message with a banner goes through the display queue, while one without a
        // banner is posted at once as a notice and never queued.
        String dataStr = bytesToString(bytes);
        if (!TextUtils.isEmpty(dataStr)){
            LocalTycoonInfo tycoonInfo = JsonUtil.toObject(dataStr, LocalTycoonInfo.class);
            if(tycoonInfo!=null){
                if (tycoonInfo.getBanner() != null) {
                    enqueueTycoon(tycoonInfo);
                } else {
                    LocalTycoonNoticeEvent localTycoonNoticeEvent = new LocalTycoonNoticeEvent(tycoonInfo);
                    EventBusHelper.getInstance().post(localTycoonNoticeEvent);
                }
            }
        }
    }

    /**
     * Pending banners in arrival order; the head stays in the list while it is shown and is
     * removed only by recursiveLocalTycoonEvent or clearLocalTycoonInfos.
     */
    private static List<LocalTycoonInfo> tycoonInfoQueue = new ArrayList<>();
    /**
     * Set when the head is posted and reset by recursiveLocalTycoonEvent or clearLocalTycoonInfos;
     * while it is true, new banners only wait in the queue.
     */
    private static boolean isTycoonShowing = false;
    /**
     * When true, each banner is removed right after it is posted, so the whole queue drains within
     * one call; clearLocalTycoonInfos switches it on.
     */
    public static boolean isRecursiveTycoon = false;

    /**
     * Duplicates, as judged by contains and so by LocalTycoonInfo.equals, are ignored, so a
     * repeated broadcast is not queued twice while the first copy is still waiting.
     */
    private static void enqueueTycoon(LocalTycoonInfo tycoon) {
        if (!tycoonInfoQueue.contains(tycoon)) {
            tycoonInfoQueue.add(tycoon);
            playNextTycoon();
        }
    }

    /**
     * Posts the head only when nothing is showing. Trace with isRecursiveTycoon true and queue [A,
     * B]: A is posted, the flag is cleared and A removed, then B is posted and removed, leaving
     * the queue empty. With it false, A is posted and the queue stays [A, B] until a caller ends
     * A.
     */
    private static void playNextTycoon() {
        if (tycoonInfoQueue.size() > 0 && !isTycoonShowing) {
            isTycoonShowing = true;
            LocalTycoonInfo tycoon = tycoonInfoQueue.get(0);
            LocalTycoonAlertEvent localTycoonAlertEvent = new LocalTycoonAlertEvent(tycoon);
            EventBusHelper.getInstance().post(localTycoonAlertEvent);
            if (isRecursiveTycoon) {
                recursiveLocalTycoonEvent();
            }
        }
    }

    /**
     * Ends the current banner by clearing the showing flag, dropping the head and posting the next
     * one, if any. Called while nothing is showing it still removes the head, so each call should
     * match a banner that was actually posted.
     */
    public static void recursiveLocalTycoonEvent() {
        isTycoonShowing = false;
        if (tycoonInfoQueue.size() > 0) {
            tycoonInfoQueue.remove(0);
            playNextTycoon();
        }
    }

    /**
     * Empties the queue and resets the showing flag, and also switches to recursive mode, so later
     * banners are posted and dequeued at once instead of waiting for a caller.
     */
    public static void clearLocalTycoonInfos() {
        tycoonInfoQueue.clear();
        isTycoonShowing = false;
        isRecursiveTycoon = true;
    }

    /**
     * 入场特效
     */
    public static void dealEntryShowBroacast(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        if (!TextUtils.isEmpty(dataStr)){
            try {
                // The arrival JSON sits as a string under clientMsg, so it is read with org.json
                // first and bound with JsonUtil second; a missing clientMsg throws JSONException
                // and nothing is posted.
                JSONObject json = new JSONObject(dataStr);
                String jsonStr = json.getString("clientMsg");
                ArrivalInfo arrivalInfo = JsonUtil.toObject(jsonStr, ArrivalInfo.class);
                if(arrivalInfo!=null){
                    EventBusHelper.getInstance().post(arrivalInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到红包
     */
    public static void dealRedPacketReceive(byte[] bytes) {
        String data = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealRedPacketReceive: " + data);
        if (data == null) {
            return;
        }

        // Only the data part of the response is posted, so subscribers listen for that inner type
        // rather than the response wrapper; the finish and grab handlers below do the same.
        RedPacketReceiveEvent.RedPacketReceiveEventRsp redPacketReceiveEventRsp = JsonUtil.toObject(data, RedPacketReceiveEvent.RedPacketReceiveEventRsp.class);
        if (redPacketReceiveEventRsp != null) {
            //收到红包
            EventBusHelper.getInstance().post(redPacketReceiveEventRsp.getData());
        }
    }

    /**
     * 红包结束
     */
    public static void dealRedPacketFinish(byte[] bytes) {
        String data = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealRedPacketFinish: " + data);
        if (data == null) {
            return;
        }

        RedPacketFinishEvent.RedPacketFinishEventRsp finishEventRsp = JsonUtil.toObject(data, RedPacketFinishEvent.RedPacketFinishEventRsp.class);
        if (finishEventRsp != null) {
            //红包结束
            EventBusHelper.getInstance().post(finishEventRsp.getData());
        }
    }

    /**
     * 房间内用户抢红包消息
     */
    public static void dealRedPacketUserGrabbed(byte[] bytes) {
        String data = bytesToString(bytes);
        LogUtils.d("CommonMsgParser", "dealRedPacketUserGrabbed: " + data);
        if (data == null) {
            return;
        }
        RedPacketGrabbedEvent.RedPacketGrabbedEventRsp  eventRsp = JsonUtil.toObject(data, RedPacketGrabbedEvent.RedPacketGrabbedEventRsp.class);
        if (eventRsp != null) {
            //用户抢到了红包
            EventBusHelper.getInstance().post(eventRsp.getData());
        }
    }

    /**
     * 收到cp房邀请
     */
    public static void dealEntryCpRoomInvite(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        if (!TextUtils.isEmpty(dataStr)){
            try {
                JSONObject json = new JSONObject(dataStr);
                // The org.json pass rejects a payload that is not a JSON object with
                // JSONException; the object is then serialized again and bound with fastjson. Only
                // org.json's JSONException is caught here.
                CoupleRoomPushInfo info = JSON.parseObject(json.toString(), CoupleRoomPushInfo.class);
                EventBusHelper.getInstance().post(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1.cp房接受邀请2.vip消息(type)
     */
    public static void dealEntryCpRoomAccept(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        if (!TextUtils.isEmpty(dataStr)){
            try {
                JSONObject json = new JSONObject(dataStr);
                // content and imageUrl are read with getString, which throws when a key is
                // missing, so any absent required field drops the whole message. Example: type 2
                // without vipMsg throws at getJSONObject and nothing is posted, while type 3 posts
                // a PushAcceptInfo whose two detail objects are both null.
                int type = json.getInt("type");
                PushAcceptInfo pushAcceptInfo = new PushAcceptInfo();
                pushAcceptInfo.setContent(json.getString("content"));
                pushAcceptInfo.setImageUrl(json.getString("imageUrl"));
                pushAcceptInfo.setType(type);
                if (type==1){
                    CoupleRoomPushAccept coupleRoomPushAccept = new CoupleRoomPushAccept();
                    JSONObject cpRoom =  json.getJSONObject("cpRoom");
                    coupleRoomPushAccept.setRoomId(cpRoom.getString("roomId"));
                    coupleRoomPushAccept.setInviteRoomId(cpRoom.getString("inviteRoomId"));
                    coupleRoomPushAccept.setInviteUserId(cpRoom.getString("inviteUserId"));
                    coupleRoomPushAccept.setActionType(cpRoom.getInt("actionType"));
                    coupleRoomPushAccept.setHostUserId(cpRoom.getString("hostUserId"));
                    coupleRoomPushAccept.setMemberUserId(cpRoom.getString("memberUserId"));
                    pushAcceptInfo.setCoupleRoomPushAccept(coupleRoomPushAccept);
                }
                if (type==2){
                    VipMsgInfo vipMsgInfo = new VipMsgInfo();
                    JSONObject vipMsg =  json.getJSONObject("vipMsg");
                    vipMsgInfo.setRoomId(vipMsg.getString("roomId"));
                    vipMsgInfo.setUserId(vipMsg.getString("userId"));
                    vipMsgInfo.setBgColor(vipMsg.getString("bgColor"));
                    vipMsgInfo.setFontColor(vipMsg.getString("fontColor"));
                    vipMsgInfo.setAvatar(vipMsg.getString("avatar"));
                    pushAcceptInfo.setVipMsgInfo(vipMsgInfo);
                }
                EventBusHelper.getInstance().post(pushAcceptInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * VIP等级变更通知
     */
    public static void dealEntryVipLevelChange(byte[] bytes) {
        String dataStr = bytesToString(bytes);
        if (!TextUtils.isEmpty(dataStr)){
            // fastjson binds the whole payload with no try block, and the bean is posted on
            // EventBus.getDefault() directly rather than through EventBusHelper, as the relation
            // rank handler below also does.
            RoomVipInfo roomVipInfo = JSON.parseObject(dataStr, RoomVipInfo.class);
            if(roomVipInfo!=null){
                EventBus.getDefault().post(roomVipInfo);
            }
        }
    }


    /**
     * 关系值排名变更广播
     */
    public static void dealRelationValRankChangeBroadcast(byte[] bytes) {
        try {
            // This payload is protobuf, not JSON; malformed bytes throw
            // InvalidProtocolBufferException and no event is posted.
            Push.RelationValRankChangeBroadcast render3G = Push.RelationValRankChangeBroadcast.parseFrom(bytes);
            if(render3G!=null){
                // The fields are copied into a UserRelationInfo, so subscribers receive a plain
                // bean rather than the protobuf message.
                UserRelationInfo userRelationInfo = new UserRelationInfo();
                userRelationInfo.setRelationValDiffer(((int)render3G.getRelationValDiffer()));
                userRelationInfo.setRelationVal(render3G.getRelationVal());
                userRelationInfo.setRank(render3G.getRank());
                userRelationInfo.setHostUserId(((int)render3G.getHostUserId()));
                EventBus.getDefault().post(userRelationInfo);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
