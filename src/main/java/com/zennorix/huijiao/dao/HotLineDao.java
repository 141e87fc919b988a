/*
 * Reads and deletes per-user hotline entries through an ORMLite Dao obtained once from
 * GreetStatusDao in the private constructor, shared by all callers of the lazily created
 * singleton. Two readers return the same user's rows, one with the highest id first and one in
 * storage order. Two deleters remove either all of a user's rows or just one liveId. Query
 * failures yield an empty list; delete failures are printed and logged.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

public class HotLineDao extends BaseDao<HotLineList.HotLine> {

    /**
     * volatile lets the unsynchronized first check see a fully built instance published by another
     * thread.
     */
    private static volatile HotLineDao instance6 = null;
    Dao<HotLineList.HotLine, Integer> dao;

    private HotLineDao() {
        try {
            dao = GreetStatusDao.getDaoI(HotLineList.HotLine.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static HotLineDao getInstance() {
        // Double-checked: the lock is taken only while the instance is still null, and the second
        // check stops two waiting threads from each constructing one.
        if (instance6 == null) {
            synchronized (HotLineDao.class) {
                if (instance6 == null) {
                    instance6 = new HotLineDao();
                }
            }
        }
        return instance6;
    }

    public ArrayList<HotLineList.HotLine> getHotlineList(int belongUserId) {

        QueryBuilder<HotLineList.HotLine, Integer> qb;
        ArrayList<HotLineList.HotLine> hotlineList = new ArrayList<>();
        try {
            qb = dao.queryBuilder();
            Where<HotLineList.HotLine, Integer> where = qb.where();
            // false means descending, so the highest id comes first; the builder assembles SQL
            // only at query(), so calling orderBy before eq is fine.
            qb.orderBy("id", false);
            where.eq("belongUserId", belongUserId);
            hotlineList = (ArrayList<HotLineList.HotLine>) qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hotlineList;
    }

    /**
     * No orderBy, so row order is whatever SQLite returns.
     */
    public ArrayList<HotLineList.HotLine> getHotlineListUnOrder(int belongUserId) {

        QueryBuilder<HotLineList.HotLine, Integer> qb;
        ArrayList<HotLineList.HotLine> hotlineList = new ArrayList<>();
        try {
            qb = dao.queryBuilder();
            qb.where().eq("belongUserId", belongUserId);
            hotlineList = (ArrayList<HotLineList.HotLine>) qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hotlineList;
    }


    public void clearHotlineList(int userId) {
        DeleteBuilder<HotLineList.HotLine, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMHotlineDao", "clear----" + e.toString());
        }

    }

    public void deleteHotlineById(int userId, String liveId) {
        DeleteBuilder<HotLineList.HotLine, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().eq("liveId", liveId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMHotlineDao", "clear----" + e.toString());
        }

    }


}
