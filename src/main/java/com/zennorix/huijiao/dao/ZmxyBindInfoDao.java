/*
 * Looks up the stored ZmxyBindInfo row for a userId through the shared helper, and keeps one
 * lazily created instance.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class ZmxyBindInfoDao extends BaseDao<ZmxyBindInfo> {
    public static ZmxyBindInfoDao getInstance() {
        if (instance == null) {
            synchronized (ZmxyBindInfoDao.class) {
                if (instance == null) {
                    instance = new ZmxyBindInfoDao();
                }
            }
        }
        return instance;
    }

    private static volatile ZmxyBindInfoDao instance;

    private ZmxyBindInfoDao() {
    }

    /**
     * 返回userId对应芝麻信用绑定信息
     */
    public ZmxyBindInfo getZmxyBindInfoByUserId(int userId) {
        // Null when no row matches or the query throws; the SQLException is printed and not passed
        // on. If several rows share a userId, the first one the database returns wins.
        ZmxyBindInfo zmxyBindInfo = null;
        try {
            Dao<ZmxyBindInfo, Integer> dao = helper.getDaoI(ZmxyBindInfo.class);
            QueryBuilder<ZmxyBindInfo, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("userId", userId);
            zmxyBindInfo = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zmxyBindInfo;
    }
}
