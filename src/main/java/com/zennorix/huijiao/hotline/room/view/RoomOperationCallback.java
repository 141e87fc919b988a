package com.zennorix.huijiao.hotline.room.view;

/**
 * The room operation callback as the room manager hands it on; {@link ResultCallback} is one.
 */
public interface RoomOperationCallback extends OperationCallback {
}
