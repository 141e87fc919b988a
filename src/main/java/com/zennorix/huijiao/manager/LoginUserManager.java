package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.MeUser;
import com.zennorix.huijiao.bean.User;

/** The signed-in user's store under the name LoginUserManager; it hands on to UserManager. */
public class LoginUserManager {
    private static final LoginUserManager instance = new LoginUserManager();

    public static LoginUserManager getInstance() {
        return instance;
    }

    public static User getCurrentLoginUser() {
        return UserManager.getInstance().getCurrentLoginUser();
    }

    public User getUser(int userId) {
        return UserManager.getInstance().getUser(userId);
    }

    public User getUserInfo(int userId) {
        return UserManager.getInstance().getUserInfo(userId);
    }

    public void updateUser(User user) {
        UserManager.getInstance().updateUser(user);
    }

    /** The stored profile of userId in the profile page's form, or null when none is stored. */
    public MeUser getMEUser(int userId) {
        User user = getUser(userId);
        if (user == null) {
            return null;
        }
        MeUser meUser = new MeUser();
        meUser.setHeaderUrl(user.getSmallUrl());
        meUser.setNick(user.getNickname());
        meUser.setSex(user.getSex());
        meUser.setAge(user.getAge());
        meUser.setFansCount(user.getFans());
        meUser.setAttentionCount(user.getAttentions());
        meUser.setSignature(user.getSign());
        return meUser;
    }
}
