package com.zennorix.huijiao.hotline.videoroom.game.entity;

/**
 * One user's dice roll, as sent to the room in a custom client message.
 */
public class DiceData {
    private int uid;
    private int result;

    public DiceData() {
    }

    public DiceData(int uid, int result) {
        this.uid = uid;
        this.result = result;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
