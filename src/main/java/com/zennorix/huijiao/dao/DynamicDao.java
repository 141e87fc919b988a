/*
 * Stores and queries Dynamic rows through one ORMLite Dao that is fetched from
 * GreetStatusDao.getDaoI when the singleton is first built. Rows are keyed by dynamicUserId and
 * dynamicId. The readers filter on dynamicStatus and praiseStatus codes and page a user's list by
 * dynamicCreateOn, and the cleanup method drops a user's status-0 rows that are missing from a
 * given id list.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DynamicDao extends BaseDao<Dynamic> {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile DynamicDao instance3;

    Dao<Dynamic, Integer> dynamicDao;

    private DynamicDao() {
        try {
            dynamicDao = GreetStatusDao.getDaoI(Dynamic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DynamicDao getInstance() {
        if (null == instance3) {
            synchronized (DynamicDao.class) {
                if (null == instance3) {
                    instance3 = new DynamicDao();
                }
            }
        }
        return instance3;
    }


    /**
     * 查询动态
     */
    public Dynamic getDynamic(int uid, long dyId) {
        // Stays null when no row has both this user and this id, or when the query fails.
        Dynamic mDynamicBean = null;
        try {
            QueryBuilder<Dynamic, Integer> builder = dynamicDao.queryBuilder();
            Where<Dynamic, Integer> where = builder.where();
            where.and(where.eq("dynamicUserId", uid), where.eq("dynamicId", dyId));
            mDynamicBean = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mDynamicBean;
    }

    public void deleteDynamic(int uid, long dyId) {
        try {
            DeleteBuilder<Dynamic, Integer> builder = dynamicDao.deleteBuilder();
            builder.where().eq("dynamicUserId", uid).and().eq("dynamicId", dyId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分页查询
     * last_create_on为上一页的最后一条数据的时间，第一页的last_create_on可以设置为0
     */
    public List<Dynamic> getDynamics(int uid, long last_create_on, long pagesize, boolean removeDeleted) {
        // Pages newest first by dynamicCreateOn using the last timestamp instead of an offset,
        // which is always 0. A positive last_create_on keeps only rows created strictly before it:
        // if a page of 20 ends at dynamicCreateOn 1000, passing 1000 returns up to 20 older rows.
        // Any value at or below 0 gives the first page. Returns null when the query fails.
        List<Dynamic> mDynamicBeans = null;
        QueryBuilder<Dynamic, Integer> builder = dynamicDao.queryBuilder();
        try {
            builder.orderBy("dynamicCreateOn", false).offset(0L).limit(pagesize);
            Where<Dynamic, Integer> where = builder.where();
            // With removeDeleted, status-5 rows are excluded; the trailing and() joins this test
            // to the user test on the next line.
            if (removeDeleted) where.ne("dynamicStatus", 5).and();
            where.eq("dynamicUserId", uid);
            mDynamicBeans = ((last_create_on > 0) ? where.and().lt("dynamicCreateOn", last_create_on)
                    .query() : where.query());
        } catch (SQLException e) {
            AppLogUtil.error("DynamicDao", e);
        }

        return mDynamicBeans;

    }

    /**
     * Deletes the user's rows whose dynamicStatus is 0 and whose dynamicId is not in ids, so rows
     * in any other status stay even when absent from the list.
     */
    public void clearDynamicByUserIdNotInDynamicIds(int uid, List<Long> ids) {
        try {
            DeleteBuilder<Dynamic, Integer> builder = dynamicDao.deleteBuilder();
            Where<Dynamic, Integer> where = builder.where();
            where.eq("dynamicUserId", uid);
            where.and().eq("dynamicStatus", 0);
            where.and().notIn("dynamicId", ids);//  不在ids中的动态
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询状态为1、4、5的动态
     */
    public List<Dynamic> getSendFailDynamic(int uid) {
        // Stays null when the query fails, unlike getNotSuccessDyList.
        List<Dynamic> mDynamicBeans = null;
        QueryBuilder<Dynamic, Integer> builder = dynamicDao.queryBuilder();
        try {
            Where<Dynamic, Integer> where = builder.where();
            where.and(where.eq("dynamicUserId", uid), where.or(
                              where.eq("dynamicStatus", 1),
                              where.eq("dynamicStatus", 4),
                              where.eq("dynamicStatus", 5)
                      )
            );
            mDynamicBeans = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mDynamicBeans;
    }

    /**
     * 查询状态既不是0也不是5的动态
     */
    public List<Dynamic> getNotSuccessDyList(int uid) {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<Dynamic> mDynamicBeans = new ArrayList<>();
        QueryBuilder<Dynamic, Integer> builder = dynamicDao.queryBuilder();
        try {
            Where<Dynamic, Integer> where = builder.where();
            //  status != 0 && status != 5
            where.and(where.eq("dynamicUserId", uid), where.ne("dynamicStatus", 0),
                      where.ne("dynamicStatus", 5));
            mDynamicBeans = where.query();
        } catch (SQLException e) {
            AppLogUtil.error("DynamicDao", e);
        }
        return mDynamicBeans;
    }

    /**
     * 点赞失败的动态列表
     */
    public List<Dynamic> getFailPraiseDynamic(int uid) {
        // Selects other users' dynamics, not uid's own, whose dynamicStatus is 0 and praiseStatus
        // is 2; the chained and() calls build a flat three-way AND. Returns null on failure.
        List<Dynamic> mDynamicBeans = null;
        QueryBuilder<Dynamic, Integer> builder = dynamicDao.queryBuilder();
        try {
            Where<Dynamic, Integer> where = builder.where();
            where.ne("dynamicUserId", uid).and().eq("dynamicStatus", 0).and().eq("praiseStatus", 2);
            mDynamicBeans = where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mDynamicBeans;
    }
}
