/*
 * Builds the command-1001 request for the user's gift counts, whose body carries the current user
 * id together with the default APP_ID and USED_CHANNEL.
 */
package com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props;

import android.support.annotation.Keep;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.TurnoverProtocolBase;
import com.zennorix.huijiao.utils.UserConfig2;

@Keep
public class ToInfoReq extends TurnoverProtocolBase.ApiReq{

    private static final int CMD = 1001;

    public TurnoverProtocolBase.ApiReqData jsonMsg;

    /**
     * 获取用户礼物数量
     */
    public ToInfoReq(){
        // Set before jsonMsg is built so that the body carries the same command.
        this.cmd=CMD;
        jsonMsg = new TurnoverProtocolBase.ApiReqData(cmd, "", UserConfig2.getMyUserIdInt());
    }
}
