package com.zennorix.huijiao.feature.avatar;

/**
 * The audience list's name for {@link AudioRoomManager}, which holds the room requests.
 */
public class AudienceRoomManager {

    public static AudioRoomManager getInstance() {
        return AudioRoomManager.getInstance();
    }
}
