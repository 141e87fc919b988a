package com.zennorix.huijiao.hotline.room.view;

/**
 * Outcome of a room operation sent over the signal channel (karaoke songs, bounty mode).
 */
public interface OperationCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
