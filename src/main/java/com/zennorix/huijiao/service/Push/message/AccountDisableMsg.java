package com.zennorix.huijiao.service.Push.message;

/** Push content telling a user that the account is disabled (JSON). */
public class AccountDisableMsg {
    private int toUserId;
    private String msg;

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
