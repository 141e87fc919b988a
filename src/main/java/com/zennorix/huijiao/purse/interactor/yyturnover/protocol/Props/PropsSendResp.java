/*
 * Response envelope for the gift send command: the ApiResp header fields plus a PropsSendRespData
 * body in jsonMsg, reached through its getter and setter.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

public class PropsSendResp extends TurnoverProtocolBase.ApiResp {
    private PropsSendRespData jsonMsg;

    public PropsSendRespData getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(PropsSendRespData jsonMsg) {
        this.jsonMsg = jsonMsg;
    }
}
