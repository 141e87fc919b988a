/*
 * Stores per-user upload-music records through an ORMLite Dao obtained from GreetStatusDao.getDao
 * once, in the private constructor of the singleton. Listing, clearing and single deletes filter
 * rows by belongUserId. Errors are caught and printed, and listing returns an empty list on
 * failure.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.UploadMusicDbInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class UploadMusicDao extends BaseDao<UploadMusicDbInfo> {
    private static UploadMusicDao instance8 = null;
    Dao<UploadMusicDbInfo, Integer> dao;

    private UploadMusicDao() {
        try {
            // On SQLException the trace is printed and dao stays null.
            dao = GreetStatusDao.getDao(UploadMusicDbInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static UploadMusicDao getInstance() {
        // Taking the class lock on every call makes the check and creation atomic; the nested
        // block re-enters the same monitor.
        synchronized (UploadMusicDao.class) {
            if (instance8 == null) {
                synchronized (UploadMusicDao.class) {
                    instance8 = new UploadMusicDao();
                }
            }
        }
        return instance8;
    }

    /**
     * Unlike the other methods, a failed insert is only printed, not logged through AppLogUtil.
     */
    public void saveUploadMusicData(UploadMusicDbInfo downloadMusicDbInfo) {
        try {
            dao.create(downloadMusicDbInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The annotation allows null, but the code returns either the query result or the empty list
     * made before the try.
     */
    @Nullable
    public ArrayList<UploadMusicDbInfo> getUploadMusicData(int belongUserId) {
        QueryBuilder<UploadMusicDbInfo, Integer> queryBuilder;
        ArrayList<UploadMusicDbInfo> uploadMusicDbInfos = new ArrayList<>();
        try {
            queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("belongUserId", belongUserId);
            uploadMusicDbInfos = (ArrayList<UploadMusicDbInfo>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicUploadDao", "getUploadMusicData----" + e.toString());
        }
        return uploadMusicDbInfos;
    }

    /**
     * Deletes every row of this user; other users' uploads are kept.
     */
    public void clearUploadMusicData(int userId) {
        DeleteBuilder<UploadMusicDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicUploadDao", "clearUploadMusicData----" + e.toString());
        }
    }

    /**
     * Both user and musicId must match, so only that one upload of this user is removed.
     */
    public void deleteUploadMusicData(int userId, long localMusicId) {
        DeleteBuilder<UploadMusicDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().eq("musicId", localMusicId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicUploadDao", "deleteUploadMusicData----" + e.toString());
        }
    }
}
