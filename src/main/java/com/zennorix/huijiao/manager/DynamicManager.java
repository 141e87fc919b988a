/*
 * Caches social-feed posts ("dynamics") locally, along with their pictures, voice clips, comments,
 * likes and notices, through per-table DAO singletons keyed by the author's user id plus the
 * dynamic id. Server pages arrive through the set/save methods, which delete and re-create rows so
 * the local copy follows each page. The get methods read rows back and rebuild full Dynamic
 * objects from the picture, voice, reaction and praise tables. Posts, likes and comments the user
 * sends are written locally first with a pending status, then changed by the result methods. The
 * current Account stores notice and feed timestamps, recommendation reasons live in
 * SharedPreferences, and SQLException from DAO writes is caught and printed, not rethrown.
 */
package com.zennorix.huijiao.manager;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicReaction;
import com.zennorix.huijiao.bean.DynamicUser;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.FriendDynamic;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.bean.Praise;
import com.zennorix.huijiao.bean.RecommendDetail;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.DynamicDao;
import com.zennorix.huijiao.dao.DynamicNoticeDao;
import com.zennorix.huijiao.dao.DynamicPictureDao;
import com.zennorix.huijiao.dao.DynamicReactionDao;
import com.zennorix.huijiao.dao.DynamicVoiceDao;
import com.zennorix.huijiao.dao.FriendDynamicDao;
import com.zennorix.huijiao.dao.PraiseDao;
import com.zennorix.huijiao.dao.UserDao;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton reached through getInstance, since the constructor is package-private.
 * Apart from the UserManager reference it keeps no state of its own: all data sits in the DAOs,
 * the current Account and SharedPreferences, so any instance sees the same stored data.
 */
public class DynamicManager {

    /**
     * volatile so that a thread taking the unsynchronized fast path in getInstance sees a fully
     * constructed object published by another thread.
     */
    private static volatile DynamicManager instance;

    /**
     * Double-checked locking: the first null check keeps the common path free of the lock, and the
     * second check inside the lock stops two threads that both saw null from each assigning a new
     * object.
     */
    public static DynamicManager getInstance() {
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }
    /**
     * Taken once in the constructor; it fills names and avatars onto notices and DynamicUser
     * objects and saves user info that arrives with server data.
     */
    private UserManager userInfoHelper;

    DynamicManager() {
        userInfoHelper = UserManager.getInstance();
    }

    /**
     * Builds a three-element summary of unread notices: [sender avatar URL of the latest unread
     * notice, sender name plus action phrase, unread count as a string]. It returns null when the
     * count is zero or below, or when the latest unread notice can't be loaded. Example: 3 unread,
     * the latest a like from a friend with remark "Li", gives {smallUrl, "Li " + like phrase,
     * "3"}.
     */
    @Nullable
    public String[] getMyUnreadDynamicInfo() {
        DynamicNoticeDao dnDao = DynamicNoticeDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        int unreadCount = dnDao.getUnreadDynamicCount(myUserId);
        if (unreadCount > 0) {
            DynamicNotice dynamicNotice = dnDao.getLastUnreadDynamic(myUserId);
            if (dynamicNotice == null) {
                return null;
            }
            // The comment phrase is the default; isPraise is checked before isReply, so a notice
            // with both flags set to 1 is shown as a like.
            String action = "评论了你的动态";
            if (dynamicNotice.getIsPraise() == 1) {
                action = "赞了你的动态";
            } else if (dynamicNotice.getIsReply() == 1) {
                action = "回复了你的评论";
            }
            String nickName = dynamicNotice.getFromNickname();
            int userid = dynamicNotice.getFromUserId();
            FriendManager fm = FriendManager.getInstance();
            // The friend's remark name replaces the notice's nickname only when it is non-null and
            // non-empty; senders who aren't friends keep the nickname carried by the notice.
            if (fm.isMyFriend(userid)) {// 好友有备注名时优先显示备注名
                String nickname = fm.getFriendRemarkName(userid);
                if (nickname != null && !"".equals(nickname)) {
                    nickName = nickname;
                }
            }
            // Name and action are joined by one space, and the count is turned into a string so
            // all three values fit one String array.
            return new String[]{dynamicNotice.getFromSmallUrl(), nickName + " " + action,
                    String.valueOf(unreadCount)};
        }
        return null;
    }

    /**
     * 获取我收到的评论消息
     */
    public List<DynamicNotice> getMyDynamicNoticeCommentList(long lastTime, int size) {
        // Subtype 0 selects comment notices (the like list passes 1). lastTime and size go
        // straight to the DAO; the latest-notice helpers below call with (0, 1) to fetch a single
        // entry.
        List<DynamicNotice> commentList = DynamicNoticeDao.getInstance()
                .getDynamicNoticeList(UserConfig2.getMyUserIdInt(),
                        0, lastTime, size);
        if (commentList != null) {
            for (DynamicNotice dynamicNotice : commentList) {
                AppLogUtil.info("DynamicManager","getMyDynamicNoticeCommentList:" + dynamicNotice.toString());
                // Each notice is enriched in place with user info, so the caller gets the DAO's
                // list objects with the user fields filled.
                userInfoHelper.fillUserInfo(dynamicNotice);
            }
        }
        return commentList;
    }

    /**
     * 获取我收到的赞消息
     */
    public List<DynamicNotice> getMyDynamicNoticePraiseList(long lastTime, int size) {
        // Same flow as the comment list, but subtype 1 selects like notices.
        List<DynamicNotice> praiseList = DynamicNoticeDao.getInstance()
                .getDynamicNoticeList(UserConfig2.getMyUserIdInt(),
                        1, lastTime, size);
        if (praiseList != null) {
            for (DynamicNotice dynamicNotice : praiseList) {
                AppLogUtil.info("DynamicManager","getMyDynamicNoticePraiseList:" + dynamicNotice.toString());
                userInfoHelper.fillUserInfo(dynamicNotice);
            }
        }
        return praiseList;
    }

    /**
     * 设置我收到的评论，点赞消息 (老版本)
     */
    @Deprecated
    public void setMyDynamicInfo(List<DynamicNotice> dynamicNoticeList,
            long dynamicNoticeLastTime) {
        // Unlike setMyDynamicNotice, this path inserts notices without first deleting older ones
        // of the same kind. A non-empty list is stored as unread notices owned by the current
        // user, each sender's info is saved, and the account's notice time becomes the largest
        // createOn in the list; a null or empty list stores the supplied dynamicNoticeLastTime
        // instead.
        DynamicNoticeDao dynamicNoticeDao = DynamicNoticeDao.getInstance();
        if (dynamicNoticeList != null && dynamicNoticeList.size() > 0) {
            // Starts at 0 and keeps the maximum: createOn values 100, 250, 180 leave 250. The
            // result replaces the account's previous value rather than being compared with it.
            long newTime = 0;
            // One try block wraps the whole loop, so an SQLException on any insert skips the
            // remaining notices and the account time update.
            try {
                for (DynamicNotice dynamicNotice : dynamicNoticeList) {
                    if (dynamicNotice.getCreateOn() > newTime) {
                        newTime = dynamicNotice.getCreateOn();
                    }
                    dynamicNotice.setReaded(false);
                    dynamicNotice.setBelongUserId(UserConfig2.getMyUserIdInt());
                    dynamicNoticeDao.create(
                            dynamicNotice);
                    userInfoHelper.saveUserInfo(dynamicNotice);
                }

                AccountManager am = AccountManager.getInstance();
                Account account = am.getCurrentAccount();
                account.setDynamicNoticeLastTime(newTime);
                am.updateAccount(account);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            AccountManager am = AccountManager.getInstance();
            Account account = am.getCurrentAccount();
            account.setDynamicNoticeLastTime(dynamicNoticeLastTime);
            am.updateAccount(account);
        }
    }

    /**
     * 保存评论或点赞消息列表，先删除该类型之前的消息，再插入新的
     */
    public void setMyDynamicNotice(List<DynamicNotice> dynamicNoticeList, int subType,
            long dynamicNoticeLastTime) {
        // Replaces every stored notice of one subtype (0 comments, 1 likes) for the current user
        // with the given list, then sets the account's notice time to the newest createOn. With a
        // null or empty list nothing is deleted and only the supplied dynamicNoticeLastTime is
        // stored.
        DynamicNoticeDao dynamicNoticeDao = DynamicNoticeDao.getInstance();
        if (dynamicNoticeList != null && dynamicNoticeList.size() > 0) {
            long newTime = 0;
            try {
                // The delete runs first and inside the same try, so if a later insert fails the
                // old notices are already gone and the account time is left as it was.
                dynamicNoticeDao.deleteDynamicNoticeList(UserConfig2.getMyUserIdInt(), subType);
                for (DynamicNotice dynamicNotice : dynamicNoticeList) {
                    if (dynamicNotice.getCreateOn() > newTime) {
                        newTime = dynamicNotice.getCreateOn();
                    }
                    // Every stored notice starts unread and is tagged with the current user as
                    // owner, which is how the count and list queries above scope them.
                    dynamicNotice.setReaded(false);
                    dynamicNotice.setBelongUserId(UserConfig2.getMyUserIdInt());
                    dynamicNoticeDao.create(dynamicNotice);
                    userInfoHelper.saveUserInfo(dynamicNotice);
                }
                AccountManager am = AccountManager.getInstance();
                Account account = am.getCurrentAccount();
                account.setDynamicNoticeLastTime(newTime);
                am.updateAccount(account);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            AccountManager am = AccountManager.getInstance();
            Account account = am.getCurrentAccount();
            account.setDynamicNoticeLastTime(dynamicNoticeLastTime);
            am.updateAccount(account);
        }
    }

    /**
     * Deletes the current user's comment notices (subtype 0) through the three-argument DAO
     * delete, which also receives the given time, unlike the two-argument form used by
     * setMyDynamicNotice.
     */
    public void removeAllCommentNotices(long dynamicNoticeLastTime) {
        AppLogUtil.info("DynamicManager","removeAllCommentNotices");
        DynamicNoticeDao
                .getInstance().deleteDynamicNoticeList(UserConfig2.getMyUserIdInt(),
                        0, dynamicNoticeLastTime);
    }

    /**
     * Same as removeAllCommentNotices but for like notices (subtype 1).
     */
    public void removeAllPraiseNotices(long dynamicNoticeLastTime) {
        AppLogUtil.info("DynamicManager","removeAllPraiseNotices");
        DynamicNoticeDao
                .getInstance().deleteDynamicNoticeList(UserConfig2.getMyUserIdInt(),
                        1, dynamicNoticeLastTime);
    }

    /**
     * Deletes one notice of the current user, identified only by owner and its createOn timestamp.
     */
    public void removeDynamicNotice(long createon) {
        AppLogUtil.info("DynamicManager","removeDynamicNotice");
        DynamicNoticeDao
                .getInstance().deleteOneDynamicNotice(UserConfig2.getMyUserIdInt(),
                        createon);
    }

    /**
     * 设置我的好友动态，删除之前，再插入新的
     */
    public void setMyFriendDynamics(List<Dynamic> newDynamicList,
            boolean haveRecommendType) {
        // First-page handler for the friend or realtime feed: it moves the account's notice and
        // click timestamps forward from the incoming dynamics, then rebuilds the feed index
        // through saveFriendDynamics with isFirst set.
        AppLogUtil.info("DynamicManager","保存我的好友动态 ");
        AccountManager am = AccountManager.getInstance();
        Account account = am.getCurrentAccount();
        // With an invalid account the timestamp update is skipped, but the dynamics are still
        // saved below.
        if (AccountManager.getInstance().isValidAccount(account)) {
            // 取本地已保存和新获取动态中最新的时间
            long localNewestTime = account.getNewestFriendDynamicTime();
            long dynamicNoticeLastTime = account.getDynamicNoticeLastTime();// 动态通知的时间
            // Seeded from the stored value, so it only grows: stored 500 with incoming 300 and 700
            // gives 700, while incoming 300 alone keeps 500.
            long newestTime = localNewestTime;
            if (newDynamicList != null) {
                for (Dynamic d : newDynamicList) {
                    if (d.getDynamicCreateOn() > newestTime) {
                        newestTime = d.getDynamicCreateOn();
                    }
                    // The notice time follows the same rule from its own stored value, so both
                    // timestamps end at the larger of their stored value and the newest incoming
                    // createOn.
                    if (d.getDynamicCreateOn() > dynamicNoticeLastTime) {
                        dynamicNoticeLastTime = d.getDynamicCreateOn();
                    }
                }
            }
            account.setDynamicNoticeLastTime(dynamicNoticeLastTime);
            account.setClickFriendDynamicTime(newestTime);// 以最新获取本地动态时间为最新时间
            am.updateAccount(account);
        }
        // Runs even when newDynamicList is null; saveFriendDynamics then still clears the index
        // and re-adds unsent posts.
        saveFriendDynamics(newDynamicList, true, haveRecommendType);
    }

    /**
     * 从数据库获取我的好友动态
     * haveRecommendType true表示拉取实时动态，否则表示好友动态
     */
    public List<Dynamic> getMyFriendDynamics(long oldTime, long newTime,
            boolean haveRecommendType) {
        // oldTime 0 marks a request for the newest page; only then is the click time synced to the
        // newest feed time. Paging calls with a non-zero oldTime leave the account alone.
        if (oldTime == 0) {
            AccountManager am = AccountManager.getInstance();
            Account account = am.getCurrentAccount();
            if (am.isValidAccount(account)) {// 获取最新列表时，清除好友动态提示
                account.setClickFriendDynamicTime(account.getNewestFriendDynamicTime());
                am.updateAccount(account);
            }
        }
        int myUserId = UserConfig2.getMyUserIdInt();
        // FriendDynamic rows are the per-viewer feed index (owner, author, dynamic id, flags,
        // order fields); content is then loaded row by row from DynamicDao, so the result keeps
        // the index query's order.
        List<FriendDynamic> friendDynamicList = FriendDynamicDao.getInstance()
                .getFriendDynamicList(myUserId, oldTime, newTime, haveRecommendType);
        AppLogUtil.info("DynamicManager",
                "getMyFriendDynamics " + (friendDynamicList == null ? "null"
                        : friendDynamicList.size()));
        // The result is never null: it is empty when the index has no rows or when every
        // referenced dynamic is missing or has status 5.
        List<Dynamic> dynamics = new ArrayList<>();
        if (friendDynamicList != null && friendDynamicList.size() > 0) {
            DynamicDao dyDao = DynamicDao.getInstance();
            DynamicPictureDao picDao = DynamicPictureDao.getInstance();
            DynamicReactionDao reactionDao = DynamicReactionDao.getInstance();
            PraiseDao praiseDao = PraiseDao.getInstance();
            DynamicVoiceDao voiceDao = DynamicVoiceDao.getInstance();
            for (FriendDynamic item : friendDynamicList) {
                Dynamic d = dyDao.getDynamic(item.getTargetUserId(), item.getDynamicId());
                // Index rows whose dynamic row no longer exists are skipped, as are dynamics with
                // status 5, so the result can be shorter than the index list.
                if (d != null && d.getDynamicStatus() != 5) {
                    // The author is rebuilt from the index row's target id and filled from the
                    // user cache, so the name and avatar shown come from cached user info, not
                    // from the stored dynamic.
                    DynamicUser du = new DynamicUser();
                    du.setUserId(item.getTargetUserId());
                    userInfoHelper.fillUesrInfo(du);
                    d.setDynamicUser(du);
                    List<DynamicPictureUrl> pictureList = picDao
                            .getDynamicPicture(item.getTargetUserId(), item.getDynamicId());
                    // A null picture list or voice leaves that field as loaded from the dynamic
                    // row.
                    if (pictureList != null) {
                        d.setImgList(pictureList);
                    }
                    DynamicVoice dv = voiceDao
                            .getDynamicVoice(item.getTargetUserId(), item.getDynamicId());
                    if (dv != null) {
                        d.setAudio(dv);
                    }
                    // Only the last 3 reactions are attached as hot comments, while the praise
                    // list is loaded in full.
                    List<DynamicReaction> reactionList = reactionDao
                            .getLastReaction(item.getTargetUserId(), item.getDynamicId(),
                                    3);
                    List<Praise> praiseList = praiseDao
                            .getPraiseList(item.getTargetUserId(), item.getDynamicId());
                    d.setHotCommentList(reactionList);
                    d.setPraiseList(praiseList);
                    // The type recorded on the index row overrides the dynamic row's type;
                    // saveFriendDynamics writes it there for the realtime feed and for type 2 in
                    // the friend feed.
                    d.setType(item.getType());
                    if (haveRecommendType && d.getType() == 1) {// 拉取实时动态，带类型，并且是推荐动态
                        // Reasons come from SharedPreferences entries written by
                        // saveRecommendDetails, so only type 1 dynamics from the last first page
                        // of the realtime feed get one.
                        fillRecommendDetail(d);
                    }
                    dynamics.add(d);
                }
            }
        }
        return dynamics;
    }

    /**
     * 设置某人的动态 删除之前，再插入新的
     */
    public void setDynamicsByUserId(List<Dynamic> dynamicList,
            DynamicUser du) {
        AppLogUtil.info("DynamicManager","保存某人的动态 ");
        // isFirst is true, so dynamics of du not on this page are pruned before the page is
        // written.
        saveDynamicsOfUser(dynamicList, du, true);
    }

    /**
     * Writes a list of dynamics with their pictures and voice, but not reactions or praises. The
     * author of the first element has every stored dynamic missing from the list cleared first;
     * entries by other authors are written but nothing of theirs is pruned. A null or empty list
     * returns without touching storage.
     */
    public void setDynamics(List<Dynamic> dynamicList) {
        if (dynamicList == null || dynamicList.isEmpty()) {
            return;
        }
        DynamicDao dyDao = DynamicDao.getInstance();
        List<Long> dynamicIds = collectDynamicIds(dynamicList);
        // Pruning is keyed only by element 0's author, so callers are expected to pass dynamics of
        // one user.
        dyDao.clearDynamicByUserIdNotInDynamicIds(dynamicList.get(0).getDynamicUserId(),
                dynamicIds);
        for (Dynamic dynamic : dynamicList) {
            // Each row is replaced by delete then create, so every column takes the incoming
            // object's value; a failed delete is printed and the insert is still attempted.
            Dynamic d = dyDao.getDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId());
            if (d != null) {
                try {
                    dyDao.delete(d);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            try {
                dyDao.create(dynamic);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            // 保存动态配图
            List<DynamicPictureUrl> imgList = dynamic.getImgList();
            // No picture write happens for a null or empty list, and none for a null voice.
            if (imgList != null && imgList.size() > 0) {
                DynamicPictureDao dpDao = DynamicPictureDao.getInstance();
                dpDao.saveDynamicPicture(dynamic.getDynamicUserId(), dynamic.getDynamicId(),
                        imgList);
            }
            //保存动态音频消息
            DynamicVoice dv = dynamic.getAudio();
            if (null != dv) {
                DynamicVoiceDao dvoiceDao = DynamicVoiceDao.getInstance();
                dvoiceDao.saveDynamicVoice(dynamic.getDynamicUserId(), dynamic.getDynamicId(),
                        dv);
            }
        }
    }

    /**
     * Collects ids in list order; a null list gives an empty list, and duplicates are kept.
     */
    private List<Long> collectDynamicIds(List<Dynamic> dynamicList) {
        List<Long> dynamicIds = new ArrayList<>();
        if (dynamicList != null) {
            for (Dynamic d : dynamicList) {
                dynamicIds.add(d.getDynamicId());
            }
        }
        return dynamicIds;
    }

    /**
     * Shared by the profile first page (isFirst true) and load-more (false). For each dynamic it
     * replaces the row, saves pictures and voice, inserts hot comments not stored yet and replaces
     * praises, then saves du's user info once at the end.
     */
    private void saveDynamicsOfUser(List<Dynamic> dynamicList,
            DynamicUser du, boolean isFirst) {
        DynamicDao dyDao = DynamicDao.getInstance();
        List<Long> dynamicIds = new ArrayList<>();
        // Pruning runs only when isFirst is set and is keyed by du's id rather than each dynamic's
        // author; du is dereferenced here, so it must be non-null on a first page with a list.
        if (dynamicList != null && isFirst) {
            for (Dynamic d : dynamicList) {
                dynamicIds.add(d.getDynamicId());
            }
            dyDao.clearDynamicByUserIdNotInDynamicIds(du.getUserId(), dynamicIds);
        }
        if (dynamicList != null) {
            for (Dynamic dynamic : dynamicList) {
                Dynamic d = dyDao.getDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                if (d != null) {
                    try {
                        dyDao.delete(d);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    dyDao.create(dynamic);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                // 保存动态配图
                List<DynamicPictureUrl> imgList = dynamic.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    DynamicPictureDao dpDao = DynamicPictureDao.getInstance();
                    dpDao.saveDynamicPicture(dynamic.getDynamicUserId(), dynamic.getDynamicId(),
                            imgList);
                }
                //保存动态音频消息
                DynamicVoice dv = dynamic.getAudio();
                if (null != dv) {
                    DynamicVoiceDao dvoiceDao = DynamicVoiceDao.getInstance();
                    dvoiceDao.saveDynamicVoice(dynamic.getDynamicUserId(),
                            dynamic.getDynamicId(), dv);
                }
                // 热门评论
                List<DynamicReaction> reactionList = dynamic.getHotCommentList();
                // 保存热门评论
                if (reactionList != null && reactionList.size() > 0) {
                    DynamicReactionDao reactionDao = DynamicReactionDao.getInstance();
                    for (DynamicReaction reaction : reactionList) {
                        // Hot comments are insert-only: one whose msgId is already stored for this
                        // dynamic keeps its local copy, including its status.
                        DynamicReaction localReaction = reactionDao
                                .getReaction(dynamic.getDynamicUserId(),
                                        dynamic.getDynamicId(),
                                        reaction.getMsgId());
                        if (localReaction != null) {
                            continue;
                        }
                        try {
                            // Each new reaction is stamped with its dynamic's author, id and
                            // createOn plus status 0 before insert; this catch takes any
                            // Exception, not only SQLException.
                            reaction.setUserId(dynamic.getDynamicUserId());
                            reaction.setDynamicId(dynamic.getDynamicId());
                            reaction.setDynamicCreateOn(dynamic.getDynamicCreateOn());
                            reaction.setStatus(0);
                            reactionDao.create(reaction);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 点赞
                List<Praise> praiseList = dynamic.getPraiseList();
                // Praises are fully replaced, but only for a non-empty list; an empty or null list
                // keeps the stored praises. saveFriendDynamics instead clears on any non-null
                // list.
                if (praiseList != null && praiseList.size() > 0) {
                    // 先删除之前的点赞
                    PraiseDao praiseDao = PraiseDao.getInstance();
                    praiseDao
                            .clearPraise(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                    for (Praise praise : praiseList) {
                        try {
                            praise.setDynamicUserId(dynamic.getDynamicUserId());
                            praise.setDynamicId(dynamic.getDynamicId());
                            praiseDao.create(praise);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Runs even when dynamicList is null, so the user info is saved on every call.
        userInfoHelper.saveUserInfo(du);
    }

    /**
     * 获取某人的动态
     */
    public List<Dynamic> getDynamicsByUserId(int userId, long newTime,
            long oldTime,
            boolean haveRecommendType) {
        // Reads one user's dynamics between the two times and attaches pictures, voice, the last 3
        // reactions and all praises to each. Unlike getMyFriendDynamics there is no status filter,
        // no DynamicUser is attached, and a null DAO result is returned as is. The parameter order
        // is newTime before oldTime.
        DynamicDao dyDao = DynamicDao.getInstance();
        DynamicPictureDao picDao = DynamicPictureDao.getInstance();
        DynamicVoiceDao voiceDao = DynamicVoiceDao.getInstance();
        DynamicReactionDao reactionDao = DynamicReactionDao.getInstance();
        PraiseDao praiseDao = PraiseDao.getInstance();
        List<Dynamic> dynamicList = dyDao
                .getDynamics(userId, newTime, oldTime, haveRecommendType);
        if (dynamicList != null) {
            for (Dynamic dynamic : dynamicList) {
                List<DynamicPictureUrl> pictureList = picDao
                        .getDynamicPicture(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                if (pictureList != null) {
                    dynamic.setImgList(pictureList);
                }
                DynamicVoice dv = voiceDao
                        .getDynamicVoice(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                if (dv != null) {
                    dynamic.setAudio(dv);
                }
                List<DynamicReaction> reactionList = reactionDao
                        .getLastReaction(dynamic.getDynamicUserId(), dynamic.getDynamicId(),
                                3);
                List<Praise> praiseList = praiseDao
                        .getPraiseList(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                dynamic.setHotCommentList(reactionList);
                dynamic.setPraiseList(praiseList);
            }
        }
        return dynamicList;
    }

    public void saveMoreMyFriendDynamic(List<Dynamic> newDynamicList,
            boolean haveRecommendType) {
        AppLogUtil.info("DynamicManager","保存更多我的好友动态 ");
        // isFirst false: the index isn't cleared, unsent posts aren't re-added, and stored
        // recommendation reasons are left as they are.
        saveFriendDynamics(newDynamicList, false, haveRecommendType);
    }

    public void saveMoreDynamicByUserId(List<Dynamic> dynamicList,
            DynamicUser du) {
        AppLogUtil.info("DynamicManager","保存某人的更多动态 " + (dynamicList == null ? "null"
                : dynamicList.size()));
        // isFirst false, so nothing is pruned; only the given dynamics and du's info are written.
        saveDynamicsOfUser(dynamicList, du, false);
    }

    /**
     * 保存我的好友的动态信息
     */
    private void saveFriendDynamics(List<Dynamic> dynamicList, boolean isFirst,
            boolean haveRecommendType) {
        AppLogUtil.info("DynamicManager",
                "saveMyFriendDynamic " + (dynamicList == null ? "null" : dynamicList.size()));
        // Writes one feed page into DynamicDao and the viewer's FriendDynamic index.
        // haveRecommendType picks the realtime feed (realtime flag, rltimeorder) or the friend
        // feed (friend flag, frdtimeorder); the two feeds keep separate order fields, so writing
        // one doesn't reorder the other.
        int myUserId = UserConfig2.getMyUserIdInt();
        FriendDynamicDao fdDao = FriendDynamicDao.getInstance();
        DynamicDao dyDao = DynamicDao.getInstance();
        DynamicPictureDao picDao = DynamicPictureDao.getInstance();
        DynamicVoiceDao dvDao = DynamicVoiceDao.getInstance();
        if (isFirst) {
            // A first page wipes this feed's index and then re-indexes the user's own unsent
            // dynamics; without this step, pending posts written by saveSendDynamic would drop out
            // of the feed after a refresh.
            fdDao.clearFriendDynamic(myUserId, haveRecommendType);
            // 清空朋友圈记录的时候需要把未发送成功的条目重新加进去
            List<Dynamic> failDynamics = dyDao.getNotSuccessDyList(myUserId);
            if (failDynamics != null) {
                for (Dynamic d : failDynamics) {
                    FriendDynamic fdynamic = new FriendDynamic();
                    // A re-added row gets only the flag of the feed being refreshed, while
                    // saveSendDynamic sets both flags.
                    if (haveRecommendType) {
                        fdynamic.setRealtimeDynamic(true);
                    } else {
                        fdynamic.setFriendDynamic(true);
                    }
                    fdynamic.setBelongUserId(myUserId);
                    fdynamic.setDynamicId(d.getDynamicId());
                    fdynamic.setTargetUserId(myUserId);
                    fdynamic.setTimestamp(d.getDynamicCreateOn());
                    // Both order fields take the creation time, so the pending post sorts by when
                    // it was written in either feed.
                    fdynamic.setRltimeorder(d.getDynamicCreateOn());
                    fdynamic.setFrdtimeorder(d.getDynamicCreateOn());
                    try {
                        fdDao.create(fdynamic);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (dynamicList != null) {
            // Holds the index row of the previous accepted dynamic in this page; the type 1 and 3
            // ordering rule reads its rltimeorder.
            FriendDynamic preTmp = null;
            int size = dynamicList.size();
            FriendManager fm = FriendManager.getInstance();
            List<Dynamic> recommendDynamics = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Dynamic dynamic = dynamicList.get(i);
                DynamicUser du = dynamic.getDynamicUser();
                // Entries with no author or an author id of 0 or less are skipped completely: no
                // row is written and preTmp isn't moved.
                if (du == null || du.getUserId() <= 0) {
                    continue;
                }
                // Same delete-then-create replacement as in the other save paths, so the stored
                // row matches the server copy.
                Dynamic d = dyDao.getDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                if (d != null) {
                    try {
                        dyDao.delete(d);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    dyDao.create(dynamic);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                // Only type 1 dynamics on a first realtime page are collected, and only they get
                // reasons saved at the end.
                if (isFirst && haveRecommendType) {
                    if (dynamic.getType() == 1) {
                        recommendDynamics.add(dynamic);
                    }
                }
                // 先获取这条动态是不是朋友圈或者推荐类型的动态
                FriendDynamic fdynamic = fdDao
                        .getFriendDynamic(myUserId, dynamic.getDynamicUserId(),
                                dynamic.getDynamicId(), haveRecommendType);
                if (fdynamic != null) {
                    // The type is copied only in the realtime feed, so a friend-feed refresh keeps
                    // whatever type the existing row had.
                    if (haveRecommendType) {
                        fdynamic.setType(dynamic.getType());
                    }
                    if (haveRecommendType) {
                        fdynamic.setRealtimeDynamic(true);
                        if (dynamic.getType() == 1 || dynamic.getType() == 3) {// 类型1或3沿用上一条的排序时间
                            // Example realtime page [normal at 900, type 1 at 400, type 3 at 350]:
                            // the first gets rltimeorder 900, the second copies 900 from preTmp,
                            // and the third copies 900 again, so the inserted items sort next to
                            // the post before them instead of by their own times. A type 1 or 3
                            // item first on the page falls back to its own createOn.
                            if (preTmp != null) {
                                fdynamic.setRltimeorder(preTmp.getRltimeorder());
                            } else {
                                fdynamic.setRltimeorder(dynamic.getDynamicCreateOn());
                            }
                        } else {// 普通动态
                            fdynamic.setRltimeorder(dynamic.getDynamicCreateOn());
                        }
                    } else {
                        fdynamic.setFriendDynamic(true);
                        fdynamic.setFrdtimeorder(dynamic.getDynamicCreateOn());
                    }
                    // The index timestamp always follows the dynamic's createOn, for existing and
                    // new rows alike.
                    fdynamic.setTimestamp(dynamic.getDynamicCreateOn());
                    try {
                        fdDao.update(fdynamic);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A new index row; in the friend feed its type is recorded only for type 2, so
                    // other types keep the FriendDynamic default.
                    fdynamic = new FriendDynamic();
                    if (haveRecommendType) {
                        fdynamic.setType(dynamic.getType());
                        fdynamic.setRealtimeDynamic(true);
                        if (dynamic.getType() == 1 || dynamic.getType() == 3) {// 类型1或3沿用上一条的排序时间
                            if (preTmp != null) {
                                fdynamic.setRltimeorder(preTmp.getRltimeorder());
                            } else {
                                fdynamic.setRltimeorder(dynamic.getDynamicCreateOn());
                            }
                        } else {// 普通动态
                            fdynamic.setRltimeorder(dynamic.getDynamicCreateOn());
                        }
                    } else {
                        if (dynamic.getType() == 2) {
                            fdynamic.setType(dynamic.getType());
                        }
                        fdynamic.setFriendDynamic(true);
                        fdynamic.setFrdtimeorder(dynamic.getDynamicCreateOn());
                    }
                    // Owner is the viewer and target is the author, the same pair that
                    // getFriendDynamic and getMyFriendDynamics use to find the row.
                    fdynamic.setBelongUserId(myUserId);
                    fdynamic.setTargetUserId(dynamic.getDynamicUserId());
                    fdynamic.setDynamicId(dynamic.getDynamicId());
                    fdynamic.setTimestamp(dynamic.getDynamicCreateOn());
                    try {
                        fdDao.create(fdynamic);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // The author's info is saved for each dynamic so getMyFriendDynamics can fill
                // names and avatars from the cache later.
                userInfoHelper.saveUserInfo(du);
                // 保存动态配图
                List<DynamicPictureUrl> imgList = dynamic.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    picDao.saveDynamicPicture(dynamic.getDynamicUserId(), dynamic.getDynamicId(),
                            imgList);
                }
                //保存动态音频信息
                DynamicVoice dv = dynamic.getAudio();
                if (null != dv) {
                    dvDao.saveDynamicVoice(dynamic.getDynamicUserId(), dynamic.getDynamicId(), dv);
                }
                // 热门评论
                List<DynamicReaction> reactionList = dynamic.getHotCommentList();
                // 保存热门评论
                if (reactionList != null) {
                    DynamicReactionDao reactionDao = DynamicReactionDao.getInstance();
                    for (DynamicReaction reaction : reactionList) {
                        DynamicReaction localReaction = reactionDao
                                .getReaction(dynamic.getDynamicUserId(),
                                        dynamic.getDynamicId(),
                                        reaction.getMsgId());
                        if (localReaction != null) {
                            continue;
                        }
                        try {
                            reaction.setUserId(dynamic.getDynamicUserId());
                            reaction.setDynamicId(dynamic.getDynamicId());
                            reaction.setDynamicCreateOn(dynamic.getDynamicCreateOn());
                            reaction.setStatus(0);
                            reactionDao.create(reaction);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 点赞
                List<Praise> praiseList = dynamic.getPraiseList();
                // Any non-null list, even an empty one, clears the stored praises first, so an
                // empty server list removes local likes; only null leaves them.
                if (praiseList != null) {
                    PraiseDao praiseDao = PraiseDao.getInstance();
                    praiseDao
                            .clearPraise(dynamic.getDynamicUserId(), dynamic.getDynamicId());
                    for (Praise praise : praiseList) {
                        try {
                            praise.setDynamicUserId(dynamic.getDynamicUserId());
                            praise.setDynamicId(dynamic.getDynamicId());
                            praiseDao.create(praise);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Friend feed only, skipping type 2 and the user's own posts: relation 6 is
                // changed to 1, any other value except 1 is changed to 5, and relation 1 is left
                // as it is.
                if (!haveRecommendType && dynamic.getType() != 2
                        && dynamic.getDynamicUserId() != myUserId)  {
                    int relationId = dynamic.getDynamicUserId();
                    int realtion = fm.getRelation(relationId);
                    if (realtion == 6) {
                        FriendManager.updateRelationFromFriendDynamic(relationId, 1);
                    } else if (realtion != 1) {
                        FriendManager.updateRelationFromFriendDynamic(relationId, 5);
                    }
                }
                // Set for every accepted dynamic in both feeds, though only the realtime branch
                // reads it.
                preTmp = fdynamic;
            }
            if (isFirst && haveRecommendType) {// 以第一页实时动态为准，保存推荐动态信息
                // Runs even when no type 1 dynamic was collected: saveRecommendDetails then
                // removes every previously saved reason and writes none.
                saveRecommendDetails(recommendDynamics);
            }
        }
    }

    /**
     * 根据ID获取某一条动态
     */
    public Dynamic getDynamicById(int userId, long dynamicId) {
        // Returns one stored dynamic with pictures and voice attached, but without reactions,
        // praises or a DynamicUser; null when it isn't stored.
        DynamicDao dyDao = DynamicDao.getInstance();
        Dynamic d = dyDao.getDynamic(userId, dynamicId);
        if (d != null) {
            DynamicPictureDao picDao = DynamicPictureDao.getInstance();
            List<DynamicPictureUrl> pictureList = picDao
                    .getDynamicPicture(d.getDynamicUserId(), d.getDynamicId());
            if (pictureList != null) {
                d.setImgList(pictureList);
            }
            DynamicVoiceDao dvDao = DynamicVoiceDao.getInstance();
            DynamicVoice dv = dvDao.getDynamicVoice(d.getDynamicUserId(), d.getDynamicId());
            if (dv != null) {
                d.setAudio(dv);
            }
        }
        return d;
    }

    public List<DynamicReaction> getDynamicReaction(int userId, long dynamicId) {
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        // Returns the full reaction list, unlike the feed readers, which attach only the last 3.
        return drDao.getReactionsList(userId, dynamicId);
    }

    public List<Praise> getDynamicPraises(int userId, long dynamicId) {
        PraiseDao praiseDao = PraiseDao.getInstance();
        // Direct DAO read of every praise on the dynamic.
        return praiseDao.getPraiseList(userId, dynamicId);
    }

    public void deleteDynamic(Dynamic dynamic) {
        // Delegates with the dynamic's author and id, so dynamic must be non-null.
        deleteDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId());
    }

    /**
     * Deletes the dynamic row, all its reactions (through deleteComments, which also logs) and its
     * praises; picture, voice and FriendDynamic index rows are not deleted by this method.
     */
    public void deleteDynamic(int userId, long dynamicId) {
        DynamicDao dyDao = DynamicDao.getInstance();
        dyDao.deleteDynamic(userId, dynamicId);
        deleteComments(userId, dynamicId);
        PraiseDao praiseDao = PraiseDao.getInstance();
        praiseDao.clearPraise(userId, dynamicId);
    }

    /**
     * Returns null when the user isn't in UserDao; otherwise a new DynamicUser with only the id
     * copied from the User, and the rest filled by UserManager.
     */
    public DynamicUser getDynamicUser(int userId) {
        UserDao uDao = UserDao.getInstance();
        User user = uDao.getUserById(userId);
        if (user != null) {
            DynamicUser du = new DynamicUser();
            du.setUserId(user.getUserId());
            userInfoHelper.fillUesrInfo(du);
            return du;
        }
        return null;
    }

    public void addDynamicDetail(DynamicUser dynamicUser, Dynamic dynamic,
            List<DynamicReaction> reactionList, List<Praise> praiseList) {
        // Merges a detail response. Only the comment and like counts and the viewer's isComment
        // and isPraise flags are copied onto the stored row, and the content is left alone.
        // Reactions and praises are keyed by dynamicUser's id, not the dynamic's author id, so
        // dynamicUser must be non-null whenever either list is. Nothing happens when dynamic is
        // null.
        DynamicDao dyDao = DynamicDao.getInstance();
        if (dynamic != null) {
            Dynamic d = dyDao
                    .getDynamic(dynamic.getDynamicUserId(), dynamic.getDynamicId());
            // When the dynamic isn't stored the counts are dropped, but reactions and praises
            // below are still written.
            if (d != null) {
                d.setTotalCommentNum(dynamic.getTotalCommentNum());
                d.setTotalPraiseNum(dynamic.getTotalPraiseNum());
                d.setIsComment(dynamic.getIsComment());
                d.setIsPraise(dynamic.getIsPraise());
                try {
                    dyDao.update(d);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // 动态评论保存
            if (reactionList != null) {
                DynamicReactionDao drDao = DynamicReactionDao.getInstance();
                // The clear runs before the inserts; unlike the feed save paths, there is no
                // per-msgId existence check here, so the clear is the only removal step.
                drDao.clearCommentNotSending(dynamicUser.getUserId(), dynamic.getDynamicId());
                for (DynamicReaction reaction : reactionList) {
                    try {
                        reaction.setUserId(dynamicUser.getUserId());
                        reaction.setDynamicId(dynamic.getDynamicId());
                        reaction.setDynamicCreateOn(dynamic.getDynamicCreateOn());
                        reaction.setStatus(0);
                        drDao.create(reaction);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 保存点赞
            if (praiseList != null) {
                PraiseDao praiseDao = PraiseDao.getInstance();
                // Any non-null praise list fully replaces the stored praises, including an empty
                // one.
                praiseDao.clearPraise(dynamicUser.getUserId(), dynamic.getDynamicId());
                for (Praise praise : praiseList) {
                    try {
                        praise.setDynamicUserId(dynamicUser.getUserId());
                        praise.setDynamicId(dynamic.getDynamicId());
                        praiseDao.create(praise);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 点击发表动态后，先在本地保存这条动态
     *
     * @param localId 本地生成的动态ID
     * @param content 动态内容
     */
    public void saveSendDynamic(long localId, String content, String voiceLocalPath,
            int state) {
        AppLogUtil.info("DynamicManager","保存发送出去的动态");
        // Stores a post locally before sending it: the dynamic is written under localId with the
        // given status, the current user as author and zero counts, with voiceLocalPath in the
        // imagePath column. A FriendDynamic row carrying both the realtime and friend flags
        // follows, so the post appears in both feeds until updateSendDynamicSuccess swaps in the
        // server id.
        int myUserId = UserConfig2.getMyUserIdInt();
        // One timestamp fills createOn, the index timestamp and both order fields, so the new post
        // sorts the same way in either feed.
        long timestamp = System.currentTimeMillis();
        DynamicDao dyDao = DynamicDao.getInstance();
        Dynamic dy = new Dynamic();
        dy.setContent(content);
        dy.setDynamicCreateOn(timestamp);
        dy.setDynamicId(localId);
        dy.setDynamicStatus(state);
        dy.setDynamicUserId(myUserId);
        dy.setImagePath(voiceLocalPath);
        dy.setIsComment(0);
        dy.setIsPraise(0);
        dy.setTotalCommentNum(0);
        dy.setTotalPraiseNum(0);
        try {
            dyDao.create(dy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The index row is created even if the dynamic insert failed.
        FriendDynamicDao fdDao = FriendDynamicDao.getInstance();
        FriendDynamic fd = new FriendDynamic();
        fd.setBelongUserId(myUserId);
        fd.setDynamicId(localId);
        fd.setTargetUserId(myUserId);
        fd.setTimestamp(timestamp);
        fd.setRealtimeDynamic(true);
        fd.setFriendDynamic(true);
        fd.setRltimeorder(timestamp);
        fd.setFrdtimeorder(timestamp);
        try {
            fdDao.create(fd);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 动态发表多张图片时，先在本地保存这条动态
     */
    public void saveSendDynamicMultiPic(long localId, String content,
            List<LocalImage> localImageList, int state) {
        // Same local-first flow as saveSendDynamic, but the local images are stored in
        // localImagePathJson as a JSON array string and imagePath is not set.
        int myUserId = UserConfig2.getMyUserIdInt();
        long timestamp = System.currentTimeMillis();
        DynamicDao dyDao = DynamicDao.getInstance();
        //存在本地
        JSONArray ar = (JSONArray) JSON.toJSON(localImageList);
        String locaStr = ar.toJSONString();
        AppLogUtil.info("DynamicManager","保存发送出去的动态的localimage " + locaStr);
        Dynamic dy = new Dynamic();
        dy.setContent(content);
        dy.setDynamicCreateOn(timestamp);
        dy.setDynamicId(localId);
        dy.setDynamicStatus(state);
        dy.setDynamicUserId(myUserId);
        dy.setLocalImagePathJson(locaStr);
        dy.setIsComment(0);
        dy.setIsPraise(0);
        dy.setTotalCommentNum(0);
        dy.setTotalPraiseNum(0);
        try {
            dyDao.create(dy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        FriendDynamicDao fdDao = FriendDynamicDao.getInstance();
        FriendDynamic fd = new FriendDynamic();
        fd.setBelongUserId(myUserId);
        fd.setDynamicId(localId);
        fd.setTargetUserId(myUserId);
        fd.setTimestamp(timestamp);
        fd.setRealtimeDynamic(true);
        fd.setFriendDynamic(true);
        fd.setRltimeorder(timestamp);
        fd.setFrdtimeorder(timestamp);
        try {
            fdDao.create(fd);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 动态发表多张配图时，更新本地记录的状态和配图信息
     */
    public void updateSendDynamicMultiPicUploadImagesState(long localId, int state,
            List<LocalImage> localImageList) {
        // Rewrites the status and the serialized image list of the current user's dynamic with
        // this localId; nothing happens when no row is found.
        DynamicDao dbDao = DynamicDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        Dynamic d = dbDao.getDynamic(myUserId, localId);
        if (d != null) {
            d.setDynamicStatus(state);
            JSONArray ar = (JSONArray) JSON.toJSON(localImageList);
            //保存本地
            String locaStr = ar.toJSONString();
            AppLogUtil.info("DynamicManager","更新未成功动态的localimage " + locaStr);
            d.setLocalImagePathJson(locaStr);
            try {
                dbDao.update(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 动态发表多张配图时，更新本地记录的状态
     */
    public void updatePublishDynamicMultiPic(long localId, int state) {
        // Status-only counterpart of the method above, with no change to the image JSON.
        DynamicDao dbDao = DynamicDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        Dynamic d = dbDao.getDynamic(myUserId, localId);
        if (d != null) {
            d.setDynamicStatus(state);
            try {
                dbDao.update(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets status and network image URL on the current user's dynamic with this localId. The row
     * is read back after the update only so the stored result can be logged.
     */
    public void updateSendDynamicState(long localId, int state, String netImageUrl) {
        AppLogUtil.info("DynamicManager","改变发送出去的动态的状态 " + localId + "/" + state + "/" + netImageUrl);
        DynamicDao dbDao = DynamicDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        Dynamic d = dbDao.getDynamic(myUserId, localId);
        if (d != null) {
            AppLogUtil.info("DynamicManager","updateSendDynamicState...query:"
                    + d.toString());
            d.setDynamicStatus(state);
            d.setNetImageUrl(netImageUrl);
            try {
                AppLogUtil.info("DynamicManager","updateSendDynamicState...reset data:"
                        + d.toString());
                dbDao.update(d);
                Dynamic dynamic = dbDao.getDynamic(myUserId, localId);
                if (dynamic != null) {
                    AppLogUtil.info("DynamicManager","updateSendDynamicState...updated:"
                            + dynamic.toString());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发表动态成功后刷新本地数据库
     */
    public void updateSendDynamicSuccess(long localId, long dynamicId, long timestamp,
            List<DynamicPictureUrl> imgList, DynamicVoice voice) {
        // Swaps a local post for its server copy: the dynamic row first takes the server id,
        // status 0 and the server timestamp, then pictures and voice are saved under the server
        // id. Last, the index row found by localId is updated to the same id and timestamps. The
        // index update runs even if the dynamic row wasn't found, but pictures and voice are saved
        // only when it was.
        AppLogUtil.info("DynamicManager","发送出去的动态成功了" + localId + "/" + dynamicId);
        DynamicDao dyDao = DynamicDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        // 先修改发送对象
        Dynamic dy = dyDao.getDynamic(myUserId, localId);
        if (dy != null) {
            dy.setDynamicId(dynamicId);
            dy.setDynamicStatus(0);
            dy.setDynamicCreateOn(timestamp);
            try {
                dyDao.update(dy);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // 保存动态配图
            if (imgList != null && imgList.size() > 0) {
                DynamicPictureDao dpDao = DynamicPictureDao.getInstance();
                dpDao.saveDynamicPicture(myUserId, dynamicId, imgList);
            }
            DynamicVoiceDao dvDao = DynamicVoiceDao.getInstance();
            if (voice != null) {
                dvDao.saveDynamicVoice(myUserId, dynamicId, voice);
            }
        }
        // 再修改朋友圈对象
        FriendDynamicDao fdDao = FriendDynamicDao.getInstance();
        // The lookup passes true for the realtime flag, which saveSendDynamic always sets; all
        // three time fields take the server timestamp, so the post re-sorts by server time.
        FriendDynamic fd = fdDao.getFriendDynamic(myUserId, myUserId, localId, true);
        if (fd != null) {
            fd.setDynamicId(dynamicId);
            fd.setTimestamp(timestamp);
            fd.setRltimeorder(timestamp);
            fd.setFrdtimeorder(timestamp);
            try {
                fdDao.update(fd);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Optimistic like or unlike: the stored dynamic's flag and count change at once and
     * praiseStatus becomes 1, then the viewer's praise row is added or removed. The count never
     * goes below zero: 5 becomes 4, 0 stays 0. The praise row changes even when the dynamic isn't
     * stored, and a like adds no row without a logged-in user.
     */
    public void praiseDynamic(int userId, long dynamicId, boolean isPraise) {
        AppLogUtil.info("DynamicManager","赞动态 " + userId + "/" + dynamicId + "/" + isPraise);
        DynamicDao dyDao = DynamicDao.getInstance();
        PraiseDao praiseDao = PraiseDao.getInstance();
        Dynamic dy = dyDao.getDynamic(userId, dynamicId);
        if (dy != null) {
            if (isPraise) {
                dy.setIsPraise(1);
                dy.setTotalPraiseNum(dy.getTotalPraiseNum() + 1);
            } else {
                dy.setIsPraise(0);
                dy.setTotalPraiseNum(Math.max(dy.getTotalPraiseNum() - 1, 0));
            }
            dy.setPraiseStatus(1);// 点赞状态修改为发送中
            try {
                dyDao.update(dy);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        int myUserId = UserConfig2.getMyUserIdInt();
        if (isPraise) {
            User myUser = UserManager.getInstance().getCurrentLoginUser();
            if (myUser != null) {
                praiseDao.addPraise(userId, dynamicId, myUserId, myUser.getNickname(),
                        myUser.getNickname(), myUser.getSmallUrl(), System.currentTimeMillis());
            }
        } else {
            praiseDao.deletePraise(userId, dynamicId, myUserId);
        }
    }

    /**
     * Marks the caller's dynamic as sending again before a retry, writing the object as passed
     * without reading it first.
     */
    public void updateDynamicPraiseResending(Dynamic dy) {
        DynamicDao dyDao = DynamicDao.getInstance();
        dy.setPraiseStatus(1);// 点赞状态修改为发送中
        try {
            dyDao.update(dy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success sets praiseStatus 0 and failure sets 2; with the 1 set by praiseDynamic and the
     * resend method, these make up the praise status values used in this class.
     */
    public void praiseResult(int userId, long dynamicId, boolean result) {
        AppLogUtil.info("DynamicManager","赞结果 " + userId + "/" + dynamicId + "/" + result);
        DynamicDao dyDao = DynamicDao.getInstance();
        Dynamic dy = dyDao.getDynamic(userId, dynamicId);
        if (dy != null) {
            dy.setPraiseStatus(result ? 0 : 2);
            try {
                dyDao.update(dy);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a comment with status 1 before it is sent. The reaction's userId (the dynamic's
     * author) and dynamicId must be set, since they locate the dynamic whose isComment and comment
     * count go up by one; the reaction is inserted even when the dynamic isn't stored.
     */
    public void commentDynamic(DynamicReaction reaction) {
        AppLogUtil.info("DynamicManager","评论动态 ");
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        reaction.setStatus(1);
        try {
            drDao.create(reaction);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        DynamicDao dyDao = DynamicDao.getInstance();
        Dynamic dy = dyDao.getDynamic(reaction.getUserId(), reaction.getDynamicId());
        if (dy != null) {
            dy.setIsComment(1);
            dy.setTotalCommentNum(dy.getTotalCommentNum() + 1);
            try {
                dyDao.update(dy);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts an existing comment back to status 1 for a retry, updating the caller's object as is.
     */
    public void updateCommenResending(DynamicReaction reaction) {
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        reaction.setStatus(1);
        try {
            drDao.update(reaction);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the pending comment by passing localId where getReaction elsewhere takes a msgId, so a
     * comment is stored under its local id until confirmed. Example: localId 77 with server msgId
     * 9001 finds the row by 77 and writes 9001 and status 0; a failure writes status 3 and keeps
     * the row.
     */
    public void commonDynamicResult(int userId, long dynamicId, long localId, boolean success,
            long msgId) {
        AppLogUtil.info("DynamicManager","评论动态结果 " + userId + "/" + dynamicId + "/" + localId + "/"
                + success);
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        DynamicReaction reaction = drDao.getReaction(userId, dynamicId, localId);
        if (reaction != null) {
            reaction.setMsgId(msgId);
            reaction.setStatus(
                    success ? 0 : 3);
            try {
                drDao.update(reaction);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes one comment by its timestamp, then sets isComment from the DAO's check for a
     * remaining reaction by the current user, lowers the count by one without going below zero,
     * and returns that flag. The flag is returned even when the dynamic isn't stored.
     */
    public int deleteComment(int userId, long dynamicId, long reactionTimeStamp) {
        AppLogUtil.info("DynamicManager","删除评论动态 " + userId + "/" + dynamicId + "/" + reactionTimeStamp);
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        drDao.deleteComment(userId, dynamicId, reactionTimeStamp);
        int isComment = drDao
                .checkReactionForDynamic(userId, dynamicId, UserConfig2.getMyUserIdInt());
        DynamicDao dyDao = DynamicDao.getInstance();
        Dynamic dy = dyDao.getDynamic(userId, dynamicId);
        if (dy != null) {
            dy.setIsComment(isComment);
            dy.setTotalCommentNum(Math.max(dy.getTotalCommentNum() - 1, 0));
            try {
                dyDao.update(dy);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isComment;
    }

    /**
     * Removes every reaction of the dynamic; deleteDynamic relies on it.
     */
    public void deleteComments(int userId, long dynamicId) {
        AppLogUtil.info("DynamicManager","删除评论动态 " + userId + "/" + dynamicId);
        DynamicReactionDao drDao = DynamicReactionDao.getInstance();
        drDao.deleteComments(userId, dynamicId);
    }

    /**
     * Unsent posts of the current user; the log line runs after the query.
     */
    public List<Dynamic> getSendFailDynamic() {
        List<Dynamic> reslut = DynamicDao.getInstance()
                .getSendFailDynamic(UserConfig2.getMyUserIdInt());
        AppLogUtil.info("DynamicManager","查询没发送成功的动态");
        return reslut;
    }

    /**
     * Comments by the current user that weren't sent, as the DAO selects them.
     */
    public List<DynamicReaction> getFailComment() {
        List<DynamicReaction> result = DynamicReactionDao.getInstance()
                .getFailComment(UserConfig2.getMyUserIdInt());
        AppLogUtil.info("DynamicManager","查询没发布成功的评论");
        return result;
    }

    /**
     * Dynamics whose like wasn't sent, scoped to the current user.
     */
    public List<Dynamic> getFailPairse() {
        int myUserId = UserConfig2.getMyUserIdInt();
        List<Dynamic> result = DynamicDao.getInstance().getFailPraiseDynamic(myUserId);
        AppLogUtil.info("DynamicManager","查询没赞成功的动态");
        return result;
    }

    /**
     * Changes the like state of one comment, found by the dynamic's author, id and createOn plus
     * the reaction's msgId; only the local row is changed.
     */
    public void praiseDynamicComment(Dynamic dynamic, DynamicReaction reaction,
            boolean isPraise) {
        DynamicReactionDao reactionDao = DynamicReactionDao.getInstance();
        reactionDao
                .setCommentPraiseState(isPraise, dynamic.getDynamicUserId(),
                        dynamic.getDynamicId(),
                        dynamic.getDynamicCreateOn(),
                        reaction.getMsgId());
    }

    /**
     * 保存推荐动态信息
     */
    private void saveRecommendDetails(List<Dynamic> dynamicList) {
        //删除之前缓存
        String key = "DYNAMIC_SQUERE_RECOMMEND_KEYS_" + UserConfig2.getMyUserId();
        // Reasons are kept in SharedPreferences under two kinds of keys: the index key holds a
        // comma-separated list of value keys, and each value key, built as
        // VALUE_<me>-<author>-<dynamicId>-<createOn>, maps to RecommendDetail JSON. Example: me
        // 10, author 42, id 7, createOn 1000 gives the suffix 10-42-7-1000.
        SharedPreferences sp = ContextUtil.getSP();
        String hisObjectJson = sp.getString(key, "");
        // Every old value key is removed and committed before new ones are written, so a dynamic
        // that left the first page loses its reason. split drops the trailing empty piece left by
        // the final comma.
        if (!StringUtils.isEmpty(hisObjectJson)) {
            String[] temp = hisObjectJson.split(",");
            if (temp != null && temp.length > 0) {
                SharedPreferences.Editor ed = sp.edit();
                for (String k : temp) {
                    ed.remove(k);
                }
                // The index key itself isn't removed here; it is only overwritten below when new
                // dynamics exist, and removing already-removed keys on a later call does nothing.
                ed.commit();
            }
        }
        //保存新的
        if (dynamicList != null && dynamicList.size() > 0) {
            SharedPreferences.Editor ed = sp.edit();
            // Each value key is followed by a comma, giving "K1,K2,"; dynamics without a
            // RecommendDetail get no key and no entry.
            StringBuffer sb = new StringBuffer();
            for (Dynamic d : dynamicList) {
                RecommendDetail rd = d.getRecommendDetail();
                if (rd != null) {
                    JSONObject obj = (JSONObject) JSON.toJSON(rd);
                    String json = obj.toJSONString();
                    String value = "DYNAMIC_SQUERE_RECOMMEND_VALUE_" + UserConfig2.getMyUserId()
                            + "-"
                            + d
                            .getDynamicUserId() + "-" + d.getDynamicId() + "-" + d
                            .getDynamicCreateOn();
                    ed.putString(value, json);
                    sb.append(value);
                    sb.append(",");
                    AppLogUtil.info("DynamicManager", "保存：" + value + "/" + json);
                }
            }
            AppLogUtil.info("DynamicManager", "保存key：" + sb.toString());
            ed.putString(key, sb.toString());
            // commit writes synchronously, so fillRecommendDetail sees the new entries as soon as
            // this returns.
            ed.commit();
        }
    }

    /**
     * 如果动态是推荐动态，则拿出推荐原因
     */
    private void fillRecommendDetail(Dynamic dynamic) {
        // Rebuilds the key exactly as saveRecommendDetails does, createOn included, so a dynamic
        // whose createOn changed since it was saved finds no reason. A missing key reads as "" and
        // leaves the dynamic unchanged, and JSON that fails to parse is printed and ignored.
        String value = "DYNAMIC_SQUERE_RECOMMEND_VALUE_" + UserConfig2.getMyUserId() + "-"
                + dynamic.getDynamicUserId()
                + "-" + dynamic.getDynamicId() + "-" + dynamic.getDynamicCreateOn();
        String result = ContextUtil.getSP().getString(value, "");
        AppLogUtil.info("DynamicManager", "填充：" + value + "/" + result);
        if (!StringUtils.isEmpty(result)) {
            try {
                RecommendDetail rd = JSON.parseObject(result, RecommendDetail.class);
                dynamic.setRecommendDetail(rd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //***************chat list notice start **************//

    public int getCommentCount() {
        // Passes no user id; whatever scoping applies is left to the DAO.
        return DynamicNoticeDao.getInstance().getCommentNoticeCount();
    }

    public String getLatestDynamicNoticeAvatar(
            int noticeCategory, int noticeMessageType) {
        // Category 0 with a non-zero message type reads the newest like notice; any other pair
        // reads the newest comment notice. Example: (0, 2) reads likes, while (0, 0) or (1, 5)
        // read comments. The result is "" when no notice exists, and the list call also logs and
        // fills user info.
        List<DynamicNotice> dynamicNotices;
        if (noticeCategory == 0
                && noticeMessageType != 0) {
            dynamicNotices = getMyDynamicNoticePraiseList(0, 1);
        } else {
            dynamicNotices = getMyDynamicNoticeCommentList(0, 1);
        }
        if (dynamicNotices != null && dynamicNotices.size() > 0) {
            return dynamicNotices.get(0).getFromSmallUrl();
        }
        return "";
    }

    public DynamicNotice getLatestDynamicNotice(int noticeCategory, int noticeMessageType) {
        // Same selection rule as the avatar helper, returning the whole notice, or null when none
        // exists.
        List<DynamicNotice> dynamicNotices;
        if (noticeCategory == 0
                && noticeMessageType != 0) {
            dynamicNotices = getMyDynamicNoticePraiseList(0, 1);
        } else {
            dynamicNotices = getMyDynamicNoticeCommentList(0, 1);
        }
        if (dynamicNotices != null && dynamicNotices.size() > 0) {
            return dynamicNotices.get(0);
        }
        return null;
    }

    public int getPraiseCount() {
        // Counterpart of getCommentCount for like notices, also called with no user id.
        return DynamicNoticeDao.getInstance().getPraiseNoticeCount();
    }
}
