/*
 * Payload for the props list request, holding the command, user id and sid; the constructor also
 * copies sid into ssid, so both start equal.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.ProtocolBase;

public class PropsListReqData extends ProtocolBase.ApiReqData {

    public int uid;
    public int sid;
    public int ssid;

    public PropsListReqData(int cmd, int uid, int sid) {
        this.cmd = cmd;
        this.uid = uid;
        this.sid = sid;
        this.ssid = sid;
    }
}
