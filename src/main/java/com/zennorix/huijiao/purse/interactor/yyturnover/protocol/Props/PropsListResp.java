/*
 * Extends the shared ApiResp to carry a PropsListRespData payload in jsonMsg, exposed through a
 * plain getter and setter.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

public class PropsListResp extends TurnoverProtocolBase.ApiResp {

    private PropsListRespData jsonMsg;

    public PropsListRespData getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(PropsListRespData jsonMsg) {
        this.jsonMsg = jsonMsg;
    }
}
