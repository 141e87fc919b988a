/*
 * Keeps one communication-status row per pair of the logged-in user (belongUid, read from
 * UserIdProvider on each call) and a target user. Each row holds a status, a version, a send
 * status and a last-change time. saveOrUpdate writes incoming states but ignores any with a
 * version older than the stored one. getObj and getStatus read the row back, deleteStranger
 * removes it, and getSendNotSuccessObjs lists the rows whose sendStatus is not 201. Errors are
 * logged through AppLogUtil and never rethrown.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserCommunicationStatusDao extends BaseDao<TUserCommunicationStatus307> {
    public static UserCommunicationStatusDao getInstance() {
        if (instance == null) {
            synchronized (UserCommunicationStatusDao.class) {
                if (instance == null) {
                    instance = new UserCommunicationStatusDao();
                }
            }
        }
        return instance;
    }

    private static volatile UserCommunicationStatusDao instance;

    private UserCommunicationStatusDao() {
    }

    /**
     * The row is found by belongUid and targetUserid rather than by its id, so the lookup happens
     * here before choosing between create and update.
     */
    public void saveOrUpdate(int targetUserid, int state, int version, int sendStatus) {
        try {
            Dao<TUserCommunicationStatus307, Integer> dao = helper.getDaoI(TUserCommunicationStatus307.class);
            QueryBuilder<TUserCommunicationStatus307, Integer> qb = dao.queryBuilder();
            Where<TUserCommunicationStatus307, Integer> where = qb.where();
            where.and(where.eq("belongUid", UserIdProvider.getMyUserIdInt())
                    , where.eq("targetUserid", targetUserid));
            TUserCommunicationStatus307 uc = qb.queryForFirst();
            // A new row takes the given status, version and send status as they are, with no
            // version check.
            if (null == uc) {// 没有此对象，新建
                uc = new TUserCommunicationStatus307();
                uc.setBelongUid(UserIdProvider.getMyUserIdInt());
                uc.setTargetUserid(targetUserid);
                uc.setStatus(state);
                uc.setLastChangeTime(System.currentTimeMillis());
                uc.setVersion(version);
                uc.setSendStatus(sendStatus);
                create(uc);
            } else {// 否则，更新
                // Only a strictly smaller version is dropped. With 5 stored, an incoming 4 is
                // ignored, while 5 or 6 overwrites all four fields. An equal version still
                // refreshes lastChangeTime.
                if (version < uc.getVersion()) {
                    //收到了过时的数据
                    return;
                }
                uc.setVersion(version);
                uc.setLastChangeTime(System.currentTimeMillis());
                uc.setSendStatus(sendStatus);
                uc.setStatus(state);
                update(uc);
            }
        } catch (SQLException e) {
            AppLogUtil.error("UserCommunctionStateDao", e);
        }
    }

    /**
     * 获取和targetUserid的通话状态，不存在时返回1001
     */
    public int getStatus(int targetUserid) {
        // 1001 is returned both when no row exists and on any exception, so callers cannot tell
        // those apart from a stored status of 1001.
        try {
            TUserCommunicationStatus307 obj = getObj(targetUserid);
            if (null == obj) {
                return 1001;
            } else {
                return obj.getStatus();
            }
        } catch (Exception e) {
            AppLogUtil.error("UserCommunctionStateDao", e);
        }
        return 1001;
    }

    /**
     * Null when no row exists for the current user and target, or when the query fails.
     */
    public TUserCommunicationStatus307 getObj(int targetUserid) {
        TUserCommunicationStatus307 uc = null;
        try {
            Dao<TUserCommunicationStatus307, Integer> dao = helper.getDaoI(TUserCommunicationStatus307.class);
            QueryBuilder<TUserCommunicationStatus307, Integer> qb = dao.queryBuilder();
            Where<TUserCommunicationStatus307, Integer> where = qb.where();
            where.and(where.eq("belongUid", UserIdProvider.getMyUserIdInt())
                    , where.eq("targetUserid", targetUserid));
            uc = qb.queryForFirst();
        } catch (SQLException e) {
            AppLogUtil.error("UserCommunctionStateDao", e);
        }
        return uc;
    }

    /**
     * Returns 1 if a row was found and deleted. Returns 0 if no row existed or an SQLException was
     * thrown by either the query or the delete.
     */
    public int deleteStranger(int targetUserid) {
        try {
            Dao<TUserCommunicationStatus307, Integer> dao = helper.getDaoI(TUserCommunicationStatus307.class);
            QueryBuilder<TUserCommunicationStatus307, Integer> qb = dao.queryBuilder();
            Where<TUserCommunicationStatus307, Integer> where = qb.where();
            where.and(where.eq("belongUid", UserIdProvider.getMyUserIdInt())
                    , where.eq("targetUserid", targetUserid));
            TUserCommunicationStatus307 uc = qb.queryForFirst();
            if (null != uc) {
                delete(uc);
                return 1;
            }
        } catch (SQLException e) {
            AppLogUtil.error("UserCommunctionStateDao", e);
        }
        return 0;
    }

    public List<TUserCommunicationStatus307> getSendNotSuccessObjs() {
        // Starts as an empty list, so an error returns it empty rather than null. On success it is
        // replaced by the query result.
        List<TUserCommunicationStatus307> ucs = new ArrayList<TUserCommunicationStatus307>();
        try {
            Dao<TUserCommunicationStatus307, Integer> dao = helper.getDaoI(TUserCommunicationStatus307.class);
            QueryBuilder<TUserCommunicationStatus307, Integer> qb = dao.queryBuilder();
            Where<TUserCommunicationStatus307, Integer> where = qb.where();
            where.and(where.eq("belongUid", UserIdProvider.getMyUserIdInt())
                    , where.ne("sendStatus", 201));
            ucs = qb.query();
        } catch (Exception e) {
            AppLogUtil.error("UserCommunctionStateDao", e);
        }
        return ucs;
    }

}
