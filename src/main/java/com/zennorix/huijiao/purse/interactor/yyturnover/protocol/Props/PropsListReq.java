/*
 * Builds the command-1010 gift list request for the current user. By default the request is
 * switched to ME_APP_ID and ME_USED_CHANNEL.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.UserConfig2;

public class PropsListReq extends TurnoverProtocolBase.ApiReq {
    private static final int CMD = 1010;

    public TurnoverProtocolBase.ApiReqData jsonMsg;

    public PropsListReq() {
        this(true);
    }

    /**
     * Passing false keeps the APP_ID and USED_CHANNEL defaults that the field initialisers read
     * when the objects were built.
     */
    public PropsListReq(boolean isWhileME) {
        this.cmd = CMD;
        jsonMsg = new TurnoverProtocolBase.ApiReqData(cmd, "", UserConfig2.getMyUserIdInt());
        if (isWhileME) {
            adaptWhileMe();
        }
    }

    /**
     * Sets appId both on this envelope and on jsonMsg, because each one holds its own copy taken
     * from APP_ID.
     */
    public void adaptWhileMe() {
        jsonMsg.usedChannel = TurnoverProtocolBase.ME_USED_CHANNEL;
        jsonMsg.appId = TurnoverProtocolBase.ME_APP_ID;
        this.appId = TurnoverProtocolBase.ME_APP_ID;
    }
}
