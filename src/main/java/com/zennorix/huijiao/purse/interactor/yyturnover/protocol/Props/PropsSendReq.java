/*
 * Wraps a command-1009 send request around a PropsSendReqData body built from the same arguments
 * in the same order. When isWhileMe is true, both layers are adjusted: the body inside its own
 * constructor, and the outer appId here.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

public class PropsSendReq extends TurnoverProtocolBase.ApiReq {
    private static final int CMD = 1009;

    public PropsSendReqData jsonMsg;

    public PropsSendReq(int ssid,
                        int propsId,//礼物id或者座驾id
                        int count,//数量
                        int recveruid,//接收用户
                        String recvernickname,
                        int realRecveruid,//真实接收用户
                        String realRecvmickname,
                        String expand,
                        boolean isWhileMe) {

        // cmd must be set before the body is built, because its value is passed into the
        // PropsSendReqData constructor.
        cmd = CMD;
        jsonMsg = new PropsSendReqData(
                cmd,
                ssid,
                propsId,
                count,
                recveruid,
                recvernickname,
                realRecveruid,
                realRecvmickname,
                expand,
                isWhileMe
        );
        if (isWhileMe) {
            adaptWhileME();
        }

    }

    /**
     * Only the outer appId changes here. The body was already adjusted in its own constructor,
     * since isWhileMe was passed along to it.
     */
    private void adaptWhileME() {
        appId = TurnoverProtocolBase.ME_APP_ID;
    }
}
