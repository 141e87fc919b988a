/*
 * Singleton facade that forwards audio-room requests to one AudioRoomModel created in the private
 * constructor. The requests cover entering and leaving, mic and link control, muting, chat,
 * praise, locking, karaoke and mini-games. Fourteen of the request methods first check that the
 * signal long link is authenticated. Twelve of those silently drop the call when it isn't, while
 * getBroRoomUsersByPage and getRoomPrivilegeInfo report onFail(-1, ...) to their callback instead.
 * Integer codes from callers are range-checked or mapped onto protobuf enums before forwarding.
 * The model is the only state, and every method null-checks it before delegating.
 */
package com.zennorix.huijiao.feature.avatar;

import bilin.Push;
import bilin.bcserver.Bcserver;

import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.audioroom.AudioRoomModel;
import com.zennorix.huijiao.audioroom.ResultCallback;
import com.zennorix.huijiao.hotline.room.view.RoomOperationCallback;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.network.signal.SignalNetworkManager;

/**
 * 语音房间管理类
 * 提供给外部调用
 */
public class AudioRoomManager {

    /**
     * Shared instance, created on the first getInstance call and never reset in this class.
     */
    private static AudioRoomManager instance = null;

    /**
     * The one model every request goes through; it also owns the entered-room flag read by
     * isEnterRoom.
     */
    private AudioRoomModel audioRoomModel;

    private AudioRoomManager() {
        audioRoomModel = new AudioRoomModel();
    }

    /**
     * Returns the shared manager, constructing it and its model on the first call.
     */
    public static AudioRoomManager getInstance() {
        if (instance == null) {
            instance = new AudioRoomManager();
        }
        return instance;
    }

    /**
     * Reports false when there is no model, otherwise the model's own entered-room flag.
     */
    public boolean isEnterRoom() {
        if (audioRoomModel != null) {
            return audioRoomModel.isEnterRoom();
        }
        return false;
    }


    /**
     * 进入房间
     *
     * @param roomId   房间id
     * @param userId   用户id
     * @param fromType 0：房间列表 1：搜索 2：广播 其他：未识别
     */
    public void enterRoom(long roomId, long userId, int fromType, String pwd) {
        // Logs only whether a password was supplied, not its value; null and empty both log as
        // false.
        AppLogUtil.i("AudioRoomMananger", "enterRoom hotLineId:" + roomId + ", userId:" + userId + ", fromType: " + fromType + ", hasRoompwd:" + (pwd != null && !pwd.isEmpty()));
        AppLogUtil.i("AudioRoomMananger", "tempStatus:" + CallStatusManager.getStatus());
        if (audioRoomModel != null) {
            // Maps the caller's integer source onto Push.USERFROM: fromType 1 sends SEARCH, while
            // 3 or -1 fall to UNRECOGNIZED. Entering is not gated on long-link auth.
            switch (fromType) {
                case 0:
                    audioRoomModel.enterRoom(roomId, userId, Push.USERFROM.ROOMLIST, pwd);
                    break;
                case 1:
                    audioRoomModel.enterRoom(roomId, userId, Push.USERFROM.SEARCH, pwd);
                    break;
                case 2:
                    audioRoomModel.enterRoom(roomId, userId, Push.USERFROM.BROADCAST, pwd);
                    break;
                default:
                    audioRoomModel.enterRoom(roomId, userId, Push.USERFROM.UNRECOGNIZED, pwd);
            }
        }
    }


    public void pingBroRoom(long roomId, long userId) {
        // Returns without sending and without telling the caller when the long link isn't
        // authenticated; the identical guard recurs in the other request methods that have it.
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.pingBroRoomReq(roomId, userId);
        }
    }

    public void audienceLinkOperation(long roomId, long userId, int linkId, int operation
    ) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.audienceLinkOperation(roomId, userId, linkId, operation
            );
        }

    }

    /**
     * 退出当前房间
     *
     * @param roomId 房间id
     * @param userId 用户id
     */
    public void exitBroRoom(long roomId, long userId) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.exitBroRoom(roomId, userId);
        }
    }

    /**
     * 长连重新连接调用
     */
    public void reConnectRoom(long roomId) {
        // Forwards without the long-link auth check, so it runs whatever the link's auth state.
        if (audioRoomModel != null) {
            audioRoomModel.reConnect(roomId);
        }
    }

    public void kickUser(long roomId, long userId, long kickedUid) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.kickUser(roomId, userId, kickedUid);
        }
    }

    /**
     * 麦位操作，只处理操作 0、1、3、4
     */
    public void mikeOperation(long roomId, long userId, long targetUserId, int opt, int type, ResultCallback
            resultCallback) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        // Only opt 0, 1, 3 and 4 reach the model, converted via MIKEOPT.forNumber; 2 or any other
        // value is dropped and resultCallback is never invoked.
        if (opt == 0 || opt == 1 || opt == 3 || opt == 4) {
            if (audioRoomModel != null) {
                audioRoomModel.mikeOperation(roomId, userId, targetUserId, Bcserver.MikeOperationReq.MIKEOPT.forNumber(opt), type, resultCallback);
            }
        }
    }

    /**
     * 更改房间连麦状态，状态取值 0~2
     */
    public void changeBroRoomLinkStatus(long roomId, long userId, int status) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        // Accepts 0, 1 and 2 only, converted with LINKSTATUS.forNumber; status 3 or -1 is ignored
        // with no feedback to the caller.
        if (status >= 0 && status < 3) {
            if (audioRoomModel != null) {
                audioRoomModel.changeBroRoomLinkStatus(roomId, userId, Push.BaseRoomInfo.LINKSTATUS.forNumber(status));
            }
        }
    }

    /**
     * 改麦上用户自动还是手动
     */
    public void changeBroRoomAutoToMikeStatus(long roomId, long userId, Push.BaseRoomInfo.AUTOLINK status) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        // The status arrives already as the AUTOLINK enum, so no range check is done here.
        if (audioRoomModel != null) {
            audioRoomModel.changeBroRoomAutoToMikeStatus(roomId, userId, status);
        }
    }

    /**
     * 房间点赞
     */
    public void broRoomPraise(long broRoomId, long userId, int count) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.broRoomPraise(broRoomId, userId, count);
        }
    }

    /**
     * 查看房间等麦列表
     */
    public void getBroRoomPreparedAudience(long broRoomId, long userId) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.getBroRoomPreparedAudience(broRoomId, userId);
        }
    }

    /**
     * 听众禁言
     *
     * @param broRoomId    主播房间id
     * @param userId       操作者id
     * @param targetUserId 被禁言id
     * @param opt          禁言操作
     */
    public void muteUser(long broRoomId, long userId, long targetUserId, int opt) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            // Unlike mikeOperation, opt is not range-checked; it goes straight through
            // MUTEOPT.forNumber.
            audioRoomModel.muteUser(broRoomId, userId, targetUserId, Bcserver.MuteUserReq.MUTEOPT.forNumber(opt));
        }
    }

    /**
     * 用户单独禁言操作的结果
     */
    public void muteResult(long broRoomId, long userId, int status) {
        // Reuses the MUTEOPT enum to carry the result status, and has no long-link check.
        if (audioRoomModel != null) {
            audioRoomModel.muteResult(broRoomId, userId, Bcserver.MuteUserReq.MUTEOPT.forNumber(status));
        }
    }

    /**
     * 禁止用户在房间聊天
     */
    public void forbiddenUser(long roomId, long userId, long targetUserId, boolean bBan) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.forbiddenUser(roomId, userId, targetUserId, bBan);
        }
    }

    /**
     * 发送房间公屏消息
     */
    public void sendRoomMessage(long roomId, long userId, byte[] message) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.sendRoomMessage(roomId, userId, message);
        }
    }


    /**
     * 获取房间所有信息
     */
    public void getAllRoomInfo(long roomId, long userId) {
        // Forwarded without the long-link check, unlike the paged user and privilege queries.
        if (audioRoomModel != null) {
            audioRoomModel.getAllRoomInfo(roomId, userId);
        }
    }

    /**
     * 主播房分页获取房间用户
     */
    public void getBroRoomUsersByPage(long roomId, long userId, int pageNum, boolean isPraisePage, ResultCallback resultCallback) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            // The callback gets onFail(-1, "no data return") so the caller hears of the failure
            // instead of getting no reply; with a null callback the call just ends.
            if (resultCallback != null) {
                resultCallback.onFail(-1, "no data return");
            }
            return;
        }
        // The callback passes to the model, which owns reporting the paged result.
        if (audioRoomModel != null) {
            audioRoomModel.getBroRoomUsersByPage(roomId, userId, pageNum, isPraisePage, resultCallback);
        }
    }

    /**
     * 更改房间类型
     */
    public void changeBroRoomType(long roomId, long userId, int roomType) {
        // Forwarded with the raw roomType integer, unchecked and without the long-link check.
        if (audioRoomModel != null) {
            audioRoomModel.changeBroRoomType(roomId, userId, roomType);
        }
    }

    /**
     * 获取当前房间权限列表
     */
    public void getRoomPrivilegeInfo(long roomId, long userId, ResultCallback resultCallback) {
        if (!SignalNetworkManager.getInstance().isLongLinkAuthed()) {
            // Same failure reporting as getBroRoomUsersByPage when the long link isn't
            // authenticated.
            if (resultCallback != null) {
                resultCallback.onFail(-1, "no data return");
            }
            return;
        }
        if (audioRoomModel != null) {
            audioRoomModel.GetRoomPrivilegeInfo(roomId, userId, resultCallback);
        }
    }

    /**
     * 房间加锁/解锁
     */
    public void lockUnlockRoom(long roomId, long userId, String lockRoomPassword, int lockroomType, ResultCallback resultCallback) {
        // The single model call lockRoom handles both locking and unlocking, with password and
        // lockroomType passed through unchanged and no long-link check.
        if (audioRoomModel != null) {
            audioRoomModel.lockRoom(roomId, userId, lockRoomPassword, lockroomType, resultCallback);
        }
    }

    /**
     * 卡拉ok 操作
     */
    public void karaokeOperation(long roomId, long userId, int operation) {
        // Operation and plugin codes here and in gamePluginOperation are forwarded as plain ints
        // without validation.
        if (audioRoomModel != null) {
            audioRoomModel.karaokeOperation(roomId, userId, operation);
        }
    }

    /**
     * 小游戏操作
     */
    public void gamePluginOperation(long roomId, long userId, int pluginID, int operation) {
        if (audioRoomModel != null) {
            audioRoomModel.gamePluginOperation(roomId, userId, pluginID, operation);
        }
    }

    /**
     * 清空等待列表
     */
    public void clearRoomPreparedAudience(long roomId, long userId) {
        if (audioRoomModel != null) {
            // Empties the waiting list through the model without the long-link check used by
            // getBroRoomPreparedAudience.
            audioRoomModel.clearRoomPreparedAudience(roomId, userId);
        }
    }

    /**
     * This and the following karaoke song calls report through RoomOperationCallback rather than
     * ResultCallback, and forward without the long-link check.
     */
    public void karaokeAddSong(long roomId, long uid, String songId, String songName, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokeAddSong(roomId, uid, songId, songName, resultCallback);
        }
    }

    public void karaokeStartSing(long roomId, long uid, String songId, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokeStartSing(roomId, uid, songId, resultCallback);
        }
    }

    public void karaokeSongSetTop(long roomId, long uid, String songId, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokeSongSetTop(roomId, uid, songId, resultCallback);
        }
    }

    public void karaokeDelSong(long roomId, long uid, String songId, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokeDelSong(roomId, uid, songId, resultCallback);
        }
    }

    public void karaokePauseSong(long roomId, long uid, String songId, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokePauseSong(roomId, uid, songId, resultCallback);
        }
    }

    /**
     * operationType is passed to the model unchanged alongside the song id.
     */
    public void karaokeTerminateSong(long roomId, long uid, String songId, int operationType, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.karaokeTerminateSong(roomId, uid, songId, operationType, resultCallback);
        }
    }


    /**
     * Forwarded as-is with operationType; like the karaoke calls it reports via
     * RoomOperationCallback.
     */
    public void SetBountyMode(long roomId, long uid, int operationType, RoomOperationCallback resultCallback) {
        if (audioRoomModel != null) {
            audioRoomModel.SetBountyMode(roomId, uid, operationType, resultCallback);
        }
    }
}
