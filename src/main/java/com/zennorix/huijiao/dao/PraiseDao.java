/*
 * Keeps the praises given to a post, keyed by the post author's id and the post id, in an ORMLite
 * table reached through one Dao fetched in the private constructor. Praises are listed newest
 * first, added at most once per praising user, and removed singly or for a whole post. SQL
 * failures are printed and swallowed.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.Praise;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class PraiseDao extends BaseDao<Praise>{
    private static volatile PraiseDao instance;
    /**
     * Left null if GreetStatusDao throws in the constructor.
     */
    Dao<Praise, Integer> dao;

    private PraiseDao() {
        try {
            dao = GreetStatusDao.getDaoI(Praise.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static PraiseDao getInstance() {
        if (instance == null) {
            synchronized (PraiseDao.class) {
                if (instance == null) {
                    instance = new PraiseDao();
                }
            }
        }
        return instance;
    }

    /**
     * Sorted by createOn descending; returns null, not an empty list, when the query throws.
     */
    public List<Praise> getPraiseList(int dynamicUserId , long dynamicId){
        List<Praise> list = null;
        try {
            QueryBuilder<Praise, Integer> builder = dao.queryBuilder();
            builder.where().eq("dynamicUserId",dynamicUserId)
                    .and().eq("dynamicId",dynamicId);
            builder.orderBy("createOn", false);
            list= builder.query();
        } catch (SQLException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Drops every praise on the post, whoever gave it.
     */
    public void clearPraise(int dynamicUserId,long dynamicId) {
        try {
            DeleteBuilder<Praise , Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("dynamicUserId",dynamicUserId)
                    .and().eq("dynamicId",dynamicId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts only when no row exists for this post and userId, so a repeat call is a no-op:
     * calling twice with post (3, 10) and user 8 leaves one row, and a changed nick or portrait on
     * the second call is not written.
     */
    public void addPraise(int dynamicUserId,long dynamicId,int userId,String nick, String remarkName,
                          String smallPortraitUrl,long createOn) {
        try {
            QueryBuilder<Praise, Integer> builder = dao.queryBuilder();
            builder.where().eq("dynamicUserId", dynamicUserId)
                    .and().eq("dynamicId", dynamicId)
                    .and().eq("userId", userId);
            Praise praise = builder.queryForFirst();
            if (praise == null) {
                praise = new Praise();
                praise.setCreateOn(createOn);
                praise.setDynamicId(dynamicId);
                praise.setDynamicUserId(dynamicUserId);
                praise.setNickname(nick);
                praise.setRemarkName(remarkName);
                praise.setUserId(userId);
                praise.setFromSmallUrl(smallPortraitUrl);
                dao.create(praise);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deletePraise(int dynamicUserId,long dynamicId,int userId) {
        try {
            DeleteBuilder<Praise , Integer> deleteBuilder = dao.deleteBuilder();
            // All three keys must match, so only this user's praise on this post goes.
            deleteBuilder.where().eq("dynamicUserId",dynamicUserId)
                    .and().eq("dynamicId",dynamicId)
                    .and().eq("userId",userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
