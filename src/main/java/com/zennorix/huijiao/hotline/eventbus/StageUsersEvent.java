/*
 * Holds a list of stage users, stored as passed without checks.
 */
package com.zennorix.huijiao.hotline.eventbus;

import com.zennorix.huijiao.hotline.room.bean.StageUser;

import java.util.List;

public class StageUsersEvent extends BaseEvent2 {
    public StageUsersEvent(List<StageUser> u) {
        users = u;
    }

    public final List<StageUser> users;
}
