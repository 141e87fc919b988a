package com.zennorix.huijiao.purse.bean;

/**
 * <p>描述: 钱包充值记录response data item
 */
public class PurseRechargeRecordData {
    public Status status;
    public String time;
    public String channel;
    public int rmb;
    public long id;

    public enum Status {
        SUCCEED,//充值成功
        FAILED,//充值失败
        PAYING//充值处理中
    }
}
