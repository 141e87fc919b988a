/*
 * Send payload that extends the list payload: the constructor reuses uid as senderuid, stores prop
 * id, count and receiver, and puts the extended string into the inherited expand field, while
 * senderimid stays 0.
 */
package com.zennorix.huijiao.hotline.bean;

public class PropsSendReqData extends PropsListReqData {

    public int propsId;
    public int count;
    public int senderuid;
    public int senderimid=0;

    public PropsSendReqData(int cmd, int uid, int sid,int propsid,int count,int recveruid,String extended) {
        super(cmd, uid, sid);
        this.propsId =propsid;
        this.count =count;
        this.senderuid= uid;
        this.recveruid= recveruid;
        this.expand =extended;
    }

    public int recveruid;


}
