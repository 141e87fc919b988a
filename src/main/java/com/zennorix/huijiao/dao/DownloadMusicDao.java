/*
 * Stores per-user download-music records through one ORMLite Dao fetched from GreetStatusDao when
 * the singleton is built. Every query and delete filters on belongUserId, so each user's rows are
 * kept apart in one table. Methods catch SQLException, print it and log it through AppLogUtil, so
 * callers never see failures. Reads fall back to an empty list.
 */
package com.zennorix.huijiao.dao;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class DownloadMusicDao extends BaseDao<DownloadMusicDbInfo> {
    private static DownloadMusicDao instance7 = null;
    Dao<DownloadMusicDbInfo, Integer> dao;

    private DownloadMusicDao() {
        try {
            // If this throws, the trace is printed and dao stays null.
            dao = GreetStatusDao.getDao(DownloadMusicDbInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DownloadMusicDao getInstance() {
        // Every call takes the class lock, so the null check and construction can't race; the
        // inner block re-enters the same monitor.
        synchronized (DownloadMusicDao.class) {
            if (instance7 == null) {
                synchronized (DownloadMusicDao.class) {
                    instance7 = new DownloadMusicDao();
                }
            }
        }
        return instance7;
    }

    public void saveDownloadMusicData(DownloadMusicDbInfo downloadMusicDbInfo) {
        try {
            dao.create(downloadMusicDbInfo);
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicDownloadDao", "saveDownloadMusicData----" + e.toString());
        }
    }

    /**
     * Although marked nullable, the shown paths return either the query result or the empty list
     * created below.
     */
    @Nullable
    public ArrayList<DownloadMusicDbInfo> getDownloadMusicDbData(int belongUserId) {
        ArrayList<DownloadMusicDbInfo> downloadMusicWrapperDatas = new ArrayList<>();

        try {
            downloadMusicWrapperDatas = (ArrayList<DownloadMusicDbInfo>) dao.queryBuilder()
                    .where().eq("belongUserId", belongUserId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicDownloadDao", "getDownloadMusicDbData----" + e.toString());
        }
        return downloadMusicWrapperDatas;
    }


    public void clearDownloadMusicDbData(int userId) {
        // deleteBuilder sits outside the try because building it throws no SQLException; only the
        // where and delete calls do.
        DeleteBuilder<DownloadMusicDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder.where().eq("belongUserId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicDownloadDao", "clearDownloadMusicDbData----" + e.toString());
        }

    }

    public void deleteDownloadMusicDbData(int userId, long downloadMusicId) {
        DeleteBuilder<DownloadMusicDbInfo, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            // Removes only the row matching both user and musicId, leaving that user's other
            // downloads.
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().eq("musicId", downloadMusicId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("ORMLiveMusicDownloadDao", "deleteDownloadMusicDbData----" + e.toString());
        }
    }
}
