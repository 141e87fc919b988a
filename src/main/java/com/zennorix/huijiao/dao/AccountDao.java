/*
 * Looks up a stored Account by its userId column through the ORMLite helper shared from BaseDao,
 * and keeps one lazily created instance.
 */
package com.zennorix.huijiao.dao;

import com.zennorix.huijiao.bean.Account;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class AccountDao extends BaseDao<Account> {
    /**
     * This static method hides BaseDao.getInstance and uses its own volatile field, so it returns
     * an AccountDao rather than the base singleton.
     */
    public static AccountDao getInstance() {
        if (instance == null) {
            synchronized (AccountDao.class) {
                if (instance == null) {
                    instance = new AccountDao();
                }
            }
        }
        return instance;
    }

    private static volatile AccountDao instance;

    private AccountDao() {
    }

    /**
     * 返回userId对应账户信息
     */
    public Account getAccountByUserId(int userId) {
        // Stays null when no row matches and also when the query throws, because the exception is
        // only printed, so callers see both cases as null. If several rows share a userId, the
        // first row the database yields wins.
        Account account = null;
        try {
            Dao<Account, Integer> dao = helper.getDaoI(Account.class);
            QueryBuilder<Account, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("userId", userId);
            account = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return account;
    }
}
