/*
 * Looks up and deletes MessageNote rows scoped to an owning user, mostly the current user id read
 * from UserConfig2. No Dao is cached: each method asks GreetStatusDao for it again, then builds an
 * ORMLite where clause of AND-joined equalities. Lookups use queryForFirst, so they return one
 * matching row or null, and also null when the lookup throws. Deletes print failures and carry on,
 * and only one deleteMessage overload reports how many rows went.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.utils.UserConfig2;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class MessageNoteDao extends BaseDao<MessageNote>{
    private static volatile MessageNoteDao instance;

    /**
     * Holds no state; the singleton only gives callers a shared entry point.
     */
    private MessageNoteDao(){}

    public static MessageNoteDao getInstance(){
        if(instance == null){
            synchronized (MessageNoteDao.class){
                if(instance == null) {
                    instance = new MessageNoteDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when GreetStatusDao throws, so callers must check before use.
     */
    public Dao<MessageNote, Integer> getDao(){
        Dao<MessageNote, Integer> dao = null;
        try {
            dao = GreetStatusDao.getDaoI(MessageNote.class);
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }
        return dao;
    }

    public MessageNote getMessageByColumnValue(String column, Object value){
        int myuserId = UserConfig2.getMyUserIdInt();
        // Ids of zero or below return null without touching the database.
        if(myuserId <= 0){
            return null;
        }
        MessageNote result = null;
        try{
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            // column is a raw column name from the caller, compared by equality with value
            // alongside the owner filter.
            Where<MessageNote, Integer> where = dao.queryBuilder().where();
            where.eq("belongUserId", myuserId).and().eq(column, value);
            // prepare() turns the where into a PreparedQuery; queryForFirst returns the first
            // match or null.
            result = dao.queryForFirst(where.prepare());
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike its neighbours, this method takes the owner id as a parameter rather than reading it
     * from UserConfig2.
     */
    public MessageNote getMessageByUserIdAndRelation(int myUserId, int uid, int relation){
        MessageNote result = null;
        try{
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            Where<MessageNote, Integer> where = dao.queryBuilder().where();
            where.eq("belongUserId", myUserId).and().eq("targetUserId", uid).and().eq("relation", relation);
            result = dao.queryForFirst(where.prepare());
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }
        return result;
    }

    public MessageNote getMessageByUserId(int userId){
        // Unlike getMessageByColumnValue, the current id isn't checked, so the query runs even for
        // ids of zero or below.
        int myuserId = UserConfig2.getMyUserIdInt();
        MessageNote result = null;
        try{
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            QueryBuilder<MessageNote, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("belongUserId", myuserId).and().eq("targetUserId", userId);
            result = queryBuilder.queryForFirst();
        }
        catch(SQLException ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the current user's first row with this relation, e.g. user 7 and relation 2 give
     * belongUserId = 7 AND relation = 2.
     */
    public MessageNote getMessageByRelation(int relation){
        int myuserId = UserConfig2.getMyUserIdInt();
        MessageNote result = null;
        try{
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            QueryBuilder<MessageNote, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("belongUserId", myuserId).and().eq("relation", relation);
            result = queryBuilder.queryForFirst();
        }
        catch(SQLException ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * No belongUserId filter: every user's rows whose column equals value are removed.
     */
    public void deleteAllMessage(String column, Object value) {
        try {
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            DeleteBuilder<MessageNote, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(column, value);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public MessageNote getGroupMessage(int belongUserId, long groupIndex){
        int myUserId = UserConfig2.getMyUserIdInt();
        MessageNote result = null;
        try{
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            QueryBuilder<MessageNote, Integer> queryBuilder = dao.queryBuilder();
            // The owner filter uses the current user's id from UserConfig2; groupIndex is matched
            // against groupId.
            queryBuilder.where().eq("belongUserId", myUserId).and().eq("groupId", groupIndex);
            result = queryBuilder.queryForFirst();
        }
        catch(SQLException ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the number of rows deleted; any exception, not just SQLException, yields 0.
     */
    public int deleteMessage(int belongUserId,int targetUserId) {
        try {
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            DeleteBuilder<MessageNote, Integer> deleteBuilder = dao.deleteBuilder();
            Where<MessageNote, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId);
            return deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Narrower than the two-argument overload: only the row whose maxid also equals maxId is
     * removed, and no count is returned.
     */
    public void deleteMessage(int belongUserId, int targetUserId, long maxId) {
        try {
            Dao<MessageNote, Integer> dao = GreetStatusDao.getDaoI(MessageNote.class);
            DeleteBuilder<MessageNote, Integer> deleteBuilder = dao.deleteBuilder();
            Where<MessageNote, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId).and().eq("maxid", maxId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
