/*
 * Reads, deletes and updates DynamicReaction rows of one dynamic, identified by userId and
 * dynamicId, with msgId selecting a single row. The constructor fetches one Dao that every method
 * uses, and getInstance builds the instance lazily with double-checked locking. getLastReaction
 * assembles a preview list: rows with hot = 1 first, ranked by praiseNum, then the newest hot = 0
 * rows fill the remaining slots. Failures are printed and become null, 0, an empty list or no
 * change, depending on the method.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.DynamicReaction;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DynamicReactionDao extends BaseDao<DynamicReaction> {
    /**
     * Fetched once in the constructor and shared by every method in this class.
     */
    Dao<DynamicReaction, Integer> dao;

    private static volatile DynamicReactionDao instance5;

    private DynamicReactionDao() {
        try {
            dao = helper.getDaoI(DynamicReaction.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DynamicReactionDao getInstance() {
        if (instance5 == null) {
            synchronized (DynamicReactionDao.class) {
                if (instance5 == null) {
                    instance5 = new DynamicReactionDao();
                }
            }
        }
        return instance5;
    }

    /**
     * First row matching owner, dynamic and msgId; null when none or on failure.
     */
    public DynamicReaction getReaction(int userId, long dynamicId, long msgId) {
        DynamicReaction dr = null;
        try {
            QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("msgId", msgId);
            dr = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dr;
    }

    /**
     * All reactions of the dynamic, newest first by createOn; null on failure.
     */
    public List<DynamicReaction> getReactionsList(int userId, long dynamicId) {
        List<DynamicReaction> dynamicReaction = null;
        try {
            QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            builder.orderBy("createOn", false);
            dynamicReaction = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dynamicReaction;
    }

    /**
     * E.g. size 5 with 2 hot rows: the first query returns those 2, needSize becomes 3, and the
     * second query appends up to 3 of the newest hot = 0 rows, so at most 5 come back. Rows whose
     * hot is neither 0 nor 1 are never picked. The returned list is never null.
     */
    public List<DynamicReaction> getLastReaction(int userId, long dynamicId,int size) {
        List<DynamicReaction> reactions = null;
        try {
            QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("hot", 1);
            builder.orderBy("praiseNum", false);
            // msgId orders rows that share the same praiseNum.
            builder.orderBy("msgId", false);
            builder.offset((long)0).limit((long)size);
            reactions = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed first query leaves reactions null; an empty list lets the fill step below
        // supply all size slots.
        if(reactions == null){
            reactions = new ArrayList<>();
        }

        int needSize = size;
        if(reactions == null){
            needSize -= 0;
        }else{
            needSize -= reactions.size();
        }

        // Because the first query is capped at size, needSize is never negative; with size 0, or
        // when hot rows fill every slot, the second query is skipped.
        if(needSize >= 1){
            List<DynamicReaction> regulas = null;
            try {
                QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
                Where<DynamicReaction, Integer> where = builder.where();
                where.eq("userId", userId);
                where.and().eq("dynamicId", dynamicId);
                where.and().eq("hot", 0);
                builder.orderBy("createOn", false);
                builder.offset((long)0).limit((long) needSize);
                regulas = builder.query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if(regulas != null){
                reactions.addAll(regulas);
            }
        }


        return reactions;
    }

    /**
     * Deletes only the rows of the dynamic whose status is 0; rows with any other status remain.
     */
    public void clearCommentNotSending(int userId, long dynamicId) {
        try {
            DeleteBuilder<DynamicReaction, Integer> deleteBuilder = dao.deleteBuilder();
            Where<DynamicReaction, Integer> where = deleteBuilder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("status", 0);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the single row of the dynamic identified by msgId.
     */
    public void deleteComment(int userId, long dynamicId, long msgId) {
        try {
            DeleteBuilder<DynamicReaction, Integer> deleteBuilder = dao.deleteBuilder();
            Where<DynamicReaction, Integer> where = deleteBuilder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("msgId", msgId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row of the dynamic regardless of status.
     */
    public void deleteComments(int userId, long dynamicId) {
        try {
            DeleteBuilder<DynamicReaction, Integer> deleteBuilder = dao.deleteBuilder();
            Where<DynamicReaction, Integer> where = deleteBuilder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 1 when fromUserId has at least one row on the dynamic, else 0; a failed query also
     * yields 0.
     */
    public int checkReactionForDynamic(int ownerUserId, long dynamicId, int fromUserId) {
        try {
            QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("userId", ownerUserId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("fromUserId", fromUserId);
            DynamicReaction dr = builder.queryForFirst();
            if (dr != null) {
                return 1;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Matches fromUserId and status 3 across all owners and dynamics; null on failure.
     */
    public List<DynamicReaction> getFailComment(int fromUserId){
        QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
        List<DynamicReaction> dynamicReactions = null;
        try {
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("fromUserId", fromUserId);
            where.and().eq("status", 3);
            dynamicReactions = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamicReactions;
    }

    /**
     * The row must match all four columns, including dynamicCreateOn, or nothing is updated. Each
     * call adjusts praiseNum regardless of the stored isPraise, so two praise calls add 2.
     */
    public void setCommentPraiseState(boolean isPraise, int userId, long dynamicId, long dynamicCreateOn, long msgId){
        try {
            QueryBuilder<DynamicReaction, Integer> builder = dao.queryBuilder();
            Where<DynamicReaction, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            where.and().eq("dynamicCreateOn", dynamicCreateOn);
            where.and().eq("msgId", msgId);
            DynamicReaction dr = builder.queryForFirst();
            if(dr != null){
                if(isPraise){
                    dr.setIsPraise(1);
                    dr.setPraiseNum(dr.getPraiseNum() +1);
                }else{
                    dr.setIsPraise(0);
                    // Math.max keeps praiseNum at 0 or above; e.g. unpraising a row at 0 leaves 0.
                    dr.setPraiseNum(Math.max(dr.getPraiseNum() -1,0));
                }
                // Writes the changed isPraise and praiseNum back to the row identified by the
                // entity's id.
                dao.update(dr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
