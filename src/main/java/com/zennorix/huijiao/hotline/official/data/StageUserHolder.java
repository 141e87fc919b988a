/*
 * Holds one StageUser behind a getter; there is no setter, so the reference stays fixed after
 * construction.
 */
package com.zennorix.huijiao.hotline.official.data;

import com.zennorix.huijiao.hotline.room.bean.StageUser;

public class StageUserHolder {
    private StageUser user;

    public StageUserHolder(StageUser user) {
        this.user = user;
    }

    public StageUser getUser() {
        return user;
    }
}
