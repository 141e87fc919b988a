/*
 * Refreshes dynamic notices, the friend list, the followed list and messages for the logged-in
 * user, all through one process-wide instance. The three network pulls share a TaskGroup and a
 * NoticeCount. A pull made while the group is idle clears the group, starts a new NoticeCount and
 * executes; a pull made while it runs only adds its task. The dynamic-notice response adds unread
 * comment and praise entries to that NoticeCount. When the group reports completion, the count is
 * posted once through notice() and dropped. pullMessage stays outside the group and runs a
 * MessageHandler.
 */
package com.zennorix.huijiao.service.Push;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.DynamicNotice;
import com.zennorix.huijiao.bean.Friend;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.service.pushpresenter.MessageHandler;
import com.zennorix.huijiao.ui.maintabs.MyAttentionLoader;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.task.HttpTask;
import com.zennorix.huijiao.utils.task.CompleteListener;
import com.zennorix.huijiao.utils.task.TaskGroup;
import com.zennorix.network.loopj.HttpRequestBuilder;

import java.util.List;

public class MessageProcess {
    /**
     * Shared by the three network pulls; whether it is running decides if a pull starts a new
     * batch or adds to the current one.
     */
    private TaskGroup taskSet;
    /**
     * NoticeCount of the current batch: created when a batch starts, filled by the dynamic-notice
     * callback, and set back to null after being posted on completion.
     */
    private NoticeCount count;

    /**
     * The instance is built through the holder class when getInstance is first called, and class
     * initialization makes that creation happen once.
     */
    public static MessageProcess getInstance() {
        return MessageProcessHolder.instance;
    }

    private MessageProcess() {
        taskSet = new TaskGroup();
        // The listener is set once here and serves every batch; the null check means a completion
        // with no pending count posts nothing.
        taskSet.setTaskListener(new CompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String msg) {
                if (count != null) {
                    count.notice();
                    count = null;
                }
            }
        });
    }

    /**
     * The first of these calls that finds the group idle starts the batch and the later ones are
     * added to it, while pullMessage runs its handler separately.
     */
    public void pullAll() {
        pullDynamicMessage();
        pullFriend();
        pullMessage();
        pullAttentionFriend();
    }

    public void pullAttentionFriend() {
        //未登录不获取
        if (!AccountManager.getInstance().isCurrentAccountValid()) return;
        // The loader is built only to produce its request builder; the request's own callback
        // handles the response.
        MyAttentionLoader myAttentionLoader = new MyAttentionLoader(null);
        // Steps shared by every batched pull: only when no batch runs are the pending NoticeCount
        // replaced and the group emptied, then the task is added, then execute is called if the
        // group is still idle. A pull made during a batch therefore skips both the reset and
        // execute and only adds its task.
        if (!taskSet.isRunning()) {
            count = new NoticeCount();
            taskSet.clear();
        }
        HttpTask task = new HttpTask(myAttentionLoader.getMeAttentionReq(0, 0));
        taskSet.addTask(task);
        if (!taskSet.isRunning()) {
            taskSet.execute();
        }
    }

    public void pullDynamicMessage() {
        //未登录不获取
        if (!AccountManager.getInstance().isCurrentAccountValid()) return;
        if (!taskSet.isRunning()) {
            count = new NoticeCount();
            taskSet.clear();
        }
        HttpTask task = new HttpTask(getDynamicMessageReqBuilder());
        taskSet.addTask(task);
        if (!taskSet.isRunning()) {
            taskSet.execute();
        }
    }

    public void pullFriend() {
        //未登录不获取
        if (!AccountManager.getInstance().isCurrentAccountValid()) return;
        if (!taskSet.isRunning()) {
            count = new NoticeCount();
            taskSet.clear();
        }
        HttpTask task = new HttpTask(getFriendReqBuilder());
        taskSet.addTask(task);
        if (!taskSet.isRunning()) {
            taskSet.execute();
        }
    }

    public void pullMessage() {
        //未登录不获取
        if (!AccountManager.getInstance().isCurrentAccountValid()) return;
        new MessageHandler().comeOn();
    }

    private HttpRequestBuilder getDynamicMessageReqBuilder() {
        // Last-read times are stored per user by appending the user id to the key, and read as 0
        // when never stored; the callback checks for 0 to seed them from the server.
        final long lastComment =
                ContextUtil.getLongConfig(
                        "notice_comment_last_read_timestamp"
                                + UserConfig2.getMyUserId(), 0);
        final long lastPraise =
                ContextUtil.getLongConfig(
                        "notice_praise_last_read_timestamp"
                                + UserConfig2.getMyUserId(), 0);
        // Sent with common params but without the cookie, unlike the friend request, which sends
        // it.
        HttpRequestBuilder builder = new HttpRequestBuilder(
                ContextUtil
                        .makeUrlAfterLogin("queryNewestDynamicMsgList3950.html"))
                .addParams(
                        "userId",
                        UserConfig2.getMyUserId(),
                        "lastCmtReadTime",
                        ContextUtil.getLongConfig("notice_comment_last_read_timestamp"
                                + UserConfig2.getMyUserId(), 0),
                        "lastPraiseReadTime",
                        ContextUtil.getLongConfig("notice_praise_last_read_timestamp"
                                + UserConfig2.getMyUserId(), 0))
                .withCommonParam(true)
                .withCookie(false)
                .setCallback(new NetCallback() {

                    @Override
                    public boolean onSuccess(JSONObject jsonObject) {
                        // Responses whose result is Err-901 or Err-701 are skipped entirely, so no
                        // counters, timestamps or broadcasts change.
                        if (!"Err-901".equals(jsonObject.getString("result"))
                                && !"Err-701".equals(jsonObject.getString("result"))
                                && jsonObject != null) {
                            int notifyCommentCount;
                            int notifyPraiseCount;
                            // A missing count is treated as 0.
                            if (jsonObject.getInteger("DynamicCmtNoticeCnt") != null) {
                                notifyCommentCount = jsonObject
                                        .getInteger("DynamicCmtNoticeCnt");
                            } else {
                                notifyCommentCount = 0;
                            }
                            if (jsonObject
                                    .getInteger("DynamicPraiseNoticeCnt") != null) {
                                notifyPraiseCount = jsonObject
                                        .getInteger("DynamicPraiseNoticeCnt");
                            } else {
                                notifyPraiseCount = 0;
                            }
                            // A last-read time is seeded from the server only when none is stored
                            // yet, so a stored nonzero value is not overwritten here.
                            if (lastComment == 0
                                    && jsonObject.getInteger("lastCmtReadTime") != null) {
                                ContextUtil.setLongConfig(
                                        "notice_comment_last_read_timestamp"
                                                + UserConfig2.getMyUserId(),
                                        jsonObject.getLong("lastCmtReadTime"));
                            }
                            if (lastPraise == 0
                                    && jsonObject.getInteger("lastPraiseReadTime") != null) {
                                ContextUtil.setLongConfig(
                                        "notice_praise_last_read_timestamp"
                                                + UserConfig2.getMyUserId(),
                                        jsonObject.getLong("lastPraiseReadTime"));
                            }
                            int count;
                            int count2;
                            boolean update = false;
                            // Unread is the server total minus what was already counted: with 5
                            // comment notices from the server, a stored bar count of 3 and a
                            // nonzero notice_comment_count, unReadCommentCount is 2.
                            // processCommentCount must run before the bar count is overwritten
                            // below, or it would read the new total and yield 0.
                            int unReadCommentCount =
                                    notifyCommentCount - processCommentCount();
                            int unReadPraiseCount =
                                    notifyPraiseCount - processPraiseCount();
                            // From here the stored bar counts hold the latest totals, which the
                            // next response subtracts as already counted.
                            ContextUtil.setIntConfig("notice_bar_comment_count"
                                    + UserConfig2.getMyUserId(), notifyCommentCount);
                            ContextUtil.setIntConfig("notice_bar_praise_count"
                                    + UserConfig2.getMyUserId(), notifyPraiseCount);
                            // Each array is serialized and parsed again into DynamicNotice lists.
                            String praiseList = jsonObject
                                    .getJSONArray("DynamicPraiseNoticeList")
                                    .toJSONString();
                            String cmtList = jsonObject.getJSONArray(
                                    "DynamicCmtNoticeList").toJSONString();

                            List<DynamicNotice> listPraise = JSON.parseArray(
                                    praiseList, DynamicNotice.class);
                            List<DynamicNotice> listCmt = JSON.parseArray(cmtList,
                                    DynamicNotice.class);
                            // getLongValue gives 0 when currTime is absent.
                            long currTime = jsonObject.getLongValue("currTime");
                            DynamicManager dynamMgr = DynamicManager.getInstance();
                            // update is already true from here, so the broadcast below follows
                            // every accepted response whether or not either list has entries.
                            update = true;
                            ContextUtil.setIntConfig("notice_comment_count"
                                    + UserConfig2.getMyUserId(), notifyCommentCount);
                            ContextUtil.setIntConfig("notice_praise_count"
                                    + UserConfig2.getMyUserId(), notifyPraiseCount);
                            // Adds the first min(unread, list size) comments to the batch's
                            // NoticeCount: with unread 2 and 4 entries, entries 0 and 1 are added,
                            // and a zero or negative unread adds none. MessageProcess.this.count
                            // is the field, not the local int count.
                            if (listCmt != null) {
                                count = unReadCommentCount;
                                if (listCmt.size() > 0) {
                                    if (count > listCmt.size()) {
                                        count = listCmt.size();
                                    }
                                    for (int index = 0; index < count; index++) {
                                        DynamicNotice notice = listCmt.get(index);
                                        MessageProcess.this.count.addMyDynamicNotice(
                                                notice.getFromUserId(),
                                                notice.getFromNickname(),
                                                notice.getContent(),
                                                notice.getIsPraise(),
                                                notice.getIsReply(),
                                                notice.getCreateOn(), notice
                                                        .getMsgId());
                                    }
                                }
                            }
                            // Same capping for praise entries, using count2.
                            if (listPraise != null) {
                                count2 = unReadPraiseCount;
                                if (listPraise.size() > 0) {
                                    if (count2 > listPraise.size()) {
                                        count2 = listPraise.size();
                                    }
                                    for (int index = 0; index < count2; index++) {
                                        DynamicNotice notice = listPraise
                                                .get(index);
                                        MessageProcess.this.count.addMyDynamicNotice(
                                                notice.getFromUserId(),
                                                notice.getFromNickname(),
                                                notice.getContent(),
                                                notice.getIsPraise(),
                                                notice.getIsReply(),
                                                notice.getCreateOn(),
                                                notice.getMsgId());
                                    }
                                }
                            }
                            // Nonempty lists are stored in DynamicManager with the response's
                            // currTime; comments are passed with 0 and praise with 1.
                            if (listCmt != null && listCmt.size() > 0) {
                                dynamMgr.setMyDynamicNotice(listCmt, 0, currTime);
                                update = true;
                            }
                            if (listPraise != null && listPraise.size() > 0) {
                                dynamMgr.setMyDynamicNotice(listPraise, 1, currTime);
                                update = true;
                            }
                            // Refreshes the stored comment and praise numbers, then broadcasts the
                            // DYNAMIC_NOTICE action through the application instance.
                            if (update) {
                                UserConfig2.updateCommentAndPraiseNum();
                                // 封装一个Intent
                                Intent intent = new Intent(
                                        "com.zennorix.action.DYNAMIC_NOTICE");
                                // 通过Intent发送广播
                                BLHJApplication.instance.sendBroadcast(intent);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onFail(JSONObject jsonObject) {
                        return false;
                    }

                    // Returns the comment total already counted, which is the bar count. When
                    // notice_comment_count is 0, the bar count is reset to 0 and 0 is returned, so
                    // every notice the server reports counts as unread.
                    private int processCommentCount() {
                        int commentReadCount =
                                ContextUtil
                                        .getIntConfig(
                                                "notice_comment_count"
                                                        + UserConfig2
                                                        .getMyUserId(), 0);
                        if (commentReadCount == 0) {
                            ContextUtil.setIntConfig(
                                    "notice_bar_comment_count"
                                            + UserConfig2.getMyUserId(), 0);
                            return 0;
                        } else {
                            return ContextUtil.getIntConfig(
                                    "notice_bar_comment_count"
                                            + UserConfig2.getMyUserId(), 0);
                        }
                    }

                    // Mirror of processCommentCount for the praise keys.
                    private int processPraiseCount() {
                        int praiseReadCount =
                                ContextUtil
                                        .getIntConfig(
                                                "notice_praise_count"
                                                        + UserConfig2
                                                        .getMyUserId(), 0);
                        if (praiseReadCount == 0) {
                            ContextUtil.setIntConfig(
                                    "notice_bar_praise_count"
                                            + UserConfig2.getMyUserId(), 0);
                            return 0;
                        } else {
                            return ContextUtil.getIntConfig(
                                    "notice_bar_praise_count"
                                            + UserConfig2.getMyUserId(), 0);
                        }
                    }
                });
        return builder;
    }

    /**
     * Fetches the friend list with the cookie; on success the friend array is saved through
     * FriendManager.saveFriends and FriendObservers is told of the change.
     */
    private HttpRequestBuilder getFriendReqBuilder() {
        HttpRequestBuilder builder =
                new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("queryFriendList.html"))
                        .addParam("userId", UserConfig2.getMyUserId()).withCommonParam(true)
                        .withCookie(true).setCallback(new NetCallback() {

                            @Override
                            public boolean onSuccess(JSONObject jsonObject) {
                                String friendsJson = jsonObject.getJSONArray("friend").toJSONString();
                                List<Friend> lf = JSON.parseArray(friendsJson, Friend.class);
                                FriendManager.getInstance().saveFriends(lf, 1);
                                FriendObservers.onFriendChanged();
                                return false;
                            }

                            @Override
                            public boolean onFail(JSONObject jsonObject) {
                                return true;
                            }
                        });
        return builder;

    }

    public static class MessageProcessHolder {
        static final MessageProcess instance = new MessageProcess();
    }

}
