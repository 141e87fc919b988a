/*
 * Holds a list of room users, stored as passed without checks.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

import java.util.List;

public class RoomUsersEvent extends BaseEvent2 {

    public RoomUsersEvent(List<RoomUser> u) {
        users = u;
    }

    public final List<RoomUser> users;
}
