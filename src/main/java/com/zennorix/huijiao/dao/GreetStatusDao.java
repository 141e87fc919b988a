/*
 * Records whether each user of a pair has greeted the other, using one row per unordered pair
 * keyed by bigUserId and smlUserId, the larger and the smaller id. getGreetStatus reads that row.
 * saveGreet creates the row or updates it, setting only the flag for the caller's direction, so
 * the other direction's flag is kept.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.GreetStatus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class GreetStatusDao extends BaseDao<GreetStatus> {
    public static GreetStatusDao getInstance() {
        if (instance == null) {
            synchronized (GreetStatusDao.class) {
                if (instance == null) {
                    instance = new GreetStatusDao();
                }
            }
        }
        return instance;
    }

    private static volatile GreetStatusDao instance;

    private GreetStatusDao() {
    }

    /**
     * 获取打招呼历史
     */
    public GreetStatus getGreetStatus(int myUserId, int targetUserId) {
        // Ordering the two ids makes (5, 9) and (9, 5) address the same row, with big 9 and sml 5.
        int bigUserId = Math.max(myUserId, targetUserId);
        int smlUserId = Math.min(myUserId, targetUserId);
        Dao<GreetStatus, Integer> dao = null;
        try {
            dao = helper.getDaoI(GreetStatus.class);
            // Drops any objects the DAO has cached, so the query below is built from the current
            // rows rather than from an earlier cached instance.
            dao.clearObjectCache();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        GreetStatus greetStatus = null;
        try {
            QueryBuilder<GreetStatus, Integer> builder = dao.queryBuilder();
            builder.where().eq("bigUserId", bigUserId).and().eq("smlUserId", smlUserId);
            greetStatus = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return greetStatus;
    }

    /**
     * 保存打招呼状态
     */
    public void saveGreet(int myUserId, int targetUserId) {
        int bigUserId = Math.max(myUserId, targetUserId);
        int smlUserId = Math.min(myUserId, targetUserId);
        try {
            Dao<GreetStatus, Integer> dao = helper.getDaoI(GreetStatus.class);
            QueryBuilder<GreetStatus, Integer> builder = dao.queryBuilder();
            builder.where().eq("bigUserId", bigUserId).and().eq("smlUserId", smlUserId);
            GreetStatus greetStatus = builder.queryForFirst();
            if (greetStatus == null) {
                greetStatus = new GreetStatus();
                greetStatus.setBigUserId(bigUserId);
                greetStatus.setSmlUserId(smlUserId);
                // The caller being the larger id means the greeting goes big to small. myUserId 9
                // with target 5 sets BitToSml, and myUserId 5 with target 9 sets SmlToBig. Equal
                // ids count as big.
                if (bigUserId == myUserId) {
                    greetStatus.setBitToSml(1);
                } else {
                    greetStatus.setSmlToBig(1);
                }
                dao.create(greetStatus);
            } else {
                // An existing row keeps whatever flag the other side set, so after both users
                // greet, both flags are 1.
                if (bigUserId == myUserId) {
                    greetStatus.setBitToSml(1);
                } else {
                    greetStatus.setSmlToBig(1);
                }
                dao.update(greetStatus);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
