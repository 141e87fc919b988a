/*
 * Event carrying a list of room users together with the pageStart and pageSize values it was built
 * with, so subscribers can place the page.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

import java.util.List;

public class UserListEvent extends BaseEvent2 {
    public final List<RoomUser> users;
    public final int pageStart;
    public final int pageSize;

    public UserListEvent(List<RoomUser> users, int pageStart, int pageSize) {
        super();
        this.users = users;
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }
}
