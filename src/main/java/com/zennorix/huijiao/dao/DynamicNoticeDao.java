/*
 * Reads and deletes DynamicNotice rows owned by one user (belongUserId) in the local ORMLite
 * database, and reads two per-user counters that live in app config rather than in the database.
 * The constructor fetches one Dao, which the three delete methods share, while each query method
 * fetches its own Dao from helper on every call. Each database method catches SQLException, prints
 * it and falls back to null, 0 or no change, so callers see a null result instead of an exception.
 * Lists come back newest first by createOn, and one instance is built lazily by getInstance.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DynamicNoticeDao extends BaseDao<DynamicNotice> {
    /**
     * Fetched once in the constructor and used by the delete methods below.
     */
    Dao<DynamicNotice, Integer> dao;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DynamicNoticeDao instance4;

    private DynamicNoticeDao() {
        try {
            dao = helper.getDaoI(DynamicNotice.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * The config key is "notice_comment_count" followed by the current user id, so each user on
     * the device has a separate counter; e.g. user 42 reads "notice_comment_count42". Returns 0
     * when the key is unset.
     */
    public int getCommentNoticeCount() {
        int count = ContextUtil.getIntConfig("notice_comment_count" + UserConfig2.getMyUserId(), 0);
        return count;
    }

    /**
     * Keyed the same way as getCommentNoticeCount but with the prefix "notice_praise_count";
     * nothing in this class writes either key.
     */
    public int getPraiseNoticeCount() {
        int count = ContextUtil.getIntConfig("notice_praise_count" + UserConfig2.getMyUserId(), 0);
        return count;
    }



    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static DynamicNoticeDao getInstance() {
        if (instance4 == null) {
            synchronized (DynamicNoticeDao.class) {
                if (instance4 == null) {
                    instance4 = new DynamicNoticeDao();
                }
            }
        }
        return instance4;
    }

    /**
     * 按创建时间倒序获取该用户的动态通知
     *
     * @param belongUserId 属于的用户id
     */
    public List<DynamicNotice> getDynamicInfo(int belongUserId) {
        // Stays null if the query throws, so null means failure while an empty list means the user
        // has no notices.
        List<DynamicNotice> dynamicNotices = null;
        try {
            Dao<DynamicNotice, Integer> dnDao = helper.getDaoI(DynamicNotice.class);


            QueryBuilder<DynamicNotice, Integer> builder = dnDao.queryBuilder();
            // Descending createOn puts the newest notice first.
            builder.orderBy("createOn", false);


            Where<DynamicNotice, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);


            dynamicNotices = builder.query();

        } catch (SQLException e) {

            e.printStackTrace();
        }
        return dynamicNotices;
    }

    /**
     * 获取创建时间早于指定时间的动态通知
     * @param belongUserId 属于的用户id
     */
    public List<DynamicNotice> getDynamicNoticeRecent(int belongUserId, long recetTime) {
        List<DynamicNotice> dynamicNotices = null;
        try {
            Dao<DynamicNotice, Integer> dnDao = helper.getDaoI(DynamicNotice.class);


            QueryBuilder<DynamicNotice, Integer> builder = dnDao.queryBuilder();
            builder.orderBy("createOn", false);


            // Conditions combine as belongUserId = id AND createOn < recetTime; the bound is
            // strict, so passing the createOn of the oldest notice already held returns only older
            // ones and never repeats it.
            Where<DynamicNotice, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);

            where.and().lt("createOn", recetTime);
            dynamicNotices = builder.query();

        } catch (SQLException e) {

            e.printStackTrace();
        }
        return dynamicNotices;
    }

    /**
     * Although named msgId, the last bound is compared with createOn: rows must match owner and
     * isPraise and have createOn greater than msgId. With descending order and the limit, e.g.
     * msgId 1000 and limitCount 20 return up to 20 of the newest rows after 1000; if 30 qualify,
     * the 10 oldest of them are not returned. Null on failure.
     */
    public List<DynamicNotice> getDynamicNoticeList(int belongUserId, int isPraise, long msgId, int limitCount) {
        List<DynamicNotice> dynamicNotices = null;
        try {
            Dao<DynamicNotice, Integer> dnDao = helper.getDaoI(DynamicNotice.class);


            QueryBuilder<DynamicNotice, Integer> builder = dnDao.queryBuilder();
            Where<DynamicNotice, Integer> where = builder.where();
            // Order and limit sit on the builder, separate from the where conditions added after
            // it; both apply when query() runs.
            builder.orderBy("createOn", false).limit((long) limitCount);

            where.eq("belongUserId", belongUserId);
            where.and().eq("isPraise", isPraise);
            where.and().gt("createOn", msgId);

            dynamicNotices = builder.query();

        } catch (SQLException e) {

            e.printStackTrace();
        }
        return dynamicNotices;
    }

    /**
     * Removes every notice of the user with the given isPraise value, whatever its time.
     */
    public void deleteDynamicNoticeList(int belongUserId, int isPraise) {
        DeleteBuilder<DynamicNotice, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            Where<DynamicNotice, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("isPraise", isPraise);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same filter as the two-argument overload plus createOn <= the given time; the bound is
     * inclusive, so a notice stamped exactly at createOn is removed too.
     */
    public void deleteDynamicNoticeList(int belongUserId, int isPraise, long createOn) {
        DeleteBuilder<DynamicNotice, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            Where<DynamicNotice, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("isPraise", isPraise);
            where.and().le("createOn", createOn);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据所属于的用户Id以及消息Id进行删除
     */
    public void deleteOneDynamicNotice(int belongUserId, long msgId) {
        DeleteBuilder<DynamicNotice, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            // Logs a fixed marker before deleting; the catch logs the exception under the same
            // tag, so the log shows whether the delete ran or failed.
            AppLogUtil.info("ORMDynamicNoticeDao", "deleteOneDynamicNotice: " + 1);
            Where<DynamicNotice, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("msgId", msgId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.info("ORMDynamicNoticeDao", "deleteOneDynamicNotice: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 获取该用户最新的一条未读动态通知
     */
    @Nullable
    public DynamicNotice getLastUnreadDynamic(int belongUserId) {
        // Null both when the user has no unread notice and when the query fails.
        DynamicNotice dn = null;
        try {
            Dao<DynamicNotice, Integer> dnDao = helper.getDaoI(DynamicNotice.class);
            QueryBuilder<DynamicNotice, Integer> builder = dnDao.queryBuilder();
            builder.orderBy("createOn", false);
            Where<DynamicNotice, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("readed", false);

            // queryForFirst takes the first row of the descending createOn order, i.e. the newest
            // notice with readed = false.
            dn = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dn;
    }

    /**
     * Counts by loading every unread row of the user and taking the list size, not with a SQL
     * count.
     */
    public int getUnreadDynamicCount(int belongUserId) {
        int cnt = 0;

        List<DynamicNotice> result = null;
        try {
            Dao<DynamicNotice, Integer> dnDao = helper.getDaoI(DynamicNotice.class);
            QueryBuilder<DynamicNotice, Integer> builder = dnDao.queryBuilder();
            Where<DynamicNotice, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            where.and().eq("readed", false);
            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // result stays null when the query throws, so the count falls back to 0.
        if (result != null) {
            cnt = result.size();
        }

        return cnt;
    }
}
