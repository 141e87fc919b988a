/*
 * Immutable event holder passing one RoleStatusWrapper; the final reference may be null.
 */
package com.zennorix.huijiao.hotline.videoroom.role;

import com.zennorix.huijiao.hotline.room.bean.RoleStatusWrapper;

public class RoleStatusHolder {
    public final RoleStatusWrapper roleStatus;
    public RoleStatusHolder(RoleStatusWrapper roleStatus){
        this.roleStatus = roleStatus;
    }
}
