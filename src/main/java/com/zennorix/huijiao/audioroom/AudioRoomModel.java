/*
 * Sends voice-room signalling requests to the room service and turns each reply into shared room
 * state, event-bus posts or caller callbacks. Almost every public request method first checks that
 * the room and user ids are non-zero. It then wraps them in the header from getHead together with
 * a protobuf request and hands the bytes to SignalNetworkManager under a method name. The
 * anonymous SignalResponseCallback parses the reply, passes it to the matching handler and returns
 * the server's ret value, or -2 when there is no reply or when parsing or handling throws.
 * Handlers pass any non-zero ret to CommonRetHandler and, on success, post events, update RoomData
 * or call the supplied callback. Entering a room takes two steps: the signalling join must succeed
 * before the voice SDK join is tried, and inRoom becomes true only when both succeed; a failed SDK
 * join sends an exit request to undo the first step.
 */
package com.zennorix.huijiao.audioroom;

import android.text.TextUtils;

import bilin.HeaderOuterClass;
import bilin.Push;
import bilin.bcserver.Bcserver;

import com.zennorix.huijiao.parser.RoomUserParser;
import com.zennorix.huijiao.feature.avatar.RoomHeaderProvider;
import com.zennorix.huijiao.hotline.eventbus.AudienceLinkEvent;
import com.zennorix.huijiao.hotline.eventbus.BooleanEvent;
import com.zennorix.huijiao.hotline.eventbus.ErrorEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ForbiddenUserEvent;
import com.zennorix.huijiao.hotline.eventbus.IntBoolEvent;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeMedalEvent;
import com.zennorix.huijiao.hotline.eventbus.RoomUsersEvent;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.room.refactor.ShowHostDealListEvent;
import com.zennorix.huijiao.hotline.room.view.OperationCallback;
import com.zennorix.huijiao.hotline.roomenter.bilin.OperationManager;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.RoomJoinCallback;
import com.zennorix.huijiao.hotline.roomenter.yylivesdk.YYLiveSdkManager;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.restart.RestartApp;
import com.zennorix.network.signal.SignalNetworkManager;
import com.zennorix.network.signal.SignalResponseCallback;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 语音房间信令请求及回包处理
 */
public class AudioRoomModel extends RoomHeaderProvider {
    private static final String TAG = "AudioRoomModel";

    /**
     * True only between a voice SDK join that returned 0 inside onEnterBroRoomResp and either the
     * next enterRoom call or a confirmed exit reply. It is read through isEnterRoom and written
     * through setEnterRoom, and both are public, so outside callers can also change it.
     */
    private boolean inRoom = false;

    /**
     * 进房间
     *
     * @param hotLineId
     * @param userId
     * @param fromType
     * @param roompwd
     */
    public void enterRoom(long hotLineId, long userId, Push.USERFROM fromType, final String roompwd) {

        // Cleared before anything else, so every early return below and every later failure leaves
        // the room reported as not entered. It becomes true again only in the voice SDK join
        // callback, after both joins have succeeded.
        setEnterRoom(false);
        // Without an authenticated long link no request is sent. Instead an ErrorEvent is posted
        // carrying code 12 and the network manager's last return code, so listeners learn that
        // entry stopped here rather than waiting for a reply that never comes.
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            AppLogUtil.debug(TAG, "enterRoom ======== isLongLinkAuthed:false");
            EventBusHelper.getInstance().post(new ErrorEvent(12, SignalNetworkManager.getInstance().getRetCode()));
            return;
        }

        // The password itself never reaches the log; an empty string or three asterisks show only
        // whether one was supplied. fromType must not be null, because getNumber is called on it
        // here before any validation.
        AppLogUtil.debug(TAG, "enterRoom ======== hotLineId:" + hotLineId + ", userId:" + userId + ", fromType:" + fromType.getNumber() + ", roompwd:" + (TextUtils.isEmpty(roompwd) ? "" : "***"));

        // A zero hot line id or user id rejects the call. It is logged as an error, shown as a
        // toast only when the debug switch is on, and nothing is sent, so no reply callback will
        // ever run for this attempt.
        if (0 == hotLineId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---hotLineId:" + hotLineId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        // roompwd goes straight into the generated protobuf setter, which throws
        // NullPointerException for a null string; a null password therefore fails on the caller's
        // thread before any request leaves. An empty string is accepted and sent as it is.
        Bcserver.JoinRoom joinRoomReq = Bcserver.JoinRoom.newBuilder()
                .setHeader(getHead(hotLineId, userId))
                .setFrom(fromType)
                .setRoompwd(roompwd)
                .build();

        // The subscribe-room-push extension carries the hot line id as a decimal string alongside
        // the request, for example 8800 becomes "8800". exitBroRoom later sends the same key with
        // -1, and reConnect resends it with the room id.
        HashMap<String, String> exts = new HashMap<>();
        exts.put("subscribe-room-push", "" + hotLineId);

        AppLogUtil.debug(TAG, "enterRoom ========");
        // Marked as succeeded before the reply arrives. onEnterBroRoomResp sets it back to false
        // for any non-success ret, so it ends true after a successful entry or when the reply is
        // dropped before reaching the handler.
        RoomData.getInstance().setGetRoomInfoSucc(true);
        // enterRoom returns right after this call; every change to room state happens later in the
        // reply callback. The int returned by onSignalResponse goes back to SignalNetworkManager:
        // -2 for no reply or a failure, otherwise the ret value from the reply.
        SignalNetworkManager.getInstance().sendRequest(15, "bilin.bcserver2.BCServantObj", "EnterBroRoom", joinRoomReq.toByteArray(), exts, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] response) {
                AppLogUtil.debug(TAG, "enterRoom ======== onSignalResponse");
                // A reply that arrives while RoomData holds no room ids is dropped with -2 and
                // never parsed, so its contents do not reach onEnterBroRoomResp and no SDK join is
                // started for it.
                if (response == null || RoomData.getInstance().getRoomIds() == null) {
                    return -2;
                }

                Bcserver.UserRoomInfo resp = null;
                int retCode;
                // The try covers onEnterBroRoomResp as well as parseFrom, so an exception thrown
                // while applying the reply also ends up as -2 here. Any RoomData or preference
                // change made before such a throw stays in place.
                try {
                    resp = Bcserver.UserRoomInfo.parseFrom(response);
                    onEnterBroRoomResp(resp, roompwd);
                    retCode = resp.getCommonret().getRetValue();
                } catch (Exception e) {
                    AppLogUtil.error(TAG, "enterRoom ======== parse error");
                    e.printStackTrace();
                    retCode = -2;
                }
                return retCode;
            }
        });
    }

    /**
     * 处理进房间回包
     *
     * @param resp
     */
    public void onEnterBroRoomResp(Bcserver.UserRoomInfo resp, String roompwd) {
        // A null reply does nothing. The success branch copies the room snapshot into RoomData,
        // preferences and listeners and then starts the voice SDK join; every other ret posts an
        // ErrorEvent, goes to CommonRetHandler and clears the room-info success flag set by
        // enterRoom.
        if (null == resp) {
            return;
        }

        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (null == retInfo) {
            AppLogUtil.error(TAG, "onEnterRoomResult retInfo is null");
            return;
        }
        AppLogUtil.debug(TAG, "onEnterBroRoomResp result:" + retInfo.getRet());
        // Only RETCODE_SUCCEED starts the join sequence; every other code, including ones this
        // class does not name, falls through to the error branch at the end of the method.
        if (retInfo.getRet() == HeaderOuterClass.CommonRetInfo.RETCODE.RETCODE_SUCCEED) { //进房成功
            // The local user id as an int. It is compared with the host id to choose the role,
            // passed to the voice SDK join, and used again for exitBroRoom if that join fails.
            final int uid = UserIdProvider.getMyUserIdInt();
            //获取房间信息
            final Push.AllRoomInfo allRoomInfo = resp.getAllroominfo();
            final long roomIdTemp;
            // 2：主持人，3：观众
            int role = 3;
            if (null != allRoomInfo) {
                Push.BaseRoomInfo baseRoomInfo = allRoomInfo.getBaseinfo();
                roomIdTemp = baseRoomInfo.getRoomid();
                Push.UserInfo2 host = baseRoomInfo.getHost();
                if (null != host && uid == host.getUserid()) {
                    role = 2;
                }
                // hostId is the value listeners get in PrivilegeMedalEvent and
                // ShowHostDealListEvent. It comes from the reply's host when one is present and
                // otherwise falls back to the host id RoomData already holds. The int cast keeps
                // only the low 32 bits of the reply's id.
                int hostId;
                if (null != host) {
                    hostId = (int) host.getUserid();
                    AppLogUtil.debug(TAG, "hostId =" + hostId);
                } else {
                    AppLogUtil.debug(TAG, "hostId is NULL");
                    hostId = RoomData.getInstance().getHostUid();
                }
                //业务相关信息
                Push.BizInfo bizinfo = resp.getAllroominfo().getBizinfo();
                // The lock status is stored in RoomData before RoomUserParser runs on the snapshot
                // further down, so it is already current while that parse happens.
                RoomData.getInstance().setLockStatus(bizinfo.getLockStatus());
                Push.PrivilegeInfo privilegeinfo = resp.getPrivilegeinfo();
                // Headgear, medal image and medal text from the privilege info are posted together
                // with hostId as one PrivilegeMedalEvent; the headgear link is also logged for
                // tracing.
                if (privilegeinfo != null) {
                    String privileageUrl = privilegeinfo.getHeadgear();
                    String medalUrl = privilegeinfo.getMedalurl();
                    String medalText = privilegeinfo.getMedaltext();
                    AppLogUtil.debug(TAG, "privileageUrl：" + privileageUrl);
                    EventBusHelper.getInstance().post(new PrivilegeMedalEvent(privileageUrl, medalUrl, medalText, hostId));
                }

                // 设置房间关系列表开关
                RoomData.getInstance().setRelationlistswitch(baseRoomInfo.getRelationlistswitchValue());
                // Posted after the relation list switch has been stored in RoomData, so a listener
                // handling this event can already read the new switch value.
                EventBusHelper.getInstance().post(new ShowHostDealListEvent(hostId));

                // The users-per-page count is written to shared preferences with commit, which
                // writes synchronously on this callback's thread, so any later read of perNum sees
                // the new value. maixuswitch is stored in RoomData as its raw number.
                int perNum = baseRoomInfo.getPageUsersCount();
                ContextUtil.getSP().edit().putInt("perNum", perNum).commit();
                int maixuswitch = baseRoomInfo.getMaixuswitchValue();
                RoomData.getInstance().setMaixuswitch(maixuswitch);

                // isNewUser is a static field shared across the process. It is overwritten on
                // every successful entry that carries a snapshot, and set to false when no extra
                // user info comes back. The full snapshot is parsed right after this, once
                // RoomData and these flags are set.
                if (resp.getExternuserinfo() != null) {
                    HonorMedalAndNewUserMarkManager.isNewUser = resp.getExternuserinfo().getIsnewuser();
                } else {
                    HonorMedalAndNewUserMarkManager.isNewUser = false;
                }

                //解析房间信息
                RoomUserParser.doParserAllRoomInfo(allRoomInfo);
                AppLogUtil.debug(TAG, "enterRoom ======== doPostMickUserList");
            } else {
                // Without a snapshot the voice join falls back to the hot line id RoomData holds;
                // role stays audience, and no privilege, host or paging data is updated.
                roomIdTemp = RoomData.getInstance().currentHotLineId();
            }
            // Copies declared final so the anonymous callback below can capture them. role needs
            // one because it is reassigned above and so is not effectively final.
            final int roleCopy = role;
            final long roomIdCopy = roomIdTemp;
            // The voice SDK join starts only after the signalling join succeeded. The callback
            // checks just one value: a result code of 0 means joined; any other code is treated as
            // failure.
            YYLiveSdkManager.getVoiceInstance().joinRoom(uid, roomIdTemp, 1, new RoomJoinCallback() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == 0) {
                        // The only place in this class where inRoom becomes true, apart from
                        // outside calls to setEnterRoom.
                        setEnterRoom(true);
                        AppLogUtil.debug(TAG, "YYLiveSdk.getVoiceInstance().joinRoom success ");
                        // For the host, a compere-enter operation is queued in OperationManager,
                        // the microphone is opened and audio publishing is enabled in RoomData, in
                        // that order. Audience members get none of these steps.
                        if (roleCopy == 2) {
                            OperationManager.INSTANCE.getOperationQuere().add(new OperationManager.QueuedOperation(OperationManager.OPERATION_SOURCE_COMPERE_ENTER, null));
                            YYLiveSdkManager.getVoiceInstance().openMic(null);
                            RoomData.getInstance().setEnablePublishAudio(true);
                        }
                    } else {
                        AppLogUtil.debug(TAG, "YYLiveSdk.getVoiceInstance().joinRoom failed ");
                        // A failed SDK join is reported with code 2001 and the milliseconds
                        // elapsed since RoomData's start time. Then exitBroRoom leaves the
                        // signalling room the server had just accepted, so the two joins do not
                        // stay out of step; inRoom remains false. If the room id here is 0,
                        // exitBroRoom rejects the call and nothing is sent.
                        StatisticsReporter.reportReturnCode(RoomData.getInstance().isFromBeginShow(), System.currentTimeMillis() - RoomData.getInstance().getStartTime(), "2001");
                        exitBroRoom(roomIdCopy, uid);
                    }
                }
            });
        } else {
            // Bad network tears down local state first (SDK leave, publishing off, current hot
            // line removed, queued operations cleared) and only then posts the ErrorEvent with the
            // ret value.
            if (retInfo.getRet() == HeaderOuterClass.CommonRetInfo.RETCODE.ENTER_BAD_NETWORK) {
                leaveRoom(true);
                EventBusHelper.getInstance().post(new ErrorEvent(retInfo.getRetValue()));
            } else if (retInfo.getRet() == HeaderOuterClass.CommonRetInfo.RETCODE.ENTER_ROOM_PWDERR) {
                // A wrong password posts the ret value with a flag for whether a password was
                // sent: false for a null or empty roompwd, true when a supplied password was
                // rejected.
                if (TextUtils.isEmpty(roompwd)) {
                    EventBusHelper.getInstance().post(new ErrorEvent(retInfo.getRetValue(), false));
                } else {
                    EventBusHelper.getInstance().post(new ErrorEvent(retInfo.getRetValue(), true));
                }
            } else {
                EventBusHelper.getInstance().post(new ErrorEvent(retInfo.getRetValue()));
            }
            // Every non-success code, whichever event was posted above, also goes to
            // CommonRetHandler under this tag and clears the room-info success flag that enterRoom
            // set before sending.
            CommonRetHandler.handle(retInfo, "onEnterBroRoomResp");
            RoomData.getInstance().setGetRoomInfoSucc(false);
        }
    }


    /**
     * 加锁、解锁
     *
     * @param roomid
     * @param userid
     * @param password
     * @param opt
     * @param callback
     */
    public void lockRoom(long roomid, long userid, String password, int opt, final ResultCallback callback) {
        // Unlike most requests here, ids are not checked, so zero ids are sent as they are.
        // password must not be null for the generated setter. callback must not be null either,
        // because every outcome below calls it without a check.
        Bcserver.HeaderAuthRequest req = Bcserver.HeaderAuthRequest.newBuilder()
                .setHeader(getHead(roomid, userid))
                .setOpt(opt)
                .setPwd(password)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4, "bilin.bcserver2.BCServantObj", "LockUnlockRoomOperation", req.toByteArray(), null, new SignalResponseCallback() {
            @Override
            public int onSignalResponse(byte[] response) {
                AppLogUtil.debug(TAG, "lockUnlockRoom ======== onSignalResponse");
                // A missing reply reports -1 and a short text to the caller but returns -2 to the
                // network manager.
                if (response == null) {
                    callback.onFail(-1, "response is null");
                    return -2;
                }

                Bcserver.CommonRetMessage5 resp = null;
                int retCode = -2;
                // retCode stays -2 when the reply has no ret info, and in that case neither
                // onSuccess nor onFail runs. A ret of 0 passes the server's description text to
                // onSuccess; any other ret passes the code and description to onFail.
                try {
                    resp = Bcserver.CommonRetMessage5.parseFrom(response);
                    HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
                    if (retInfo != null) {
                        retCode = retInfo.getRet().getNumber();
                        if (retCode == 0) {
                            callback.onSuccess(retInfo.getDesc());
                        } else {
                            callback.onFail(retCode, retInfo.getDesc());
                        }
                    }
                } catch (Exception e) {
                    // The catch also covers the callback calls above, so an exception thrown from
                    // onSuccess or onFail leads to a further call, onFail with -1 and the
                    // exception message, and the method returns -2.
                    AppLogUtil.error(TAG, "lockUnlockRoom ======== parse error");
                    callback.onFail(-1, e.getMessage());
                    e.printStackTrace();
                    retCode = -2;
                }
                return retCode;
            }
        });
    }

    /**
     * 离开语音房间并清理当前房间数据
     */
    private void leaveRoom(boolean needLogout) {
        // In this file it is called only for the bad-network entry failure, always with needLogout
        // true. When needLogout is false the SDK leave and the publish flag are skipped, but the
        // current hot line and the operation queue are still cleared.
        if (needLogout) {
            try {
                AppLogUtil.debug(TAG, "AudioRoomManager leaveOnCmd logout");
                YYLiveSdkManager.getVoiceInstance().leaveRoom();
                RoomData.getInstance().setEnablePublishAudio(false);
            } catch (ExceptionInInitializerError e) {
                RestartApp.restart();
            }
        }
        // Runs whatever needLogout was and whatever the SDK call did. RoomData loses its current
        // hot line, and every queued operation is dropped, including a compere-enter operation
        // queued by an earlier join.
        RoomData.getInstance().removeCurrentHotLine();
        OperationManager.INSTANCE.getOperationQuere().clear();
    }

    /**
     * 房间状态检测请求
     *
     * @param roomId
     * @param userId
     */
    public void pingBroRoomReq(long roomId, long userId) {
        // A zero id stops the status check before anything is sent. Otherwise the request body is
        // only the common header; a successful reply changes nothing, and only a non-zero ret is
        // acted on.
        if (roomId == 0 || userId == 0) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.HeaderReq req = Bcserver.HeaderReq.newBuilder().setHeader(getHead(roomId, userId)).build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "PingBroRoom", req.toByteArray(), null, new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        // No reply returns -2 without calling the handler. Otherwise the parsed
                        // reply goes to onPingBroRoomResp, and its ret value is returned to the
                        // network manager.
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRet resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRet.parseFrom(response);
                            onPingBroRoomResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 房间状态检测回包
     *
     * @param resp
     */
    public void onPingBroRoomResp(Bcserver.CommonRet resp) {
        // Public like the enter and exit handlers. A null reply or missing ret info does nothing,
        // and success needs no local action.
        if (null == resp) {
            return;
        }

        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onPingBroRoomResp");
            }
        }
    }


    /**
     * 观众上麦/下麦
     *
     * @param roomId
     * @param userId
     * @param linkOp     0：上麦，1：下麦
     * @param micknumber 麦位号
     */
    public void audienceLinkOperation(long roomId, long userId, final int linkOp, int micknumber) {
        // Logs all four arguments before validation, so rejected calls still leave a trace of what
        // was asked.
        AppLogUtil.debug(TAG, "audienceLinkOperation roomId:" + roomId + ", userId:" + userId
                + ", linkOp:" + linkOp + ", mickNumber:" + micknumber);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }
        // Only 0 and 1 are sent; any other linkOp is dropped silently. This also guarantees that
        // LINKOP.forNumber below gets a number it knows, since forNumber returns null for an
        // unknown number and the setter would then throw.
        if (linkOp != 0 && linkOp != 1) {
            return;
        }
        Bcserver.AudienceLinkOperationReq req = Bcserver.AudienceLinkOperationReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setLinkop(Bcserver.AudienceLinkOperationReq.LINKOP.forNumber(linkOp))
                .setMicknumber(micknumber)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "AudienceLinkOperation",
                req.toByteArray(), null, new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "audienceLinkOperation onSignalResponse");
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.Ack resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.Ack.parseFrom(response);
                            // The requested linkOp is handed to the handler together with the
                            // reply, so the success event can depend on which operation was
                            // requested.
                            onAudienceLinkOperationResp(resp, linkOp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 观众上麦/下麦结果回包
     *
     * @param resp
     */
    public void onAudienceLinkOperationResp(Bcserver.Ack resp, int linkOp) {
        AppLogUtil.debug(TAG, "onAudienceLinkOperationResp called");
        if (null == resp) {
            return;
        }

        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onAudienceLinkOperationResp ret:" + ret);
            // Success posts AudienceLinkEvent 1 for linkOp 0 and event 4 for linkOp 1; any other
            // linkOp posts nothing, though the request method never sends one.
            if (ret == 0) {
                if (linkOp == 0) {
                    EventBusHelper.getInstance().post(new AudienceLinkEvent(1));
                } else if (linkOp == 1) {
                    EventBusHelper.getInstance().post(new AudienceLinkEvent(4));
                }
            } else {
                // Failure maps ret 20001 to event 7, 20002 to event 6 and 20003 to event 8; any
                // other non-zero ret posts no event. Every failure, mapped or not, then goes to
                // CommonRetHandler, so for example ret 20002 posts AudienceLinkEvent(6) and is
                // also handled there.
                if (ret == 20001) {
                    EventBusHelper.getInstance().post(new AudienceLinkEvent(7));
                } else if (ret == 20002) {
                    EventBusHelper.getInstance().post(new AudienceLinkEvent(6));
                } else if (ret == 20003) {
                    EventBusHelper.getInstance().post(new AudienceLinkEvent(8));
                }
                CommonRetHandler.handle(retInfo, "onAudienceLinkOperationResp");
            }
        }
    }

    /**
     * 退出房间
     *
     * @param roomId
     * @param userId
     */
    public void exitBroRoom(long roomId, long userId) {
        AppLogUtil.debug(TAG, "exitBroRoom roomId:" + roomId + ", userId:" + userId);
        // Also called by the failed voice SDK join in onEnterBroRoomResp. Zero ids stop the call
        // before anything is sent, and inRoom is left as it was.
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.HeaderMessage req = Bcserver.HeaderMessage.newBuilder().setHeader(getHead(roomId, userId)).build();
        HashMap<String, String> exts = new HashMap<>();
        // -1 under subscribe-room-push replaces the room id that enterRoom and reConnect put under
        // the same key.
        exts.put("subscribe-room-push", "-1");
        SignalNetworkManager.getInstance().sendRequest(15, "bilin.bcserver2.BCServantObj",
                "ExitBroRoom", req.toByteArray(), exts, new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "exitBroRoom onSignalResponse");
                        Bcserver.CommonRetNotice resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetNotice.parseFrom(response);
                            // The reply is applied before its ret value is read, so a successful
                            // exit has already cleared inRoom by the time -2 or the ret reaches
                            // the network manager.
                            onExitBroRoomResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 处理退出房间回包
     *
     * @param resp
     */
    public void onExitBroRoomResp(Bcserver.CommonRetNotice resp) {
        if (null == resp) {
            return;
        }
        AppLogUtil.debug(TAG, "onExitBroRoomResp resp != null");

        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            // inRoom is cleared only when the server confirms the exit; a failed exit leaves the
            // flag unchanged and is passed to CommonRetHandler.
            if (ret == 0) {
                setEnterRoom(false);
            } else {
                CommonRetHandler.handle(retInfo, "onExitBroRoomResp");
            }
        }
    }


    /**
     * 重连的时候进房
     *
     * @param roomId
     */
    public void reConnect(long roomId) {
        AppLogUtil.debug(TAG, "reConnect subscribe-room-push roomId:" + roomId);
        // A zero room id sends nothing. Unlike the other requests, only the extension map is sent
        // here: service name, method and body are all null, and no header is built.
        if (0 == roomId) return;
        HashMap<String, String> exts = new HashMap<>();
        exts.put("subscribe-room-push", "" + roomId);
        SignalNetworkManager.getInstance().sendRequest(15, null, null, null, exts, new SignalResponseCallback() {

            @Override
            public int onSignalResponse(byte[] response) {
                // Any non-null reply counts as success (0) without being parsed; only a null reply
                // gives -2.
                int resultCode = -2;
                if (response != null) {
                    resultCode = 0;
                }
                return resultCode;
            }
        });
    }


    /**
     * 踢人
     *
     * @param roomId
     * @param userId
     * @param kick_uid //被踢用户Id
     */
    public void kickUser(long roomId, long userId, long kick_uid) {
        AppLogUtil.debug(TAG, "kickUser roomId:" + roomId + ", userId:" + userId
                + ", kickUserId:" + kick_uid);
        // userId is the acting user placed in the header; kick_uid is the target, goes into the
        // request as it is, and is not checked for zero.
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.KickedUserNotice req = Bcserver.KickedUserNotice.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setKickeduserid(kick_uid)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KickUser", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "kickUser roomId onSignalResponse");
                        Bcserver.CommonRetReply2 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetReply2.parseFrom(response);
                            // The reply goes to onKickUserResp before the ret value is read, so
                            // the handler sees it even if reading the ret later fails.
                            onKickUserResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 处理踢人回包
     *
     * @param resp
     */
    public void onKickUserResp(Bcserver.CommonRetReply2 resp) {
        if (null == resp) {
            return;
        }
        AppLogUtil.debug(TAG, "onKickUserResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            // Success needs no local action; only a non-zero ret is passed on to CommonRetHandler.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onKickUserResp");
            }
        }
    }

    /**
     * 麦位操作
     *
     * @param roomId
     * @param userId
     * @param micopt    麦位操作类型
     * @param callback
     * @param targetUid
     * @param mikeIndex
     */
    public void mikeOperation(final long roomId, long userId, final long targetUid, Bcserver.MikeOperationReq.MIKEOPT micopt, int mikeIndex, final ResultCallback callback) {
        // micopt must not be null, because getNumber is called on it in this log line before the
        // id check runs.
        AppLogUtil.debug(TAG, "mikeOperation roomId:" + roomId + ", userId:" + userId + ", uid: " + targetUid + ", mickOp:" + micopt.getNumber() + ", mickIndex" + mikeIndex);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        // targetUid, micopt and mikeIndex go into the request without checks. callback may be
        // null; every call to it below is guarded.
        Bcserver.MikeOperationReq req = Bcserver.MikeOperationReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setUserid(targetUid)
                .setOpt(micopt)
                .setMikeidx(mikeIndex)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "MikeOperation", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        // A missing reply reports -1 with a short text to the callback, when there
                        // is one, and -2 to the network manager.
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "no data return");
                            }
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "mikeOperation onSignalResponse");
                        Bcserver.CommonRetResponse2 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetResponse2.parseFrom(response);
                            // micopt is read inside the anonymous callback; as a parameter that is
                            // never reassigned it is effectively final, so the capture is allowed.
                            handleMikeOperationResp(resp, micopt.getNumber(), callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 麦位操作回包
     *
     * @param resp
     * @param attachMickOp 麦位操作类型
     */
    private void handleMikeOperationResp(Bcserver.CommonRetResponse2 resp, int attachMickOp, ResultCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onMikeOperationResp called");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            // Success passes the ret value, which is 0 on this branch, to onSuccess. Failure
            // passes the ret and a null message to onFail, then reports to CommonRetHandler.
            if (ret == 0) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            } else {
                if (callback != null) {
                    callback.onFail(ret, null);
                }
                CommonRetHandler.handle(retInfo, "onMikeOperationResp");
            }
        }
    }


    /**
     * 直播间上麦下麦状态切换
     *
     * @param roomId
     * @param userId
     * @param linkstatus
     */
    public void changeBroRoomLinkStatus(long roomId, long userId, final Push.BaseRoomInfo.LINKSTATUS linkstatus) {
        AppLogUtil.debug(TAG, "changeBroRoomLinkStatus roomId:" + roomId + ", userId:" + userId + ", linkstatus:" + linkstatus);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }
        // linkstatus must not be null: the generated setter rejects it, and the reply callback
        // calls getNumber on it.
        Bcserver.BroadcastNotify req = Bcserver.BroadcastNotify.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setLinkstatus(linkstatus)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "ChangeBroRoomLinkStatus", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "changeBroRoomLinkStatus onSignalResponse");
                        Bcserver.CommonRetAck resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetAck.parseFrom(response);
                            // The status number the caller asked for, not a value from the reply,
                            // decides the event the handler posts.
                            handleChangeLinkStatusResp(resp, linkstatus.getNumber());
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 修改上麦模式
     *
     * @param roomId
     * @param userId
     * @param autoLink
     */
    public void changeBroRoomAutoToMikeStatus(long roomId, long userId, final Push.BaseRoomInfo.AUTOLINK autoLink) {
        AppLogUtil.debug(TAG, "changeBroRoomLinkStatus roomId:" + roomId + ", userId:" + userId + ", autoLink:" + autoLink);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }
        // autoLink must not be null for the same reasons as linkstatus: the setter rejects null
        // and the reply callback calls getNumber on it.
        Bcserver.AutolinkRequest req = Bcserver.AutolinkRequest.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setAutolink(autoLink)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "ChangeBroRoomAutoToMikeStatus", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "changeBroRoomLinkStatus onSignalResponse");
                        Bcserver.CommonRetResponse3 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetResponse3.parseFrom(response);
                            // The requested mode's number travels with the reply so the handler
                            // can echo it back to listeners on both success and failure.
                            handleChangeAutoToMikeResp(resp, autoLink.getNumber());
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 修改上麦下麦状态回包
     *
     * @param resp
     * @param linkstatus 上麦下麦状态
     */
    private void handleChangeLinkStatusResp(Bcserver.CommonRetAck resp, int linkstatus) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onChangeBroRoomLinkStatusResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onChangeBroRoomLinkStatusResp ret:" + ret);
            // Success posts BooleanEvent(true) for any status number above 0 and
            // BooleanEvent(false) for 0; for example a status numbered 1 posts true. A failure
            // posts nothing and goes only to CommonRetHandler.
            if (ret == 0) { //成功
                EventBusHelper.getInstance().post(new BooleanEvent(linkstatus > 0));
            } else {
                CommonRetHandler.handle(retInfo, "onChangeBroRoomLinkStatusResp");
            }
        }
    }

    /**
     * 修改直接上麦模式后结果
     *
     * @param resp
     */
    private void handleChangeAutoToMikeResp(Bcserver.CommonRetResponse3 resp, int autoLink) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onChangeBroRoomAutoToMikeStatusResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onChangeBroRoomAutoToMikeStatusResp ret:" + ret);
            // Unlike the link status handler, this one posts an IntBoolEvent on both outcomes: the
            // requested mode with true on success and with false on failure. The failure case also
            // reaches CommonRetHandler.
            if (ret == 0) { //成功
                EventBusHelper.getInstance().post(new IntBoolEvent(autoLink, true));
            } else {
                EventBusHelper.getInstance().post(new IntBoolEvent(autoLink, false));
                CommonRetHandler.handle(retInfo, "onChangeBroRoomAutoToMikeStatusResp");
            }
        }
    }


    /**
     * 房间点赞数请求
     *
     * @param roomId
     * @param userId
     * @param praiseCount
     */
    public void broRoomPraise(long roomId, long userId, final int praiseCount) {
        // praiseCount is sent as given, with no range check; zero ids stop the request before
        // sending.
        AppLogUtil.debug(TAG, "broRoomPraise roomId:" + roomId + ", userId:" + userId + ", praiseCount:" + praiseCount);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.PraiseMessage req = Bcserver.PraiseMessage.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setPraiseCount(praiseCount)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "BroRoomPraise", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "broRoomPraise onSignalResponse");
                        Bcserver.CommonRetResponse resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetResponse.parseFrom(response);
                            // The handler only reacts to a non-zero ret, so a successful praise
                            // changes nothing locally.
                            handleBroRoomPraiseResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 房间点赞数回包
     *
     * @param resp
     */
    private void handleBroRoomPraiseResp(Bcserver.CommonRetResponse resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onBroRoomPraiseResp called ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onBroRoomPraiseResp ret:" + ret);
            // Only failures are acted on; there is no caller callback for praise, so a failure is
            // visible only through CommonRetHandler.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onBroRoomPraiseResp");
            }
        }
    }

    /**
     * 获取房间准备上麦观众列表
     *
     * @param roomId
     * @param userId
     */
    public void getBroRoomPreparedAudience(long roomId, long userId) {
        // Asks for the audience queued for the microphone; the answer reaches listeners only as a
        // RoomUsersEvent, not through a callback.
        AppLogUtil.debug(TAG, "getBroRoomPreparedAudience roomId:" + roomId + ", userId:" + userId);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.PreparedAudienceReq req = Bcserver.PreparedAudienceReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "GetBroRoomPreparedAudience", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "getBroRoomPreparedAudience onSignalResponse");
                        Bcserver.CommonRetPreparedUsers resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetPreparedUsers.parseFrom(response);
                            handleGetPreparedAudienceResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 获取房间准备上麦观众列表回包
     *
     * @param resp
     */
    private void handleGetPreparedAudienceResp(Bcserver.CommonRetPreparedUsers resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onGetBroRoomPreparedAudienceResp called");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onGetBroRoomPreparedAudienceResp ret:" + ret);
            // Whenever the reply has ret info, a RoomUsersEvent is posted: the converted list on
            // success, an empty list when the list is null or the ret is non-zero. Listeners
            // therefore get a list, never null, in every such case.
            if (ret == 0) { //成功
                List<Push.UserInfo2> audienceList = resp.getPreparedusersList();
                if (audienceList != null) {
                    // UserInfoConverter turns the protobuf UserInfo2 entries into RoomUser objects
                    // before they are posted.
                    List<RoomUser> audiencelist2 = UserInfoConverter.userInfos2RoomUserList(audienceList);
                    EventBusHelper.getInstance().post(new RoomUsersEvent(audiencelist2));
                } else {
                    ArrayList<RoomUser> audiencelist2 = new ArrayList<>();
                    EventBusHelper.getInstance().post(new RoomUsersEvent(audiencelist2));
                }
            } else {
                // The empty list is posted before CommonRetHandler runs, so listeners are updated
                // even if that handler throws.
                ArrayList<RoomUser> audiencelist2 = new ArrayList<>();
                EventBusHelper.getInstance().post(new RoomUsersEvent(audiencelist2));
                CommonRetHandler.handle(retInfo, "onGetBroRoomPreparedAudienceResp");
            }
        }
    }

    /**
     * 发起禁言/解禁请求
     *
     * @param roomId
     * @param userId
     * @param muteuserid
     * @param opt
     */
    public void muteUser(long roomId, long userId, long muteuserid, Bcserver.MuteUserReq.MUTEOPT opt) {
        // opt must not be null, because getNumber runs on it in this log line before the id check.
        AppLogUtil.debug(TAG, "muteUser roomId:" + roomId + ", userId:" + userId
                + ", muteuserid:" + muteuserid + ", muteopt:" + opt.getNumber());
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.MuteUserReq req = Bcserver.MuteUserReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setMuteuserid(muteuserid)
                .setOpt(opt)
                .build();
        // muteuserid goes into the request unchecked, and zero is sent if given; only the header
        // ids are validated above.
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "MuteUser", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "muteUser onSignalResponse");
                        Bcserver.CommonRetResp resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetResp.parseFrom(response);
                            handleMuteUserResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 发起禁言/解禁后得到的结果
     *
     * @param resp
     */
    private void handleMuteUserResp(Bcserver.CommonRetResp resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onMuteUserResp called");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            // A successful mute request needs no local action here; only failures are passed on.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onMuteUserResp");
            }
        }
    }


    /**
     * 禁言/解禁结果上报
     *
     * @param roomId
     * @param userId
     * @param muteopt
     */
    public void muteResult(long roomId, long userId, final Bcserver.MuteUserReq.MUTEOPT muteopt) {
        // No id check here, unlike most requests, so zero ids are sent as they are. muteopt must
        // not be null, since getNumber runs on it in this log line.
        AppLogUtil.debug(TAG, "muteResult roomId:" + roomId + ", userId:" + userId + ", muteopt:" + muteopt.getNumber());
        final Bcserver.HeaderMuteOpt params = Bcserver.HeaderMuteOpt.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setOpt(muteopt)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "MuteResult", params.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "muteResult onSignalResponse");
                        Bcserver.CommonRetMessage6 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage6.parseFrom(response);
                            handleMuteResultResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 禁言/解禁结果上报回包
     *
     * @param resp
     */
    private void handleMuteResultResp(Bcserver.CommonRetMessage6 resp) {
        if (resp == null) {
            return;
        }

        AppLogUtil.debug(TAG, "onMuteResultResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "onMuteResultResp ret:" + ret);
            // Only a non-zero ret is handled; success changes nothing locally.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onMuteResultResp");
            }
        }
    }

    /**
     * 房间管理员禁言/禁麦
     *
     * @param roomId
     * @param userId
     * @param forbiddenuserid
     * @param opt
     */
    public void forbiddenUser(long roomId, long userId, long forbiddenuserid, final boolean opt) {
        // opt is a plain boolean sent as it is; the same value is echoed to listeners when the
        // reply succeeds.
        AppLogUtil.debug(TAG, "forbiddenUser roomId:" + roomId + ", userId:" + userId
                + ", forbiddenuserid:" + forbiddenuserid + ", opt:" + opt);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.ForbiddenUserInfo req = Bcserver.ForbiddenUserInfo.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setForbiddenuserid(forbiddenuserid)
                .setOpt(opt)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "ForbiddenUser", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "forbiddenUser onSignalResponse");
                        Bcserver.CommonRetWrapper resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetWrapper.parseFrom(response);
                            handleForbiddenUserResp(resp, opt);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 发起请求得到的结果
     *
     * @param resp
     * @param opt
     */
    private void handleForbiddenUserResp(Bcserver.CommonRetWrapper resp, boolean opt) {
        if (resp == null) {
            return;
        }

        AppLogUtil.debug(TAG, "onForbiddenUserResp  ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "onForbiddenUserResp  ret:" + ret);
            // Success posts ForbiddenUserEvent with 0, then 1 for opt true or 0 for opt false,
            // then the ret, which is always 0 on this branch. Failure posts nothing and goes only
            // to CommonRetHandler.
            if (ret == 0) { //成功
                EventBusHelper.getInstance().post(new ForbiddenUserEvent(0, opt ? 1 : 0, ret));
            } else {
                CommonRetHandler.handle(retInfo, "onForbiddenUserResp");
            }
        }
    }

    /**
     * 发送房间消息
     *
     * @param roomId
     * @param userId
     * @param data
     */
    public void sendRoomMessage(long roomId, long userId, byte[] data) {
        // Concatenating the byte array logs its type and identity hash, not its contents.
        AppLogUtil.debug(TAG, "sendRoomMessage roomId:" + roomId + ", userId:" + userId + ", data:" + data);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        // ByteString.copyFrom copies the bytes, so later changes to data do not alter what is
        // sent; a null data throws NullPointerException here, before any request goes out.
        Bcserver.HeaderData req = Bcserver.HeaderData.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setData(ByteString.copyFrom(data))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "SendRoomMessage", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        AppLogUtil.debug(TAG, "sendRoomMessage onSignalResponse");
                        Bcserver.CommonRetReply3 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetReply3.parseFrom(response);
                            handleSendRoomMessageResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 发送房间消息回包
     *
     * @param resp
     */
    private void handleSendRoomMessageResp(Bcserver.CommonRetReply3 resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "sendRoomMessage onSendRoomMessageResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "sendRoomMessage onSendRoomMessageResp ret:" + ret);
            // Only a non-zero ret is handled; a delivered message needs no local action.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onSendRoomMessageResp");
            }
        }
    }


    /**
     * 获取全量的房间信息接口
     *
     * @param roomId
     * @param userId
     */
    public void getAllRoomInfo(long roomId, long userId) {
        AppLogUtil.debug(TAG, "getAllRoomInfo roomId:" + roomId + ", userId:" + userId);
        // Zero ids stop the refresh before sending, and the current room data stays as it was.
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.HeaderMessage2 req = Bcserver.HeaderMessage2.newBuilder()
                .setHeader(getHead(roomId, userId))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "GetAllRoomInfo", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "getAllRoomInfo onSignalResponse ");
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRetRoomInfo resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetRoomInfo.parseFrom(response);
                            handleGetAllRoomInfoResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 获取全量的房间信息回包
     *
     * @param resp
     */
    private void handleGetAllRoomInfoResp(Bcserver.CommonRetRoomInfo resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onGetAllRoomInfoResp onSendRoomMessageResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "onGetAllRoomInfoResp onSendRoomMessageResp ret:" + ret);
            // On success the full snapshot goes through the same RoomUserParser call used after
            // entering, but without the other steps of onEnterBroRoomResp: no lock status,
            // privilege or host events, paging setting or SDK join.
            if (ret == 0) { //成功
                Push.AllRoomInfo allRoomInfo = resp.getAllroominfo();
                RoomUserParser.doParserAllRoomInfo(allRoomInfo);
            } else {
                CommonRetHandler.handle(retInfo, "onGetAllRoomInfoResp");
            }
        }
    }

    /**
     * 是否在房间中
     *
     * @return
     */
    public boolean isEnterRoom() {
        // Reflects the last write: true after a successful voice SDK join, false after a new
        // enterRoom call or a confirmed exit, or whatever an outside caller last set.
        return inRoom;
    }

    /**
     * 设置是否在房间中
     *
     * @param enter
     */
    public void setEnterRoom(boolean enter) {
        // Public, so code outside this class can change the flag without any request being sent.
        inRoom = enter;
    }

    /**
     * 分页获取房间用户列表
     *
     * @param roomId
     * @param userId
     * @param pageNum
     * @param excludeRobots
     */
    public void getBroRoomUsersByPage(long roomId, long userId, final int pageNum, final boolean excludeRobots, final ResultCallback callback) {
        AppLogUtil.debug(TAG, "getBroRoomUsersByPage roomId:" + roomId + ", userId:" + userId + ", pageNum:" + pageNum + ",excludeRobots:" + excludeRobots);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        // pageNum and excludeRobots go into the request unchecked; this class keeps no paging
        // state, so callers decide which page comes next.
        Bcserver.PageRequest req = Bcserver.PageRequest.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setPagenumber(pageNum)
                .setExcludeRobots(excludeRobots)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "GetBroRoomUsersByPage", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        // A missing reply reports -1 to the callback, when there is one, and -2 to
                        // the network manager.
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "no data return");
                            }
                            return -2;
                        }
                        Bcserver.AudienceUserList resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.AudienceUserList.parseFrom(response);
                            handleGetBroRoomUsersResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 分页获取房间用户列表回包
     *
     * @param resp
     */
    private void handleGetBroRoomUsersResp(Bcserver.AudienceUserList resp, ResultCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onGetBroRoomUsersByPageResp onSendRoomMessageResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onGetBroRoomUsersByPageResp onSendRoomMessageResp ret:" + ret);
            // The raw protobuf list is handed to onSuccess without conversion, so callers receive
            // Push.UserInfo2 objects rather than RoomUser as in the prepared-audience event.
            if (ret == 0) { //成功
                List<Push.UserInfo2> UserInfo2ListIm = resp.getAudienceusersList();
                if (null != callback) {
                    callback.onSuccess(UserInfo2ListIm);
                }
            } else {
                // Failure gives the caller the ret and the server's description before
                // CommonRetHandler runs.
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onGetBroRoomUsersByPageResp");
            }
        }
    }


    /**
     * 房间类型修改
     *
     * @param roomId
     * @param userId
     * @param roomtype - 房间需要修改的房间类型
     */
    public void changeBroRoomType(long roomId, long userId, int roomtype) {
        AppLogUtil.debug(TAG, "changeBroRoomType roomId:" + roomId + ", userId:" + userId + ", roomTemplateType:" + roomtype);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        // roomtype is set through the Value setter, so any int is accepted and sent, including
        // numbers the enum does not define.
        Bcserver.HeaderRoomTypeReply req = Bcserver.HeaderRoomTypeReply.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setRoomtypeValue(roomtype)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "ChangeBroRoomType", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRetReply4 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetReply4.parseFrom(response);
                            handleChangeRoomTypeResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }


    /**
     * 房间类型修改回包
     *
     * @param resp
     */
    private void handleChangeRoomTypeResp(Bcserver.CommonRetReply4 resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "changeBroRoomType onchangeBroRoomTypeResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "changeBroRoomType onchangeBroRoomTypeResp ret:" + ret);
            // Success needs no local action; only failures are passed on.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onChangeBroRoomTypeResp");
            }
        }
    }


    /**
     * 获取勋章和挂件
     *
     * @param roomId
     * @param userId
     */
    public void GetRoomPrivilegeInfo(final long roomId, long userId, final ResultCallback callback) {
        // Zero ids stop the request without calling the callback, unlike the karaoke methods,
        // which report onFail(-1) in that case.
        AppLogUtil.debug(TAG, "GetRoomPrivilegeInfo roomId:" + roomId + ", userId:" + userId);
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.HeaderWrapper req = Bcserver.HeaderWrapper.newBuilder()
                .setHeader(getHead(roomId, userId))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "GetRoomPrivilegeInfo", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "no data return");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetWithPrivilege resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetWithPrivilege.parseFrom(response);
                            handleGetRoomPrivilegeResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 获取勋章和挂件回包
     *
     * @param resp
     * @param callback
     */
    private void handleGetRoomPrivilegeResp(Bcserver.CommonRetWithPrivilege resp, ResultCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onGetRoomPrivilegeInfoResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onGetRoomPrivilegeInfoResp ret:" + ret);
            // Success passes the whole PrivilegeInfo message to the callback; failure passes the
            // ret and the server's description, then CommonRetHandler.
            if (ret == 0) { //成功
                Push.PrivilegeInfo list = resp.getPrivilegeinfo();
                if (null != callback) {
                    callback.onSuccess(list);
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onGetRoomPrivilegeInfoResp");
            }
        }
    }


    /**
     * 卡拉OK开关操作
     *
     * @param roomId
     * @param userId
     * @param opt
     */
    public void karaokeOperation(long roomId, long userId, int opt) {
        AppLogUtil.debug(TAG, "karaokeOperation roomId:" + roomId + ", userId:" + userId);
        // Uses the shared checkRoomParams; a rejected call sends nothing and, having no callback,
        // reports nothing to the caller.
        if (!checkRoomParams(roomId, userId)) {
            return;
        }

        // opt must be a number defined in KARAOKESWITCH: forNumber returns null for any other
        // number, and the generated setter then throws NullPointerException on the caller's
        // thread.
        Push.BaseRoomInfo.KARAOKESWITCH operationType = Push.BaseRoomInfo.KARAOKESWITCH.forNumber(opt);
        Bcserver.HeaderOptInfo req = Bcserver.HeaderOptInfo.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setOpt(operationType)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeOperation", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeOperation onSignalResponse ");
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRetOnly resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetOnly.parseFrom(response);
                            handleKaraokeOperationResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 卡拉OK开关操作回包
     *
     * @param resp
     */
    private void handleKaraokeOperationResp(Bcserver.CommonRetOnly resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokeOperationResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeOperationResp ret:" + ret);
            // Only failures are acted on; there is no caller callback, so the switch result is
            // otherwise silent.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onKaraokeOperationResp");
            }
        }
    }


    /**
     * 卡拉OK添加歌曲
     *
     * @param roomId
     * @param userId
     * @param songName
     * @param resourceId
     */
    public void karaokeAddSong(long roomId, long userId, String songName, String resourceId, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokeAddSong roomId:" + roomId + ", userId:" + userId);
        // A rejected call reports onFail(-1, empty text) before returning, when a callback is
        // given. songName and resourceId must not be null, because the generated setters reject
        // null.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }

        Bcserver.SongInfo req = Bcserver.SongInfo.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongName(songName)
                .setResourceid(resourceId)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeAddSong", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeAddSong onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.KaraokeAddSongResp resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.KaraokeAddSongResp.parseFrom(response);
                            handleKaraokeAddSongResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 卡拉OK添加歌曲回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokeAddSongResp(Bcserver.KaraokeAddSongResp resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokeAddSongResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeAddSongResp ret:" + ret);
            // OperationCallback.onSuccess takes no value; failure passes the ret and the server's
            // description, then CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokeAddSongResp");
            }
        }
    }

    /**
     * 开始唱歌
     *
     * @param roomId
     * @param userId
     * @param songId
     */
    public void karaokeStartSing(long roomId, long userId, String songId, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokeStartSing roomId:" + roomId + ", userId:" + userId);
        // songId must not be null for the generated setter. The id check and the missing-reply
        // path both report -1 with empty text.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.HeaderSongIdReply req = Bcserver.HeaderSongIdReply.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongid(songId)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeStartSing", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeStartSing onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetMessage3 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage3.parseFrom(response);
                            handleKaraokeStartSingResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 开始唱歌回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokeStartSingResp(Bcserver.CommonRetMessage3 resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "KaraokeStartSingResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeStartSingResp ret:" + ret);
            // Same outcome pattern as the other karaoke handlers: onSuccess with no value, or
            // onFail with ret and description followed by CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokeStartSingResp");
            }
        }
    }


    /**
     * 卡拉OK置顶歌曲接口
     *
     * @param roomId
     * @param userId
     * @param songId
     */
    public void karaokeSongSetTop(long roomId, long userId, String songId, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokeSongSetTop roomId:" + roomId + ", userId:" + userId);
        // A rejected call reports onFail(-1, empty text) synchronously; songId must not be null.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.HeaderSongIdMessage req = Bcserver.HeaderSongIdMessage.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongid(songId)
                .build();

        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeSongSetTop", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeSongSetTop onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetMessage2 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage2.parseFrom(response);
                            handleKaraokeSongSetTopResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }


    /**
     * 卡拉OK置顶歌曲接口回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokeSongSetTopResp(Bcserver.CommonRetMessage2 resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokeSongSetTopResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeSongSetTopResp ret:" + ret);
            // Success calls onSuccess with no value; failure gives the caller ret and description
            // before CommonRetHandler runs.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokeSongSetTopResp");
            }
        }
    }

    /**
     * 卡拉OK删除歌曲接口
     *
     * @param roomId
     * @param userId
     * @param songId
     */
    public void karaokeDelSong(long roomId, long userId, String songId, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokeDelSong roomId:" + roomId + ", userId:" + userId);
        // The id check reports -1 with empty text before returning; songId must not be null for
        // the setter.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.SongHeaderMessage req = Bcserver.SongHeaderMessage.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongid(songId)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeDelSong", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeDelSong onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetReply resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetReply.parseFrom(response);
                            handleKaraokeDelSongResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 卡拉OK删除歌曲接口回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokeDelSongResp(Bcserver.CommonRetReply resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokeDelSongResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeDelSongResp ret:" + ret);
            // Success calls onSuccess; failure reports the ret and description to the callback,
            // then to CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokeDelSongResp");
            }
        }
    }


    /**
     * 卡拉OK暂停播放接口
     *
     * @param roomId
     * @param userId
     * @param songId
     */
    public void karaokePauseSong(long roomId, long userId, String songId, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokePauseSong roomId:" + roomId + ", userId:" + userId);
        // A rejected call reports -1 with empty text; songId must not be null.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.HeaderSongIdRequest req = Bcserver.HeaderSongIdRequest.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongid(songId)
                .build();

        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokePauseSong", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokePauseSong onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.KaraokePauseSongResp resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.KaraokePauseSongResp.parseFrom(response);
                            handleKaraokePauseSongResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 卡拉OK暂停播放接口回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokePauseSongResp(Bcserver.KaraokePauseSongResp resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokePauseSongResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokePauseSongResp ret:" + ret);
            // Success calls onSuccess with no value; any non-zero ret goes to onFail and then to
            // CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokePauseSongResp");
            }
        }
    }

    /**
     * 卡拉OK结束歌曲
     *
     * @param roomId
     * @param userId
     * @param songId
     * @param flag
     */
    public void karaokeTerminateSong(long roomId, long userId, String songId, int flag, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "karaokeTerminateSong roomId:" + roomId + ", userId:" + userId);
        // flag is sent as given, without a range check; songId must not be null for the setter.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.SongRequest req = Bcserver.SongRequest.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setSongid(songId)
                .setFlag(flag)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "KaraokeTerminateSong", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "karaokeTerminateSong onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetMessage4 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage4.parseFrom(response);
                            handleKaraokeTerminateSongResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 卡拉OK结束歌曲回包
     *
     * @param resp
     * @param callback
     */
    private void handleKaraokeTerminateSongResp(Bcserver.CommonRetMessage4 resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onKaraokeTerminateSongResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onKaraokeTerminateSongResp ret:" + ret);
            // Success calls onSuccess; failure passes the ret and description on, then to
            // CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onKaraokeTerminateSongResp");
            }
        }
    }

    /**
     * 设置悬赏模式
     * @param roomId
     * @param userId
     * @param bountyMode
     */
    public void SetBountyMode(long roomId, long userId, int bountyMode, final OperationCallback callback) {
        AppLogUtil.debug(TAG, "SetBountyMode roomId:" + roomId + ", userId:" + userId);
        // bountyMode is set through the Value setter, so the int is sent without checking it
        // against the enum.
        if (!checkRoomParams(roomId, userId)) {
            if (null != callback) {
                callback.onFail(-1, "");
            }
            return;
        }
        Bcserver.SetBountyModeReq req = Bcserver.SetBountyModeReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setBountymodeValue(bountyMode)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "SetBountyMode", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "SetBountyMode onSignalResponse ");
                        if (null == response) {
                            if (null != callback) {
                                callback.onFail(-1, "");
                            }
                            return -2;
                        }
                        Bcserver.CommonRetMessage7 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage7.parseFrom(response);
                            handleSetBountyModeResp(resp, callback);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 设置悬赏模式回包
     *
     * @param resp
     * @param callback
     */
    private void handleSetBountyModeResp(Bcserver.CommonRetMessage7 resp, OperationCallback callback) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onSetBountyModeResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onSetBountyModeResp ret:" + ret);
            // Success calls onSuccess with no value; failure passes the ret and description to the
            // callback, then to CommonRetHandler.
            if (ret == 0) { //成功
                if (null != callback) {
                    callback.onSuccess();
                }
            } else {
                if (null != callback) {
                    callback.onFail(ret, retInfo.getDesc());
                }
                CommonRetHandler.handle(retInfo, "onSetBountyModeResp");
            }
        }
    }

    /**
     * 参数检查
     *
     * @param roomId
     * @param userId
     * @return
     */
    private boolean checkRoomParams(long roomId, long userId) {
        // Shared form of the zero-id check that most request methods repeat inline. It logs, shows
        // a toast only with the debug switch on, and returns false; for example roomId 5 with
        // userId 0 gives false, while two non-zero ids give true.
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return false;
        }
        return true;
    }


    /**
     * 清空上麦排队列表信息
     *
     * @param roomId
     * @param userId
     */
    public void clearRoomPreparedAudience(long roomId, long userId) {
        AppLogUtil.debug(TAG, "clearRoomPreparedAudience roomId:" + roomId + ", userId:" + userId);
        // Clears the queue on the server; nothing is posted locally on success, so a
        // prepared-audience list already shown is not emptied by this call.
        if (0 == roomId || 0 == userId) {
            AppLogUtil.error(TAG, "para is unCorrect! ---roomId:" + roomId + ", userId:" + userId);
            if (DebugConfig.uriSwitchEnabled) {
                ToastUtils.showToast("para is unCorrect!");
            }
            return;
        }

        Bcserver.HeaderMessage3 req = Bcserver.HeaderMessage3.newBuilder()
                .setHeader(getHead(roomId, userId))
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "ClearRoomPreparedAudience", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRetReply5 resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetReply5.parseFrom(response);
                            handleClearPreparedAudienceResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }


    /**
     * 清空上麦排队列表信息回包
     *
     * @param resp
     */
    private void handleClearPreparedAudienceResp(Bcserver.CommonRetReply5 resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onClearRoomPreparedAudienceResp ");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber(); // Ret
            AppLogUtil.debug(TAG, "onClearRoomPreparedAudienceResp ret:" + ret);
            // Only a non-zero ret is handled; a successful clear needs no local action.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onClearRoomPreparedAudienceResp");
            }
        }
    }

    /**
     * 游戏插件开关操作
     *
     * @param roomId
     * @param userId
     * @param pluginId
     * @param opt
     */
    public void gamePluginOperation(long roomId, long userId, int pluginId, int opt) {
        AppLogUtil.debug(TAG, "gamePluginOperation roomId:" + roomId + ", userId:" + userId
                + ", opt:" + opt);
        // pluginId is sent unchecked; only the room and user ids are validated.
        if (!checkRoomParams(roomId, userId)) {
            return;
        }

        // opt must be a number defined in GAMESWITCH, otherwise forNumber returns null and the
        // generated setter throws NullPointerException before anything is sent.
        Bcserver.GamePluginOperationReq.GAMESWITCH operational = Bcserver.GamePluginOperationReq.GAMESWITCH.forNumber(opt);
        Bcserver.GamePluginOperationReq req = Bcserver.GamePluginOperationReq.newBuilder()
                .setHeader(getHead(roomId, userId))
                .setPluginId(pluginId)
                .setOpt(operational)
                .build();
        SignalNetworkManager.getInstance().sendRequest(4,
                "bilin.bcserver2.BCServantObj", "GamePluginOperation", req.toByteArray(), null,
                new SignalResponseCallback() {
                    @Override
                    public int onSignalResponse(byte[] response) {
                        AppLogUtil.debug(TAG, "gamePluginOperation onSignalResponse ");
                        if (null == response) {
                            return -2;
                        }
                        Bcserver.CommonRetMessage resp = null;
                        int retCode;
                        try {
                            resp = Bcserver.CommonRetMessage.parseFrom(response);
                            handleGamePluginOperationResp(resp);
                            retCode = resp.getCommonret().getRetValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            retCode = -2;
                        }
                        return retCode;
                    }
                });
    }

    /**
     * 游戏插件开关操作回包
     *
     * @param resp
     */
    private void handleGamePluginOperationResp(Bcserver.CommonRetMessage resp) {
        if (null == resp) {
            return;
        }

        AppLogUtil.debug(TAG, "onGamePluginOperationResp");
        HeaderOuterClass.CommonRetInfo retInfo = resp.getCommonret();
        if (retInfo != null) {
            int ret = retInfo.getRet().getNumber();
            AppLogUtil.debug(TAG, "onGamePluginOperationResp ret:" + ret);
            // Only failures are acted on; a successful plugin switch changes nothing locally.
            if (ret != 0) {
                CommonRetHandler.handle(retInfo, "onGamePluginOperationResp");
            }
        }
    }
}
