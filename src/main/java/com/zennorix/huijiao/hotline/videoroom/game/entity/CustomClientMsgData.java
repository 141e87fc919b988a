package com.zennorix.huijiao.hotline.videoroom.game.entity;

/**
 * The JSON a game sends through the room to the other clients: game version, operation and its data.
 */
public class CustomClientMsgData<T> {
    private int version;
    private int operationType;
    private T data;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
