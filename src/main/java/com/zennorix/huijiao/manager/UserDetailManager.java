package com.zennorix.huijiao.manager;

/** User details under the name UserDetailManager: UserManager's instance. */
public class UserDetailManager {

    public static UserManager getInstance() {
        return UserManager.getInstance();
    }
}
