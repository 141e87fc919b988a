/*
 * Reads FriendRequestNew rows belonging to one user: the full list newest first by timestamp, the
 * request from a given target, and the timestamp of the newest request. getInstance builds one
 * instance lazily, each call fetches its Dao from helper, and SQL failures are printed and leave
 * null as the result.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class FriendRequestDao extends BaseDao<FriendRequestNew> {
    private static volatile FriendRequestDao instance;

    private FriendRequestDao() {

    }

    public static FriendRequestDao getInstance() {
        if (instance == null) {
            synchronized (FriendRequestDao.class) {
                if (instance == null) {
                    instance = new FriendRequestDao();
                }
            }
        }
        return instance;
    }

    /**
     * Null on failure, empty list when the user has no requests.
     */
    public List<FriendRequestNew> gerFriendRequest(int belongUserId) {
        List<FriendRequestNew> friendRequestNews = null;
        try {
            Dao<FriendRequestNew, Integer> frrDao = helper.getDaoI(FriendRequestNew.class);

            QueryBuilder<FriendRequestNew, Integer> builder = frrDao.queryBuilder();
            Where<FriendRequestNew, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);

            builder.orderBy("timestamp", false);

            friendRequestNews = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return friendRequestNews;
    }

    /**
     * No order is set, so if several rows share the pair, which one queryForFirst returns is not
     * fixed by this query.
     */
    public FriendRequestNew getFriendRequest(int belongUserId, int targetUserId) {
        FriendRequestNew friendRequest = null;
        try {
            Dao<FriendRequestNew, Integer> frrDao = helper.getDaoI(FriendRequestNew.class);

            QueryBuilder<FriendRequestNew, Integer> builder = frrDao.queryBuilder();
            Where<FriendRequestNew, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("targetUserId", targetUserId);

            friendRequest = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return friendRequest;
    }

    /**
     * Returns the timestamp of the newest request by descending timestamp, or 0 both when none
     * exists and when the query fails.
     */
    public long getLastFriendRequestTime(int belongUserId) {
        FriendRequestNew friendRequestNew = null;
        try {
            Dao<FriendRequestNew, Integer> frrDao = helper.getDaoI(FriendRequestNew.class);

            QueryBuilder<FriendRequestNew, Integer> builder = frrDao.queryBuilder();
            Where<FriendRequestNew, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);

            builder.orderBy("timestamp", false);

            friendRequestNew = builder.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (friendRequestNew == null) {
            AppLogUtil.info("FriendRequestDao", "最后一条好友请求 0");
            return 0;
        } else {
            long time = friendRequestNew.getTimestamp();
            String nickName = friendRequestNew.getNickName();
            // Logs the nickname and time of the newest request found.
            AppLogUtil.info("FriendRequestDao", "最后一条好友请求 " + nickName + "/" + time);
            return time;
        }
    }
}
