package com.zennorix.network.protocol;

import android.support.annotation.Keep;

/**
 * The JSON envelope of room game and plugin messages: the room sid, the message type, and the
 * sender's (clientMsg) and server's (serverMsg) payloads, each a JSON text of its own.
 */
@Keep
public class TransferProtocol {
    private int sid;
    private int msgType;
    private String clientMsg;
    private String serverMsg;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getClientMsg() {
        return clientMsg;
    }

    public void setClientMsg(String clientMsg) {
        this.clientMsg = clientMsg;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public void setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
    }
}
