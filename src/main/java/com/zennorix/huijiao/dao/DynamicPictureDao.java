/*
 * Saves and loads the DynamicPictureUrl rows attached to one dynamic, keyed by userId and
 * dynamicId in the local ORMLite database. Saving replaces the whole set for that pair: existing
 * rows are deleted first, then each given picture is stamped with the pair and inserted.
 * getInstance builds one instance lazily, and each call fetches its Dao from helper.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DynamicPictureDao extends BaseDao<DynamicPictureUrl> {
    private static volatile DynamicPictureDao instance;

    private DynamicPictureDao() {
    }

    public static DynamicPictureDao getInstance() {
        if (instance == null) {
            synchronized (DynamicPictureDao.class) {
                if (instance == null) {
                    instance = new DynamicPictureDao();
                }
            }
        }
        return instance;
    }

    /**
     * The delete and the inserts are separate statements; if an insert throws, pictures already
     * created stay, later ones are skipped, and the exception is only printed.
     */
    public void saveDynamicPicture(int userId, long dynamicId, List<DynamicPictureUrl> pictures) {
        try {
            Dao<DynamicPictureUrl, Integer> dao = helper.getDaoI(DynamicPictureUrl.class);

            // 清除已有数据
            DeleteBuilder<DynamicPictureUrl, Integer> builder = dao.deleteBuilder();
            Where<DynamicPictureUrl, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            builder.delete();

            // 插入数据
            for (DynamicPictureUrl pictureUrl : pictures) {
                // Overwriting both ids on each object makes the rows match the delete filter above
                // and the query in getDynamicPicture; the caller's objects are changed in place.
                pictureUrl.setDynamicId(dynamicId);
                pictureUrl.setUserId(userId);
                dao.create(pictureUrl);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on failure and an empty list when the pair has no pictures.
     */
    public List<DynamicPictureUrl> getDynamicPicture(int userId, long dynamicId) {
        try {
            Dao<DynamicPictureUrl, Integer> dao = helper.getDaoI(DynamicPictureUrl.class);

            QueryBuilder<DynamicPictureUrl, Integer> builder = dao.queryBuilder();
            Where<DynamicPictureUrl, Integer> where = builder.where();
            where.eq("userId", userId);
            where.and().eq("dynamicId", dynamicId);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
