/*
 * Reads and saves User rows through the shared helper, looking users up by the userId column
 * rather than by the table id.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class UserDao extends BaseDao<User> {
    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    private static volatile UserDao instance;

    private UserDao() {
    }

    /**
     * Null when no row has this userId or on any exception, which is logged under the tag getUser.
     * The annotation marks the result for callers to null-check.
     */
    @Nullable
    public User getUserById(int userId) {
        try {
            Dao<User, Integer> dao = helper.getDaoI(User.class);
            return dao.queryForFirst(dao.queryBuilder().where().eq("userId", userId).prepare());
        } catch (Exception e) {
            AppLogUtil.error("getUser", e);
            return null;
        }
    }

    public void saveUser(User u) {
        try {
            Dao<User, Integer> dao = helper.getDaoI(User.class);
            // createOrUpdate picks insert or update from the entity's id field, not from userId. A
            // failure is printed only, so the caller is not told.
            dao.createOrUpdate(u);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
