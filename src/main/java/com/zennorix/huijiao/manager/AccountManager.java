/*
 * Keeps one cached current account and writes changes to it through AccountDao. getCurrentAccount
 * reuses the cache only while its user id matches the id from UserConfig2; otherwise it reloads by
 * that id. A missing row gives the shared emptyAccount placeholder rather than null. Each setter
 * follows one path: fetch the current account, change a field, then call updateAccount, which
 * refreshes the cache and writes the row but skips the placeholder. addAccount inserts or updates
 * by user id and makes the result current. SQL failures are printed and swallowed, and the cache
 * is set before the write, so it can hold changes the database did not get.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.UserAccount;
import com.zennorix.huijiao.dao.AccountDao;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;

public class AccountManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private volatile static AccountManager instance;
    private AccountDao accountDao;
    // 如果查不到用户信息，则用空的用户信息占位
    private Account emptyAccount = new Account();
    private Account currentAccount;

    private AccountManager() {
        accountDao = AccountDao.getInstance();
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public boolean isCurrentAccountValid(){
        return isValidAccount(getCurrentAccount());
    }


    public boolean isValidAccount(Account account) {
        AppLogUtil.i("AccountManager", "isValidAccount:"+account);
        // Any non-null Account from the DAO counts as valid; only null and the placeholder object
        // are rejected.
        return account != emptyAccount && account != null;
    }

    public void addAccount(UserAccount account) {
        // account must be non-null; its user id decides between updating the stored row and
        // creating a new one.
        Account accountInDb = findAccountByUserId(account.getUserId());
        // 账号已经存在，则更新密码和accessToken
        if (isValidAccount(accountInDb)) {
            accountInDb.setUserName(account.getUsername());
            accountInDb.setPassword(account.getPassword());
            accountInDb.setAccessToken(account.getAccessToken());
            accountInDb.setRefreshToken(account.getRefreshToken());
            accountInDb.setSignature(account.getSignature());
            accountInDb.setTime(account.getTime());
            // Only the exact string "true" sets the flag; null, "TRUE" or "1" give false.
            accountInDb.setBindMobile("true".equals(account.getIsBindMobile()));
            accountInDb.setPasswordValid(account.getPasswordValid());

            try {
                // The cache switches to this account before the write, so a failed update still
                // leaves it current in memory.
                currentAccount = accountInDb;
                accountDao.update(accountInDb);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // 账号不存在，则新建一个账号
        else {
            Account newAccount = new Account();
            newAccount.setUserId(account.getUserId());
            newAccount.setUserName(account.getUsername());
            newAccount.setPassword(account.getPassword());
            newAccount.setAccessToken(account.getAccessToken());
            newAccount.setRefreshToken(account.getRefreshToken());
            newAccount.setSignature(account.getSignature());
            newAccount.setTime(account.getTime());
            // 以下是设置一些用户的消息通知和显示相关的配置，这里都使用缺省值
            newAccount.setNotifyMessage(true);
            newAccount.setSoundEnable(true);
            newAccount.setVibrateEnable(true);
            newAccount.setAudioLiveNotify(true);
            newAccount.setVideoLiveNotify(true);
            newAccount.setOpenNotDisturbTime(false);
            // The quiet-hours window defaults to 23 to 8 while the feature stays switched off.
            newAccount.setStartHour(23);
            newAccount.setEndHour(8);
            newAccount.setNotifyOfStrangerMessage(true);
            newAccount.setNotifyMyDynamicNotice(true);
            newAccount.setNotifyFriendDynamic(true);
            newAccount.setBindMobile("true".equals(account.getIsBindMobile()));
            newAccount.setPasswordValid(account.getPasswordValid());

            try {
                currentAccount = newAccount;
                accountDao.create(newAccount);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private Account findAccountByUserId(int userId) {
        Account account = accountDao.getAccountByUserId(userId);
        if (account == null) {
            account = emptyAccount;
        }
        return account;
    }

    public Account getCurrentAccount() {
        int currentUid = UserConfig2.getMyUserIdInt();
        // Example: the cached account has uid 5 and the config now says 7, so the row for 7 is
        // loaded, or the placeholder is used if there is none.
        if(currentAccount != null && currentAccount.getUserId()==currentUid){
            return currentAccount;
        }
        AppLogUtil.d("AccountManager", "getCurrentAccount uid:"+currentUid);
        currentAccount = findAccountByUserId(currentUid);
        return currentAccount;
    }

    public void setOffline(boolean offline){
        // With no stored row this changes the shared placeholder in memory only, because
        // updateAccount refuses to write it; the value then shows on every later empty lookup.
        Account account = getCurrentAccount();
        account.setOffline(offline);
        updateAccount(account);
    }

    public void setChatNotice(boolean chatNotice) {
        Account account = getCurrentAccount();
        account.setChatNotice(chatNotice);
        updateAccount(account);
    }

    /**
     * 设置是否只匹配不同性别的人播电话
     */
    public void setMatchRandomCall(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setOnlyRequestDifferentSex(isOnly);
        updateAccount(account);
    }

    public void setRandomTopic(String randomTopic) {
        final Account account = getCurrentAccount();
        account.setRandomCallTopic(randomTopic);
        updateAccount(account);
    }

    // --------------- 消息提醒设置 ----------------------------
    public void setNotifyOfStrangerMessage(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setNotifyOfStrangerMessage(isOnly);
        updateAccount(account);
    }

    public void setNotifyOfDetailMessage(int state) {
        Account account = getCurrentAccount();
        account.setNotifyOfDetailMessage(state);
        updateAccount(account);
    }

    public void setNotifyMyDynamicNotice(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setNotifyMyDynamicNotice(isOnly);
        updateAccount(account);
    }

    public void setNotifyFriendDynamic(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setNotifyFriendDynamic(isOnly);
        updateAccount(account);
    }

    public void setNotifyMessage(boolean isOnly) {
        AppLogUtil.i("AccountManager", "setNotifyMessage "+isOnly);
        Account account = getCurrentAccount();
        account.setNotifyMessage(isOnly);
        updateAccount(account);
    }

    public void setSoundEnable(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setSoundEnable(isOnly);
        updateAccount(account);
    }


    public void setVibrateEnable(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setVibrateEnable(isOnly);
        updateAccount(account);
    }


    public void setOpenNotDisturbTime(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setOpenNotDisturbTime(isOnly);
        updateAccount(account);
    }


    public void setNotDisturbTime(int startTime, int endTime) {
        Account account = getCurrentAccount();
        account.setStartHour(startTime);
        account.setEndHour(endTime);
        updateAccount(account);
    }


    public void setAudioLiveNotifyEnable(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setAudioLiveNotify(isOnly);
        updateAccount(account);
    }


    public void setVideoLiveNotifyEnable(boolean isOnly) {
        Account account = getCurrentAccount();
        account.setVideoLiveNotify(isOnly);
        updateAccount(account);
    }

    public boolean isSharedLoading() {
        Account account = getCurrentAccount();
        // True only when the stored version string equals the current app version exactly; a null
        // stored value gives false.
        if (account != emptyAccount) {
            String shareLoadingVersion = account.getShareLoadingVersion();
            return ContextUtil.getAppVersion().equals(shareLoadingVersion);
        }
        return false;
    }

    public void setSharedLoading() {
        Account account = getCurrentAccount();
        account.setShareLoadingVersion(ContextUtil.getAppVersion());
        updateAccount(account);
    }

    public long getLastTaskNoticeTime() {
        Account account = getCurrentAccount();
        // Without a stored row this reads the placeholder's value.
        return account.getLastTaskNoticeTime();
    }

    public void setLastTaskNoticeTime(long lastTime) {
        Account account = getCurrentAccount();
        account.setLastTaskNoticeTime(lastTime);
        updateAccount(account);
    }

    public boolean isBindMobile() {
        Account account = getCurrentAccount();
        return account.isBindMobile();
    }

    public void updateAccount(Account account) {
        if (account == emptyAccount) {
            return;
        }
        try {
            // The cache takes whatever account is passed, even one for another user;
            // getCurrentAccount replaces it on the next call when the ids differ.
            currentAccount = account;
            accountDao.update(account);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
