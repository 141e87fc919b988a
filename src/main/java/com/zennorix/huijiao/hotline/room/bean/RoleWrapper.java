package com.zennorix.huijiao.hotline.room.bean;

/**
 * A user's role in the room (see {@link Role}: 1 audience, 2 on a mic, 3 compere).
 */
public class RoleWrapper {
    private final int role;

    public RoleWrapper(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    /** The room protocol names no room managers besides the compere, so nobody is one. */
    public boolean isAdmin() {
        return false;
    }
}
