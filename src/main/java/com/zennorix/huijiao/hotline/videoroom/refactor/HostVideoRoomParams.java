package com.zennorix.huijiao.hotline.videoroom.refactor;

import com.zennorix.huijiao.hotline.roomenter.RoomIds;

import java.io.Serializable;

/**
 * What a video room screen is started with (intent extra EXTRA_PARAMS).
 */
public class HostVideoRoomParams implements Serializable {
    public static final String EXTRA_PARAMS = "com.zennorix.huijiao.hotline.videoroom.refactor.HostVideoRoomParams";

    public RoomIds roomInfo;
    public long startTime;
}
