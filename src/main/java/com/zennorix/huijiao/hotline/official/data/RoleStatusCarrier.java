/*
 * Wraps one RoleStatusWrapper in a final public field, so the reference cannot change after
 * construction.
 */
package com.zennorix.huijiao.hotline.official.data;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;

public class RoleStatusCarrier {
    public final RoleStatusWrapper roleStatus;

    public RoleStatusCarrier(RoleStatusWrapper roleStatus) {
        this.roleStatus = roleStatus;
    }
}
