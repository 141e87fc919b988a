package com.zennorix.huijiao.service.Push.message;

/**
 * Push content withdrawing chat data (JSON): cmd 1 clears the conversation between the two users,
 * any other cmd deletes the message msgId.
 */
public class InvalidateMessage {
    private int cmd;
    private int fromUserId;
    private int toUserId;
    private long msgId;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
