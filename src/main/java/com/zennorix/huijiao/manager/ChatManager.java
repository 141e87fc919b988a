/*
 * Keeps the signed-in user's locally stored chat records in step with the message-list entry for
 * each conversation. Most methods get the ChatDao singleton and stamp the current user id from
 * UserConfig2 onto records or queries. They then update the matching MessageNote through
 * MessageNoteDao or MessageManager and clear related greet or call records. Hint helpers build a
 * local hint record, save it and push it to ChatObservers. The share sender posts a record to the
 * server and rewrites its state from the response callback.
 */
package com.zennorix.huijiao.manager;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.TUserCommunicationStatus307;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.ChatDao;
import com.zennorix.huijiao.dao.MessageNoteDao;
import com.zennorix.huijiao.message.bean.ShareMessageBean;
import com.zennorix.huijiao.notify.ChatChangeObservers;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.http.ResponseCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ChatManager instance = null;
    /**
     * Captured once at construction; only the stranger-record builder uses it, while the other
     * methods call ChatDao.getInstance() each time.
     */
    private ChatDao chatStore;

    ChatManager() {
        chatStore = ChatDao.getInstance();
    }

    /**
     * The shared object is built with the ChatRecordManager constructor, so what callers receive
     * is that subtype of ChatManager.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Saves the record first, then updates the conversation entry or creates one; a targetUserId
     * of 0 looks the entry up by relation 14 instead of by user id.
     */
    public void addChatRecord(ChatNote chatNote, String nickName, String smallUrl,
                              int targetUserId, boolean isReaded) {
        // Overwrites whatever owner the caller set, so the saved record always belongs to the
        // current user.
        chatNote.setBelongUserId(UserConfig2.getMyUserIdInt());
        chatNote.setReaded(isReaded);
        saveChatRecord(chatNote);

        //添加完聊天记录后，会话页面需要做处理
        FriendManager friendManager = FriendManager.getInstance();
        MessageNoteDao sDaoMessageNote = MessageNoteDao.getInstance();
        MessageNote messageNote;
        if (targetUserId == 0) {
            messageNote = sDaoMessageNote.getMessageByRelation(14);
        } else {
            messageNote = sDaoMessageNote.getMessageByUserId(targetUserId);
        }

        // The greet record for the target is removed on every added chat record, whether the entry
        // already existed or not.
        GreetManager.getInstance().delete(targetUserId);

        // An existing entry takes the content, timestamp and type of the new record; nickName and
        // smallUrl are not applied here and the unread count is left as stored.
        if (messageNote != null) {//如果messageNote已经存在，即要跟这个用户会话已经存在了
            messageNote.setBelongUserId(UserConfig2.getMyUserIdInt());
            messageNote.setContent(chatNote.getContent());
            messageNote.setTimestamp(chatNote.getTimestamp());

            // Relation is only ever raised to 16 here; a non-friend whose record is not a call
            // record keeps its stored relation.
            if (friendManager.isMyFriend(targetUserId)) {
                messageNote.setRelation(16);//关系改为”好友“
            } else if (chatNote.getChatMsgType() == ChatNote.CHAT_TYPE_CALL_RECORD) {//来电短信设置为好友聊天
                messageNote.setRelation(16);
            }

            messageNote.setChatMsgType(chatNote.getChatMsgType());
            // A failed update is only printed; the chat record was already saved, so the record
            // and the entry can disagree.
            try {
                sDaoMessageNote.update(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {//messageNote不存在,就创建一个messageNote
            messageNote = new MessageNote();
            messageNote.setInfoNum(0);//未读条数
            messageNote.setContent(chatNote.getContent());//聊天记录
            messageNote.setNickname(nickName);
            messageNote.setSmallUrl(smallUrl);
            messageNote.setTargetUserId(targetUserId);
            // The new entry uses the current clock, whereas the update branch copies the record's
            // own timestamp.
            messageNote.setTimestamp(System.currentTimeMillis());
            messageNote.setBelongUserId(UserConfig2.getMyUserIdInt());
            messageNote.setChatMsgType(chatNote.getChatMsgType());
            messageNote.setGroup(40);
            messageNote.setRelation(16);
            try {
                sDaoMessageNote.create(messageNote);
            } catch (SQLException e) {
                AppLogUtil.e("ChatManager", e);
            }
        }
    }

    /**
     * Builds an unread hint from the current user to the target with state 2 and stores it without
     * touching the message list; the caller gets it back for display.
     */
    public ChatNote saveChatHint(int targetUserId, String content) {
        ChatNote systemChatRecord = new ChatNote();
        int uid = UserConfig2.getMyUserIdInt();
        systemChatRecord.setBelongUserId(uid);
        systemChatRecord.setFromUserId(uid);
        systemChatRecord.setContent(content);
        systemChatRecord.setToUserId(targetUserId);
        systemChatRecord.setChatMsgType(ChatNote.CHAT_TYPE_HINT);
        systemChatRecord.setReaded(false);
        systemChatRecord.setState(2);
        systemChatRecord.setTimestamp(System.currentTimeMillis());
        saveChatRecord(systemChatRecord);
        return systemChatRecord;
    }

    /**
     * Whether a duplicate is skipped or replaced is decided by ChatDao.saveIfNotExist.
     */
    public void saveChatRecord(ChatNote chatNote) {
        ChatDao.getInstance().saveIfNotExist(chatNote);
    }

    public void saveStrangerChatRecord(ChatNote chatNote){
        // A null record is ignored without any error.
        if (chatNote!=null){
            ChatDao.getInstance().saveStrangerChatRecord(chatNote);
        }
    }

    /**
     * Builds a text record flagged as stranger chat with the given tag, sent and owned by
     * belongUserId, then passes toUserId, 1 and the content to RequestCallManager.
     */
    public void saveStrangerChatRecord(int belongUserId,int toUserId,int tagId,String tagName,String content,boolean isReader) {

        ChatNote chatNote = new ChatNote();
        chatNote.setBelongUserId(belongUserId);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_TEXT);
        chatNote.setIsStrangerChat(1);
        chatNote.setTagId(tagId);
        chatNote.setTagName(tagName);
        chatNote.setContent(content);
        chatNote.setToUserId(toUserId);
        chatNote.setFromUserId(belongUserId);
        chatNote.setTimestamp(System.currentTimeMillis());
        chatNote.setReaded(isReader);
        chatStore.saveStrangerChatRecord(chatNote);
        RequestCallManager.getInstance().updateRequestCallMessage(toUserId,1,content);
    }

    /**
     * Returns the DAO's records in reversed order and, as side effects, marks them read, resets
     * the entry's unread count and expires stale call applications; if the DAO returns null, null
     * comes back and none of this runs.
     */
    public List<ChatNote> queryChatRecords(int targetUserId, long startTime, long endTime) {
        int uid = UserConfig2.getMyUserIdInt();

        ChatDao chatRecordDao = ChatDao.getInstance();
        List<ChatNote> chatNotes = chatRecordDao.getChatRecords(uid, targetUserId, startTime, endTime);
        if (chatNotes != null) {
            // Reversal is in place, so the list returned to the caller is this reversed one.
            Collections.reverse(chatNotes);
            // 将给targetUserId发的消息标记为已读
            chatRecordDao.updataReaded(uid, targetUserId);

            // 更新messageNote
            MessageManager messageManager = MessageManager.getInstance();
            MessageNote messageNote = messageManager.getMessageByTargetUserId(targetUserId);
            if (messageNote != null) {
                messageNote.setInfoNum(0);//未读条数为0
                messageManager.updateMessage(messageNote);
            }

            long interval = UserConfig2.getMillisOfDestoryedApplyMsg();
            long now = System.currentTimeMillis();
            // For type 7 apply-call records: with status 2002 the record expires only once older
            // than interval (interval 86400000 and a record 90000000 ms old gives expired); with
            // no status or any other status it expires at once. The changed objects are also in
            // the returned list.
            for (ChatNote chatNote : chatNotes) {
                if (chatNote.getType() == 7 && chatNote.getChatMsgType() == ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU) {
                    TUserCommunicationStatus307 tUserCommunicationStatus = RequestStatusManager.getUserCommunicationStatus(chatNote.getFromUserId());
                    if (tUserCommunicationStatus != null && tUserCommunicationStatus.getStatus() == 2002) {
                        if ((now - chatNote.getTimestamp()) > interval) {
                            chatNote.setChatMsgType(ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_EXPIRED);
                            try {
                                chatRecordDao.update(chatNote);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_APPLY_CALL_TO_YOU_EXPIRED);
                        try {
                            chatRecordDao.update(chatNote);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return chatNotes;
    }

    /**
     * Does the same read marking and unread reset as queryChatRecords without loading any records.
     */
    public void setAllChatRecordReaded(int targetUserId) {
        ChatDao chatRecordDao = ChatDao.getInstance();
        int uid = UserConfig2.getMyUserIdInt();
        chatRecordDao.updataReaded(uid, targetUserId);

        // 更新messageNote
        MessageManager messageManager = MessageManager.getInstance();
        MessageNote messageNote = messageManager.getMessageByTargetUserId(targetUserId);
        if (messageNote != null) {
            messageNote.setInfoNum(0);//未读条数为0
            messageManager.updateMessage(messageNote);
        }
    }

    public void updatChatRecord(ChatNote chatNote) {
        ChatDao.getInstance().updateChatRecord(chatNote);
        // Every update that carries state 2 sends a greeting, including the share sender's success
        // callback.
        if (chatNote.getState() == 2) {
            // 发送问候语
            GreetRelationManager.getInstance().sendGreet(chatNote.getToUserId());
        }
    }

    /**
     * Keeps the message-list entry but blanks it with empty content, type 1 and no unread count,
     * unlike clearChatAndMessageRecord, which removes the entry.
     */
    public void clearChatRecord(int targetUserId){
        int uid = UserConfig2.getMyUserIdInt();
        ChatDao.getInstance().clearChatRecord(uid, targetUserId);

        // 清除消息页对应条目
        MessageManager messageManager = MessageManager.getInstance();
        MessageNote messageNote = messageManager.getMessageByTargetUserId(targetUserId);
        if (messageNote != null) {
            messageNote.setContent("");
            messageNote.setChatMsgType(1);
            messageNote.setInfoNum(0);//未读条数为0
            messageManager.updateMessage(messageNote);
        }

        CallManager.getInstance().clearCallRecordByTarget(targetUserId);
    }

    /**
     * The owner id is used only for the record delete; the message, call and greet clean-ups go by
     * chatUserId alone, and the config flag is set after all of them.
     */
    public void clearChatAndMessageRecord(int beBelongUserId, int chatUserId){
        ChatDao.getInstance().clearChatRecord(beBelongUserId, chatUserId);

        // 清除消息页对应条目
        MessageManager.getInstance().clearMessageByTarget(chatUserId);
        //清理通话记录
        CallManager.getInstance().clearCallRecordByTarget(chatUserId);
        //清除问候记录
        GreetManager.getInstance().delete(chatUserId);

        //标记已清理无效的消息数据
        ContextUtil.setBooleanConfig("has_clear_invalid_message_data", true);
    }

    public int getSendRecordsOfMeSize(int friendUserId) {
        return ChatDao.getInstance().getSendRecordsOfMeSize(friendUserId);
    }

    /**
     * Each load marks the request-call message for the target as read before reading the stranger
     * records.
     */
    public List<ChatNote> getChatRecordsStranger(int belongUserId, int targetUserId) {
        RequestCallManager.getInstance().setRequestCallMessagaeReaded(targetUserId);
        return ChatDao.getInstance().getChatRecordsStranger(belongUserId, targetUserId);
    }
    
    public void deleteChatRecord(ChatNote chatNote){
        ChatDao chatDao = ChatDao.getInstance();
        try {
            chatDao.delete(chatNote);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by owner, peer and timestamp, with no error handling at this level.
     */
    public void deleteChatRecord(int beBelongUserId, int chatUserId, long timestamp){
        ChatDao.getInstance().delete(beBelongUserId, chatUserId, timestamp);
    }

    /**
     * Uses the current user as owner; the result can be null, as annotated.
     */
    @Nullable
    public List<ChatNote> refreshChatRecords(int ChatWithUserId, int count) {
        int myUserId = UserConfig2.getMyUserIdInt();
       return ChatDao.getInstance().RefreshChatRecords(myUserId,ChatWithUserId,count);
    }

    public void saveAttentionOtherSuccessHint(int toUserId) {
        List<ChatNote> datas = createHintRecords(toUserId, "已关注");
        ChatObservers.onChatChanged(toUserId, datas);
    }

    public void saveAttentionEachOtherSuccessHint(int toUserId) {
    }

    public void saveApplyCallSuccessHint(int toUserId) {
        List<ChatNote> datas = createHintRecords(toUserId, "已申请，请耐心等待对方回应");
        ChatObservers.onChatChanged(toUserId, datas);
    }

    /**
     * Builds an already-read hint with state 2. A known user routes it through addChatRecord, so
     * the list entry is updated and the greet record dropped; an unknown user only has it saved.
     * The returned list always holds exactly this one record.
     */
    private List<ChatNote> createHintRecords(int toUserId, String hint) {
        List<ChatNote> datas = new ArrayList<>();
        ChatNote chatNote = new ChatNote();
        int uid = UserConfig2.getMyUserIdInt();
        chatNote.setBelongUserId(uid);
        chatNote.setFromUserId(uid);
        chatNote.setContent(hint);
        chatNote.setToUserId(toUserId);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_HINT);
        chatNote.setReaded(true);
        chatNote.setState(2);
        chatNote.setTimestamp(System.currentTimeMillis());
        User user = UserManager.getInstance().getUserInfo(toUserId);
        if (user != null) {
            addChatRecord(chatNote, user.getNickname(), user.getSmallUrl(), toUserId, true);
        } else {
            saveChatRecord(chatNote);
        }
        datas.add(chatNote);
        return datas;
    }

    public void cleanStrangerChat(Integer[] data){
        // A null array is ignored; otherwise each id deletes the current user's stranger records
        // with that peer.
        if (data==null) return;
        ChatDao dao = ChatDao.getInstance();
        int uid = UserConfig2.getMyUserIdInt();
        for (Integer i:
                data) {
            dao.deleteChatRecordsStranger(uid,i);
        }
    }

    public void updateStrangerChat2NormalChat(int originBelongId, int toId) {
        ChatDao.getInstance().updateStrangerChat2NormalChat(originBelongId,toId);
    }

    /**
     * Marks the application as agreed before telling ChatChangeObservers, so listeners read the
     * updated data.
     */
    public void agreeChatNote(int originBelongId, int toId) {
        ChatDao.getInstance().setAgreeApplyCall(originBelongId,toId);
        ChatChangeObservers.onChatChanged(toId);
    }

    /**
     * Builds a share record in state 0 whose content is a ShareMessageBean holding the room JSON
     * and the invite text; the type argument is stored as the record's target id.
     */
    public static void sendBiLinShareMessage(int roomId, String title, int userId, String nickName, String smallUrl, int type){
        ChatNote chatNote = new ChatNote();
        chatNote.setState(0);
        chatNote.setChatMsgType(ChatNote.CHAT_TYPE_SHARE_FROM_BILIN);
        chatNote.setType(10);
        JSONObject object=new JSONObject();
        ShareMessageBean shareMessageBean=new ShareMessageBean();
        object.put("roomId",roomId);
        object.put("roomTitle",title);
        object.put("roomUserId",userId);
        object.put("nickname",nickName);
        object.put("avatar",smallUrl);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("邀请你来直播间").append("[").append(title).append("]");
        shareMessageBean.setHotLineInfo(object);
        shareMessageBean.setMessage(stringBuilder.toString());
        chatNote.setContent(shareMessageBean.toString());
        chatNote.setFromUserId(UserConfig2.getMyUserIdInt());
        chatNote.setToUserId(type);
        chatNote.setTimestamp(System.currentTimeMillis());

        // The server gets the plain invite text as content, the room JSON as extension and source
        // "3", alongside the record's ids and types.
        String URL_ADD_MESSAGE = ContextUtil.makeUrlAfterLogin("3980/sendMessageToUser.html");
        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder(URL_ADD_MESSAGE);
        httpRequestBuilder.addParam("content", stringBuilder.toString(), "addChatMsgInMainPage307.html".equals("3980/sendMessageToUser.html"));
        httpRequestBuilder.addParams("userId", chatNote.getFromUserId(), "targetUserId", chatNote.getToUserId(),
                "chatMsgType", chatNote.getChatMsgType(), "type", chatNote.getType(), "source", "3", "extension", object.toJSONString());
        httpRequestBuilder.withCommonParam(true);
        httpRequestBuilder.withCookie(false);
        // Rewrites the record state to 2 on success or 1 on failure and saves it through
        // instance.updatChatRecord; success then also sends a greeting by the state 2 rule.
        httpRequestBuilder.setCallback(new ResponseCallback() {

            @Override
            public boolean onSuccess(String resultMsg) {
                ToastUtils.showToast(R.string.str_share_success);
                chatNote.setState(2);
                instance.updatChatRecord(chatNote);
                return false;
            }

            @Override
            public boolean onFail(String error) {
                ToastUtils.showToast(R.string.str_share_fail);
                chatNote.setState(1);
                instance.updatChatRecord(chatNote);
                return false;
            }
        });
        httpRequestBuilder.build().execute();

        // Adds the record locally as read; nickname and avatar come from the record, which this
        // method never sets.
        ChatManager.getInstance().addChatRecord(chatNote, chatNote.getNickName(), chatNote.getSmallUrl(),
                chatNote.getToUserId(), true);

    }

}
