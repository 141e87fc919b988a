/*
 * Reports the outcome of a room operation, either success or failure with a code and message.
 */
package com.zennorix.huijiao.hotline.room.view;

public interface ResultCallback extends RoomOperationCallback {
    void onSuccess();
    void onFail(int code, String msg);
}
