/*
 * Holds one RoleStatusWrapper in a final public field that is assigned once, in the constructor.
 */
package com.zennorix.huijiao.hotline.official.data;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;

public class RoleStatusHolder {
    public final RoleStatusWrapper roleStatus;

    public RoleStatusHolder(RoleStatusWrapper roleStatus) {
        this.roleStatus = roleStatus;
    }
}
