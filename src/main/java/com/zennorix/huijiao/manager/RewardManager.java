/*
 * Rewards sit in an ORMLite table with a user id, a time and a shown flag of 0 or 1. saveRewards
 * adds rows, getUnShowedReward picks the current user's earliest unshown row, and
 * changeRewardStatusIsShowed sets the flag to 1 and writes it back. Callers therefore show a
 * reward, mark it, and then ask again for the next one.
 */
package com.zennorix.huijiao.manager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Reward;
import com.zennorix.huijiao.dao.DatabaseHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.List;

/** The signed-in user's task rewards, kept in the local database until they have been shown. */
public class RewardManager {
    private static final RewardManager instance = new RewardManager();

    public static RewardManager getInstance() {
        return instance;
    }

    private Dao<Reward, Integer> dao() throws SQLException {
        DatabaseHelper helper = OpenHelperManager.getHelper(BLHJApplication.instance, DatabaseHelper.class);
        // The table is created if missing on every access, so a query before any save returns null
        // instead of failing.
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), Reward.class);
        return helper.getDaoI(Reward.class);
    }

    public void saveRewards(List<Reward> rewards) {
        try {
            Dao<Reward, Integer> dao = dao();
            for (Reward reward : rewards) {
                // Uses create, so each save adds rows; an exception leaves the loop with the
                // earlier rewards already saved.
                dao.create(reward);
            }
        } catch (SQLException e) {
            AppLogUtil.e("RewardManager", "saveRewards", e);
        }
    }

    /** The oldest reward of the signed-in user not shown yet, or null. */
    public Reward getUnShowedReward() {
        try {
            // Ascending time makes the first match the earliest. Example: unshown rows at times
            // 100 and 200 give 100; after that one is marked, the next call gives 200.
            return dao().queryBuilder().orderBy(Reward.REWARD_TIME, true).where()
                    .eq(Reward.USER_ID, UserConfig2.getMyUserIdInt()).and().eq(Reward.IS_SHOWED, 0).queryForFirst();
        } catch (SQLException e) {
            AppLogUtil.e("RewardManager", "getUnShowedReward", e);
            return null;
        }
    }

    public void changeRewardStatusIsShowed(Reward reward) {
        if (reward == null) {
            return;
        }
        // The flag is set on the object before the write, so if the update fails the caller's
        // object reads shown while the stored row still holds 0.
        reward.setIsShowed(1);
        try {
            dao().update(reward);
        } catch (SQLException e) {
            AppLogUtil.e("RewardManager", "changeRewardStatusIsShowed", e);
        }
    }
}
