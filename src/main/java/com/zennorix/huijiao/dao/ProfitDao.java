/*
 * Provides static helpers that read the Profit row for a userId and insert or update a Profit,
 * both through the shared helper with exceptions printed.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.Profit;
import com.j256.ormlite.dao.Dao;

public class ProfitDao extends BaseDao<Profit> {

    /**
     * Null when no row matches or on any exception.
     */
    public static Profit getProfitByUserId(int userId) {
        try {
            Dao<Profit, Integer> dao = helper.getDaoI(Profit.class);
            return dao.queryForFirst(dao.queryBuilder().where().eq("userId", userId).prepare());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveProfit(Profit r) {
        try {
            Dao<Profit, Integer> dao = helper.getDaoI(Profit.class);
            // createOrUpdate decides between insert and update by the entity's id field, not by
            // userId.
            dao.createOrUpdate(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
