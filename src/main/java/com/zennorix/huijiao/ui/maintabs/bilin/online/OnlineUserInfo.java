/*
 * Wraps a list of OnlineUser as a Serializable bean; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class OnlineUserInfo implements Serializable {
    private List<OnlineUser> Users;

    public List<OnlineUser> getUsers() {
        return Users;
    }

    public void setUsers(List<OnlineUser> Users) {
        this.Users = Users;
    }

}
