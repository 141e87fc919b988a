/*
 * Saves call notes and reads or deletes them for one owner (belongUserId, passed as myUserId) and
 * one other user (targetUserId). The work goes through the shared helper and the insert in
 * BaseDao, and any SQLException is printed and swallowed.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.CallNote;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class CallNoteDao extends BaseDao<CallNote> {
    public static CallNoteDao getInstance() {
        if (instance == null) {
            synchronized (CallNoteDao.class) {
                if (instance == null) {
                    instance = new CallNoteDao();
                }
            }
        }
        return instance;
    }

    private static volatile CallNoteDao instance;

    private CallNoteDao() {
    }

    /**
     * A plain insert with no duplicate check. A failed insert is only printed, so the caller
     * cannot tell that the note was not saved.
     */
    public void saveCallRecord(CallNote r) {
        try {
            create(r);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pages newest first: rows are sorted by timestamp descending, the first start rows are
     * skipped, and at most limit rows are returned. For example, start 20 and limit 20 gives the
     * third page of 20. Returns null, not an empty list, if the query throws.
     */
    public List<CallNote> getCallRecord(int myUserId, int targetUserId, long start, long limit) {
        List<CallNote> callNotes = null;
        try {
            Dao<CallNote, Integer> dao = helper.getDaoI(CallNote.class);
            QueryBuilder<CallNote, Integer> builder = dao.queryBuilder();
            builder.orderBy("timestamp", false);
            builder.offset(start).limit(limit);
            Where<CallNote, Integer> where = builder.where();
            where.and(
                    where.eq("belongUserId", myUserId),
                    where.eq("targetUserId", targetUserId));
            callNotes = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return callNotes;
    }

    /**
     * Removes every note for this owner and target in this direction only. Notes stored with the
     * two ids swapped are left in place.
     */
    public void deleteCallRecord(int myUserId, int targetUserId) {
        try {
            Dao<CallNote, Integer> dao = helper.getDaoI(CallNote.class);
            DeleteBuilder<CallNote, Integer> deleteBuilder = dao.deleteBuilder();
            // set the criteria like you would a QueryBuilder
            Where<CallNote, Integer> where = deleteBuilder.where();
            where.and(
                    where.eq("belongUserId", myUserId),
                    where.eq("targetUserId", targetUserId));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
