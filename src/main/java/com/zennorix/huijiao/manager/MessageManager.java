/*
 * Keeps the locally stored message-list rows (MessageNote) in step with chats, pushes, greets and
 * call requests, and builds the main message list from them. Most methods are thin wrappers around
 * MessageNoteDao create, update or delete calls that log and swallow SQLException, so callers get
 * no signal of failure from them. getMainPageMessage reads the current user's rows with relation
 * strictly between 10 and 20, prunes stale one-sided conversations, and rewrites the summary text
 * of the -1003 and -1005 rows from RequestCallManager and GreetManager. saveMainMessageList and
 * saveCurrentUserChat are the write paths: they merge incoming notes or chat records into stored
 * rows and advance the stored timestamps and chat stamps. The current user id is read from
 * UserConfig2 on each call, so results depend on who is logged in at that moment.
 */
package com.zennorix.huijiao.manager;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.ChatStamp;
import com.zennorix.huijiao.bean.FriendRelation;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.RequestCall;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.ChatDao;
import com.zennorix.huijiao.dao.ChatStampDao;
import com.zennorix.huijiao.dao.FriendRelationDao;
import com.zennorix.huijiao.dao.MessageNoteDao;
import com.zennorix.huijiao.dao.OrmConnectionProvider;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single shared instance with no field besides sInstance; every method reads and writes through
 * the DAOs and the other managers.
 */
public class MessageManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile MessageManager sInstance;

    private MessageManager() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static MessageManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the main message list, but it also writes: stale one-sided rows are deleted from the
     * database, while the text rewritten on the returned -1003 and -1005 notes is not saved back.
     */
    public List<MessageNote> getMainPageMessage() {
        List<MessageNote> messageNotes = new ArrayList<>();
        Savepoint savePoint = null;
        AndroidDatabaseConnection conn = null;
        try {
            // The query, the deletes in the loop and the final commit all run under one savepoint
            // on the shared ORM connection, so a failure part-way rolls back the deletes already
            // made.
            conn = OrmConnectionProvider.getOrmConnection();
            savePoint = conn.setSavePoint("saveAttentionEachOther");
            MessageNoteDao dao = MessageNoteDao.getInstance();
            UserInfoManager userInfoManager = UserInfoManager.getInstance();

            QueryBuilder<MessageNote, Integer> builder;
            Dao<MessageNote, Integer> messageNoteDao = dao.getDao();
            int userId = UserConfig2.getMyUserIdInt();
            builder = messageNoteDao.queryBuilder();
            // Only rows owned by the current user with relation 11 to 19 are shown; relations 12,
            // 13, 14, 16, 17 and 18 assigned elsewhere in this class all fall in that range, and
            // clearMainMessages deletes with the same filter.
            builder.where().eq("belongUserId", userId).and().gt("relation", 10).and().lt("relation", 20);

            // Newest first here, which decides which duplicate wins in the loop; the final
            // Collections.sort reorders by MessageNote's own compareTo anyway.
            builder.orderBy("timestamp", false);
            messageNotes.addAll(builder.query());

            long curTimeStamps = System.currentTimeMillis();
            // Age limit in milliseconds for one-sided conversations. For example, with a limit of
            // 86,400,000 and a note stamped 90,000,000 ms before now, the difference exceeds the
            // limit and the row is deleted below.
            long timeStamps = UserConfig2.getMillisOfDestoryeMsg();
            List<MessageNote> deleteNotes = new ArrayList<>();
            MessageNote randomCall = null;
            MessageNote mwMessage = null;
            // Remembers the -1003 and -1005 rows for the summary rewrite after the loop; if
            // several rows share one of those ids, the last one seen, which is the oldest, is
            // kept.
            for (MessageNote note : messageNotes) {
                if (note.getTargetUserId() == -1003) {
                    randomCall = note;
                } else if (note.getTargetUserId() == -1005) {
                    mwMessage = note;
                }
                boolean delete = false;
                // Only positive target ids are real users; zero and negative ids skip the
                // friendship check, the pruning and the user-info fill.
                if (note.getTargetUserId() > 0) {
                    if (FriendManager.getInstance().isMyFriend(note.getTargetUserId())
                            || GreetRelationManager.getInstance().hasGreetEachOther(
                            note.getTargetUserId())) {
                        // 相互关注的消息显示在消息列表. 无操作
                    } else {
                        if ((curTimeStamps - note.getTimestamp()) > timeStamps) {
                            // 删除单方面已经超时的消息. 并移除显示.
                            delete = true;
                            // Deleted from the database at once but removed from the list only
                            // after the loop, since removing inside the for-each would throw
                            // ConcurrentModificationException.
                            messageNoteDao.delete(note);
                            deleteNotes.add(note);
                        } else {
                            // 单方面关注的消息显示在消息列表. 添加未关注Flag
                            note.setNoChatEachOther(true);
                        }
                    }
                    // Deleted notes are not filled because they are about to leave the list.
                    if (!delete) {
                        // 补充用户信息
                        userInfoManager.fillUserInfo(note);
                    }
                }
            }

            if (deleteNotes.size() > 0) {
                messageNotes.removeAll(deleteNotes);
            }

            RequestCall requestCall = RequestCallManager.getInstance().getLastRequestCallItem();
            // With no call request left, the -1003 row keeps its stored text; otherwise its text
            // is rebuilt from the newest request, naming the other user (empty if unknown) and
            // whether the request was received or sent.
            if (randomCall != null && requestCall == null) {
                // 通话列表没有数据了, 直接显示上一条消息
            } else {
                if (randomCall != null && requestCall != null) {
                    User user = UserInfoManager.getInstance().getUser(requestCall.getTargetUserId());
                    if (requestCall.getAction() == RequestCall.ACTION_RECEIVE) {
                        randomCall.setContent((user != null ? user.getNickname() : "") + "向你"
                                + "发起通话申请");
                    } else {
                        randomCall.setContent("你向" + (user != null ? user.getNickname() : "")
                                + "发起通话申请");
                    }
                }
            }

            Greet greet = GreetManager.getInstance().getLastGreetItem();
            // Summary for the -1005 row: taken from the newest greet when one exists, else from
            // the row itself, formatted the same way and prefixed with the sender's nickname and a
            // colon.
            if (mwMessage != null && greet == null) {
                // 不存在打招呼的列表数据, 直接显示上一条最新数据
                String content = mwMessage.getContent();
                // Type 3 becomes a fixed placeholder; type 10 content that looks like a JSON
                // object is replaced by its "message" field; any other type whose whole content
                // matches the pattern, e.g. "[emoji]_7" but not "[emoji]_123" or "hi [emoji]_7",
                // becomes another placeholder. Null content throws here and ends in the rollback
                // below.
                if (mwMessage.getChatMsgType() == 3) {
                    content = "[图片]";
                } else if (mwMessage.getChatMsgType() == 10) {
                    if (content.startsWith("{") && content.endsWith("}")) {
                        JSONObject obj = JSONObject.parseObject(content);
                        content = obj.getString("message");
                    }
                } else {
                    Pattern pattern = Pattern.compile("\\[emoji\\]_[0-9]{1,2}");
                    Matcher patternMatcher = pattern.matcher(content);
                    if (patternMatcher.matches()) {
                        content = "[表情]";
                    }
                }
                mwMessage.setContent(mwMessage.getNickname() + ":" + content);
            } else if (mwMessage != null && greet != null) {
                // 存在打招呼的列表数据, 使用打招呼数据
                String content = greet.getContent();
                if (greet.getChatMsgType() == 3) {
                    content = "[图片]";
                } else if (greet.getChatMsgType() == 10) {
                    if (content.startsWith("{") && content.endsWith("}")) {
                        JSONObject obj = JSONObject.parseObject(content);
                        content = obj.getString("message");
                    }
                } else {
                    Pattern pattern = Pattern.compile("\\[emoji\\]_[0-9]{1,2}");
                    Matcher patternMatcher = pattern.matcher(content);
                    if (patternMatcher.matches()) {
                        content = "[表情]";
                    }
                }
                mwMessage.setContent(greet.getNickname() + ":" + content);
            }
            // Reached only if every step above succeeded; any exception skips it and rolls back to
            // the savepoint instead.
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
            // savePoint stays null when getting the connection or setting the savepoint failed,
            // and then there is nothing to roll back.
            if (conn != null && savePoint != null) {
                try {
                    conn.rollback(savePoint);
                } catch (SQLException rollbackError) {
                    rollbackError.printStackTrace();
                }
            }
        }
        // Sorting runs even after an exception, so on failure the caller still gets whatever rows
        // were read, possibly without the summary rewrites.
        if (messageNotes.size() > 0) {
            Collections.sort(messageNotes);
        }

        return messageNotes;
    }

    public List<MessageNote> getRecentLoginMessage(boolean isSendBox) {
        // Opening the folder marks the -1003 row read by zeroing its count before the list is
        // fetched.
        MessageNote note = MessageManager.getInstance().getMessageByTargetUserId(-1003);
        if (note != null) {
            MessageNoteDao dao = MessageNoteDao.getInstance();
            note.setInfoNum(0);
            try {
                dao.update(note);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return queryRecentLoginMessage(isSendBox);
    }

    /**
     * Unlike getRecentLoginMessage this leaves the unread count alone; it returns the sent or
     * received request list with user info filled in, or null when RequestCallManager returns
     * null.
     */
    public List<MessageNote> queryRecentLoginMessage(boolean isSendBox) {
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        RequestCallManager requestCallManager = RequestCallManager.getInstance();
        List<MessageNote> allNotes;
        if (isSendBox) {
            allNotes = requestCallManager.getSendRequestCall();
        } else {
            allNotes = requestCallManager.getReceiveRequestCall();
        }
        if (allNotes != null) {
            for (MessageNote messageNote : allNotes) {
                userInfoManager.fillUserInfo(messageNote);
            }
        }
        return allNotes;
    }

    /**
     * Looks up one row by the targetUserId column value alone, then fills user info on it; null
     * when nothing matches.
     */
    public MessageNote getMessageByTargetUserId(int targetUserId) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        MessageNote note = dao.getMessageByColumnValue("targetUserId", targetUserId);
        if (note != null) {
            userInfoManager.fillUserInfo(note);
        }

        return note;
    }

    /**
     * System rows are stored with target user id 0, so this asks for the current user's row with
     * target 0 and the given relation.
     */
    public MessageNote getSystemMessageByRelation(int relation) {

        MessageNote note = MessageNoteDao.getInstance().getMessageByUserIdAndRelation(
                UserConfig2.getMyUserIdInt(), 0, relation);
        return note;
    }

    public void saveMessage(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            dao.create(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMessage(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            dao.update(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdateMessage(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            dao.createOrUpdate(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the unread count on the row found for userId; a missing row changes nothing, and a
     * failing update is ignored without logging.
     */
    public void updateFolderInfoNum(int num, int userId) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            MessageNote note = dao.getMessageByUserId(userId);
            if (note != null) {
                note.setInfoNum(num);
                dao.update(note);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * The passed object keeps its zero count in memory even if the update fails.
     */
    public void changeMessageReaded(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        note.setInfoNum(0);
        try {
            dao.update(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteMessage(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            dao.delete(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every main-list row of the current user with the same relation filter used by
     * getMainPageMessage.
     */
    public void clearMainMessages() {
        Dao<MessageNote, Integer> messageNoteDao = MessageNoteDao.getInstance().getDao();
        try {
            int userId = UserConfig2.getMyUserIdInt();
            DeleteBuilder<MessageNote, Integer> deleteBuilder = messageNoteDao.deleteBuilder();
            deleteBuilder.where().eq("belongUserId", userId)
                    .and().gt("relation", 10).and().lt("relation", 20);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearRandomCallMessages() {
        // Removes the current user's -1002 row first, then the random call records held by
        // CallManager.
        deleteMessageByUserId(-1002);
        CallManager.getInstance().clearRandomCallRecord();

    }

    public void clearRencentLoginMessages() {
        RequestCallManager requestCallManager = RequestCallManager.getInstance();
        // Both request lists are cleared before the -1003 row, so the folder has no data left to
        // rebuild from.
        requestCallManager.clearSendRequstCall();
        requestCallManager.clearReceiveRequestCall();
        clearMessageByTarget(-1003);
    }

    public void clearRencentGreetMessages() {
        // Greet data and the -1005 row go first; the greet post time is reset last.
        GreetManager.getInstance().clear();
        clearMessageByTarget(-1005);
        GreetManager.getInstance().resetGreetPostLastTime();
    }

    public long getMainPageMessageLastTimestamp() {
        AccountManager am = AccountManager.getInstance();
        Account currentAccount = am.getCurrentAccount();
        // Returns 0 when no valid account is current.
        if (am.isValidAccount(currentAccount)) {
            return currentAccount.getMainPageMessageLastTime();
        }
        return 0;
    }

    public int getMessageRelationByUser(int targetUserId) {
        MessageNote messageNote = getMessageByTargetUserId(targetUserId);
        if (messageNote != null) {
            return messageNote.getRelation();
        } else {
            // 0 when no row exists for that target.
            return 0;
        }
    }

    // 清空与某人的所有消息
    public void clearMessageByTarget(int targetUserId) {
        // Target 0 means the system row with relation 14 rather than a lookup by target id.
        if (targetUserId == 0) {
            clearSystemMessage();
        } else {
            MessageNoteDao dao = MessageNoteDao.getInstance();
            MessageNote messageNote = getMessageByTargetUserId(targetUserId);
            if (messageNote != null) {
                try {
                    dao.delete(messageNote);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Chat and call records are kept per real target, so negative folder ids such as -1003
        // skip this, while 0 clears the system conversation's records too.
        if (targetUserId >= 0) {
            ChatManager.getInstance().clearChatRecord(targetUserId);
            CallManager.getInstance().clearCallRecordByTarget(targetUserId);
        }

    }

    private void clearSystemMessage() {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        MessageNote messageNote = getSystemMessageByRelation(14);
        if (messageNote != null) {
            try {
                dao.delete(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteTaskCenterMessage() {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        MessageNote messageNote = getSystemMessageByRelation(13);
        if (messageNote != null) {
            try {
                dao.delete(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteEvaluationCenterMessage() {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        MessageNote messageNote = getSystemMessageByRelation(18);
        if (messageNote != null) {
            try {
                dao.delete(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Upserts the per-user notify flag: updates the existing relation row, or creates one with
     * relation 0 holding just the flag.
     */
    public void setNotifyMessageFromUser(int targetUserId, boolean notify) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int userId = UserConfig2.getMyUserIdInt();
        FriendRelation relation = dao.getRelationByUserId(userId, targetUserId);
        if (relation != null) {
            relation.setNotifyMsg(notify);
            try {
                dao.update(relation);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            relation = new FriendRelation();
            relation.setBelongUserId(userId);
            relation.setNotifyMsg(notify);
            relation.setRelation(0);
            relation.setTargetUserId(targetUserId);
            try {
                dao.create(relation);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isNotifyMessageFromUser(int targetUserId) {
        FriendRelationDao dao = FriendRelationDao.getInstance();
        int userId = UserConfig2.getMyUserIdInt();
        FriendRelation relation = dao.getRelationByUserId(userId, targetUserId);
        if (relation != null) {
            return relation.isNotifyMsg();
        } else {
            return true; // 默认推送
        }
    }

    /**
     * Rebuilds the row's summary from the last stored chat with that target, so after chat records
     * are removed the list shows the newest remaining one; with none left it falls back to empty
     * text of type 1.
     */
    public void updateMessageLastContent(int targetUserId) {
        MessageManager messageManager = MessageManager.getInstance();
        MessageNote messageNote = messageManager.getMessageByTargetUserId(targetUserId);
        if (messageNote != null) {
            ChatNote chatNote = ChatDao.getInstance().getLastChatRecord(
                    UserConfig2.getMyUserIdInt(), targetUserId);
            if (chatNote != null) {
                messageNote.setContent(chatNote.getContent());
                messageNote.setChatMsgType(chatNote.getChatMsgType());
                messageManager.updateMessage(messageNote);
            } else {
                messageNote.setContent("");
                messageNote.setChatMsgType(1);
                messageManager.updateMessage(messageNote);
            }
        }
    }

    public MessageNote getMessageByRelation(int relation) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        // Matches on the relation column alone; no user id is passed in this call.
        MessageNote messageNote = dao.getMessageByColumnValue("relation", relation);
        return messageNote;
    }

    /**
     * Upserts the relation 18 system row: found by getSystemMessageByRelation, else created with
     * target 0 and group 40, then overwritten with the push's nickname, content, count and
     * timestamp. Nothing happens for a null push or a non-positive user id.
     */
    public void saveEvaluationCenterMessage(MessageNote pushNote) {
        int userId = UserConfig2.getMyUserIdInt();
        if (pushNote != null && userId > 0) {
            MessageNoteDao dao = MessageNoteDao.getInstance();
            MessageNote messageNote = getSystemMessageByRelation(18);
            boolean create = false;
            if (messageNote == null) {
                messageNote = new MessageNote();
                messageNote.setRelation(18);
                messageNote.setBelongUserId(userId);
                messageNote.setGroup(40);
                messageNote.setTargetUserId(0);
                create = true;
            }
            messageNote.setChatMsgType(1);
            messageNote.setNickname(pushNote.getNickname());
            messageNote.setContent(pushNote.getContent());
            messageNote.setInfoNum(pushNote.getInfoNum());
            messageNote.setLastChatTime(pushNote.getTimestamp());
            messageNote.setTimestamp(pushNote.getTimestamp());
            try {
                if (create) {
                    dao.create(messageNote);
                } else {
                    dao.update(messageNote);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Observers are told even when the write failed, because that exception is caught
            // above.
            MessageObservers.onMessageChanged();
        }
    }

    /**
     * Same upsert as saveEvaluationCenterMessage but for relation 13, and the push time is stored
     * on the account first.
     */
    public void saveTaskCenterMessage(MessageNote pushNote) {
        int userId = UserConfig2.getMyUserIdInt();
        if (pushNote != null && userId > 0) {
            AccountManager.getInstance().setLastTaskNoticeTime(pushNote.getTimestamp());
            MessageNoteDao dao = MessageNoteDao.getInstance();
            MessageNote messageNote = getSystemMessageByRelation(13);
            boolean create = false;
            if (messageNote == null) {
                messageNote = new MessageNote();
                messageNote.setRelation(13);
                messageNote.setBelongUserId(userId);
                messageNote.setGroup(40);
                messageNote.setTargetUserId(0);
                create = true;
            }
            messageNote.setChatMsgType(1);
            messageNote.setNickname(pushNote.getNickname());
            messageNote.setContent(pushNote.getContent());
            messageNote.setInfoNum(pushNote.getInfoNum());
            messageNote.setLastChatTime(pushNote.getTimestamp());
            messageNote.setTimestamp(pushNote.getTimestamp());
            try {
                if (create) {
                    dao.create(messageNote);
                } else {
                    dao.update(messageNote);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            MessageObservers.onMessageChanged();
        }
    }

    public void updateTaskCenterReaded(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        note.setInfoNum(0);
        try {
            dao.update(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateEvaluateCenterReaded(MessageNote note) {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        note.setInfoNum(0);
        try {
            dao.update(note);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the column name and the value 13 reach the DAO; no user id is given.
     */
    public void deleteAllTaskCenterMessage() {
        MessageNoteDao dao = MessageNoteDao.getInstance();
        dao.deleteAllMessage("relation", 13);
    }

    /**
     * Sorts the caller's list in place, merges each note into its stored row through
     * updateSystemMessage, and advances the account's main-page timestamp to the largest seen;
     * e.g. a stored 1000 with notes stamped 900, 1500 and 1200 ends at 1500, and the value is
     * never lowered.
     */
    public void saveMainMessageList(List<MessageNote> messageList) {
        if (!AccountManager.getInstance().isCurrentAccountValid()) {
            return;
        }
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        if (messageList.size() == 0) {
            return;
        }
        Collections.sort(messageList);
        MessageNote note;

        AccountManager am = AccountManager.getInstance();
        Account account = am.getCurrentAccount();
        long lastTimeStamp = account.getMainPageMessageLastTime();
        for (int i = 0; i < messageList.size(); i++) {
            note = messageList.get(i);

            // User info is saved only for positive ids, which are real users.
            if (note.getTargetUserId() > 0) {
                userInfoManager.saveUserInfo(note);
            }

            updateSystemMessage(note);
            if (note.getTimestamp() > lastTimeStamp) {
                lastTimeStamp = note.getTimestamp();
            }
        }
        account.setMainPageMessageLastTime(lastTimeStamp);
        am.updateAccount(account);
    }


    /**
     * Merges one incoming note: with no stored row it is inserted with a derived relation,
     * otherwise its fields are copied onto the stored row and that row is updated.
     */
    private void updateSystemMessage(MessageNote pushNote) {

        if (pushNote == null) {
            return;
        }
        MessageNoteDao dao = MessageNoteDao.getInstance();
        FriendManager friendManager = FriendManager.getInstance();
        MessageNote messageNote;
        // Target 0 is matched by relation 14 instead of by target id.
        if (pushNote.getTargetUserId() == 0) {
            messageNote = getSystemMessageByRelation(14);
        } else {
            messageNote = getMessageByTargetUserId(pushNote.getTargetUserId());
        }
        if (messageNote == null) {
            try {
                pushNote.setBelongUserId(UserConfig2.getMyUserIdInt());
                pushNote.setGroup(40);
                if (pushNote.getTargetUserId() == 0) {
                    pushNote.setRelation(14);
                } else if (pushNote.getTargetUserId() == (int) pushNote.getGroupId()
                        * -1004) {
                    pushNote.setRelation(17);
                } else {
                    pushNote.setRelation(16);
                    // A type 8 note arriving for a new user row also moves that user's request
                    // call to the waiting status.
                    if (pushNote.getType() == 8) {
                        RequestStatusManager.setRequestCallToWaitCallStatus(
                                pushNote.getTargetUserId());
                    }
                }

                // Types 7 and 8 are stored with brackets around their content, matching the update
                // path and saveCurrentUserChat.
                if (pushNote.getType() == 7
                        || pushNote.getType() == 8) {
                    pushNote.setContent("[" + pushNote.getContent() + "]");
                }
                dao.create(pushNote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A stored target-0 row whose relation is not 14 is left as it is; the push is
                // inserted as a separate relation 14 row and the merge is skipped.
                if (messageNote.getTargetUserId() == 0
                        && messageNote.getRelation() != 14) {
                    pushNote.setBelongUserId(UserConfig2.getMyUserIdInt());
                    pushNote.setGroup(40);
                    pushNote.setRelation(14);
                    dao.create(pushNote);
                    return;
                }

                messageNote.setBelongUserId(UserConfig2.getMyUserIdInt());
                messageNote.setChatMsgType(pushNote.getChatMsgType());
                messageNote.setCityName(pushNote.getCityName());
                messageNote.setGroup(40);
                // For -1005, -1003 and -1002 the pushed count replaces the stored one; other rows
                // accumulate, e.g. stored 3 plus pushed 2 gives 5.
                if (messageNote.getTargetUserId() == -1005
                        || messageNote.getTargetUserId() == -1003
                        || messageNote.getTargetUserId() == -1002) {
                    messageNote.setInfoNum(pushNote.getInfoNum());
                } else {
                    messageNote.setInfoNum(messageNote.getInfoNum() + pushNote.getInfoNum());
                }
                messageNote.setLastChatTime(pushNote.getLastChatTime());
                messageNote.setMsgId(pushNote.getMsgId());
                messageNote.setNickname(pushNote.getNickname());
                messageNote.setSmallUrl(pushNote.getSmallUrl());
                messageNote.setTimestamp(pushNote.getTimestamp());
                messageNote.setType(pushNote.getType());
                messageNote.setTagId(pushNote.getTagId());
                messageNote.setTagName(pushNote.getTagName());
                messageNote.setIsMeUser(pushNote.getIsMeUser());
                // A positive tag id takes the pushed content as is, with no bracket wrapping.
                if (pushNote.getTagId() > 0) {
                    messageNote.setContent(pushNote.getContent());
                } else {
                    // Non-negative targets get the type 7/8 bracket treatment; negative folder
                    // targets end up storing the pushed content.
                    if (messageNote.getTargetUserId() >= 0) {
                        if (pushNote.getType() == 7
                                || pushNote.getType() == 8) {
                            messageNote.setContent("[" + pushNote.getContent() + "]");
                        } else {
                            messageNote.setContent(pushNote.getContent());
                        }
                    } else {
                        messageNote.setContent(pushNote.getNickname() + ":" + pushNote.getContent());
                        messageNote.setContent(pushNote.getContent());
                    }
                }

                dao.update(messageNote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新即刻在线文件夹的数据
     */
    public void updateJustOnlieFolderMessage(int messageType, String nickName, String content,
            long maxId, boolean isRead, int tagId, String tagName) {
        // create is true when a -1003 row already exists, and that case takes the update branch;
        // when none exists a new row with target -1003 and relation 12 is built and inserted.
        MessageNote note = MessageManager.getInstance().getMessageByTargetUserId(-1003);
        boolean create = false;
        if (note == null) {
            create = false;
        } else {
            create = true;
        }
        try {
            if (!create) {
                note = new MessageNote();
                note.setBelongUserId(UserConfig2.getMyUserIdInt());
                note.setTargetUserId(-1003);
                note.setRelation(12);
            }
            note.setChatMsgType(messageType);
            note.setGroup(40);
            String emoji = HuijiaoUtils.emoji_00TOStr(content);
            note.setNickname(nickName);
            note.setContent(emoji);
            // The max id only grows: a stored 40 with a new 35 stays 40.
            note.setMaxid(Math.max(note.getMaxid(), maxId));

            note.setTagId(tagId);
            note.setTagName(tagName);
            // The timestamp is the local current time, not a time taken from the message.
            note.setTimestamp(System.currentTimeMillis());
            MessageNoteDao dao = MessageNoteDao.getInstance();
            if (!create) {
                dao.create(note);
            } else {
                dao.update(note);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The batch is expected to come from one sender: only the first record's fromUserId, after
     * sorting, chooses the message row and the chat stamp.
     */
    public void saveCurrentUserChat(List<ChatNote> chatList) {
        if (chatList == null || chatList.size() <= 0) {
            return;
        }
        Collections.sort(chatList);
        int fromUserId = chatList.get(0).getFromUserId();
        MessageNote messageNote = null;
        // Sender 0 maps to the system row with relation 14.
        if (fromUserId == 0) {// 系统通知
            messageNote = getSystemMessageByRelation(14);
        } else {
            messageNote = getMessageByTargetUserId(chatList.get(0).getFromUserId());
        }
        long maxId = 0;
        long uptime = 0;
        ChatManager chatManager = ChatManager.getInstance();
        UserInfoManager userManager = UserInfoManager.getInstance();
        // Tracks the largest message id and timestamp in the batch, both starting at 0; e.g. ids
        // 101, 105 and 103 give 105.
        for (ChatNote chatNote : chatList) {
            maxId = Math.max(maxId, chatNote.getChatMsgId());
            uptime = Math.max(uptime, chatNote.getTimestamp());

            // Types 2 and 4 display as hints, 7 as a call request to the user, 8 as plain text,
            // and the mapped display type is what gets saved.
            if (chatNote.getType() == 2
                    || chatNote.getType() == 4) {
                chatNote.setChatMsgType(ChatNote.CHAT_TYPE_HINT);
            }
            if (chatNote.getType() == 7) {
                chatNote.setChatMsgType(ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU);
            } else if (chatNote.getType() == 8) {
                chatNote.setChatMsgType(ChatNote.CHAT_TYPE_TEXT);
            }
            chatManager.saveChatRecord(chatNote);
            userManager.saveUserInfo(chatNote);
        }

        // After sorting, the last record supplies the row's summary.
        ChatNote note = chatList.get(chatList.size() - 1);
        MessageNoteDao dao = MessageNoteDao.getInstance();
        try {
            ChatStampDao chatStampDao = ChatStampDao.getInstance();
            int userId = UserConfig2.getMyUserIdInt();
            ChatStamp chatStamp = chatStampDao.getChatStamp(userId, fromUserId);
            // The stamp stores the newest id and time for this sender, updated when present and
            // created otherwise.
            if (chatStamp != null) {
                chatStamp.setMaxId(maxId);
                chatStamp.setLastTimestamp(uptime);
                chatStampDao.createOrUpdate(chatStamp);
            } else {
                createChatStamp(fromUserId, maxId, uptime);
            }

            // With no stored message row only the chat records and the stamp are written; no row
            // is created here.
            if (messageNote != null) {
                messageNote.setChatMsgType(note.getChatMsgType());
                // System content of display type 8 is JSON whose "text" field becomes the summary;
                // a parse failure lands in the catch and leaves the row unsaved.
                if (8 == note.getChatMsgType()
                        && note.getFromUserId() == 0) {
                    JSONObject shareObj = JSONObject.parseObject(note.getContent());
                    messageNote.setContent(shareObj.getString("text"));
                } else {
                    if (note.getType() == 7
                            || note.getType() == 8) {
                        messageNote.setContent("[" + note.getContent() + "]");
                    } else {
                        messageNote.setContent(note.getContent());
                    }
                }
                messageNote.setLastChatTime(note.getTimestamp());
                messageNote.setMaxid(maxId);
                dao.update(messageNote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the block above threw, because that exception is caught here.
        GreetRelationManager.getInstance().receiveGreet(fromUserId);
    }

    public ChatStamp getLastChatStamp(int fromUserId) {
        int userId = UserConfig2.getMyUserIdInt();

        ChatStampDao chatStampDao = ChatStampDao.getInstance();
        // Reads the current user's stamp for that sender, as written by saveCurrentUserChat.
        return chatStampDao.getChatStamp(userId, fromUserId);
    }

    private void createChatStamp(int fromUser, long maxId, long uptime) {
        // Used by saveCurrentUserChat when this sender has no stamp yet.
        ChatStamp chatStamp = new ChatStamp();
        chatStamp.setBelongUserId(UserConfig2.getMyUserIdInt());
        chatStamp.setTargetUserId(fromUser);
        chatStamp.setMaxId(maxId);
        chatStamp.setLastTimestamp(uptime);
        ChatStampDao chatStampDao = ChatStampDao.getInstance();
        try {
            chatStampDao.create(chatStamp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 群消息点
     *
     * @return 1:已去除群消息点 0:不存在群消息点
     */
    public int removeGroupMessagePoint(long groupId) {
        // Returns 1 only when the group row existed with a positive count, even if the update then
        // fails; observers are notified in every case.
        int result = 0;
        MessageNoteDao dao = MessageNoteDao.getInstance();
        int userId = UserConfig2.getMyUserIdInt();
        MessageNote note = dao.getGroupMessage(userId, groupId);
        if (note != null && note.getInfoNum() > 0) {
            note.setInfoNum(0);
            result = 1;
            try {
                dao.update(note);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        MessageObservers.onMessageChanged();
        return result;
    }

    public int deleteMessageByUserId(int userId) {
        // The owner is always the current user; the return value is passed through from the DAO.
        return MessageNoteDao.getInstance().deleteMessage(UserConfig2.getMyUserIdInt(), userId);
    }

    public void deleteMessageByMessageId(int userId, int targetUserId, long msgId) {
        // Unlike deleteMessageByUserId, the owner id comes from the caller, not from UserConfig2.
        MessageNoteDao.getInstance().deleteMessage(userId, targetUserId, msgId);
    }

    public void clearAllTypeMessages(int targetUserId) {
        // Removes everything tied to the target, in order: the message row with its chat and call
        // records, then greets, then received and sent call requests.
        getInstance().clearMessageByTarget(targetUserId);

        GreetManager.getInstance().delete(targetUserId);

        RequestCallManager.getInstance().deleteReceiveRequsetCall(targetUserId);

        RequestCallManager.getInstance().deleteSendRequestCall(targetUserId);
    }

}
