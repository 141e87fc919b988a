/*
 * Keeps the voice recording of one dynamic, keyed by userId and dynamicId, in the local ORMLite
 * database. saveDynamicVoice replaces any stored voice for the pair by deleting first and then
 * inserting the given object stamped with both ids; getDynamicVoice returns the first match.
 * getInstance builds one instance lazily, each call fetches its Dao, and SQL failures are printed
 * and yield null or no change.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.DynamicVoice;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class DynamicVoiceDao extends BaseDao<DynamicVoice> {
    private static volatile DynamicVoiceDao instance;

    private DynamicVoiceDao() {
    }

    public static DynamicVoiceDao getInstance() {
        if (instance == null) {
            synchronized (DynamicVoiceDao.class) {
                if (instance == null) {
                    instance = new DynamicVoiceDao();
                }
            }
        }
        return instance;
    }

    /**
     * A null dynamicVoice throws NullPointerException after the delete has already run, and only
     * SQLException is caught here.
     */
    public void saveDynamicVoice(int userId, long dynamicId, DynamicVoice dynamicVoice) {
        try {
            Dao<DynamicVoice, Integer> dao = helper.getDaoI(DynamicVoice.class);

            // 清除已有数据
            DeleteBuilder<DynamicVoice, Integer> builder = dao.deleteBuilder();
            Where<DynamicVoice, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            builder.delete();

            // 插入数据
            dynamicVoice.setDynamicId(dynamicId);
            dynamicVoice.setUserId(userId);
            dao.create(dynamicVoice);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the pair has no voice or the query fails.
     */
    public DynamicVoice getDynamicVoice(int userId, long dynamicId) {
        try {
            Dao<DynamicVoice, Integer> dao = helper.getDaoI(DynamicVoice.class);

            QueryBuilder<DynamicVoice, Integer> queryBuilder = dao.queryBuilder();
            Where<DynamicVoice, Integer> where = queryBuilder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
