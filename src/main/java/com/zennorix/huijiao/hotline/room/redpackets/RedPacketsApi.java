/*
 * Static request wrappers for red packets in a room: send one, fetch its detail, grab it, list a
 * room's packets, and page through a record. Each call posts to a path resolved by
 * ContextUtil.makeUrlOfCpp and passes the request fields as alternating name and value arguments.
 * Each call also names the response class that matches its callback's type parameter. Nothing is
 * kept between calls.
 */
package com.zennorix.huijiao.hotline.room.redpackets;

import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyDetailRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetLuckyMoneyRecordRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.GetRoomLuckyMoneyListRsp;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendLuckyMoneyReq;
import com.zennorix.huijiao.hotline.room.redpackets.model.SendRedPacketsRsp;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.http.CppRequestHelper;

public class RedPacketsApi {
    /**
     * Copies each field of req into the post under the names written here, such as anchor and
     * broadcastType.
     */
    public static void sendPacket(SendLuckyMoneyReq req, ResultCallback<SendRedPacketsRsp> callback) {
        CppRequestHelper.post(callback, SendRedPacketsRsp.class, ContextUtil.makeUrlOfCpp("bilin_hongbao/sendLuckyMoney"),
                "roomId", req.getRoomId(), "anchor", req.getAnchor(), "anchorNick", req.getAnchorNick(), "money", req.getMoney(),
                "num", req.getNum(), "logo", req.getLogo(), "nick", req.getNick(), "text", req.getText(),
                "broadcastType", req.getBroadcastType(), "broadcastMsg", req.getBroadcastMsg());
    }

    public static void getPacketDetail(String packetId, ResultCallback<GetLuckyMoneyDetailRsp> callback) {
        CppRequestHelper.post(callback, GetLuckyMoneyDetailRsp.class, ContextUtil.makeUrlOfCpp("bilin_hongbao/getLuckyMoneyDetail"),

                "luckyMoneyId", packetId);
    }

    /**
     * Returns the same detail response type as getPacketDetail; the grabber's logo, nick and city
     * go with the grab request.
     */
    public static void grabPacket(String packetId, int roomId, String logo, String nick, String city, ResultCallback<GetLuckyMoneyDetailRsp> callback) {
        CppRequestHelper.post(callback, GetLuckyMoneyDetailRsp.class, ContextUtil.makeUrlOfCpp("bilin_hongbao/grabLuckyMoney"),

                "luckyMoneyId", packetId, "roomId", roomId, "logo", logo, "nick", nick, "city", city);
    }

    public static void getRoomPackets(int roomId, ResultCallback<GetRoomLuckyMoneyListRsp> callback) {
        CppRequestHelper.post(callback, GetRoomLuckyMoneyListRsp.class, ContextUtil.makeUrlOfCpp("bilin_hongbao/getRoomLuckyMoneyList"),
                "roomId", roomId);
    }

    /**
     * currentPage is sent under the name pageNum.
     */
    public static void getPacketsRecord(int currentPage, int pageSize, ResultCallback<GetLuckyMoneyRecordRsp> callback){
        CppRequestHelper.post(callback, GetLuckyMoneyRecordRsp.class, ContextUtil.makeUrlOfCpp("bilin_hongbao/getLuckyMoneyRecord"),
                "pageNum", currentPage, "pageSize", pageSize);
    }
}
