package com.zennorix.huijiao.manager;

/** The user store under the name UserManager: the one UserInfoManager instance. */
public class UserManager extends UserInfoManager {

    UserManager() {
    }

    public static UserManager getInstance() {
        return (UserManager) UserInfoManager.getInstance();
    }
}
