/*
 * Stores FriendDynamic rows per owner (belongUserId), each flagged into one or both of two feeds
 * by the boolean columns isRealtimeDynamic and isFriendDynamic. Reads pick a feed by its flag and
 * order it by that feed's own column, rltimeorder or frdtimeorder. Clearing a feed deletes rows
 * that belong only to it and unsets its flag on rows shared with the other feed, so shared rows
 * stay visible in the other feed. getInstance builds one instance lazily, and each call fetches
 * its Dao.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.FriendDynamic;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class FriendDynamicDao extends BaseDao<FriendDynamic> {
    private static volatile FriendDynamicDao instance;

    private FriendDynamicDao() {
    }

    public static FriendDynamicDao getInstance() {
        if (instance == null) {
            synchronized (FriendDynamicDao.class) {
                if (instance == null) {
                    instance = new FriendDynamicDao();
                }
            }
        }
        return instance;
    }

    /**
     * A timestamp of 0 or less means no upper bound (first page); otherwise only rows with
     * timestamp strictly below it qualify. Filtering uses timestamp while ordering uses the feed's
     * order column, and count caps the page. Null on failure.
     */
    public List<FriendDynamic> getFriendDynamicList(int belongUserId, long timestamp,
                                                    long count, boolean isRealtimeDynamic) {
        List<FriendDynamic> dynamicNotices = null;
        try {
            Dao<FriendDynamic, Integer> dnDao = helper.getDaoI(FriendDynamic.class);

            QueryBuilder<FriendDynamic, Integer> builder = dnDao.queryBuilder();
            Where<FriendDynamic, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            if (isRealtimeDynamic) {
                where.and().eq("isRealtimeDynamic", true);
            } else {
                where.and().eq("isFriendDynamic", true);
            }
            if (timestamp > 0) {
                where.and().lt("timestamp", timestamp);
            }
            if (isRealtimeDynamic) {
                // E.g. count 20 returns up to 20 rows with the highest rltimeorder first.
                builder.orderBy("rltimeorder", false).offset((long) 0).limit(count);
            } else {
                builder.orderBy("frdtimeorder", false).offset((long) 0).limit(count);
            }

            dynamicNotices = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dynamicNotices;
    }

    /**
     * The feed flag is part of the match, so a row present only in the other feed is not returned.
     */
    public FriendDynamic getFriendDynamic(int belongUserId, int targetUserId,
                                          long dynamicId, boolean isRealtimeDynamic) {
        FriendDynamic dynamic = null;
        try {
            Dao<FriendDynamic, Integer> dnDao = helper.getDaoI(FriendDynamic.class);

            QueryBuilder<FriendDynamic, Integer> builder = dnDao.queryBuilder();
            Where<FriendDynamic, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("targetUserId", targetUserId);
            where.and().eq("dynamicId", dynamicId);
            if (isRealtimeDynamic) {
                where.and().eq("isRealtimeDynamic", true);
            } else {
                where.and().eq("isFriendDynamic", true);
            }
            dynamic = builder.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dynamic;
    }

    /**
     * Removes every row of the target for this owner, whatever its feed flags.
     */
    public void deleteFriendDynamic(int belongUserId, int targetUserId) {
        try {
            Dao<FriendDynamic, Integer> dnDao = helper.getDaoI(FriendDynamic.class);

            DeleteBuilder<FriendDynamic, Integer> deleteBuilder = dnDao.deleteBuilder();
            Where<FriendDynamic, Integer> builder = deleteBuilder.where();
            builder.eq("belongUserId", belongUserId);
            builder.and().eq("targetUserId", targetUserId);
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * E.g. clearing the realtime feed deletes rows flagged realtime only, while a row flagged for
     * both feeds is kept and its isRealtimeDynamic is set to false.
     */
    public void clearFriendDynamic(int belongUserId, boolean isRealtimeDynamic) {
        try {
            Dao<FriendDynamic, Integer> dnDao = helper.getDaoI(FriendDynamic.class);

            DeleteBuilder<FriendDynamic, Integer> deleteBuilder = dnDao.deleteBuilder();
            Where<FriendDynamic, Integer> builder = deleteBuilder.where();
            builder.eq("belongUserId", belongUserId);
            if (isRealtimeDynamic) {
                builder.and().eq("isRealtimeDynamic", true);
                builder.and().eq("isFriendDynamic", false);
            } else {
                builder.and().eq("isRealtimeDynamic", false);
                builder.and().eq("isFriendDynamic", true);
            }
            deleteBuilder.delete();

            // The update matches every remaining row of the owner. It must run after the delete:
            // run first, it would clear the flag on realtime-only rows so the delete's condition
            // no longer matches them, leaving rows that belong to no feed.
            UpdateBuilder<FriendDynamic, Integer> updateBuilder = dnDao.updateBuilder();
            Where<FriendDynamic, Integer> whereBuilder = updateBuilder.where();
            whereBuilder.eq("belongUserId", belongUserId);
            if (isRealtimeDynamic) {
                updateBuilder.updateColumnValue("isRealtimeDynamic", false);
            } else {
                updateBuilder.updateColumnValue("isFriendDynamic", false);
            }
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
