/*
 * Singleton DAO for SuperPowerTag rows keyed by tagId. The three save methods each update or
 * insert a row by tagId, but each copies a different set of fields onto an existing row, so a
 * source that carries only some fields leaves the rest as they are. getTag and getAllTags read
 * rows back. An SQLException is printed and swallowed; the reads then return null.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.SuperPowerTag;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class SuperPowerTagDao extends BaseDao<SuperPowerTag> {
    private SuperPowerTagDao() {
    }

    private static volatile SuperPowerTagDao instance;
    public static SuperPowerTagDao getInstance() {
        if (instance == null) {
            synchronized (SuperPowerTagDao.class) {
                if (instance == null) {
                    instance = new SuperPowerTagDao();
                }
            }
        }
        return instance;
    }

    /**
     * An existing row gets name, image URL, explain and status; its background, icon and activity
     * URLs are kept.
     */
    public void saveTagListInfo(SuperPowerTag tag) {
        try {
            Dao<SuperPowerTag, Long> tagDao = GreetStatusDao.getDaoI(SuperPowerTag.class);
            QueryBuilder<SuperPowerTag, Long> queryBuilder = tagDao.queryBuilder();
            queryBuilder.where().eq("tagId", tag.getTagId());
            // Takes the first row with this tagId; tagId is not the Long id type of the Dao.
            SuperPowerTag preTag = queryBuilder.queryForFirst();

            if (preTag != null) {
                preTag.setTagName(tag.getTagName());
                preTag.setTagImgUrl(tag.getTagImgUrl());
                preTag.setExplain(tag.getExplain());
                preTag.setStatus(tag.getStatus());
                tagDao.update(preTag);
            } else {
                // With no row for this tagId, the passed object is stored in full, including
                // fields the update branch would not copy.
                tagDao.create(tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the four list fields plus background, icon and activity URLs, which is the widest
     * update of the three.
     */
    public void saveTagDetail(SuperPowerTag tag) {
        try {
            Dao<SuperPowerTag, Long> tagDao = GreetStatusDao.getDaoI(SuperPowerTag.class);
            QueryBuilder<SuperPowerTag, Long> queryBuilder = tagDao.queryBuilder();
            queryBuilder.where().eq("tagId", tag.getTagId());
            SuperPowerTag preTag = queryBuilder.queryForFirst();

            if (preTag != null) {
                preTag.setTagName(tag.getTagName());
                preTag.setTagImgUrl(tag.getTagImgUrl());
                preTag.setExplain(tag.getExplain());
                preTag.setStatus(tag.getStatus());
                preTag.setBackgroundImgUrl(tag.getBackgroundImgUrl());
                preTag.setIconImgUrl(tag.getIconImgUrl());
                preTag.setActivityUrl(tag.getActivityUrl());
                tagDao.update(preTag);
            } else {
                tagDao.create(tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only name and icon URL onto an existing row.
     */
    public void saveTagBaseInfo(SuperPowerTag tag) {
        try {
            Dao<SuperPowerTag, Long> tagDao = GreetStatusDao.getDaoI(SuperPowerTag.class);
            QueryBuilder<SuperPowerTag, Long> queryBuilder = tagDao.queryBuilder();
            queryBuilder.where().eq("tagId", tag.getTagId());
            SuperPowerTag preTag = queryBuilder.queryForFirst();

            if (preTag != null) {
                preTag.setTagName(tag.getTagName());
                preTag.setIconImgUrl(tag.getIconImgUrl());
                tagDao.update(preTag);
            } else {
                tagDao.create(tag);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SuperPowerTag getTag(int tagId){
        try {
            QueryBuilder<SuperPowerTag, Long> queryBuilder = GreetStatusDao.getDaoI(SuperPowerTag.class).queryBuilder();
            Where<SuperPowerTag, Long> where = queryBuilder.where();
            where.eq("tagId",tagId);
            // Returns null when no row has this tagId, and also after an SQLException.
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<SuperPowerTag> getAllTags(){
        try {
            QueryBuilder<SuperPowerTag, Long> queryBuilder = GreetStatusDao.getDaoI(SuperPowerTag.class).queryBuilder();
            // No filter or ordering; null on error rather than an empty list.
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
