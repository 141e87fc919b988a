/*
 * Stores call requests keyed by owner (belongUserId), target user and action, with timestamp and
 * chatMsgType columns, and offers lookups, lists, deletes and a bulk column update over them.
 * addRequest replaces any row that has the same owner, target and action. Every method catches
 * Exception and prints it, so a failure shows up as null, an empty list, 0 or no change.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.RequestCall;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;

public class RequestCallDao extends BaseDao<RequestCall> {
    public static RequestCallDao getInstance() {
        if (instance == null) {
            synchronized (RequestCallDao.class) {
                if (instance == null) {
                    instance = new RequestCallDao();
                }
            }
        }
        return instance;
    }

    private static volatile RequestCallDao instance;

    private RequestCallDao() {
    }

    public void addRequest(RequestCall r) {
        // Deleting first keeps repeated requests for the same target and action from piling up as
        // duplicate rows. The delete and the insert are separate statements, so if create then
        // fails, the earlier row stays deleted.
        deleteRequest(r.getBelongUserId(), r.getTargetUserId(), r.getAction());
        try {
            create(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First row matching all three columns, or null when none match or the query fails.
     */
    public RequestCall getRequest(int belongUserId, int targetUserId, int action) {
        RequestCall r = null;
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);

            QueryBuilder<RequestCall, Integer> builder = dao.queryBuilder();
            builder.where().eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId).and().eq("action", action);
            r = builder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Newest first by timestamp. The list is created before the query, so the caller always gets a
     * list, left empty when nothing matches or an exception occurs.
     */
    public List<RequestCall> getRequestList(int belongUserId, int action) {
        List<RequestCall> list = new ArrayList<RequestCall>();
        try {

            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);

            QueryBuilder<RequestCall, Integer> builder = dao.queryBuilder();
            builder.where().eq("belongUserId", belongUserId).and().eq("action", action);
            builder.orderBy("timestamp", false);
            list.addAll(builder.query());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes every row for this owner, target and action, not just one.
     */
    public void deleteRequest(int belongUserId, int targetUserId, int action) {
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);

            DeleteBuilder<RequestCall, Integer> deleteBuilder = dao.deleteBuilder();
            // set the criteria like you would a QueryBuilder
            Where<RequestCall, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId).and().eq("action", action);
            // delete all of the entries that matched the query
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all of the owner's rows for this action, whatever their target.
     */
    public void clearRequest(int belongUserId, int action) {
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);
            DeleteBuilder<RequestCall, Integer> deleteBuilder = dao.deleteBuilder();
            // set the criteria like you would a QueryBuilder
            Where<RequestCall, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("action", action);
            // delete all of the entries that matched the query
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量修改
     *
     * @param userId     登录用户
     * @param action     state
     * @param fieldName  字段
     * @param fieldValue 值
     */
    public void updateRequestBat(int userId, int action, String fieldName, Object fieldValue) {
        // Sets the named column to fieldValue on every row with this owner and action. Nothing
        // checks fieldName here, so a name that is not a column makes the update fail, and that is
        // only printed.
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);
            UpdateBuilder<RequestCall, Integer> builder = dao.updateBuilder();
            builder.where().eq("belongUserId", userId).and().eq("action", action);
            builder.updateColumnValue(fieldName, fieldValue);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload limits the delete to rows whose timestamp is at or before time (le). For
     * example, time 1000 removes rows with timestamps 1000 and 999 but keeps 1001.
     */
    public void clearRequest(int belongUserId, int action, long time) {
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);

            DeleteBuilder<RequestCall, Integer> deleteBuilder = dao.deleteBuilder();
            // set the criteria like you would a QueryBuilder
            Where<RequestCall, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("action", action).and().le("timestamp", time);
            // delete all of the entries that matched the query
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最后1条action为1或2的申请
     */
    public RequestCall getLastItem(int userId) {
        // The filter is owner AND (action 2 OR action 1). Sorting by timestamp descending and
        // taking the first row gives the most recent such request; newer rows with other actions
        // are skipped, and null means none exists or the query failed.
        RequestCall r = null;
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);
            QueryBuilder<RequestCall, Integer> builder = dao.queryBuilder();
            Where<RequestCall, Integer> where = builder.where();
            where.and(where.eq("belongUserId", userId), where.or(where.eq("action", 2), where.eq("action", 1)));

            builder.orderBy("timestamp", false);
            r = builder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 获取chatMsgType为1101的申请数
     */
    public int getApplyCallNum(int userId) {

        // Counts by loading every matching row and taking the list size; the sort does not affect
        // the count. Any error returns 0, the same as having no such requests.
        try {
            Dao<RequestCall, Integer> dao = helper.getDaoI(RequestCall.class);
            QueryBuilder<RequestCall, Integer> builder = dao.queryBuilder();
            Where<RequestCall, Integer> where = builder.where();
            where.and(where.eq("belongUserId", userId), where.eq("chatMsgType", 1101));

            builder.orderBy("timestamp", false);
            List<RequestCall> r = builder.query();
            return (r == null ? 0 : r.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
