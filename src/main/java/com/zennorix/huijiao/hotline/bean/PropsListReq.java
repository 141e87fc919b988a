/*
 * Request envelope for the props list: it sets the command code and wraps a payload built from the
 * current user id and the given sid.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;

public class PropsListReq extends ProtocolBase.ApiReq{
    public PropsListReqData jsonMsg;
    public PropsListReq(int cmd, int sid){
        this.cmd = cmd;
        jsonMsg = new PropsListReqData(this.cmd, UserIdUtil.getMyUserIdInt(), sid);
    }
}
