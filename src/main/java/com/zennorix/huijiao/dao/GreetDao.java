/*
 * Lists, saves and deletes Greet rows per owner (belongUserId) in the local ORMLite database.
 * getAllGreet folds the owner's greets into one entry per targetUserId and sorts them newest
 * first, while queryGreetById and getLastItem return rows as stored. Saving uses createOrUpdate,
 * and deletes work by owner, by target or by age across all owners. Errors are logged through
 * AppLogUtil.error and the method returns null or changes nothing. getInstance takes the class
 * lock on every call before checking and creating the instance.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GreetDao extends BaseDao<Greet> {

    private static GreetDao instance;

    private GreetDao() {
    }

    /**
     * The outer synchronized block holds the class lock for the whole check, so creation is
     * serialized; the inner block re-enters the same lock.
     */
    public static GreetDao getInstance() {

        synchronized (GreetDao.class) {
            if (instance == null) {
                synchronized (GreetDao.class) {
                    if (instance == null) {
                        instance = new GreetDao();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns null if getDaoI throws, so callers must check the result.
     */
    public Dao<Greet, Integer> getDao() {
        Dao<Greet, Integer> dao = null;
        try {
            dao = helper.getDaoI(Greet.class);
        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "getDao exception:" + e.getLocalizedMessage());
        }
        return dao;
    }

    @Nullable
    public List<Greet> getAllGreet(int belongUserId) {
        List<Greet> greetList = null;
        try{
            Dao<Greet, Integer> greetDao = helper.getDaoI(Greet.class);
            // If the Dao keeps an object cache, clearing it makes the query build new objects, so
            // the infoNum increments below do not pile up on cached instances across calls.
            greetDao.clearObjectCache();
            QueryBuilder<Greet, Integer> builder = greetDao.queryBuilder();
            Where<Greet, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);
            builder.orderBy("timestamp", false);
            greetList = builder.query();

            // Collapses the rows to one per targetUserId. Rows arrive newest first; the first one
            // is kept and each later one adds 1 to its infoNum, so the newest row survives carrying
            // the count. E.g. three greets from one target at 30, 20 and 10, the newest with
            // infoNum 1, keep the row at 30 with infoNum 3.
            if(!CollectionUtil.empty(greetList)){
                Map<Integer, Greet> map = new HashMap<>();
                for(Greet g : greetList){
                    Greet tmpG = map.get(g.getTargetUserId());
                    if(tmpG != null){
                        tmpG.setInfoNum(tmpG.getInfoNum()+1);
                    }else{
                        map.put(g.getTargetUserId(), g);
                    }
                }
                // A HashMap does not keep insertion order, so the collapsed list is sorted again
                // below.
                greetList = new ArrayList<>(map.values());
                // Descending timestamp; e.g. 10, 30, 20 sort to 30, 20, 10. Collections.sort is
                // stable, so equal timestamps keep the map's iteration order.
                Collections.sort(greetList, new Comparator<Greet>() {
                    @Override
                    public int compare(Greet o1, Greet o2) {
                        if(o1.getTimestamp() < o2.getTimestamp()){
                            return 1;
                        }else if(o1.getTimestamp() > o2.getTimestamp()){
                            return -1;
                        }else{
                            return 0;
                        }
                    }
                });
            }

        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "getAllGreet exception:" + e.getLocalizedMessage());
        }

        return greetList;
    }

    /**
     * All greets between the owner and one target, newest first, not collapsed, with infoNum as
     * stored. Null on failure.
     */
    public List<Greet> queryGreetById(int belongUserId, int targetUserId) {

        List<Greet> greetList = null;
        try{
            Dao<Greet, Integer> greetDao = helper.getDaoI(Greet.class);
            greetDao.clearObjectCache();
            QueryBuilder<Greet, Integer> builder = greetDao.queryBuilder();
            Where<Greet, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId);
            builder.orderBy("timestamp", false);
            greetList = builder.query();

        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "queryGreetById exception:" + e.getLocalizedMessage());
        }

        return greetList;
    }

    /**
     * createOrUpdate inserts when no row with the greet's id exists and updates it otherwise; each
     * outcome is logged at debug level. An exception stops the loop, leaving the greets already
     * saved in place.
     */
    public void saveGreet(@NonNull List<Greet> greetList) {
        try {
            Dao<Greet, Integer> greetDao = helper.getDaoI(Greet.class);

            for (Greet greet : greetList) {
                Dao.CreateOrUpdateStatus createOrUpdateStatus = greetDao.createOrUpdate(greet);
                AppLogUtil.debug("ORMGreetDao", "saveGreet createOrUpdateStatus :" + createOrUpdateStatus.getNumLinesChanged() + ";" +
                        createOrUpdateStatus.isCreated() + "; " + createOrUpdateStatus.isUpdated() + ";");
            }
        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "saveGreet exception:" + e.getLocalizedMessage());
        }

    }

    /**
     * Deletes every greet of the owner.
     */
    public void deleteAllGreet(int belongUserId) {
        Dao<Greet, Integer> greetDao = null;
        try {
            greetDao = helper.getDaoI(Greet.class);
            DeleteBuilder<Greet, Integer> deleteBuilder = greetDao.deleteBuilder();
            Where<Greet, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "deleteAllGreet exception:" + e.getLocalizedMessage());
        }

    }

    /**
     * Deletes every greet between the owner and one target.
     */
    public void deleteGreetByTargetUserId(int belongUserId, int targetUserId) {
        Dao<Greet, Integer> greetDao = null;
        try {
            greetDao = helper.getDaoI(Greet.class);
            DeleteBuilder<Greet, Integer> deleteBuilder = greetDao.deleteBuilder();
            Where<Greet, Integer> where = deleteBuilder.where();
            where.eq("belongUserId", belongUserId).and().eq("targetUserId", targetUserId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "deleteGreetByTargetUserId exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Applies to every owner, not one user, and the bound is inclusive: time 100 removes a greet
     * stamped 100.
     */
    public void deleteGreetByTime(long time) {
        Dao<Greet, Integer> greetDao = null;
        try {
            greetDao = helper.getDaoI(Greet.class);
            DeleteBuilder<Greet, Integer> deleteBuilder = greetDao.deleteBuilder();
            Where<Greet, Integer> where = deleteBuilder.where();
            where.le("timestamp", time);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "deleteGreetByTime exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Newest greet of the owner by timestamp, as a single stored row; null when none exists or on
     * failure.
     */
    @Nullable
    public Greet getLastItem(int belongUserId) {
        Dao<Greet, Integer> greetDao = null;
        Greet result = null;
        try {
            greetDao = helper.getDaoI(Greet.class);

            QueryBuilder<Greet, Integer> builder = greetDao.queryBuilder();
            Where<Greet, Integer> where = builder.where();
            where.eq("belongUserId", belongUserId);

            builder.orderBy("timestamp", false);

            result = builder.queryForFirst();

        } catch (SQLException e) {
            AppLogUtil.error("ORMGreetDao", "getLastItem exception:" + e.getLocalizedMessage());
        }
        return result;
    }
}
