/*
 * Keeps the local user table in step with user data that arrives in many shapes: login and detail
 * responses, chat and message notes, friend requests, online lists, greetings, blocklist entries
 * and relation responses. It also reads that table back to fill the same shapes for display.
 * Writers look up the stored User by id through getUserInfo, copy fields in, then create a new row
 * or update the existing one, and most of them print and swallow SQLExceptions. Readers copy
 * stored fields into the caller's object, and most put the current user's remark name in place of
 * a friend's nickname. A single shared instance comes from getInstance and also caches the
 * logged-in user.
 */
package com.zennorix.huijiao.manager;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.bean.CallNote;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.CurOnlineUser;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.Profit;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.zennorix.huijiao.bean.RelationResponse;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.bean.UserRelation;
import com.zennorix.huijiao.bean.UserSetting;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.dao.ProfitDao;
import com.zennorix.huijiao.dao.FriendRelationDao;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.ui.activity.control.SuperPowerTagPanel;
import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtil;

import java.sql.SQLException;
import java.util.List;

/**
 * Has no state of its own beyond the singleton reference and the cached logged-in user, so every
 * read or write goes through UserDao, FriendRelationDao or ProfitDao on each call.
 */
public class UserInfoManager {
    /**
     * Is volatile so the double-checked locking in getInstance cannot publish a half-built object
     * to another thread.
     */
    private static volatile UserInfoManager instance;

    /**
     * Cache used only by getCurrentLoginUser; it is dropped and reloaded whenever the logged-in
     * user id no longer matches its id.
     */
    private User currentLoginUser;

    /**
     * Package-private rather than private, so code in this package can subclass or construct it;
     * callers elsewhere are meant to go through getInstance.
     */
    UserInfoManager() {

    }

    /**
     * Double-checked locking: the unlocked null check keeps the common path free of
     * synchronization, and the second check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }


    /**
     * Writes the given user as is, inserting or replacing the row by its id, with none of the
     * extra steps saveUserLogin performs; a database error is only printed.
     */
    public void updateUser(User newUser) {
        try {
            UserDao.getInstance().createOrUpdate(newUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a per-user boolean config flag telling whether the profile is complete. The key is
     * the fixed prefix followed by the user id, so user 42 gets "IS_USER_INFO_PERFECT42". A null
     * user leaves the flag untouched.
     */
    private static void updateInfoPerfectFlag(User newUser) {
        if (newUser != null) {
            String smallUrl = newUser.getSmallUrl();
            String nickname = newUser.getNickname();
            int sex = newUser.getSex();
            String city = newUser.getCity();
            String birthday = newUser.getBirthday();
            // The profile counts as complete only when avatar, nickname, city and birthday are all
            // non-empty and sex is exactly 0 or 1. For example, sex 2 with every string filled
            // still stores false.
            if (StringUtil.isNotEmpty(smallUrl) && StringUtil.isNotEmpty(nickname) && StringUtil.isNotEmpty(city)
                    && StringUtil.isNotEmpty(birthday)
                    && (sex == 0 || sex == 1)) {
                ContextUtil.setBooleanConfig("IS_USER_INFO_PERFECT" + newUser.getUserId(), true);
            } else {
                ContextUtil.setBooleanConfig("IS_USER_INFO_PERFECT" + newUser.getUserId(), false);
            }
        }
    }

    /**
     * Persists everything a login response carries. A null user makes the whole call a no-op, so
     * the tags, dynamics and account settings are then not saved either.
     */
    public void saveUserLogin(User newUser, UserSetting setting, List<Dynamic> dynamicList, int dynamicNum, List<SuperPowerTag> tagList) {
        if (newUser == null) {
            return;
        }
        // Runs before the setting and tag fields are copied in, which is safe because the flag
        // reads only avatar, nickname, city, birthday and sex.
        updateInfoPerfectFlag(newUser);
        if (setting != null) {
            newUser.setRcurl(setting.getRcUrl());
            newUser.setRctopic(setting.getTopic());
        }
        // Tag ids are stored on the user as one string built by the tag panel. A null list stores
        // the empty string, so tags left over from an earlier login are cleared instead of kept.
        if (tagList != null) {
            newUser.setTagIds(SuperPowerTagPanel.getCheckedIdsString(tagList));
        } else {
            newUser.setTagIds("");
        }

        newUser.setDynamicNum(dynamicNum);

        // A failure here is only logged. The tag, dynamic and account steps below still run, so
        // those can be saved even when the user row is not.
        try {
            UserDao.getInstance().createOrUpdate(newUser);
        } catch (SQLException e) {
            AppLogUtil.e("UserManager", "saveUserLogin error", e);
        }

        // Called even when tagList is null; what happens for null is up to SuperPowerTagManager.
        SuperPowerTagManager.getInstance().saveUserTags(tagList, newUser.getUserId());
        // Dynamics are replaced only when the list has entries, so an empty or null list leaves
        // the stored dynamics as they were.
        if (dynamicList != null && dynamicList.size() > 0) {
            DynamicManager.getInstance().setDynamics(dynamicList);
        }
        AccountManager am = AccountManager.getInstance();
        Account account = am.getCurrentAccount();
        // Account settings are copied only when the current account passes isValidAccount and a
        // setting object came with the login. Otherwise the account keeps its earlier notification
        // settings.
        if (am.isValidAccount(account) && setting != null) {

            // Each server flag is an int; only the value 1 turns a switch on. For example,
            // getIsOpenMessage() returning 0 or 2 both give false.
            account.setNotifyFriendDynamic(setting.getIsOpenFriendDynamicMsg() == 1);

            boolean enable = setting.getIsOpenMessage() == 1;

            AppLogUtil.i("UserManager", "setNotifyMessage " + enable);
            account.setNotifyMessage(enable);
            account.setSoundEnable(setting.getIsOpenVoice() == 1);

            account.setVibrateEnable(setting.getIsOpenVibration() == 1);

            account.setOpenNotDisturbTime(setting.getIsOpenNotDisturbTime() == 1);
            int startHour = setting.getStartHour();
            int endHour = setting.getEndHour();
            account.setStartHour(startHour);
            account.setEndHour(endHour);

            account.setOffline(setting.getIsStealth() == 1);

            account.setChatNotice(setting.getIsChatNotice() == 1);

            account.setOnlyRequestDifferentSex(setting.getIsOppositeSex() == 1);

            account.setNotifyOfStrangerMessage(setting.getIsOpenApplyCall() == 1);
            account.setNotifyMyDynamicNotice(setting.getIsOpenDynamicMsg() == 1);

            account.setRandomCallHeadUrl(setting.getRcUrl());
            account.setRandomCallTopic(setting.getTopic());

            // The detail-notice value is passed through as received rather than compared with 1,
            // unlike the other switches around it.
            account.setNotifyOfDetailMessage(setting.getIsNoticeShowDetail());
            account.setVideoLiveNotify(setting.getIsVideoNotice() == 1);
            account.setAudioLiveNotify(setting.getIsHotlineNotice() == 1);
            am.updateAccount(account);
        }
    }

    /**
     * Saves a user from a detail response without touching tags or account settings. The user row
     * is written before dynamics are replaced, and an SQLException from the write also skips the
     * dynamics step.
     */
    public void saveUserDetail(User newUser, UserSetting setting, List<Dynamic> dynamicList, UserRelation userRelation
            , int dynamicNum) {
        try {
            UserDao userDao = UserDao.getInstance();
            if (setting != null) {
                newUser.setRcurl(setting.getRcUrl());
                newUser.setRctopic(setting.getTopic());
            }
            newUser.setDynamicNum(dynamicNum);
            userDao.createOrUpdate(newUser);

            if (dynamicList != null && dynamicList.size() > 0) {
                DynamicManager.getInstance().setDynamics(dynamicList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does the same as saveUserDetail plus the tag-id string. Here the dynamics are handed to
     * DynamicManager before the user row is written, so they are kept even if the later write
     * throws.
     */
    public void saveUserWithTagDetail(User newUser, UserSetting setting, List<Dynamic> dynamicList, UserRelation userRelation
            , int dynamicNum, List<SuperPowerTag> tagList) {
        try {
            UserDao userDao = UserDao.getInstance();
            if (setting != null) {
                newUser.setRcurl(setting.getRcUrl());
                newUser.setRctopic(setting.getTopic());
            }
            if (tagList != null) {
                newUser.setTagIds(SuperPowerTagPanel.getCheckedIdsString(tagList));
            } else {
                newUser.setTagIds("");
            }

            newUser.setDynamicNum(dynamicNum);

            // A null or empty list leaves the stored dynamics unchanged.
            if (dynamicList != null && dynamicList.size() > 0) {
                DynamicManager.getInstance().setDynamics(dynamicList);
            }

            userDao.createOrUpdate(newUser);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored user with the display nickname swapped for the remark name the logged-in
     * user gave them. The relation is looked up even when no user row exists, and the result is
     * then null.
     */
    @Nullable
    public User getUser(int userId) {
        User user = UserDao.getInstance().getUserById(userId);
        FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), userId);
        // A remark applies only when a relation row exists, its relation value is 1 and the remark
        // name is neither null nor empty. In every other case the stored nickname is kept.
        if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
            if (user != null) {
                user.setNickname(friendRelation.getRemarkName());
            }

        }
        return user;
    }

    /**
     * Plain lookup by id with no remark-name substitution; every saveUserInfo and fillUserInfo
     * variant uses it to decide between create and update, or to find the source of the fields.
     */
    @Nullable
    public User getUserInfo(int userId) {
        return UserDao.getInstance().getUserById(userId);
    }

    /**
     * Returns 0 when no profit row exists for the user, so callers cannot tell "no record" apart
     * from a real zero balance.
     */
    public long getUserProfit(int userId) {
        Profit profit = ProfitDao.getProfitByUserId(userId);
        return profit == null ? 0 : profit.getProfit();
    }

    /**
     * Returns the logged-in user, reading the database only on a cache miss. If no row exists for
     * the current id the result is null, and the lookup is retried on the next call.
     */
    @Nullable
    public User getCurrentLoginUser() {
        int currentUserId = UserConfig2.getMyUserIdInt();
        // Comparing ids as well as checking for null makes the cache follow an account switch. For
        // example, a cached user 10 is reloaded once the config reports id 11.
        if (currentLoginUser == null || currentLoginUser.getUserId() != currentUserId) {
            currentLoginUser = getUserInfo(currentUserId);
        }
        return currentLoginUser;
    }


    /***************用户基本信息保存***************/
    public void saveUserInfo(Friend friend) {
        // Copies the friend's sex, nickname, avatar, birthday, city, sign and age without any
        // empty check, so null or empty friend fields overwrite stored values. A missing row is
        // inserted with create and an existing one updated with update.
        UserDao userDao = UserDao.getInstance();
        User user = getUserInfo(friend.getUserId());
        if (user == null) {
            user = new User();
            user.setUserId(friend.getUserId());
            user.setSex(friend.getSex());
            user.setNickname(friend.getNickname());
            user.setSmallUrl(friend.getSmallUrl());
            user.setBirthday(friend.getBirthday());
            user.setCity(friend.getCity());
            user.setSign(friend.getSign());
            user.setAge(friend.getAge());
            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setSex(friend.getSex());
            user.setNickname(friend.getNickname());
            user.setSmallUrl(friend.getSmallUrl());
            user.setBirthday(friend.getBirthday());
            user.setCity(friend.getCity());
            user.setSign(friend.getSign());
            user.setAge(friend.getAge());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges message-note data into the stored user. Strings overwrite only when non-empty and age
     * only when positive, so a note with an empty nickname keeps the stored nickname.
     */
    public void saveUserInfo(MessageNote messageNote) {
        UserDao userDao = UserDao.getInstance();
        int targetUserId = messageNote.getTargetUserId();
        User user = getUserInfo(targetUserId);
        if (user == null) {
            user = new User();
            user.setUserId(targetUserId);
            // For a new row, skipped fields are simply never set, so they keep the User object's
            // defaults.
            if (messageNote.getNickname() != null && !"".equals(messageNote.getNickname())) {
                user.setNickname(messageNote.getNickname());
            }

            if (messageNote.getSmallUrl() != null && !"".equals(messageNote.getSmallUrl())) {
                user.setSmallUrl(messageNote.getSmallUrl());
            }

            if (messageNote.getCityName() != null && !"".equals(messageNote.getCityName())) {
                user.setCity(messageNote.getCityName());
            }

            if (messageNote.getRcUrl() != null && !"".equals(messageNote.getRcUrl())) {
                user.setRcurl(messageNote.getRcUrl());
            }

            if (messageNote.getAge() > 0) {
                user.setAge(messageNote.getAge());
            }

            // Sex is copied on both the create and the update path with no check, so whatever sex
            // the note carries always replaces the stored one.
            user.setSex(messageNote.getSex());

            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            if (messageNote.getNickname() != null && !"".equals(messageNote.getNickname())) {
                user.setNickname(messageNote.getNickname());
            }

            if (messageNote.getSmallUrl() != null && !"".equals(messageNote.getSmallUrl())) {
                user.setSmallUrl(messageNote.getSmallUrl());
            }

            if (messageNote.getCityName() != null && !"".equals(messageNote.getCityName())) {
                user.setCity(messageNote.getCityName());
            }

            if (messageNote.getRcUrl() != null && !"".equals(messageNote.getRcUrl())) {
                user.setRcurl(messageNote.getRcUrl());
            }

            if (messageNote.getAge() > 0) {
                user.setAge(messageNote.getAge());
            }
            user.setSex(messageNote.getSex());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes only nickname and avatar from a chat note, and each only when non-empty. All other
     * stored fields are left as they are.
     */
    public void saveUserInfo(ChatNote note) {
        UserDao userDao = UserDao.getInstance();
        int fromUserId = note.getFromUserId();
        User user = getUserInfo(fromUserId);
        if (user == null) {
            user = new User();
            user.setUserId(fromUserId);
            if (note.getNickName() != null && !"".equals(note.getNickName())) {
                user.setNickname(note.getNickName());
            }
            if (note.getSmallUrl() != null && !"".equals(note.getSmallUrl())) {
                user.setSmallUrl(note.getSmallUrl());
            }

            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            if (note.getNickName() != null && !"".equals(note.getNickName())) {
                user.setNickname(note.getNickName());
            }
            if (note.getSmallUrl() != null && !"".equals(note.getSmallUrl())) {
                user.setSmallUrl(note.getSmallUrl());
            }
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies nickname, big and small avatar, sex, age and city unconditionally, so empty values
     * from the dynamic overwrite stored ones.
     */
    public void saveUserInfo(DynamicUser info) {
        UserDao userDao = UserDao.getInstance();
        User user = getUserInfo(info.getUserId());
        if (user != null) {
            user.setNickname(info.getNickname());
            user.setBigUrl(info.getBigUrl());
            user.setSex(info.getSex());
            user.setAge(info.getAge());
            user.setSmallUrl(info.getSmallUrl());
            user.setCity(info.getCity());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user = new User();
            user.setUserId(info.getUserId());
            user.setNickname(info.getNickname());
            user.setBigUrl(info.getBigUrl());
            user.setSex(info.getSex());
            user.setAge(info.getAge());
            user.setSmallUrl(info.getSmallUrl());
            user.setCity(info.getCity());
            // New rows go through UserDao.saveUser rather than create. That call needs no try
            // block here, so it declares no checked SQLException.
            userDao.saveUser(user);
        }
    }

    /**
     * Sets nickname and avatar from the request with no empty check, whether inserting or
     * updating.
     */
    public void saveUserInfo(FriendRequestNew frn) {
        UserDao userDao = UserDao.getInstance();
        int targetUserId = frn.getTargetUserId();
        User user = getUserInfo(targetUserId);
        if (user == null) {
            user = new User();
            user.setUserId(targetUserId);
            user.setNickname(frn.getNickName());
            user.setSmallUrl(frn.getSmallUrl());
            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setNickname(frn.getNickName());
            user.setSmallUrl(frn.getSmallUrl());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the friend-request variant, using the notice's sender id and sender fields.
     */
    public void saveUserInfo(DynamicNotice dynamicNotice) {
        UserDao userDao = UserDao.getInstance();
        int fromUserId = dynamicNotice.getFromUserId();
        User user = getUserInfo(fromUserId);
        if (user == null) {
            user = new User();
            user.setUserId(fromUserId);
            user.setNickname(dynamicNotice.getFromNickname());
            user.setSmallUrl(dynamicNotice.getFromSmallUrl());

            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setNickname(dynamicNotice.getFromNickname());
            user.setSmallUrl(dynamicNotice.getFromSmallUrl());

            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null online user is ignored. One shared block copies the fields for both a new and an
     * existing row, and the flag set below picks create or update.
     */
    public void saveUserInfo(OnlineUser onlineUser) {
        if (onlineUser == null) {
            return;
        }
        UserDao userDao = UserDao.getInstance();
        int userId = onlineUser.getUserId();
        User user = getUserInfo(userId);
        // Records whether the row existed, because the user variable is replaced by a fresh User
        // when it did not and the write step must know which DAO call to make.
        boolean isExistInDB = true;
        if (user == null) {
            isExistInDB = false;
            user = new User();
            user.setUserId(userId);
        }

        user.setAge(onlineUser.getAge());
        user.setCity(onlineUser.getCity());
        user.setRctopic(onlineUser.getTopic());
        user.setCareer(onlineUser.getCareer());
        user.setBirthday(onlineUser.getBirthday());
        user.setGlamourValue(onlineUser.getGlamourValue());
        user.setClassName(onlineUser.getClassName());
        user.setTotalCallTime(onlineUser.getTotalCallTime());
        user.setSign(onlineUser.getSign());
        // The avatar comes from the small profile image URL, which is how this source differs from
        // the CurOnlineUser variant below.
        user.setSmallUrl(onlineUser.getSmallProfileImgUrl());
        user.setSex(onlineUser.getSex());
        user.setNickname(onlineUser.getNickname());
        user.setNumOfFlower(onlineUser.getNumOfFlower());

        // Catches any Exception, not just SQLException, so every failure in the write is printed
        // and swallowed.
        try {
            if (isExistInDB) {
                userDao.update(user);
            } else {
                userDao.create(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields and create-or-update choice as the OnlineUser variant; only the avatar getter
     * differs.
     */
    public void saveUserInfo(CurOnlineUser onlineUser) {
        if (onlineUser == null) {
            return;
        }
        UserDao userDao = UserDao.getInstance();
        int userId = onlineUser.getUserId();
        User user = getUserInfo(userId);
        boolean isExistInDB = true;
        if (user == null) {
            isExistInDB = false;
            user = new User();
            user.setUserId(userId);
        }

        user.setAge(onlineUser.getAge());
        user.setCity(onlineUser.getCity());
        user.setRctopic(onlineUser.getTopic());
        user.setCareer(onlineUser.getCareer());
        user.setBirthday(onlineUser.getBirthday());
        user.setGlamourValue(onlineUser.getGlamourValue());
        user.setClassName(onlineUser.getClassName());
        user.setTotalCallTime(onlineUser.getTotalCallTime());
        user.setSign(onlineUser.getSign());
        // The avatar here comes from getSmallUrl rather than getSmallProfileImgUrl.
        user.setSmallUrl(onlineUser.getSmallUrl());
        user.setSex(onlineUser.getSex());
        user.setNickname(onlineUser.getNickname());
        user.setNumOfFlower(onlineUser.getNumOfFlower());

        try {
            if (isExistInDB) {
                userDao.update(user);
            } else {
                userDao.create(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存
    public void saveUserInfo(Blacker blacker) {
        // Copies sex, nickname, avatar, birthday, city and sign from a blocklist entry
        // unconditionally; age is not taken from this source.
        UserDao userDao = UserDao.getInstance();
        int targetUserId = blacker.getTargetUserId();
        User user = getUserInfo(targetUserId);
        if (user == null) {
            user = new User();
            user.setUserId(targetUserId);
            user.setSex(blacker.getSex());
            user.setNickname(blacker.getNickname());
            user.setSmallUrl(blacker.getSmallUrl());
            user.setBirthday(blacker.getBirthday());
            user.setCity(blacker.getCity());
            user.setSign(blacker.getSign());
            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setSex(blacker.getSex());
            user.setNickname(blacker.getNickname());
            user.setSmallUrl(blacker.getSmallUrl());
            user.setBirthday(blacker.getBirthday());
            user.setCity(blacker.getCity());
            user.setSign(blacker.getSign());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies nickname, avatar, age, sex and the city name from a greeting unconditionally, whether
     * inserting or updating.
     */
    public void saveUserInfo(Greet greet) {
        UserDao userDao = UserDao.getInstance();
        int targetUserId = greet.getTargetUserId();
        User user = getUserInfo(targetUserId);
        if (user == null) {
            user = new User();
            user.setUserId(targetUserId);
            user.setNickname(greet.getNickname());
            user.setSmallUrl(greet.getSmallUrl());
            user.setAge(greet.getAge());
            user.setSex(greet.getSex());
            user.setCity(greet.getCityName());
            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setNickname(greet.getNickname());
            user.setSmallUrl(greet.getSmallUrl());
            user.setAge(greet.getAge());
            user.setSex(greet.getSex());
            user.setCity(greet.getCityName());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /***************用户基本信息填充***************/
    public void fillUserInfo(CallNote callNote) {
        // Fills a call note from the stored user, using the remark name over the nickname under
        // the same rule as getUser. When no row exists, the note is left untouched.
        User callNoteUser = getUserInfo(callNote.getTargetUserId());
        if (callNoteUser != null) {
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), callNote.getTargetUserId());
            // The remark wins only when the relation value is 1 and the remark is non-empty;
            // otherwise the stored nickname is used even if it is null.
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                callNote.setNickname(friendRelation.getRemarkName());
            } else {
                callNote.setNickname(callNoteUser.getNickname());
            }
            callNote.setSmallUrl(callNoteUser.getSmallUrl());
        }
    }

    /**
     * Fills the sender name and avatar of a dynamic notice from the stored user, applying the
     * remark-name rule. Nothing changes if the sender has no stored row.
     */
    public void fillUserInfo(DynamicNotice dynamicNotice) {
        User user = getUserInfo(dynamicNotice.getFromUserId());
        if (user != null) {
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), dynamicNotice.getFromUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                dynamicNotice.setFromNickname(friendRelation.getRemarkName());
            } else {
                dynamicNotice.setFromNickname(user.getNickname());
            }
            dynamicNotice.setFromSmallUrl(user.getSmallUrl());
        }
    }

    /**
     * Overwrites the dynamic user's nickname (remark-name rule), avatar, age, sex and city with
     * the stored values, but only when a stored row exists.
     */
    public void fillUesrInfo(DynamicUser user) {
        User local = getUserInfo(user.getUserId());
        if (local != null) {
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), user.getUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                user.setNickname(friendRelation.getRemarkName());
            } else {
                user.setNickname(local.getNickname());
            }
            user.setSmallUrl(local.getSmallUrl());
            user.setAge(local.getAge());
            user.setSex(local.getSex());
            user.setCity(local.getCity());
        }
    }

    /**
     * Copies stored profile fields into the friend. Unlike the other fill methods, it does not
     * apply the remark name, so the friend gets the stored nickname.
     */
    public void fillUserInfo(Friend friend) {
        User user = getUserInfo(friend.getUserId());
        if (user != null) {
            friend.setBirthday(user.getBirthday());
            friend.setCity(user.getCity());
            friend.setNickname(user.getNickname());
            friend.setSex(user.getSex());
            friend.setSign(user.getSign());
            friend.setAge(user.getAge());
            friend.setSmallUrl(user.getSmallUrl());
        }
    }

    /**
     * Fills nickname and avatar of a friend request, applying the remark-name rule when the
     * requester is already a friend with a remark.
     */
    public void fillUserInfo(FriendRequestNew frn) {
        User user = getUserInfo(frn.getTargetUserId());
        if (user != null) {
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), frn.getTargetUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                frn.setNickName(friendRelation.getRemarkName());
            } else {
                frn.setNickName(user.getNickname());
            }
            frn.setSmallUrl(user.getSmallUrl());
        }
    }

    /**
     * Fills city, nickname, random-call URL, avatar, age and sex from the stored user, with the
     * remark-name rule for the nickname.
     */
    public void fillUserInfo(MessageNote messageNote) {
        // Ids of zero or below return before any database access, so placeholder notes are never
        // looked up.
        if (messageNote.getTargetUserId() <= 0)
            return;
        User user = getUserInfo(messageNote.getTargetUserId());
        if (user != null) {
            messageNote.setCityName(user.getCity());
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), messageNote.getTargetUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                messageNote.setNickname(friendRelation.getRemarkName());
            } else {
                messageNote.setNickname(user.getNickname());
            }
            messageNote.setRcUrl(user.getRcurl());
            messageNote.setSmallUrl(user.getSmallUrl());
            messageNote.setAge(user.getAge());
            messageNote.setSex(user.getSex());
        }
    }

    /**
     * Skips ids of zero or below, then fills nickname (remark-name rule), random-call URL and
     * avatar from the stored user.
     */
    public void fillUserInfo(RandomCallRecord randomCallRecord) {
        if (randomCallRecord.getTargetUserId() <= 0)
            return;
        User user = getUserInfo(randomCallRecord.getTargetUserId());
        if (user != null) {
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), randomCallRecord.getTargetUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                randomCallRecord.setNickname(friendRelation.getRemarkName());
            } else {
                randomCallRecord.setNickname(user.getNickname());
            }

            randomCallRecord.setRcUrl(user.getRcurl());
            randomCallRecord.setSmallUrl(user.getSmallUrl());
        }
    }

    /**
     * Fills birthday, city, sex, sign and avatar, plus the nickname under the remark-name rule. A
     * stored friend relation can therefore still supply a remark name for a blocked user.
     */
    public void fillUserInfo(Blacker blacker) {
        User user = getUserInfo(blacker.getTargetUserId());
        if (user != null) {
            blacker.setBirthday(user.getBirthday());
            blacker.setCity(user.getCity());
            FriendRelation friendRelation = FriendRelationDao.getInstance().getRelationByUserId(UserConfig2.getMyUserIdInt(), blacker.getTargetUserId());
            if (friendRelation != null && friendRelation.getRelation() == 1 && friendRelation.getRemarkName() != null && !"".equals(friendRelation.getRemarkName())) {
                blacker.setNickname(friendRelation.getRemarkName());
            } else {
                blacker.setNickname(user.getNickname());
            }
            blacker.setSex(user.getSex());
            blacker.setSign(user.getSign());
            blacker.setSmallUrl(user.getSmallUrl());
        }
    }

    /**
     * Copies sex, age, nickname, avatar, city and sign unconditionally, then inserts a new row or
     * updates the existing one by the response's user id.
     */
    public void saveUserInfo(RelationResponse relationResponse) {
        UserDao userDao = UserDao.getInstance();
        int userId = relationResponse.getUserId();
        User user = getUserInfo(userId);
        if (user == null) {
            user = new User();
            user.setUserId(userId);
            user.setSex(relationResponse.getSex());
            user.setAge(relationResponse.getAge());
            user.setNickname(relationResponse.getNickname());
            user.setSmallUrl(relationResponse.getSmallUrl());
            user.setCity(relationResponse.getCity());
            user.setSign(relationResponse.getSign());
            try {
                userDao.create(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            user.setSex(relationResponse.getSex());
            user.setAge(relationResponse.getAge());
            user.setNickname(relationResponse.getNickname());
            user.setSmallUrl(relationResponse.getSmallUrl());
            user.setCity(relationResponse.getCity());
            user.setSign(relationResponse.getSign());
            try {
                userDao.update(user);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
