/*
 * Wraps the client side of random-call matching, in-call signalling, flower gifting, one-to-one IM
 * and room push subscription behind one lazily created shared instance. Each public method first
 * checks that the long link is authenticated, and if it is not, it logs and returns without
 * sending. It then builds a protobuf request, logs it, and passes the serialized bytes to
 * SignalNetworkManager together with a servant object name and a remote method name. The
 * asynchronous callback parses the reply and hands it to a private handle method, then returns the
 * reply's result code to the network layer, or -2 when the reply is null or cannot be parsed.
 * Results reach the rest of the app only as holder objects posted through EventBusHelper. The
 * class keeps no state of its own apart from the instance, but cancelMatching also writes the
 * shared CallState.
 */
package com.zennorix.huijiao.feature.avatar;

import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.random.model.IntHolder;
import com.zennorix.huijiao.call.random.model.IntRange;
import com.zennorix.huijiao.call.random.model.MatchRandomCallRespEvent;
import com.zennorix.huijiao.call.random.model.NumberHolder;
import com.zennorix.huijiao.call.random.model.StatusHolder;
import com.zennorix.huijiao.call.random.model.StringHolder;
import com.zennorix.huijiao.call.random.model.StringListHolder;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.signal.SignalResponseCallback;
import bilin.match.Messages.ApplyTalkingRequest;
import bilin.match.Messages.ApplyTalkingResponse;
import bilin.match.Messages.CancelMatchRequest;
import bilin.match.Messages.CancelMatchResponse;
import bilin.match.Messages.ComfortWordRequest;
import bilin.match.Messages.ComfortWordResponse;
import bilin.match.Messages.MatchRandomCallRequest;
import bilin.match.Messages.MatchRandomCallResponse;
import bilin.match.Messages.RandomAvatarRequest;
import bilin.match.Messages.RandomAvatarResponse;
import bilin.match.Messages.ReportTalkingRequest;
import bilin.match.Messages.ReportTalkingResponse;
import bilin.match.Messages.SelectMatchingRequest;
import bilin.match.Messages.SelectMatchingResponse;
import bilin.match.Messages.TalkingHeartbeatRequest;
import bilin.match.Messages.TalkingHeartbeatResponse;
import bilin.match.Messages.TalkingRequest;
import bilin.match.Messages.TalkingResponse;
import bilin.message.Messages.CallNumberRequest;
import bilin.message.Messages.CallNumberResponse;
import bilin.message.Messages.SendMessageRequest;
import bilin.message.Messages.SendMessageResponse;
import bilin.message2.Messages.CountResponse;
import bilin.message2.Messages.ResultReply;
import bilin.message2.Messages.ToUser;
import bilin.message2.Messages.UidMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;

/**
 * 随机匹配Manager
 *
 */
public class RandomCallManager extends RoomHeaderProvider {
    /**
     * Holds the single shared manager. It is volatile so that under the double-checked locking in
     * getInstance, a thread that reads it as non-null also sees a fully constructed object.
     */
    private static volatile RandomCallManager instance = null;

    /**
     * Private, so callers can only get the manager through getInstance. No fields are set here, so
     * construction has no side effects.
     */
    private RandomCallManager() {

    }

    /**
     * Returns the lazily created singleton. The first, unsynchronised check keeps the common path
     * lock-free once the instance exists, so the lock is only taken while the instance is still
     * being created.
     */
    public static RandomCallManager getInstance() {
        if (instance == null) { // 第一个判断
            synchronized (RandomCallManager.class) { // 同步锁
                // Second check inside the lock. Two threads can both pass the first check, and
                // without this check the later thread would replace the instance the earlier one
                // had already returned.
                if (instance == null) {
                    instance = new RandomCallManager(); // 单例模式
                }
            }
        }
        return instance;
    }

    /**
     * 匹配
     * @param sex
     * @param matchType
     * @param province
     * @param assistParam
     */
    public void startMatching(int sex, int matchType, String province, Map<String, String> assistParam){
        // Every public method starts with this guard. Without an authenticated long link, the call
        // is only logged and dropped, so the caller gets no callback and, with one exception
        // further down, no event. Callers must not wait for a result in that case.
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startMatching ======== isLongLinkAuthed:false");
            return;
        }

        // Arguments go into the request unchanged. Generated protobuf setters throw
        // NullPointerException on a null String, so a null province fails here, before anything is
        // logged or sent.
        MatchRandomCallRequest request = MatchRandomCallRequest.newBuilder()
                .setMatchType(matchType)
                .setProvince(province)
                .setSex(sex)
                .build();
        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startMatching<request> sex:"+sex+", matchType:"+matchType+", province:"+province);
        // Unlike the other match-server calls, this one forwards the caller's assistParam map to
        // the network layer; the rest pass null. The callback runs later, and its int return value
        // is what the network layer receives as the outcome.
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "MatchRandomCall", request.toByteArray(), assistParam, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                // A null reply skips parsing and the handler entirely. It returns the same -2 that
                // a parse failure produces, so the returned code does not distinguish the two
                // cases.
                if (bytes == null) {
                    return -2;
                }
                // result starts at -2 so that any path that never reaches the assignment below
                // reports -2.
                int result=-2;
                try {
                    MatchRandomCallResponse response = MatchRandomCallResponse.parseFrom(bytes);
                    // The handler runs before the result code is read, so the match event has
                    // already been posted when the code is returned.
                    handleMatchResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startMatching<response> result:"+response.getResult()+", onlineUserCount:"+response.getOnlineUserCount()+", maleCount:"+response.getMaleCount()+", femaleCount:"+response.getFemaleCount());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> startMatching ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 匹配
     * @param response
     */
    private void handleMatchResponse(MatchRandomCallResponse response){
        if(response==null){
            return;
        }
        // Publishes the three counts whatever the reply's result code is. For example, a reply
        // with result 1, onlineUserCount 120, maleCount 70 and femaleCount 50 still posts an event
        // carrying 120, 70 and 50.
        EventBusHelper.getInstance().post(new MatchRandomCallRespEvent(response.getOnlineUserCount(), response.getMaleCount(), response.getFemaleCount()));
    }

    /**
     * 取消匹配
     * @param sex
     * @param matchSex
     * @param province
     * @param matchid
     */
    public void cancelMatching(int sex, int matchSex, String province, String matchid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> cancelMatching ======== isLongLinkAuthed:false");
            return ;
        }

        // The shared call state is set to 30 as soon as the auth guard passes, before the request
        // is built or sent. It is therefore changed regardless of the server's answer; only the
        // guard above returns before this write.
        CallState.setCallState(30);

        // The matchSex argument is written into the request's matchType field. province and
        // matchid go to String setters, so neither may be null.
        CancelMatchRequest request = CancelMatchRequest.newBuilder()
                .setMatchType(matchSex)
                .setProvince(province)
                .setSex(sex)
                .setMatchid(matchid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> cancelMatching<request> sex:"+sex+", matchSex:"+matchSex+", province:"+province+", matchid:"+matchid);
        // Goes to the same match servant as startMatching, but with no assist map. The remote
        // method name is passed exactly as written, so any change to the string changes which
        // remote method is called.
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "CancleMatchRandom", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    CancelMatchResponse response = CancelMatchResponse.parseFrom(bytes);
                    handleCancelResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> cancelMatching<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> cancelMatching ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 取消匹配
     * @param response
     */
    private void handleCancelResponse(CancelMatchResponse response){
        if(response==null){
            return;
        }

        // Only a zero result is published, as a StatusHolder carrying that 0. A rejected cancel
        // posts nothing, so listeners never receive failure codes through this event and cannot
        // tell a rejection from a lost reply.
        if (response.getResult() == 0) {
            EventBusHelper.getInstance().post(new StatusHolder(response.getResult()));
        }
    }

    /**
     * 确认匹配回包
     * @param matchId
     * @param uid
     */
    public void selectMatchingResult(String matchId, int uid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> selectMatchingResult ======== isLongLinkAuthed:false");
            return;
        }

        // matchId and uid go into the request unchanged. A null matchId makes the builder throw
        // before the request is logged or sent.
        SelectMatchingRequest request = SelectMatchingRequest.newBuilder()
                .setMatchid(matchId)
                .setUid(uid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> selectMatchingResult<request> matchId:"+matchId+", uid:"+uid);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "SelectMatchingResult", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    SelectMatchingResponse response = SelectMatchingResponse.parseFrom(bytes);
                    // handleSelectResponse only checks for null and posts nothing. The outcome of
                    // this call is therefore visible only through the returned code and the log
                    // line.
                    handleSelectResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> selectMatchingResult<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> selectMatchingResult ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 确认匹配回包
     * @param response
     */
    private void handleSelectResponse(SelectMatchingResponse response){
        if(response==null){
            return;
        }
    }

    /**
     *  开始通话
     * @param requestUid
     * @param unicastUid
     * @param operation
     * @param type
     */
    public void startTalkingRequest(int requestUid, int unicastUid, int operation,int type){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingRequest ======== isLongLinkAuthed:false");
            return;
        }

        // All four ints are copied into the request. The log line below omits type, so the logs
        // alone do not show which type was sent.
        TalkingRequest request = TalkingRequest.newBuilder()
                .setRequestUid(requestUid)
                .setOperation(operation)
                .setUnicastUid(unicastUid)
                .setType(type)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingRequest<request> requestUid:"+requestUid+", unicastUid:"+unicastUid+", operation:"+operation);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "Talking", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    TalkingResponse response = TalkingResponse.parseFrom(bytes);
                    // The handler for this reply stops at its null check. Nothing is published,
                    // and the server's code goes only to the return value and the log.
                    handleTalkingResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingRequest<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> startTalkingRequest ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 通话中
     * @param response
     */
    private void handleTalkingResponse(TalkingResponse response){
        if(response==null){
            return;
        }
    }

    /**
     * 获取安慰话术
     * @param uid
     */
    public void getComfortWordRequest(int uid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getComfortWordRequest ======== isLongLinkAuthed:false");
            return;
        }

        // The request carries only the uid.
        ComfortWordRequest request = ComfortWordRequest.newBuilder()
                .setUid(uid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getComfortWordRequest<request> uid:"+uid);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "GetComfortWord", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    ComfortWordResponse response = ComfortWordResponse.parseFrom(bytes);
                    // The handler posts the comfort text, so listeners receive it before the code
                    // below is returned.
                    handleComfortWordResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getComfortWordRequest<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc()+", comforWord:"+response.getComforWord());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> getComfortWordRequest ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 获取安慰话术
     * @param response
     */
    private void handleComfortWordResponse(ComfortWordResponse response){
        if(response==null){
            return;
        }

        // Posts the text as a StringHolder whatever the result code is. A subscriber therefore
        // gets a StringHolder even for a failed lookup and has no code attached to check it
        // against.
        String comforWord = response.getComforWord();
        EventBusHelper.getInstance().post(new StringHolder(comforWord));
    }

    /**
     * 通话心跳
     * @param uid
     */
    public void startTalkingHeartBeat(int uid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingHeartBeat ======== isLongLinkAuthed:false");
            return;
        }

        // Each call sends exactly one heartbeat. Nothing in this class schedules repeats, so the
        // caller is responsible for calling this periodically for as long as the call lasts.
        TalkingHeartbeatRequest request = TalkingHeartbeatRequest.newBuilder()
                .setUid(uid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingHeartBeat<request> uid:"+uid);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "TalkingHeartbeat", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    TalkingHeartbeatResponse response = TalkingHeartbeatResponse.parseFrom(bytes);
                    // The heartbeat handler only checks for null. A failing heartbeat shows up
                    // only as a non-zero return value and in the log.
                    handleHeartbeatResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> startTalkingHeartBeat<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> startTalkingHeartBeat ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 通话心跳
     * @param response
     */
    private void handleHeartbeatResponse(TalkingHeartbeatResponse response){
        if(response==null){
            return;
        }
    }

    /**
     * 查询可用的鲜花个数
     * @param uid
     */
    public void queryUsableFlowerCount(int uid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> queryUsableFlowerCount ======== isLongLinkAuthed:false");
            return;
        }

        // Flower calls go to a different servant object and use message types from another proto
        // package. The request is just the uid wrapped in a UidMessage.
        UidMessage request = UidMessage.newBuilder()
                .setUid(uid).build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> queryUsableFlowerCount<request> uid:"+uid);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.flowerserver.FlowerServantObj", "QueryUsableFlowerCount", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    CountResponse response = CountResponse.parseFrom(bytes);
                    handleCountResponse(response);
                    // CountResponse has no result field that is read here. Any reply that parses
                    // therefore returns 0, and -2 still covers a null or unparsable reply.
                    result=0;
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> queryUsableFlowerCount<response> count:"+response.getCount());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> queryUsableFlowerCount ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 查询可用的鲜花个数
     * @param response
     */
    private void handleCountResponse(CountResponse response){
        if(response==null){
            return;
        }

        // Only the count is posted, wrapped in an IntHolder. The uid that was queried is not part
        // of the event, so overlapping queries cannot be told apart by subscribers.
        EventBusHelper.getInstance().post(new IntHolder(response.getCount()));
    }

    /**
     * 送鲜花
     * @param toUser
     */
    public void sendFlowerRequest(int toUser){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendFlowerRequest ======== isLongLinkAuthed:false");
            return;
        }

        // The receiving user is the only field in the request; no sender or amount is set here.
        ToUser request = ToUser.newBuilder()
                .setToUser(toUser)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendFlowerRequest<request> toUser:"+toUser);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.flowerserver.FlowerServantObj", "SendFlower", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    ResultReply response = ResultReply.parseFrom(bytes);
                    // The handler posts before the result is read. Because it does so whatever the
                    // code is, a failed send still produces an event.
                    handleResultResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendFlowerRequest<response> result:"+response.getResult()+", count="+response.getCount());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> sendFlowerRequest ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 送鲜花
     * @param response
     */
    private void handleResultResponse(ResultReply response){
        if(response==null){
            return;
        }

        // Posts the result code and the count together as an IntRange, for failures as well as
        // successes. Subscribers have to check the first value before relying on the count.
        EventBusHelper.getInstance().post(new IntRange(response.getResult(), response.getCount()));
    }

    /**
     * 请求获取随机头像
     * @param uid
     */
    public void getRandomAvatarReq(int uid, int gender){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomAvatarReq ======== isLongLinkAuthed:false");
            return;
        }

        // The gender argument is written into the request's sex field.
        RandomAvatarRequest request = RandomAvatarRequest.newBuilder()
                .setUid(uid)
                .setSex(gender)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomAvatarReq<request> uid:"+uid+", sex:"+gender);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "GetRandomAvatar", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    RandomAvatarResponse response = RandomAvatarResponse.parseFrom(bytes);
                    // The avatar list is posted before the code is returned. A reply that fails to
                    // parse posts no list at all.
                    handleAvatarsResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomAvatarReq<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc()+", avatars counts:"+response.getAvatarsCount());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> getRandomAvatarReq ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 请求获取随机头像
     * @param response
     */
    private void handleAvatarsResponse(RandomAvatarResponse response){
        if(response==null){
            return;
        }

        // Posts the avatar URL or string list as a StringListHolder regardless of the result code.
        // For an error reply the list is whatever was parsed, and a repeated protobuf field with
        // no entries yields an empty list.
        EventBusHelper.getInstance().post(new StringListHolder(response.getAvatarsList()));

    }

    /**
     * 申请通话
     * @param requestUid
     * @param unicastUid
     * @param operation
     */
    public void applyTalkingRequest(int requestUid, int unicastUid, int operation, long applyid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> applyTalkingRequest ======== isLongLinkAuthed:false");
            return;
        }

        // applyid is the only long field in this request, and the log line below leaves it out.
        // The request log therefore identifies an attempt only by the two uids and the operation.
        ApplyTalkingRequest request = ApplyTalkingRequest.newBuilder()
                .setRequestUid(requestUid)
                .setUnicastUid(unicastUid)
                .setOperation(operation).setApplyid(applyid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> applyTalkingRequest<request> requestUid:"+requestUid+", unicastUid:"+unicastUid+", operation:"+operation);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "ApplyTalking", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    ApplyTalkingResponse response = ApplyTalkingResponse.parseFrom(bytes);
                    handleApplyResponse(response);
                    // result is read directly from the parsed reply. The catch below takes any
                    // Exception, not only parse errors, so a failure while parsing or inside the
                    // handler leaves the returned code at -2.
                    result=response.getResult();
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> applyTalkingRequest<response> result:"+response.getResult()+", error_desc:"+response.getErrorDesc());
                } catch (Exception e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> applyTalkingRequest ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 申请通话
     * @param response
     */
    private void handleApplyResponse(ApplyTalkingResponse response){
        if(response==null){
            return;
        }

    }

    /**
     * 点对点发送IM消息
     * @param roomId
     * @param receiver
     * @param imData
     */
    public void sendMessageToUserReq(int roomId, int receiver, byte[] imData){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendMessageToUserReq ======== isLongLinkAuthed:false");
            return;
        }

        // The header comes from the inherited getHead, using the room id and the current user's id
        // from UserConfig2. The receiver list field is repeated, but exactly one receiver is
        // added. ByteString.copyFrom copies imData, so later changes to the caller's array do not
        // reach the request.
        SendMessageRequest request = SendMessageRequest.newBuilder()
                .setHeader(getHead(roomId, UserConfig2.getMyUserIdInt()))
                .addToUserID(receiver)
                .setData(ByteString.copyFrom(imData))
                .build();

        // imData.toString() prints the array's type and identity hash, not its bytes. The log
        // shows which array object was sent but never the message content.
        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendMessageToUserReq<request> roomId:"+roomId+", receiver:"+receiver+", data:"+imData.toString());
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.ccserver.CCServantObj", "SendMessageToUser", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    SendMessageResponse response = SendMessageResponse.parseFrom(bytes);
                    handleSendMessageResponse(response);

                    if(response!=null){
                        // This reply has no plain result field. The returned code is the numeric
                        // value of the ret enum inside cret, and the broader catch below also
                        // covers a runtime failure in the handler.
                        result=response.getCret().getRetValue();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> sendMessageToUserReq<response> CommonRetInfo:"+response.getCret());
                } catch (Exception e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> sendMessageToUserReq ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 点对点发送IM消息
     * @param response
     */
    private void handleSendMessageResponse(SendMessageResponse response){
        if(response==null){
            return;
        }
    }

    /**
     *  订阅频道消息下发
     * @param roomId
     */
    public void subscribeChannelPush(int roomId){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> subscribeChannelPush ======== isLongLinkAuthed:false");
            return;
        }

        // The subscription is expressed entirely through this assist map: the room id is sent as
        // its decimal string under the "subscribe-room-push" key. For example, room 12345 becomes
        // "12345".
        Map<String, String> assistParam = new HashMap<>();
        assistParam.put("subscribe-room-push",""+roomId);

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> subscribeChannelPush<request> roomId:"+roomId);
        // This request is sent with 15 as its first argument and with null servant, method and
        // body. The callback ignores the reply bytes and always returns 0, so a failed subscribe
        // returns the same value as a successful one.
        SignalNetworkManager.getInstance().sendRequest(15, null, null, null, assistParam, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                AppLogUtil.info("NewCallManager", "<RandomCall Pairing> subscribeChannelPush ======== onSignalResponse");
                return 0;
            }
        });

    }

    /**
     * 退订频道消息下发
     */
    public void unSubscribeChannelPush(){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> unSubscribeChannelPush ======== isLongLinkAuthed:false");
            return;
        }

        Map<String, String> assistParam = new HashMap<>();
        // Unsubscribing uses the same key with "-1" in place of a room id. Passing -1 to
        // subscribeChannelPush would therefore build an identical request.
        assistParam.put("subscribe-room-push","-1");

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> unSubscribeChannelPush<request>");
        SignalNetworkManager.getInstance().sendRequest(15, null, null, null, assistParam, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                AppLogUtil.info("NewCallManager", "<RandomCall Pairing> unSubscribeChannelPush ======== onSignalResponse");
                return 0;
            }
        });


    }

    /**
     * 发起随机电话时查询频道在线人数
     */
    public void getRandomCallNumberClientReq(){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomCallNumberClientReq ======== isLongLinkAuthed:false");
            // This is the only guard in the class that still posts an event. Listeners receive a
            // NumberHolder holding 1 even without a connection, and they cannot tell it apart from
            // a server count of 1.
            EventBusHelper.getInstance().post(new NumberHolder(1));
            return;
        }

        // The request has no fields: neither a uid nor a room is sent.
        CallNumberRequest request = CallNumberRequest.newBuilder()
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomCallNumberClientReq<request> ");
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.ccserver.CCServantObj", "GetRandomCallNumberClient", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    CallNumberResponse response = CallNumberResponse.parseFrom(bytes);
                    // The count is posted before the code is returned. Any exception from parsing
                    // or from the handler is caught below and yields -2 with no event.
                    handleCallNumberResponse(response);

                    if(response!=null){
                        // As in sendMessageToUserReq, the code is the numeric value of the ret
                        // enum inside cret.
                        result=response.getCret().getRetValue();
                    }

                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getRandomCallNumberClientReq<response> numberOfClient:"+response.getNumberOfClient());
                } catch (Exception e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> getRandomCallNumberClientReq ======== parse error");
                    e.printStackTrace();
                }
                return result;

            }
        });

    }

    /**
     * 发起随机电话时查询频道在线人数
     * @param response
     */
    private void handleCallNumberResponse(CallNumberResponse response){
        if(response==null){
            return;
        }

        // Posts the server's count as a NumberHolder, the same event type the unauthenticated
        // guard posts with 1.
        EventBusHelper.getInstance().post(new NumberHolder(response.getNumberOfClient()));
    }

    /**
     * 举报
     * @param requestUid
     * @param unicastUid
     * @param status
     * @param reportid
     */
    public void getReportTalkingRequest(int requestUid, int unicastUid, int status, long reportid){
        if(!SignalNetworkManager.getInstance().isLongLinkAuthed()){
            AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getReportTalkingRequest ======== isLongLinkAuthed:false");
            return;
        }

        // reportid is a caller-supplied long. It is sent, along with the two uids and the status,
        // exactly as given.
        ReportTalkingRequest request = ReportTalkingRequest.newBuilder()
                .setRequestUid(requestUid)
                .setUnicastUid(unicastUid)
                .setStatus(status)
                .setReportid(reportid)
                .build();

        AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getReportTalkingRequest<request> requestUid:"+requestUid+", unicastUid:"+unicastUid+", status:"+status+", reportId:"+reportid);
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.matchserver.MatchServantObj", "ReportTalking", request.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] bytes) {
                if (bytes == null) {
                    return -2;
                }
                int result=-2;
                try {
                    ReportTalkingResponse response = ReportTalkingResponse.parseFrom(bytes);
                    // The report handler only checks for null. A rejected report is visible only
                    // in the returned code and the log, and only parse errors are caught here.
                    handleReportResponse(response);

                    if(response!=null){
                        result=response.getResult();
                    }
                    AppLogUtil.info("NewCallManager", "<RandomCall Pairing> getReportTalkingRequest<response> result:"+response.getResult());
                } catch (InvalidProtocolBufferException e) {
                    AppLogUtil.error("NewCallManager", "<RandomCall Pairing> getReportTalkingRequest ======== parse error");
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 举报
     * @param response
     */
    private void handleReportResponse(ReportTalkingResponse response){
        if(response==null){
            return;
        }
    }
}
