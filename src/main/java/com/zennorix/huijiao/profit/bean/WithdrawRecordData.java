package com.zennorix.huijiao.profit.bean;

/**
 * One row of the withdraw history; rmb in yuan.
 */
public class WithdrawRecordData {
    public long id;
    public float rmb;
    public String time;
    public String withdrawAccount;
    public Status status;

    public enum Status {
        WITHDRAWING,//提现中
        SUCCEED,//已到账
        FAILED//提现失败
    }
}
