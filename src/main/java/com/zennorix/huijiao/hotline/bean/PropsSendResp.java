/*
 * Response envelope whose only added state is the prop-send payload, kept in a private jsonMsg
 * field with a plain getter and setter.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;

public class PropsSendResp extends ProtocolBase.ApiResp {
    private PropsSendRespData jsonMsg;

    public PropsSendRespData getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(PropsSendRespData jsonMsg) {
        this.jsonMsg = jsonMsg;
    }
}
