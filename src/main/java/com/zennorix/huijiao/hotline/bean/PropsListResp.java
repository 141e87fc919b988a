/*
 * Response envelope whose only added state is the props-list payload, kept in a private jsonMsg
 * field with a plain getter and setter.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;

public class PropsListResp extends ProtocolBase.ApiResp {
    private PropsListRespData jsonMsg;

    public PropsListRespData getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(PropsListRespData jsonMsg) {
        this.jsonMsg = jsonMsg;
    }
}
