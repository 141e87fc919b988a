/*
 * Persists random-call records per owning user through one ORMLite Dao obtained from
 * GreetStatusDao when the lazily built singleton is created. Each record is located by
 * belongUserId and targetUserId, and its timestamp drives ordering, the capped listing and
 * pruning. Failures are printed and swallowed; get returns null and queryAll an empty list.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RandomCallRecordDao extends BaseDao<Praise> {

    private static volatile RandomCallRecordDao instance;
    Dao<RandomCallRecord, Integer> dao;

    private RandomCallRecordDao() {
        try {
            dao = GreetStatusDao.getDaoI(RandomCallRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static RandomCallRecordDao getInstance() {
        if (instance == null) {
            synchronized (RandomCallRecordDao.class) {
                if (instance == null) {
                    instance = new RandomCallRecordDao();
                }
            }
        }
        return instance;
    }

    public void save(RandomCallRecord record){
        try {
            dao.create(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORMLite's update matches the row by the entity's id field, so record must come from the
     * table or have its id set.
     */
    public void update(RandomCallRecord record){
        try {
            dao.update(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first record for this user and target, or null when none matches or the query
     * throws.
     */
    public RandomCallRecord get(int userId, int  targetUserId){
        try {
            QueryBuilder<RandomCallRecord, Integer> builder = dao.queryBuilder();
            builder.where().eq("belongUserId", userId).and().eq("targetUserId", targetUserId);

            return builder.queryForFirst();
        } catch (SQLException e){
            e.printStackTrace();
            return null;
        }
    }

    public List<RandomCallRecord> queryAll(int userId){
        List<RandomCallRecord> returnList = new ArrayList<>();

        try {
            QueryBuilder<RandomCallRecord, Integer> builder = dao.queryBuilder();
            builder.where().eq("belongUserId", userId);
            // Newest first; offset 0 and limit 200 keep only the 200 most recent, e.g. 250 stored
            // records return those ranked 1 to 200.
            builder.orderBy("timestamp", false);
            builder.offset(0L).limit(200L);
            List<RandomCallRecord> list = builder.query();
            // The rows are copied into a fresh list, so the result is never null.
            if(list != null)
            returnList.addAll(list);
        } catch (SQLException e){
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Removes every record between this user and target, however many rows share the pair.
     */
    public void delete (int userId, int targetUserId){
        try {
            DeleteBuilder<RandomCallRecord , Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().eq("targetUserId", targetUserId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clear(int userId) {
        try {
            DeleteBuilder<RandomCallRecord , Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("belongUserId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteBefore(int userId, long timeStamp){
        try {
            DeleteBuilder<RandomCallRecord , Integer> deleteBuilder = dao.deleteBuilder();
            // le is inclusive: with timeStamp 1000, this user's records at 1000 and earlier go,
            // while 1001 stays.
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().le("timestamp", timeStamp);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
