/*
 * Base for the table DAOs. One ORMLite helper, obtained once when the class loads, is shared
 * through the static helper field by every subclass. The instance methods create, update, upsert,
 * delete or look up an entity, picking the table's DAO from the entity's class. The write methods
 * pass SQLException on to the caller, while query catches it and returns null.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.BLHJApplication;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class BaseDao<T> {
    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. The volatile field
     * publishes the finished object to other threads.
     */
    public static BaseDao getInstance() {
        if (instance == null) {
            synchronized (BaseDao.class) {
                if (instance == null) {
                    instance = new BaseDao();
                }
            }
        }
        return instance;
    }

    private static volatile BaseDao instance;
    protected static DatabaseHelper helper;

    static {
        // Runs once per class load and reads BLHJApplication.instance at that moment, so that
        // field has to be set before any DAO class is first touched.
        helper = OpenHelperManager.getHelper(BLHJApplication.instance, DatabaseHelper.class);
    }

    /** The DAO of any table, from the shared helper; raw, as callers use their own id types. */
    public static Dao getDaoI(Class clazz) throws SQLException {
        return helper.getDao(clazz);
    }

    public static Dao getDao(Class clazz) throws SQLException {
        return helper.getDao(clazz);
    }

    public void create(T t) throws SQLException {
        // The DAO is chosen from t's runtime class, so t must not be null, since getClass would
        // throw. The same holds for update, createOrUpdate and delete below.
        Class clazz = t.getClass();
        helper.getDaoI(clazz).create(t);
    }

    public void update(T t) throws SQLException {
        Class clazz = t.getClass();
        helper.getDaoI(clazz).update(t);
    }

    public void createOrUpdate(T t) throws SQLException {
        Class clazz = t.getClass();
        helper.getDaoI(clazz).createOrUpdate(t);
    }

    public void delete(T t) throws SQLException {
        Class clazz = t.getClass();
        helper.getDaoI(clazz).delete(t);
    }

    /**
     * Returns the first row where key equals value and, for each following name-value pair in
     * other, where that column also equals its value. For example, other = {"a", 1, "b", 2} ANDs
     * the conditions a = 1 and b = 2 onto the first. If other has an odd length, all of it is
     * ignored and only the first condition applies.
     */
    public T query(Class<T> clazz, String key, Object value, Object... other) {// 相等查询
        T t = null;
        try {
            Dao<T, ?> dao = helper.getDaoI(clazz);
            Where<T, ?> where = dao.queryBuilder().where();
            where.eq(key, value);
            if (other != null && other.length % 2 == 0) {
                // i is also advanced inside the body, so each pass uses one name and one value;
                // the name goes through toString.
                for (int i = 0, len = other.length; i < len; i++) {
                    where.and().eq(other[i].toString(), other[++i]);
                }
            }
            // Null both when nothing matches and when an SQLException was caught and printed.
            t = dao.queryForFirst(where.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }
}
