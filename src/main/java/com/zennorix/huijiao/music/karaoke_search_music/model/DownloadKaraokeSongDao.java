/*
 * Lazily created singleton around one ORMLite Dao for DownloadKaraokeSongDbInfo rows. Saving
 * inserts the row as given. Reading and both deletes filter on the belongUserId column, and the
 * single delete also matches musicId. Each SQLException in these four methods is caught and
 * logged, so a caller gets an empty list or nothing changes.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import com.zennorix.huijiao.dao.BaseDao;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Downloaded karaoke songs, each row owned by one belongUserId; SQLExceptions are logged.
 */
public class DownloadKaraokeSongDao extends BaseDao<DownloadKaraokeSongDbInfo> {
    private static final String TAG = "ORMDownloadKaraokeSongDao";
    private static DownloadKaraokeSongDao instance;
    private Dao<DownloadKaraokeSongDbInfo, Integer> dao;

    private DownloadKaraokeSongDao() {
        try {
            dao = getDao(DownloadKaraokeSongDbInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so that two threads arriving first at the same time still create only one
     * instance.
     */
    public static synchronized DownloadKaraokeSongDao getInstance() {
        if (instance == null) {
            instance = new DownloadKaraokeSongDao();
        }
        return instance;
    }

    /**
     * create always inserts a new row with a generated id, so saving the same song twice gives two
     * rows.
     */
    public void saveDownloadKaraokeSongData(DownloadKaraokeSongDbInfo info) {
        try {
            dao.create(info);
        } catch (SQLException e) {
            AppLogUtil.e(TAG, "saveDownloadKaraokeSongData----" + e.toString());
        }
    }

    /**
     * Returns a new list each time, empty when the user has no rows or the query fails.
     */
    public ArrayList<DownloadKaraokeSongDbInfo> getDownloadKaraokeSongDbData(int belongUserId) {
        ArrayList<DownloadKaraokeSongDbInfo> list = new ArrayList<>();
        try {
            list.addAll(dao.queryBuilder().where().eq("belongUserId", belongUserId).query());
        } catch (SQLException e) {
            AppLogUtil.e(TAG, "getDownloadKaraokeSongDbData----" + e.toString());
        }
        return list;
    }

    public void clearDownloadKaraokeSongDbData(int userId) {
        DeleteBuilder<DownloadKaraokeSongDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.e(TAG, "clearDownloadKaraokeSongDbData----" + e.toString());
        }
    }

    public void deleteDownloadKaraokeSongDbData(int userId, long musicId) {
        DeleteBuilder<DownloadKaraokeSongDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            // Both conditions must match, so only this user's row for that song goes. Other users'
            // rows with the same musicId stay.
            deleteBuilder.where().eq("belongUserId", userId).and().eq("musicId", musicId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            AppLogUtil.e(TAG, "deleteDownloadKaraokeSongDbData----" + e.toString());
        }
    }
}
