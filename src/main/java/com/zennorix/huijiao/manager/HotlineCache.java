/*
 * Mirrors the current user's hotline rooms in an in-memory list and in HotLineDao. Every create
 * path sets the belong user id and turns the host user and the share detail into JSON strings
 * before creating the row, then appends the row to the list. The two getters replace the list with
 * what the database returns. saveOrDeleteHotline keeps one row per live id by deleting before it
 * re-adds.
 */
package com.zennorix.huijiao.manager;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.dao.HotLineDao;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 热线房缓存
 */
public class HotlineCache {
    private static volatile HotlineCache instance = null;
    private HotLineDao hotlineDao;
    /**
     * Starts empty and is filled only by creates and by the two getters.
     */
    private List<HotLineList.HotLine> hotlines;

    private HotlineCache() {
        hotlineDao = HotLineDao.getInstance();
        hotlines = new ArrayList<>();
    }

    public static HotlineCache getInstance() {
        if (instance == null) {
            synchronized (HotlineCache.class) {
                if (instance == null) {
                    instance = new HotlineCache();
                }
            }
        }
        return instance;
    }

    // 保存热线，如果有重复，就先删除后保存
    public void saveOrDeleteHotline(HotLineList.HotLine hotLine) {
        // An empty cache is loaded from the database first, so a room that is already stored is
        // still found.
        if (hotlines.isEmpty()) {
            getHotlineList();
        }

        if (!hotlines.isEmpty()) {
            int listSize = hotlines.size();
            for (int i = 0; i < listSize; i++) {
                final HotLineList.HotLine line = hotlines.get(i);
                // Matching is by live id. On a hit the stored row is deleted by live id and the
                // new one is appended at the end. The cached entry is dropped only if it equals
                // the passed object.
                if (line.getLiveId() == hotLine.getLiveId()) {
                    removeHotline(hotLine);
                    break;
                }
            }
            saveHotline(hotLine);
        } else {
            saveHotline(hotLine);
        }
    }

    /**
     * 数据库保存热线
     */
    public void saveHotline(HotLineList.HotLine hotline) {
        try {
            hotline.setBelongUserId(UserConfig2.getMyUserIdInt());
            hotline.setJsonStringHostUser(JSON.toJSONString(hotline.getShowHostUser()));
            hotline.setJsonStringShareDetail(JSON.toJSONString(hotline.getShareDetail()));
            // If create throws, the add to the cache is skipped and the exception is only printed.
            hotlineDao.create(hotline);
            hotlines.add(hotline);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 数据库更新热线房列表的全部数据，先清除缓存和数据库中的所有热线房内容，然后重新加入
    public void setHotlineList(List<HotLineList.HotLine> list) {
        // Clearing comes first, so a null list leaves the user with no hotlines in either store. A
        // row whose create fails is skipped while the rest are still saved.
        hotlineDao.clearHotlineList(UserConfig2.getMyUserIdInt());
        hotlines.clear();

        if (list != null) {
            for (HotLineList.HotLine line : list) {
                try {
                    line.setBelongUserId(UserConfig2.getMyUserIdInt());
                    line.setJsonStringHostUser(JSON.toJSONString(line.getShowHostUser()));
                    line.setJsonStringShareDetail(JSON.toJSONString(line.getShareDetail()));
                    hotlineDao.create(line);
                    hotlines.add(line);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void appendHotlineList(List<HotLineList.HotLine> list) {
        // No existing rows are removed or checked for the same live id before appending.
        if (list == null || list.size() == 0) {
            return;
        }
        for (HotLineList.HotLine line : list) {
            try {
                line.setBelongUserId(UserConfig2.getMyUserIdInt());
                line.setJsonStringHostUser(JSON.toJSONString(line.getShowHostUser()));
                line.setJsonStringShareDetail(JSON.toJSONString(line.getShareDetail()));
                hotlineDao.create(line);
                hotlines.add(line);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // 缓存和数据库中删除指定热线
    public void removeHotline(HotLineList.HotLine hotline) {
        hotlines.remove(hotline);
        // The delete is keyed by the current user and the live id as a string, so 123 becomes
        // "123".
        hotlineDao.deleteHotlineById(UserConfig2.getMyUserIdInt(), hotline.getLiveId() + "");
    }

    // 缓存和数据库中更新指定热线
    public void updateHotline(HotLineList.HotLine hotline) {
        try {
            AppLogUtil.d("LiveDbCache","updateHotline hotline:"+hotline.toString());

            // The cache changes only after the database update succeeds. The first cached entry
            // with the same live id is replaced, and nothing is added if none matches.
            hotlineDao.update(hotline);

            // 更新缓存
            int listSize = hotlines.size();
            for (int i = 0; i < listSize; i++) {
                final HotLineList.HotLine line = hotlines.get(i);
                if (line.getLiveId() == hotline.getLiveId()) {
                    hotlines.set(i, hotline);
                    break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogUtil.e("LiveDbCache","updateHotline SQLException:"+e.toString());
        }
    }

    // 获取数据库中当前用户全部热线数据
    public List<HotLineList.HotLine> getHotlineList() {
        List<HotLineList.HotLine> userList = new ArrayList<>();
        // The dao's result is returned and copied into the cache, so adding to or removing from
        // the cache later does not change the returned list.
        userList = hotlineDao.getHotlineList(UserConfig2.getMyUserIdInt());

        for (int i = 0; i < userList.size(); i++) {
            AppLogUtil.i("LiveDbCache", "getHotlineList i=" + i + "  hotline:" + userList.get(i).toString());
        }

        // The cache is cleared first, then refilled with the rows read.
        hotlines.clear();
        if (!userList.isEmpty()) {
            hotlines.addAll(userList);
        }

        return userList;
    }

    // 获取数据库中当前用户全部热线数据，不排序
    public List<HotLineList.HotLine> getHotlineListUnOrder() {
        List<HotLineList.HotLine> userList = new ArrayList<>();
        // Same steps as getHotlineList, with only the dao query differing.
        userList = hotlineDao.getHotlineListUnOrder(UserConfig2.getMyUserIdInt());

        for (int i = 0; i < userList.size(); i++) {
            AppLogUtil.i("LiveDbCache", "getHotlineList i=" + i + "  hotline:" + userList.get(i).toString());
        }

        // The cache is cleared and refilled just as in getHotlineList.
        hotlines.clear();
        if (!userList.isEmpty()) {
            hotlines.addAll(userList);
        }

        return userList;
    }

}
