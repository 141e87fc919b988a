/*
 * Request envelope for sending a prop: it stores the command code and builds the send payload with
 * the current user as sender, passing sid, prop id, count, receiver and extended text through
 * unchanged.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.utils.UserIdUtil;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;

public class PropsSendReq extends ProtocolBase.ApiReq {
    public PropsSendReqData jsonMsg;

    public PropsSendReq(int cmd, int sid, int propsid,int count,int recverUid,String extended){
        this.cmd = cmd;
        jsonMsg = new PropsSendReqData(this.cmd, UserIdUtil.getMyUserIdInt(), sid,propsid,count,recverUid,extended);
    }
}
