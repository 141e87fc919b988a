/*
 * Response envelope for the gift count query, holding a ToInfoRespData body. Its toString just
 * delegates to the parent, which serializes this object with fastjson.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import android.support.annotation.Keep;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;

@Keep
public class ToInfoResp extends TurnoverProtocolBase.ApiResp {

    private ToInfoRespData jsonMsg;

    public ToInfoRespData getJsonMsg() {
        return jsonMsg;
    }

    public void setJsonMsg(ToInfoRespData jsonMsg) {
        this.jsonMsg = jsonMsg;
    }
    @Override
    public String toString() {
        return super.toString();
    }
}
