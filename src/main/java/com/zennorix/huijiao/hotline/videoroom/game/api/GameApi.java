package com.zennorix.huijiao.hotline.videoroom.game.api;

import com.zennorix.huijiao.hotline.videoroom.game.entity.GameRoomStatusData;
import com.zennorix.huijiao.hotline.videoroom.game.entity.PanelListData;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.protocol.TransferProtocol;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.CppRequestHelper;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * Room game and find-friend broadcast requests. The game ones POST to the bilin_game endpoints
 * through CppRequestHelper and parse into the class given; the broadcast query goes to the API
 * host and hands the raw reply on.
 */
public class GameApi {

    /**
     * Sends a game message (truth or dare words, dice results) to everyone in the room.
     */
    public static void pushGame(ResultCallback<TransferProtocol> callback, int roomSid, int gameType, String clientMsg) {
        CppRequestHelper.post(callback, TransferProtocol.class, ContextUtil.makeUrlOfCpp("bilin_game/pushGame"),
                "roomSid", roomSid, "gameType", gameType, "clientMsg", clientMsg);
    }

    public static void getGameRoomStatus(ResultCallback<GameRoomStatusData> callback, int roomSid) {
        CppRequestHelper.post(callback, GameRoomStatusData.class, ContextUtil.makeUrlOfCpp("bilin_game/getGameRoomStatus"),
                "roomSid", roomSid);
    }

    public static void queryPanelList(ResultCallback<PanelListData> callback, int roomSid) {
        CppRequestHelper.post(callback, PanelListData.class, ContextUtil.makeUrlOfCpp("bilin_game/queryPanelList"),
                "roomSid", roomSid);
    }

    public static void publishFindFriendsBroadcast(ResultCallback callback, int userId, int roomSid, String broadcastMsg) {
        CppRequestHelper.post(callback, callback.getType(), ContextUtil.makeUrlOfCpp("bilin_game/publishFindFriendsBroadcast"),
                "userId", userId, "roomSid", roomSid, "broadcastMsg", broadcastMsg);
    }

    /**
     * The last find-friend broadcast of the user, its cool-down and prices; audioFlag 1 asks for
     * the audio-room style.
     */
    public static void getLastFindFriendsBroadcast(ResponseCallback callback, int userId, int roomSid, int audioFlag) {
        HttpPoster.post(callback, ContextUtil.makeUrlAfterLogin("getLastFindFriendsBroadcast.do"), null, false,
                "getLastFindFriendsBroadcast", Request.Priority.NORMAL,
                "userId", userId, "roomSid", roomSid, "audioFlag", audioFlag);
    }
}
