/*
 * Display row for one payment record, as filled by PayRecordResp.RespData.toRecordInformation.
 */
package com.zennorix.huijiao.purse.bean;

public class PursePayRecordData {
    public enum Status {SUCCEED, FAILED, PAYING}

    public int id;
    public int rmb;
    public String time;
    public String channel;
    public PursePayRecordData.Status status;
}
