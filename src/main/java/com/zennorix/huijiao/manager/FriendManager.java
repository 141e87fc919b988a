package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.Blacker;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.FriendRequestNew;
import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.FriendRelationDao;
import com.zennorix.huijiao.dao.FriendRequestDao;
import com.zennorix.huijiao.dao.OrmConnectionProvider;
import com.zennorix.huijiao.dao.UserCommunicationStatusDao;
import com.zennorix.huijiao.notify.RelationStatusNotifier;
import com.zennorix.huijiao.request.SnapRelationRequests;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.j256.ormlite.android.AndroidDatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton reached through getInstance. The static save and updateRelation methods lock on the
 * class object, while the synchronized instance methods lock on the shared instance, so the two
 * groups don't exclude each other.
 */
public class FriendManager {
    /**
     * Package-private, so code outside this package gets the shared object from getInstance
     * instead of building its own.
     */
    FriendManager() {
    }

    /**
     * Volatile so the double-checked locking in getInstance hands a fully built object to other
     * threads.
     */
    private static volatile FriendManager instance = null;
    /**
     * Starts empty and is never null: setIntimacyPic ignores null, and getIntimacyPic returns this
     * same reference.
     */
    private List<String> intimacyPics = new ArrayList<>();

    /**
     * 获取单例
     *
     * @return
     */
    public static FriendManager getInstance() {
        // The unsynchronized test skips the lock once the object exists. The second test inside
        // the lock stops two threads that both saw null from each building an object.
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    // The stored object is a RelationManager, which must be a subtype of
                    // FriendManager for this assignment to compile, so any method it overrides
                    // applies to every getInstance caller.
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults isOffset to true, so a call with relation 6 first removes the stored follows-me
     * rows before merging the new ones.
     */
    public static synchronized void saveFriends(List<Friend> friends, int relation) {
        saveFriends(friends, relation, true);
    }

    /**
     * 保存关注我的
     *
     * @param friends
     * @param relation
     */
    public static synchronized void saveAttentionMeFriends(List<Friend> friends, int relation,
        boolean isOffset) {
        // Adds nothing to saveFriends except the name; isOffset only matters when relation is 6.
        saveFriends(friends, relation, isOffset);
    }

    /**
     * 保存好友会保存好友的基本资料，
     *
     * @param friends
     */
    public static synchronized void saveFriends(List<Friend> friends, int relation,
        boolean isOffset) {
        // Builds one FriendRelation per friend for the signed-in user, saves each friend's profile
        // through UserManager, then hands the batch to the writer for that relation. A relation
        // other than 1, 5 or 6 still saves the profiles but writes no relation rows. A null list
        // gives an empty batch, which for relation 6 with isOffset still clears the stored
        // follows-me rows.
        int userId = UserConfig2.getMyUserIdInt();
        UserManager userManager = UserManager.getInstance();
        List<FriendRelation> friendRelations = new ArrayList<FriendRelation>();
        // Seed for mutual-friend stamps. It counts down once per friend, so three friends saved at
        // time T get T, T-1 and T-2: each stamp is distinct, and earlier list entries keep larger
        // values.
        long stamp = System.currentTimeMillis();
        if (friends != null) {
            for (Friend friend : friends) {
                FriendRelation friendRelation = new FriendRelation();
                friendRelation.setRelation(relation);
                friendRelation.setSmallUrl(friend.getSmallUrl());
                friendRelation.setCity(friend.getCity());
                friendRelation.setSign(friend.getSign());
                friendRelation.setBelongUserId(userId);
                friendRelation.setTargetUserId(friend.getUserId());
                friendRelation.setSex(friend.getSex());
                friendRelation.setNickname(friend.getNickname());
                // Type is copied for every relation because saveMyAttention uses it to decide how
                // much of an existing row to refresh.
                friendRelation.setType(friend.getType());
                // Only the timestamp field that matches the relation is filled; the other two keep
                // their defaults in the new row.
                if (relation == 1) {//互相关注
                    friendRelation.setWeights(friend.getWeights());
                    friendRelation.setRemarkName(friend.getRemarkName());
                    friendRelation.setFriendId(friend.getFriendId());
                    friendRelation.setStamp(stamp);
                    stamp--;//逐一递减即可
                } else if (relation == 5) {//我关注的
                    friendRelation.setAttentionTimeStamp(friend.getAttentionTimeStamp());
                    //关注时间戳
                } else if (relation == 6) {//关注我的
                    friendRelation.setAttentionMeTimeStamp(friend.getAttentionTimeStamp());
                    //关注我时间戳
                }
                friendRelation.setNotifyMsg(true);// 默认都是接收消息的.
                // The profile save happens here, before any relation row is written. The writers
                // catch their own exceptions, so a profile can be stored even when its relation
                // row is not.
                userManager.saveUserInfo(friend);
                friendRelations.add(friendRelation);
            }
        }
        if (relation == 1) {
            saveAttentionEachOther(friendRelations);
        } else if (relation == 5) {
            saveMyAttention(friendRelations);
        } else if (relation == 6) {
            saveAttentionMe(friendRelations, isOffset);
        }
    }

    /**
     * 保存互相关注的好友
     *
     * @param friendRelations
     */
    private static void saveAttentionEachOther(List<FriendRelation> friendRelations) {
        // All writes run between a named savepoint and its commit. An exception outside the
        // per-row try skips the commit and is only printed.
        try {
            AndroidDatabaseConnection conn = OrmConnectionProvider.getOrmConnection();
            Savepoint savePoint = conn.setSavePoint("saveAttentionEachOther");
            FriendRelationDao dao = FriendRelationDao.getInstance();
            int userId = UserConfig2.getMyUserIdInt();
            // Collects the incoming target ids so that changeAttention can work from them; an
            // empty input gives an empty array.
            Integer[] targetUserIds = new Integer[friendRelations.size()];
            for (int i = 0; i < friendRelations.size(); i++) {
                targetUserIds[i] = friendRelations.get(i).getTargetUserId();
            }
            //修改本地关系（互相关注1->关注我的6）
            List<FriendRelation> result = dao.changeAttention(userId, 1, targetUserIds, 6);
            // Each row returned by changeAttention is announced with code 6 before the incoming
            // list is merged, so listeners see the downgrade first.
            for (FriendRelation friendRelation : result) {
                RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 6);
            }
            for (FriendRelation friendRelation : friendRelations) {
                // The per-row try keeps one failing row from stopping the rest of the batch.
                try {
                    FriendRelation oldFriendRelation =
                        dao.getRelationByUserId(userId, friendRelation.getTargetUserId());
                    // A target with no stored row is created as mutual. A stored row that is
                    // already mutual gets its stamp, weights, remark name and friend id refreshed.
                    // A stored row with any other code is left untouched, and no notice is sent
                    // for it.
                    if (oldFriendRelation == null) {
                        friendRelation.setRelation(1);
                        dao.create(friendRelation);
                        RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 1);
                    } else {
                        if (oldFriendRelation.getRelation() == 1) {
                            //只有当原来是好友的情况下，更新一下信息
                            oldFriendRelation.setRelation(1);
                            oldFriendRelation.setStamp(friendRelation.getStamp());
                            oldFriendRelation.setWeights(friendRelation.getWeights());
                            oldFriendRelation.setRemarkName(friendRelation.getRemarkName());
                            oldFriendRelation.setFriendId(friendRelation.getFriendId());
                            dao.update(oldFriendRelation);
                            RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存我关注的
     *
     * @param friendRelations
     */
    private static void saveMyAttention(List<FriendRelation> friendRelations) {
        // Same savepoint pattern as saveAttentionEachOther. A failure outside the per-row try
        // skips the commit.
        try {
            AndroidDatabaseConnection conn = OrmConnectionProvider.getOrmConnection();
            Savepoint savePoint = conn.setSavePoint("saveMyAttention");
            FriendRelationDao dao = FriendRelationDao.getInstance();
            int userId = UserConfig2.getMyUserIdInt();
            // Merge rules per followed user. With no row, the user is created as 5. A row with 1
            // or 5 has its fields refreshed and is saved without a notice, because the code stays
            // the same. A row with 6 is promoted to 1. Any other stored code, such as 0 or a
            // blacklist code, is rewritten as 5.
            for (FriendRelation friendRelation : friendRelations) {
                try {
                    FriendRelation oldFriendRelation =
                        dao.getRelationByUserId(userId, friendRelation.getTargetUserId());
                    if (oldFriendRelation == null) {
                        //没有关系的情况下
                        friendRelation.setRelation(5);
                        dao.create(friendRelation);
                        RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 5);
                    } else {
                        //更新关注者类型
                        oldFriendRelation.setType(friendRelation.getType());
                        if (oldFriendRelation.getRelation() == 1
                            || oldFriendRelation.getRelation() == 5) {
                            //如果原来是互相关注或者我关注的，更新其他所有信息
                            if (oldFriendRelation.getType() == 1) {
                                oldFriendRelation.setSign(friendRelation.getSign());
                                oldFriendRelation.setCity(friendRelation.getCity());
                                oldFriendRelation.setSmallUrl(friendRelation.getSmallUrl());
                                oldFriendRelation.setNickname(friendRelation.getNickname());
                                oldFriendRelation.setSex(friendRelation.getSex());
                                oldFriendRelation.setBelongUserId(friendRelation.getBelongUserId());
                                oldFriendRelation.setTargetUserId(
                                    friendRelation.getTargetUserId());
                                oldFriendRelation.setAttentionTimeStamp(
                                    friendRelation.getAttentionTimeStamp());
                            } else {
                                //其他类型只更新关注时间戳
                                oldFriendRelation.setAttentionTimeStamp(
                                    friendRelation.getAttentionTimeStamp());
                            }
                        } else if (oldFriendRelation.getRelation() == 6) {
                            //对关注我的人，修改为互相关注
                            oldFriendRelation.setRelation(1);
                            oldFriendRelation.setAttentionTimeStamp(
                                friendRelation.getAttentionTimeStamp());
                            dao.update(oldFriendRelation);
                            RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 1);
                            // continue skips the shared dao.update at the bottom, because this
                            // branch has already saved and announced the row.
                            continue;
                        } else {
                            //全部当作我关注的刷新数据
                            oldFriendRelation.setRelation(5);
                            oldFriendRelation.setAttentionTimeStamp(
                                friendRelation.getAttentionTimeStamp());
                            dao.update(oldFriendRelation);
                            RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 5);
                            continue;
                        }
                        // Reached only from the branch for stored code 1 or 5; it saves silently.
                        dao.update(oldFriendRelation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存关注我的人
     *
     * @param friendRelations
     */
    private static void saveAttentionMe(List<FriendRelation> friendRelations, boolean isOffset) {
        try {
            AndroidDatabaseConnection conn = OrmConnectionProvider.getOrmConnection();
            Savepoint savePoint = conn.setSavePoint("saveAttentionMe");
            FriendRelationDao dao = FriendRelationDao.getInstance();
            int userId = UserConfig2.getMyUserIdInt();
            //先删除原来所有关注我的人
            if (isOffset) {
                // Runs before the merge, so rows that the merge then creates or updates are not
                // affected by this deletion.
                dao.deleteUsersByRelation(userId, 6);
            }

            // Example outcomes: a stored 5 becomes 1 and is announced as 1. A stored 1 or 6 keeps
            // its code and is saved silently. A stored 0, 2, 3 or 4 becomes 6 and is announced as
            // 6. A missing row is created as 6.
            for (FriendRelation friendRelation : friendRelations) {
                try {
                    FriendRelation oldFriendRelation =
                        dao.getRelationByUserId(userId, friendRelation.getTargetUserId());
                    if (oldFriendRelation == null) {
                        //没有关系的情况下
                        friendRelation.setRelation(6);
                        dao.create(friendRelation);
                        RelationStatusNotifier.updateRelation(friendRelation.getTargetUserId(), 6);
                    } else {
                        int oldRelation = oldFriendRelation.getRelation();
                        int newRelation = -1;//没有更新动作的话，则不推送
                        boolean needNotifyNewStatus = false;
                        //如果原来是我关注的，直接改成互相关注
                        if (oldRelation == 5) {
                            oldFriendRelation.setRelation(1);
                            newRelation = 1;
                            needNotifyNewStatus = true;
                        }
                        //如果已经是关注我的或互相关注，则不变更
                        else if (oldFriendRelation.getRelation() == 6
                            || oldFriendRelation.getRelation() == 1) {
                            //nothing to do
                        } else {
                            //其他类型一律按照关注我的处理
                            oldFriendRelation.setRelation(6);
                            newRelation = 6;
                            needNotifyNewStatus = true;
                        }
                        // The follows-me time is written in every case, even when the relation
                        // code stays the same.
                        oldFriendRelation.setAttentionMeTimeStamp(
                            friendRelation.getAttentionMeTimeStamp());
                        dao.update(oldFriendRelation);
                        if (needNotifyNewStatus) {
                            RelationStatusNotifier.updateRelation(
                                friendRelation.getTargetUserId(),newRelation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取某个用户的关系
     */
    public FriendRelation getFriendInfo(int userId) {
        // Returns the stored row for the pair (signed-in user, userId) with whatever code it
        // holds, blacklist codes included. Callers in this class treat null as no relation.
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelationDao dao = FriendRelationDao.getInstance();
        FriendRelation fr = dao.getRelationByUserId(myUserId, userId);
        return fr;
    }

    /**
     * @param userId
     * @return
     */
    public Friend getMyFriend(int userId) {
        // Any stored relation code yields a Friend; null is returned only when no row exists.
        FriendRelation friendRelation = getFriendInfo(userId);
        if (friendRelation != null) {
            return toFriend(friendRelation);
        }
        return null;
    }

    private Friend toFriend(FriendRelation friendRelation) {
        // Copies the stored fields into a new Friend, then lets UserManager.fillUserInfo add to
        // it. Rows of type 1 get age 18 before that call.
        Friend friend = new Friend();
        friend.setUserId(friendRelation.getTargetUserId());
        friend.setNickname(friendRelation.getNickname());
        friend.setSex(friendRelation.getSex());
        friend.setWeights(friendRelation.getWeights());
        friend.setBirthday(friendRelation.getBirthday());
        friend.setCity(friendRelation.getCity());
        friend.setFriendId(friendRelation.getFriendId());
        friend.setRemarkName(friendRelation.getRemarkName());
        friend.setAttentionTimeStamp(friendRelation.getAttentionTimeStamp());
        friend.setSmallUrl(friendRelation.getSmallUrl());
        friend.setSign(friendRelation.getSign());
        friend.setType(friendRelation.getType());
        if (friendRelation.getType() == 1) {
            friend.setAge(18);
        }
        UserManager.getInstance().fillUserInfo(friend);
        return friend;
    }

    /**
     * Unlike the other readers, this query takes relation and type but no user id, and the copy
     * leaves out type and attention time. If an exception occurs mid-loop, the list built so far
     * is returned.
     */
    public List<Friend> getFriends(int relation, int type) {
        List<Friend> friendsList = new ArrayList<Friend>();
        try {
            AndroidDatabaseConnection conn = OrmConnectionProvider.getOrmConnection();
            Savepoint savePoint = conn.setSavePoint("getFriends");

            FriendRelationDao dao = FriendRelationDao.getInstance();
            List<FriendRelation> friends = dao.getFriends(relation, type);
            if (friends != null && friends.size() > 0) {
                Friend friend;
                UserManager userManager = UserManager.getInstance();
                for (FriendRelation friendRelation : friends) {
                    friend = new Friend();
                    friend.setUserId(friendRelation.getTargetUserId());
                    friend.setNickname(friendRelation.getNickname());
                    friend.setSex(friendRelation.getSex());
                    friend.setWeights(friendRelation.getWeights());
                    friend.setBirthday(friendRelation.getBirthday());
                    friend.setCity(friendRelation.getCity());
                    friend.setFriendId(friendRelation.getFriendId());
                    friend.setRemarkName(friendRelation.getRemarkName());
                    friend.setSmallUrl(friendRelation.getSmallUrl());
                    friend.setSign(friendRelation.getSign());
                    userManager.fillUserInfo(friend);
                    friendsList.add(friend);
                }
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friendsList;
    }

    /**
     * limit, stamp and userId go straight to the DAO as paging arguments. The result is never
     * null; it is empty when nothing matches.
     */
    public synchronized List<Friend> getAttentionMeFriends(int limit, long stamp, long userId) {
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelationDao dao = FriendRelationDao.getInstance();
        List<FriendRelation> friends =
            dao.getRelationByAttentionMeRelation(myUserId, limit, stamp, userId);
        List<Friend> friendsList = new ArrayList<Friend>();
        if (friends != null && friends.size() > 0) {
            Friend friend;
            UserManager um = UserManager.getInstance();
            for (FriendRelation relation : friends) {
                friend = new Friend();
                friend.setUserId(relation.getTargetUserId());
                friend.setNickname(relation.getNickname());
                friend.setSex(relation.getSex());
                friend.setWeights(relation.getWeights());
                friend.setBirthday(relation.getBirthday());
                friend.setCity(relation.getCity());
                friend.setFriendId(relation.getFriendId());
                friend.setRemarkName(relation.getRemarkName());
                friend.setAttentionTimeStamp(relation.getAttentionMeTimeStamp());//显示关注我的时间戳就好了
                friend.setSmallUrl(relation.getSmallUrl());
                friend.setSign(relation.getSign());
                um.fillUserInfo(friend);
                friendsList.add(friend);
            }
        }

        return friendsList;
    }

    /**
     * Same paging and copy as getAttentionMeFriends, but it keeps the attention time and type and
     * sets age 18 for type 1, as toFriend does.
     */
    public synchronized List<Friend> getMyFriends(int limit, long stamp, long userId) {
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelationDao dao = FriendRelationDao.getInstance();
        List<FriendRelation> friends =
            dao.getRelationByRelation(myUserId, limit, stamp, userId);
        List<Friend> friendsList = new ArrayList<Friend>();
        if (friends != null && friends.size() > 0) {
            Friend friend;
            UserManager um = UserManager.getInstance();
            for (FriendRelation relation : friends) {
                friend = new Friend();
                friend.setUserId(relation.getTargetUserId());
                friend.setNickname(relation.getNickname());
                friend.setSex(relation.getSex());
                friend.setWeights(relation.getWeights());
                friend.setBirthday(relation.getBirthday());
                friend.setCity(relation.getCity());
                friend.setFriendId(relation.getFriendId());
                friend.setRemarkName(relation.getRemarkName());
                friend.setAttentionTimeStamp(relation.getAttentionTimeStamp());
                friend.setSmallUrl(relation.getSmallUrl());
                friend.setSign(relation.getSign());
                friend.setType(relation.getType());
                if (relation.getType() == 1) {
                    friend.setAge(18);
                }
                um.fillUserInfo(friend);
                friendsList.add(friend);
            }
        }

        return friendsList;
    }

    /**
     * 获取好友请求列表
     */
    public List<FriendRequestNew> getMyFriendsRequest() {
        // Fills each request's user info and tracks the newest timestamp, then stores it as the
        // account's last-read friend request time, so fetching the list also marks it read.
        // Example: timestamps 100, 300 and 200 store 300. An empty list stores 0. A null list
        // changes nothing and is returned as null.
        FriendRequestDao dao = FriendRequestDao.getInstance();
        int userId = UserConfig2.getMyUserIdInt();

        List<FriendRequestNew> list = dao.gerFriendRequest(userId);
        if (list != null) {
            long max = 0;
            long shipTime = 0;
            for (FriendRequestNew request : list) {
                UserManager.getInstance().fillUserInfo(request);
                shipTime = request.getTimestamp();
                if (shipTime > max) {
                    max = shipTime;
                }
            }

            AccountManager accountManager = AccountManager.getInstance();
            Account account = accountManager.getCurrentAccount();
            // When the current account fails isValidAccount, the read mark is left unchanged.
            if (accountManager.isValidAccount(account)) {
                account.setLastReadFriendRequest(max);
                accountManager.updateAccount(account);
            }
        }

        return list;
    }

    /**
     * 处理好友请求（同意或拒绝）
     */
    public void agreedFriendRequest(FriendRequestNew request, boolean isAgreed) {
        FriendRequestDao dao = FriendRequestDao.getInstance();
        // State becomes 2 on agree and 0 on refuse. A failed update is printed, and the relation
        // step below still runs.
        request.setState(isAgreed ? 2 : 0);
        try {
            dao.update(request);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // On agree, the pair becomes mutual with a fresh friend id taken from the clock, whether
        // or not a row existed. Refusal leaves the relation alone, and neither path sends a
        // RelationStatusNotifier notice.
        if (isAgreed) {
            FriendRelationDao friendDao = FriendRelationDao.getInstance();
            int uid = UserConfig2.getMyUserIdInt();
            FriendRelation friend =
                friendDao.getRelationByUserId(uid, request.getTargetUserId());
            if (friend != null) {
                friend.setFriendId(System.currentTimeMillis());
                friend.setRelation(1);
                try {
                    friendDao.update(friend);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // The new row carries only ids, relation, friend id and the notify flag; no
                // profile fields are filled.
                friend = new FriendRelation();
                friend.setFriendId(System.currentTimeMillis());
                friend.setBelongUserId(uid);
                friend.setTargetUserId(request.getTargetUserId());
                friend.setRelation(1);
                friend.setNotifyMsg(true);// 默认都是接收消息的.
                try {
                    friendDao.create(friend);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更改好友状态
     */
    public void changeFriendWeight(int userId, boolean isWeightFriend) {
        // Weight 1 marks an always-contact and 0 clears it; if no row exists, nothing happens.
        // isAlwaysContact reads this value back only for mutual rows.
        FriendRelationDao dao = FriendRelationDao.getInstance();

        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friend = dao.getRelationByUserId(myUserId, userId);
        if (friend != null) {
            friend.setWeights(isWeightFriend ? 1 : 0);
            try {
                dao.update(friend);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取好友备注名称
     */
    public String getFriendRemarkName(int userId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();

        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friendInfo = dao.getRelationByUserId(myUserId, userId);
        // Only code 1 returns the remark name; every other code returns null even if the row holds
        // one.
        if (friendInfo != null
            && friendInfo.getRelation() == 1) {
            String remarkName = friendInfo.getRemarkName();
            return remarkName;
        }
        return null;
    }

    /**
     * 修改好友备注名称
     *
     * @param userId
     * @param remarkName
     */
    public void changeFriendRemarkName(int userId, String remarkName) {
        // Writes the remark name whatever the stored relation code, though getFriendRemarkName
        // only returns it for code 1.
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friend = dao.getRelationByUserId(myUserId, userId);
        if (friend == null) {
            return;
        }
        friend.setRemarkName(remarkName);
        try {
            dao.update(friend);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加对象到用户的黑名单
     *
     * @param userId
     */
    public void addBlackList(final int userId) {
        //在添加黑名单的同时，同步修改服务器的通话状态
        List<Integer> friendids = new ArrayList<Integer>();
        // The server call-status change runs on a TaskExecutor thread, so it can finish before or
        // after the local writes below.
        friendids.add(userId);
        commitDelToServerUserCommunction(friendids);

        //在本地把黑名单关系存进去
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friend = dao.getRelationByUserId(myUserId, userId);
        // 2 means blocked by me. When the other side already blocks me (3), the result is 4,
        // blocked both ways.
        int newRelation = 2;
        if (friend != null) {
            // 先从通讯录中移除
            if (friend.getRelation() == 3) {
                newRelation = 4;
            }
            friend.setRelation(newRelation);
            try {
                // The old row is deleted and recreated, so weights, remark name and stamps are
                // lost, and only the nickname is copied back. The new row is written as
                // newRelation, which is 4 when the old row was 3 and 2 otherwise.
                dao.delete(friend);
            } catch (SQLException e) {
                AppLogUtil.e("FriendManager",e);
                e.printStackTrace();
            }
        }

        // Runs whether or not a row existed, so a user with no stored relation gets a fresh row.
        // If the delete above failed, a create is still attempted.
        User u = UserManager.getInstance().getUserInfo(userId);
        friend = new FriendRelation();
        friend.setBelongUserId(UserConfig2.getMyUserIdInt());
        friend.setTargetUserId(userId);
        friend.setNotifyMsg(true);
        if (u != null) {
            friend.setNickname(u.getNickname());
        }
        friend.setRelation(newRelation);
        try {
            dao.create(friend);
            // The notice goes out only if create succeeds.
            RelationStatusNotifier.updateRelation(userId,newRelation);
        } catch (SQLException e) {
            AppLogUtil.e("FriendManager",e);
        }

        //清空聊天记录
        MessageManager.getInstance().clearAllTypeMessages(userId);
    }

    /**
     * 移出用户的黑名单
     *
     * @param userId
     */
    public void moveoutBlackList(int userId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();

        // 更新自己的黑名单通讯录信息
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friend = dao.getRelationByUserId(myUserId, userId);
        // Only a stored 4 keeps the other side's block, as 3. Any other stored code, and the
        // no-row case, end as 0. Example: a stored 2 becomes 0, and a stored 4 becomes 3.
        int newRelation = 0;
        if (friend != null) {
            // 先从通讯录中移除
            if (friend.getRelation() == 4) {
                newRelation = 3;
            }
            friend.setRelation(newRelation);
            try {
                // The old row is deleted and recreated as newRelation, which is 3 when the old
                // row was 4 and 0 otherwise.
                dao.delete(friend);
            } catch (SQLException e) {
                AppLogUtil.e("FriendManager","updaet relation error",e);
            }
        }

        // 重新保存为普通关系
        User u = UserManager.getInstance().getUserInfo(userId);
        // The recreated row copies only the nickname from the cached user; weights, remark name
        // and timestamps from the old row are not carried over.
        friend = new FriendRelation();
        friend.setBelongUserId(UserConfig2.getMyUserIdInt());
        friend.setTargetUserId(userId);
        friend.setNotifyMsg(true);
        if (u != null) {
            friend.setNickname(u.getNickname());
        }
        friend.setRelation(newRelation);
        try {
            dao.create(friend);
            RelationStatusNotifier.updateRelation(userId,newRelation);
        } catch (SQLException e) {
            AppLogUtil.e("FriendManager", "save relation error,targetUserId:" + userId
                + ",newRelation:" + newRelation, e);
        }
    }

    /**
     * 获取用户的黑名单
     *
     * @return 黑名单列表
     */
    public List<Blacker> getBlackList() {
        FriendRelationDao dao = FriendRelationDao.getInstance();

        int myUserId = UserConfig2.getMyUserIdInt();
        List<FriendRelation> friendRelations = dao.getBlackList(myUserId);
        // Returns null, not an empty list, when nothing is stored, so callers must check for null.
        if (friendRelations == null) {
            return null;
        }
        if (friendRelations.size() <= 0) {
            return null;
        }

        int userId;
        List<Blacker> blackerList = new ArrayList<Blacker>();
        // Walks backwards, so DAO order A, B, C comes out as C, B, A, each entry with user info
        // filled from UserManager.
        for (int i = friendRelations.size() - 1; i >= 0; i--) {
            UserManager userManager = UserManager.getInstance();
            FriendRelation r = friendRelations.get(i);
            userId = r.getTargetUserId();
            Blacker blacker = new Blacker();
            blacker.setTargetUserId(userId);
            userManager.fillUserInfo(blacker);

            blackerList.add(blacker);
        }
        return blackerList;
    }

    /**
     * 判断用户是否在常用列表
     *
     * @param userId
     * @return
     */
    public boolean isAlwaysContact(int userId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friendInfo = dao.getRelationByUserId(myUserId, userId);
        if (friendInfo != null
            && friendInfo.getRelation() == 1) {
            // Only mutual friends can be always-contacts; a weight of 1 on any other code reads as
            // false.
            return friendInfo.getWeights() == 1;
        }
        return false;
    }

    /**
     * 判断用户是否在对方的黑名单
     */
    public boolean isInHisBlacklist(int userId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friendInfo = dao.getRelationByUserId(myUserId, userId);
        if (friendInfo != null) {
            return friendInfo.getRelation() == 3
                || friendInfo.getRelation() == 4;
        }
        return false;
    }

    public boolean isMyFriend(int userId) {
        // True only for code 1; a missing row reads as false.
        FriendRelation relation = getFriendInfo(userId);
        if (relation != null) {
            return relation.getRelation() == 1;
        }
        return false;
    }

    public int getRelation(int targetUserId) {
        // Delegates to the two-argument form with false.
        return getRelation(targetUserId, false);
    }

    /**
     * 获取跟targetUserId的关系
     */
    public int getRelation(int targetUserId, boolean isDB) {
        FriendRelationDao dao = FriendRelationDao.getInstance();

        int myUserId = UserConfig2.getMyUserIdInt();
        // Returns 0 when no row exists, the same value as a stored no-relation row.
        FriendRelation friendInfo = dao.getRelationByUserId(myUserId, targetUserId);
        if (friendInfo != null) {
            return friendInfo.getRelation();
        } else {
            return 0;
        }
    }

    /**
     * 获取亲密度
     */
    public int getCloseStarCount(int targetUserId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation friendInfo = dao.getRelationByUserId(myUserId, targetUserId);
        if (friendInfo != null) {
            return friendInfo.getCloseStarCount();
        }
        // With no stored row the default is 1, so a caller can't tell it apart from a stored count
        // of 1.
        return 1;
    }

    /**
     * 保存亲密度
     *
     * @param targetUserId
     * @param closeStarCount
     */
    public void saveCloseStarCount(int targetUserId, int closeStarCount) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendRelation relation = dao.getRelationByUserId(myUserId, targetUserId);
        // When no row exists, a bare row with only the ids and the count is built; createOrUpdate
        // then inserts it, or updates the existing row.
        if (relation == null) {
            relation = new FriendRelation();
            relation.setBelongUserId(myUserId);
            relation.setTargetUserId(targetUserId);
        }
        relation.setCloseStarCount(closeStarCount);

        try {
            dao.createOrUpdate(relation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存用户的黑名单关系
     * 先清除掉原来的黑名单关系，再将传过来的对象置为黑名单
     */
    public synchronized void saveMyBlackList(List<Blacker> blackerList) {
        // Null or empty input returns before the reset, so the stored blacklist is kept, not
        // cleared.
        if (blackerList == null || blackerList.isEmpty()) {
            return;
        }
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        int userId;
        // 先清除掉原来的黑名单中的用户
        List<FriendRelation> relations =
            dao.getRelations(myUserId, 2);
        // Reset step: every 2 drops to 0 and every 4 drops back to 3. This undoes my own blocks
        // while keeping the other side's.
        if (relations != null) {
            for (FriendRelation r : relations) {
                r.setRelation(0);
                try {
                    dao.update(r);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        relations = dao.getRelations(myUserId, 4);
        if (relations != null) {
            for (FriendRelation r : relations) {
                r.setRelation(3);
                try {
                    dao.update(r);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // 更新黑名单信息
        UserManager userManager = UserManager.getInstance();
        // Each listed user is then rewritten by delete and create: a stored 3 becomes 4, and any
        // other code or a missing row becomes 2. Example: a listed user whose row was 4 goes 4 to
        // 3 in the reset and back to 4 here; one left off the list stays 3.
        if (blackerList != null) {
            for (Blacker blacker : blackerList) {
                userId = blacker.getTargetUserId();
                FriendRelation r = dao.getRelationByUserId(myUserId, userId);
                FriendRelation friend = new FriendRelation();
                if (r != null) {
                    // 先从通讯录中移除
                    if (r.getRelation() == 3) {
                        friend.setRelation(4);
                    } else {
                        friend.setRelation(2);
                    }
                    try {
                        dao.delete(r);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    friend.setRelation(2);
                }
                // 在黑名单中添加信息
                friend.setBelongUserId(myUserId);
                friend.setTargetUserId(blacker.getTargetUserId());
                friend.setNotifyMsg(true);
                friend.setSex(blacker.getSex());
                friend.setNickname(blacker.getNickname());
                // Profile fields come from the Blacker, whose profile is also saved through
                // UserManager once the row is written.
                friend.setBlackerId(blacker.getBlackerId());
                try {
                    dao.create(friend);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                userManager.saveUserInfo(blacker);
            }
        }
    }

    /**
     * 保存用户所在对象黑名单里的关系
     *
     * @param blackerList
     */
    public synchronized void saveMineInOtherBlackList(List<Blacker> blackerList) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();

        List<FriendRelation> relations =
            dao.getRelations(myUserId, 3);
        // This reset runs for any non-null list, even an empty one, unlike saveMyBlackList. Every
        // 3 drops to 0 and every 4 to 2, keeping my own blocks.
        if (blackerList != null && relations != null) {
            for (FriendRelation r : relations) {
                r.setRelation(0);
                try {
                    dao.update(r);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        relations =
            dao.getRelations(myUserId, 4);
        if (blackerList != null && relations != null) {
            for (FriendRelation r : relations) {
                r.setRelation(2);
                try {
                    dao.update(r);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        //存储需要我同步的对方通话状态
        List<Integer> friendids = new ArrayList<Integer>();
        // 更新在对方黑名单信息
        if (blackerList != null) {
            // Each listed user is then updated in place: a stored 2 becomes 4, any other stored
            // code becomes 3, and a missing row is created as 3. Example: a listed user whose row
            // was 4 goes 4 to 2 to 4; one missing from the list stays 2.
            for (Blacker blacker : blackerList) {
                friendids.add(blacker.getTargetUserId());
                FriendRelation relation =
                    dao.getRelationByUserId(myUserId, blacker.getTargetUserId());
                if (relation != null) {
                    if (relation.getRelation() == 2) {
                        relation.setRelation(4);
                    } else {
                        relation.setRelation(3);
                    }
                    relation.setNickname(blacker.getNickname());
                    relation.setSex(blacker.getSex());
                    relation.setBlackerId(blacker.getBlackerId());
                    try {
                        dao.update(relation);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    FriendRelation r = new FriendRelation();
                    r.setRelation(3);
                    r.setBelongUserId(myUserId);
                    r.setTargetUserId(blacker.getTargetUserId());
                    r.setNotifyMsg(true);
                    r.setSex(blacker.getSex());
                    r.setNickname(blacker.getNickname());
                    r.setBlackerId(blacker.getBlackerId());
                    try {
                        dao.create(r);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Clears call status with every listed user. With a null list the id list is empty, so the
        // task does nothing.
        commitDelToServerUserCommunction(friendids);
    }

    /**
     * 获取当前用户最后收到好友请求的时间戳
     *
     * @return
     */
    public long getLastFriendRequestTime() {
        FriendRequestDao dao = FriendRequestDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        return dao.getLastFriendRequestTime(myUserId);
    }

    /**
     * 获取通话状态关系
     *
     * @param targetUserId
     * @return
     */
    public int getUserCommunctionStatus(int targetUserId) {
        UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
        // Reads straight from the DAO on the caller's thread.
        return usdao.getStatus(targetUserId);
    }

    /**
     * 将与对方的通话状态标记为删除，并同步到服务器
     *
     * @param targetUserIds 对方userid
     */
    public void commitDelToServerUserCommunction(final List<Integer> targetUserIds) {
        // Runs off the caller's thread. Each target with a stored status record not already at
        // 1001 gets its version raised by one, is saved locally with status 1001 and send status
        // 101, and then the same status and version go to the server. Targets with no record are
        // skipped, and a repeat call for a target already at 1001 does nothing.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
                for (Integer targetUserId : targetUserIds) {
                    TUserCommunicationStatus307 user = usdao.getObj(targetUserId);
                    if (user != null && 1001 != user.getStatus()) {
                        // Example: stored version 7 gives 8, which is written locally and sent to
                        // the server, so both sides hold the same version.
                        int version = user.getVersion() + 1;
                        //先更新本地的通话状态，再同步到服务器
                        usdao.saveOrUpdate(targetUserId, 1001, version, 101);
                        SnapRelationRequests.deleteSnapRelation(targetUserId, 1001, version);
                    }
                }
            }
        });
    }

    /**
     * 更新本地通话状态
     *
     * @param targetUserId 对方id
     * @param status 需要修改的状态
     * @param version 下发SCS的版本号
     * @param sendStatus 本次更新是否需要同步过服务器
     */
    public void updateUserCSSendStatus(int targetUserId, int status, int version, int sendStatus) {
        UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
        // Writes straight to the DAO on the caller's thread, unlike the task-based methods here.
        usdao.saveOrUpdate(targetUserId, status, version, sendStatus);
    }

    /**
     * 获取用户还没有与服务器同步的通话关系记录
     *
     * @return
     */
    public List<TUserCommunicationStatus307> getNotSuccessCommunctionStatuslist() {
        UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
        // Feeds dealUnSuccessCommitSCS; which records count as unsent is decided by the DAO.
        return usdao.getSendNotSuccessObjs();
    }

    //对TCUSlist里面的好友依次对比下同步情况
    public void dealUnSuccessCommitSCS() {
        // Chooses a path by size. Zero records, or null, returns without work. 1 to 49 records go
        // one at a time through syncSnapRelations. 50 or more go through
        // saveSnapRelationsInBatches.
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                List<TUserCommunicationStatus307> statuslist =
                    getNotSuccessCommunctionStatuslist();//获取本地的关系集合
                if (statuslist == null || statuslist.size() == 0) {
                    return;
                }
                // Example: 49 records become single requests with a 500 ms pause after each one
                // sent, up to about 25 s in all; 50 records take the batch path instead.
                if (statuslist.size() < 50) {
                    syncSnapRelations(statuslist);
                } else {
                    saveSnapRelationsInBatches(statuslist);
                }
            }
        });
    }

    /**
     * Largest batch sent by saveSnapRelationsInBatches. Static and not final, so one value is
     * shared by every caller.
     */
    private static int batchSize = 90;

    /**
     * 批量新增通话状态到服务器
     *
     * @param statuslist 待处理通话状态对象
     */
    private void saveSnapRelationsInBatches(List<TUserCommunicationStatus307> statuslist) {
        List<TUserCommunicationStatus307> statuses = new ArrayList<>();
        for (TUserCommunicationStatus307 status : statuslist) {
            // Records already at 1001 are left out, so the batch path sends only add requests.
            if (1001 != status.getStatus()) {
                statuses.add(status);
            }

            // A batch is sent when it reaches batchSize, or when indexOf places the current
            // element last. Example: 100 records, none at 1001, go out as 90 and then 10.
            if (statuses.size() >= batchSize || statuslist.indexOf(status) == statuslist.size()
                - 1) {
                SnapRelationRequests.addSnapRelations(statuses);
                statuses = new ArrayList<>();
            }
        }
    }

    /**
     * Package-private and not final. Example: a record last changed 61 000 ms ago is stale, but
     * one changed exactly 60 000 ms ago is not, because isStale uses a strict greater-than.
     */
    static int staleTimeoutMillis = 60 * 1000;//超过1分钟的数据可以认定为是异常的

    /**
     * 同步通话状态到服务器
     *
     * @param statuslist 待处理通话状态对象
     */
    private void syncSnapRelations(final List<TUserCommunicationStatus307> statuslist) {
        // Schedules a further task, so sending happens on its own thread even when called from
        // inside dealUnSuccessCommitSCS's task.
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                int targetUserId;
                int status;
                int version;
                for (final TUserCommunicationStatus307 obj : statuslist) {
                    // 有可能有异常的数据
                    if (101 == obj.getSendStatus() && !isStale(
                        obj.getLastChangeTime())) {
                        continue;
                    }

                    targetUserId = obj.getTargetUserid();
                    status = obj.getStatus();
                    version = obj.getVersion();
                    // Records at 1001 go to deleteSnapRelation; all others go to addSnapRelation
                    // with 0 as the third argument and their stored version.
                    if (1001 == status) {
                        SnapRelationRequests.deleteSnapRelation(targetUserId, status, version);
                    } else {
                        SnapRelationRequests.addSnapRelation(targetUserId, status, 0, version);
                    }
                    //sleep 0.5s
                    try {
                        // The half-second pause follows only records that were sent; skipped
                        // records don't wait.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        AppLogUtil.e("FriendManager",e);
                    }
                }
            }
        });
    }

    private boolean isStale(long timestamp) {
        // Elapsed time since the last change, compared strictly against staleTimeoutMillis.
        return System.currentTimeMillis() - timestamp > staleTimeoutMillis;
    }

    /**
     * 删除陌生人的通话状态关系，入参为陌生人的userid，返回受影响的行数
     */
    public int deleteCommunicationStatus(int userid) {
        UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
        // Returns the DAO's count of affected rows.
        return usdao.deleteStranger(userid);
    }

    /**
     * 同步保存服务器返回的通话关系userid 到本地
     *
     * @param syncModels 服务器最近联系人结果集
     */
    public void saveTUCSList(final List<TUserCommunicationStatus307> syncModels) {
        // Null input returns before anything is scheduled. Otherwise the loop runs on a
        // TaskExecutor thread and changes the objects held in syncModels.
        if (syncModels == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserCommunicationStatusDao usdao = UserCommunicationStatusDao.getInstance();
                for (TUserCommunicationStatus307 obj : syncModels) {
                    // 4001按1001保存
                    if (obj.getStatus() == 4001) {
                        // Changes the caller's object, so after the task runs these list entries
                        // hold 1001.
                        obj.setStatus(1001);
                    }
                    usdao.saveOrUpdate(obj.getTargetUserid(), obj.getStatus(), obj.getVersion(),
                        obj.getSendStatus());
                }
            }
        });
    }

    /**
     * 根据新的关系更新本地关系
     */
    private static void updateRelation(int targetUserId, int newRelation, boolean updateTime,
        long attentionTimeStamp) {
        // Moves the stored pair to newRelation and picks timestamps: a positive attentionTimeStamp
        // wins; otherwise updateTime uses the clock; otherwise timestamps are only cleared, never
        // set. At most one branch below matches, because each tests a different newRelation.
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();

        FriendRelation relation = dao.getRelationByUserId(myUserId, targetUserId);
        boolean needUpdate = false;
        int updateRelation = newRelation;
        if (relation != null) {
            int relationValue = relation.getRelation();
            //更新关连
            if (newRelation == 1
                && relationValue != 1) {
                relation.setRelation(1);
                if (attentionTimeStamp > 0) {
                    relation.setStamp(attentionTimeStamp);
                } else if (updateTime) {
                    relation.setStamp(System.currentTimeMillis());
                }
                if (relationValue == 6) {
                    if (attentionTimeStamp > 0) {
                        relation.setAttentionTimeStamp(attentionTimeStamp);
                    } else if (updateTime) {
                        relation.setAttentionTimeStamp(System.currentTimeMillis());
                    }
                }
                needUpdate = true;
                updateRelation = 1;
            }

            // Moving to 5 clears the follows-me time. When no stamp is given, the clock fills the
            // attention time only if it isn't already positive.
            if (newRelation == 5
                && relationValue != 5) {
                relation.setRelation(5);
                if (attentionTimeStamp > 0) {
                    relation.setAttentionTimeStamp(attentionTimeStamp);
                } else if (updateTime) {
                    if (relation.getAttentionTimeStamp() <= 0) {
                        relation.setAttentionTimeStamp(System.currentTimeMillis());
                    }
                }

                relation.setAttentionMeTimeStamp(0L);
                needUpdate = true;
                updateRelation = 5;
            }

            // Moving to 6 clears the attention time, the mirror of the case for 5.
            if (newRelation == 6
                && relationValue != 6) {
                relation.setRelation(6);
                if (attentionTimeStamp > 0) {
                    relation.setAttentionMeTimeStamp(attentionTimeStamp);
                } else if (updateTime) {
                    relation.setAttentionMeTimeStamp(System.currentTimeMillis());
                }
                relation.setAttentionTimeStamp(0L);
                needUpdate = true;
                updateRelation = 6;
            }

            //取消所有关注关系
            if (newRelation == 0
                && (relationValue == 5
                || relationValue == 6
                || relationValue == 1)) {
                relation.setRelation(0);
                needUpdate = true;
                updateRelation = 0;
            }
            // No write or notice happens when the stored code already equals newRelation, or when
            // newRelation is another value such as 2.
            if (needUpdate) {
                try {
                    dao.update(relation);
                    RelationStatusNotifier.updateRelation(targetUserId,updateRelation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //创建关系
            relation = new FriendRelation();
            relation.setBelongUserId(myUserId);
            relation.setTargetUserId(targetUserId);
            relation.setNotifyMsg(true);
            relation.setRelation(newRelation);
            if (attentionTimeStamp > 0) {
                if (newRelation == 1) {
                    relation.setStamp(attentionTimeStamp);
                } else if (newRelation == 5) {
                    relation.setAttentionTimeStamp(attentionTimeStamp);
                } else if (newRelation == 6) {
                    relation.setAttentionMeTimeStamp(attentionTimeStamp);
                }
            } else if (updateTime) {
                if (newRelation == 1) {
                    relation.setStamp(System.currentTimeMillis());
                } else if (newRelation == 5) {
                    relation.setAttentionTimeStamp(System.currentTimeMillis());
                } else if (newRelation == 6) {
                    relation.setAttentionMeTimeStamp(System.currentTimeMillis());
                }
            }
            try {
                dao.create(relation);
                RelationStatusNotifier.updateRelation(targetUserId,newRelation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从最近在线列表更新本地关系
     */
    public static void updateRelationFromRecentOnline(int targetUserId, int newRelation) {
        // Passes no timestamp and false for updateTime, so only the code changes, plus the field
        // cleared in the 5 and 6 cases.
        updateRelation(targetUserId, newRelation, false, 0);
    }

    /**
     * 从用户详情更新本地关系
     */
    public static void updateRelationFromUserDetail(int targetUserId, int newRelation) {
        updateRelation(targetUserId, newRelation, false, 0);
    }

    /**
     * 从接受通话中应答好友请求更新本地关系
     */
    public static void updateRelationFromFriendRequestInCall(int targetUserId, int newRelation) {
        updateRelation(targetUserId, newRelation, false, 0);
    }

    /**
     * 从应答服务器关注回包接口更新本地关系
     */
    public static void updateRelationFromCallAttention(int targetUserId, int newRelation,
        long attentionTimeStamp) {
        // A positive attentionTimeStamp goes into the field matching newRelation. Zero or less
        // leaves timestamps alone, because updateTime is false.
        updateRelation(targetUserId, newRelation, false, attentionTimeStamp);
    }

    /**
     * 从服务器朋友动态更新本地关系
     */
    public static void updateRelationFromFriendDynamic(int targetUserId, int newRelation) {
        updateRelation(targetUserId, newRelation, false, 0);
    }

    /**
     * 从服务器获取朋友关系应答包中更新本地关系
     */
    public static void updateRelationFromGetRelationResponse(int targetUserId, int newRelation) {
        // The only wrapper that passes true for updateTime, so changes from this source stamp the
        // current time when no timestamp is given.
        updateRelation(targetUserId, newRelation, true, 0);
    }

    /**
     * 从服务器获取关注回包接口更新本地关系
     */
    public static void updateRelationFromAddAttentionResponse(int targetUserId, int newRelation,
        long attentionTimeStamp) {
        updateRelation(targetUserId, newRelation, false, attentionTimeStamp);
    }

    /**
     * 从服务器取消关注回包接口更新本地关系
     */
    public static void updateRelationFromCancelAttentionResponse(int targetUserId,
        int newRelation) {
        updateRelation(targetUserId, newRelation, false, 0);
    }

    public void setIntimacyPic(List<String> picList) {
        if (null != picList) {
            // Keeps the given list object itself, so later changes the caller makes to it show
            // through getIntimacyPic.
            intimacyPics = picList;
        }
    }

    public List<String> getIntimacyPic() {
        return intimacyPics;
    }

    /**
     * Maps local codes to server codes: 1 to 2, 5 to 1, 6 to -1. 0 and every other code, blacklist
     * codes included, map to 0.
     */
    public static int localRelation2ServerRelation(int relation) {
        if (relation == 0) {
            return 0;
        } else if (relation == 1) {
            return 2;
        } else if (relation == 6) {
            return -1;
        } else if (relation == 5) {
            return 1;
        }
        return 0;
    }

    /**
     * Inverse of localRelation2ServerRelation for 0, 2, 1 and -1; any other server value gives -1.
     * Example: local 5 goes to server 1 and back to 5, but local 2 goes to 0 and comes back as 0.
     */
    public static int serverRelation2localRelation(int relation) {
        if (relation == 0) {
            return 0;
        } else if (relation == 2) {
            return 1;
        } else if (relation == -1) {
            return 6;
        } else if (relation == 1) {
            return 5;
        }

        return -1;
    }
}
