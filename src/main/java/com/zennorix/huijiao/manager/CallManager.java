/*
 * Records the outcome of voice calls for the signed-in user and decides what kind of call is
 * allowed with another user. Each save method writes a CallNote or RandomCallRecord through its
 * DAO. It then builds a ChatNote, pushes it to ChatObservers and stores it through
 * ChatRecordManager, and for most connected calls it updates request status through
 * RequestCallStatusHelper. Every query and delete is scoped to the id from
 * UserConfig2.getMyUserIdInt(), so results change when that id changes. getCallRelation combines
 * the friend relation with the stored communication status to pick a CallRelation.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.CallNote;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.RandomCallRecord;
import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.call.CallType;
import com.zennorix.huijiao.dao.CallNoteDao;
import com.zennorix.huijiao.dao.RandomCallRecordDao;
import com.zennorix.huijiao.message.chat.CallRelation;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CallManager {
    /**
     * Volatile so that a thread that reads a non-null instance outside the lock also sees the
     * fully constructed object, which the double-checked locking in getInstance relies on.
     */
    private static volatile CallManager instance;
    /**
     * Taken once when the singleton is built, and reused to fill user details into call and random
     * call records before they are returned.
     */
    private UserInfoManager userInfoManager = UserInfoManager.getInstance();


    private CallManager() {
    }

    public static CallManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存随机通话记录
     */
    public void saveRandomCallRecord(int targetUserId, long beginTime, String calltime) {
        // Upserts one random call record per pair of users, then makes sure a single summary
        // message with the fixed target id -1002 exists and carries the latest time. For example,
        // a second call with the same user overwrites that user's record content and timestamp
        // instead of adding a row.
        int selfId = UserConfig2.getMyUserIdInt();
        RandomCallRecordDao randomCallRecordDao = RandomCallRecordDao.getInstance();
        RandomCallRecord randomCallRecord = randomCallRecordDao.get(selfId, targetUserId);
        if (randomCallRecord != null) {
            // The record time is the save time, not beginTime.
            randomCallRecord.setTimestamp(System.currentTimeMillis());
            randomCallRecord.setContent("通话时间 " + calltime);
            randomCallRecordDao.update(randomCallRecord);
        } else {
            RandomCallRecord record = new RandomCallRecord();
            record.setBelongUserId(UserConfig2.getMyUserIdInt());
            record.setTargetUserId(targetUserId);
            record.setTimestamp(System.currentTimeMillis());
            record.setContent("通话时间 " + calltime);
            randomCallRecordDao.save(record);
        }
        MessageManager messageentManager = MessageManager.getInstance();
        MessageNote recordRoomnote = messageentManager.getMessageByTargetUserId(-1002);
        // Created only on the first random call; later calls just refresh its timestamp, so the
        // summary entry sorts by the most recent random call.
        if (recordRoomnote == null) {
            recordRoomnote = new MessageNote();
            recordRoomnote.setBelongUserId(UserConfig2.getMyUserIdInt());
            recordRoomnote.setTargetUserId(-1002);
            recordRoomnote.setRelation(11);
            recordRoomnote.setChatMsgType(1);
            recordRoomnote.setInfoNum(0);
            recordRoomnote.setContent("电话匹配记录");
            recordRoomnote.setTimestamp(System.currentTimeMillis());
            AppLogUtil.i("CallManager", "save random call :" + recordRoomnote.toString());
            messageentManager.saveMessage(recordRoomnote);
        } else {
            recordRoomnote.setTimestamp(System.currentTimeMillis());
            messageentManager.updateMessage(recordRoomnote);
        }

        //更新申请状态
        RequestCallStatusHelper.updateStatusAfterRandomCall(targetUserId);
    }

    /**
     * 保存呼出记录
     *
     * @param targetUserId 请求呼出的人的id
     * @param beginTime    通话开始的时间
     * @param calltime     通话的时间长度
     */
    public void saveCalloutWithAnswer(int targetUserId, long beginTime, String calltime, CallType callType) {
        // Writes the outgoing connected call as type 2 with beginTime as its time. It then adds a
        // call record bubble stamped with the current time, sent from the user to the target.
        AppLogUtil.i("CallManager", "saveCalloutWithAnswer targetUserId:" + targetUserId + "/beginTime:" + beginTime + "/calltime:" + calltime);
        CallNote call = new CallNote();
        call.setBelongUserId(UserConfig2.getMyUserIdInt());
        call.setTargetUserId(targetUserId);
        call.setCallTime(calltime);
        call.setTimestamp(beginTime);
        call.setType(2);
        CallNoteDao.getInstance().saveCallRecord(call);

        ChatNote chatNote = new ChatNote();
        chatNote.setState(2);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_CALL_RECORD);
        chatNote.setFromUserId(UserConfig2.getMyUserIdInt());
        chatNote.setToUserId(targetUserId);
        chatNote.setContent("通话时间 " + calltime);
        chatNote.setTimestamp(System.currentTimeMillis());
        chatNote.setReaded(false);
        List<ChatNote> infos = new ArrayList<>();
        infos.add(chatNote);
        // Observers receive the bubble before ChatRecordManager stores it.
        ChatObservers.onChatChanged(targetUserId, infos);
        ChatRecordManager.getInstance().addChatRecord(chatNote, "", "", targetUserId, false);
        //更新申请状态，除了聊天的情绪电话外
        if (callType == null || callType != CallType.MOOD_CALL) {
            RequestCallStatusHelper.updateStatusAfterCall(targetUserId);
        }
    }

    /**
     * @param isBusy       false表示对方未应答,true表示对方忙线中
     */
    public void saveCalloutNoAnswer(int targetUserId, boolean isBusy) {
        // Records an unanswered outgoing call as type 3 with an empty duration, nickname and
        // avatar. The bubble text depends only on isBusy, and no request status is changed.
        AppLogUtil.i("CallManager", "saveCalloutNoAnswer targetUserId:" + targetUserId);
        CallNote call = new CallNote();
        call.setBelongUserId(UserConfig2.getMyUserIdInt());
        call.setTargetUserId(targetUserId);
        call.setCallTime("");
        call.setNickname("");
        call.setSmallUrl("");
        call.setTimestamp(System.currentTimeMillis());
        call.setType(3);
        CallNoteDao.getInstance().saveCallRecord(call);

        ChatNote chatNote = new ChatNote();
        chatNote.setState(2);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_NO_ANSWER_CALL_OUT);
        chatNote.setFromUserId(UserConfig2.getMyUserIdInt());
        chatNote.setToUserId(targetUserId);
        chatNote.setContent(isBusy ? "对方忙线中" : "未接通");
        chatNote.setTimestamp(System.currentTimeMillis());
        chatNote.setReaded(false);
        ChatRecordManager.getInstance().addChatRecord(chatNote, "", "", targetUserId, false);
        List<ChatNote> infos = new ArrayList<>();
        infos.add(chatNote);
        ChatObservers.onChatChanged(targetUserId, infos);

    }

    /**
     * 保存回呼记录
     *
     * @param targetUserId 请求呼出的人的id
     * @param beginTime    通话开始的时间
     * @param calltime     通话的时间长度
     */
    public void saveCallinWithAnswer(int targetUserId, long beginTime, String calltime, CallType callType) {
        // Mirror of saveCalloutWithAnswer for incoming calls: the record is type 4, the bubble
        // uses state 3, and it goes from the target to the user.
        AppLogUtil.i("CallManager", "saveCallinWithAnswer targetUserId:" + targetUserId + "/beginTime:" + beginTime + "/calltime:" + calltime);
        CallNote call = new CallNote();
        call.setBelongUserId(UserConfig2.getMyUserIdInt());
        call.setTargetUserId(targetUserId);
        call.setCallTime(calltime);
        call.setNickname("");
        call.setSmallUrl("");
        call.setTimestamp(beginTime);
        call.setType(4);
        CallNoteDao.getInstance().saveCallRecord(call);

        ChatNote chatNote = new ChatNote();
        chatNote.setState(3);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_CALL_RECORD);
        chatNote.setFromUserId(targetUserId);
        chatNote.setToUserId(UserConfig2.getMyUserIdInt());
        chatNote.setContent("通话时间 " + calltime);
        chatNote.setTimestamp(System.currentTimeMillis());
        chatNote.setReaded(false);
        List<ChatNote> infos = new ArrayList<>();
        infos.add(chatNote);
        ChatObservers.onChatChanged(targetUserId, infos);
        ChatRecordManager.getInstance().addChatRecord(chatNote, "", "", targetUserId, false);
        //更新申请状态
        if (callType == null || callType != CallType.MOOD_CALL) {
            RequestCallStatusHelper.updateStatusAfterCall(targetUserId);
        }
    }

    /**
     * 保存通话中截取片段的记录
     */
    public void saveCallingRecord(int targetUserId, long duration, long timeStamp, String path) {
        // Adds a share hint bubble that holds the clip duration and file path, shown as coming
        // from the target. It is stored only as a chat note, with no CallNote row.
        ChatNote chatNote = new ChatNote();
        chatNote.setBelongUserId(UserConfig2.getMyUserIdInt());
        chatNote.setState(3);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_CALL_SHARE_HINT);
        chatNote.setDurationTime(duration);
        chatNote.setFileName(path);
        chatNote.setFromUserId(targetUserId);
        chatNote.setToUserId(UserConfig2.getMyUserIdInt());
        chatNote.setContent("刚才通话中你截取的精彩片段可以分享啦~分享成功后你将获得20点魅力值还可以再次收听你们的精彩片段。");
        chatNote.setTimestamp(System.currentTimeMillis());
        chatNote.setReaded(false);
        List<ChatNote> infos = new ArrayList<>();
        infos.add(chatNote);
        ChatObservers.onChatChanged(targetUserId, infos);
        ChatRecordManager.getInstance().addChatRecord(chatNote, "", "", targetUserId, false);

    }

    /**
     * 根据id获取相关呼出呼入记录
     */
    public List<CallNote> getCallRecordByTargetUserId(int targetUserId, long limitDay, long timestamp) {
        // Returns the DAO list as it is, with user details filled into each entry in place; a null
        // list is returned as null without filling.
        List<CallNote> calls = CallNoteDao.getInstance().getCallRecord(UserConfig2.getMyUserIdInt(), targetUserId, limitDay, timestamp);
        if (calls != null) {
            for (CallNote call : calls) {
                userInfoManager.fillUserInfo(call);
            }
        }
        return calls;
    }

    /**
     * 根据id删除相关呼出呼入记录
     */
    public void clearCallRecordByTarget(int targetUserId) {
        // Removes every call row between the user and the target in one DAO call.
        CallNoteDao.getInstance().deleteCallRecord(UserConfig2.getMyUserIdInt(), targetUserId);
    }

    /**
     * 根据id删除单条呼出呼入记录
     */
    public void deleteCallRecord(CallNote callnote) {
        // An SQLException is printed and swallowed, so the caller gets no sign that the row may
        // still exist.
        CallNoteDao callDap = CallNoteDao.getInstance();
        try {
            callDap.delete(callnote);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 正常
    // 申请
    // 对方在黑名单中无法通信
    // 无法私聊免费通话
    // 受限制
    public CallRelation getCallRelation(int touid) {
        // Relation 1 maps straight to PHONE, and 2 or 4 maps to IN_MY_BLACK_LIST. Any other value
        // outside 0, 5 and 6 falls to IN_TARGET_BLACK_LIST. For 0, 5 and 6 the stored status
        // decides: no status gives REQUEST, 2002 gives RECEIVE_REQ and 3001 gives PHONE.
        int relation = FriendManager.getInstance().getRelation(touid);
        if(relation == 1) {
            return CallRelation.PHONE;
        } else if (relation == 0 || relation == 6
                || relation == 5) {
            TUserCommunicationStatus307 rcs = RequestCallStatusHelper.getUserCommunicationStatus(touid);
            if(rcs == null) {
                return CallRelation.REQUEST;
            }
            if (rcs.getStatus() == 2002) {
                return CallRelation.RECEIVE_REQ;
            } else if (rcs.getStatus() == 3001) {
                return CallRelation.PHONE;
            } else {
                // Status 2001 gives LIMITED only while the last request is younger than this
                // window. For example, with a window of 86,400,000 ms and a request made 3,600,000
                // ms ago the result is LIMITED. Once more than 86,400,000 ms have passed it
                // becomes REQUEST, as do all other statuses.
                long applyInvalidTime = UserConfig2.getMillisOfDestoryedApplyMsg();
                if(rcs.getStatus() == 2001
                        && System.currentTimeMillis() - rcs.getLastRequestCallTime() < applyInvalidTime) {
                    return CallRelation.LIMITED;
                }
                return CallRelation.REQUEST;
            }
        } else if (relation == 2 || relation == 4) {
            return CallRelation.IN_MY_BLACK_LIST;
        } else {
            return CallRelation.IN_TARGET_BLACK_LIST;
        }
    }


    /**
     * 查询所有的随机通话记录
     */
    public List<RandomCallRecord> queryAllRancomCallRecord() {
        // Returns all random call records for the user with user details filled in; a null list
        // from the DAO is passed back as null.
        int belongUserId = UserConfig2.getMyUserIdInt();
        RandomCallRecordDao randomCallRecordDao = RandomCallRecordDao.getInstance();
        List<RandomCallRecord> randomCallRecords = randomCallRecordDao.queryAll(belongUserId);
        if (randomCallRecords != null) {
            //达到200条时删除更早的记录，保证最多有200条
            if (randomCallRecords.size() == 200) {
                randomCallRecordDao.deleteBefore(belongUserId, randomCallRecords.get(randomCallRecords.size() - 1).getTimestamp());
            }
            for (RandomCallRecord record : randomCallRecords) {
                userInfoManager.fillUserInfo(record);
            }
        }
        return randomCallRecords;
    }

    /**
     * 删除随机通话记录
     */
    public void deleteRandomCallRecord(int targetUserId) {
        // Deletes the user's random call record with one target; the -1002 summary message is left
        // untouched.
        int belongUserId = UserConfig2.getMyUserIdInt();
        RandomCallRecordDao randomCallRecordDao = RandomCallRecordDao.getInstance();
        randomCallRecordDao.delete(belongUserId, targetUserId);
    }

    /**
     * 清空我的所有随机通话记录
     */
    public void clearRandomCallRecord() {
        // Clears every random call record the user owns in one DAO call.
        int belongUserId = UserConfig2.getMyUserIdInt();
        RandomCallRecordDao randomCallRecordDao = RandomCallRecordDao.getInstance();
        randomCallRecordDao.clear(belongUserId);

    }
}
