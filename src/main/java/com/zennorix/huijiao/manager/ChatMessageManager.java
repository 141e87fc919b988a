/*
 * Keeps local state in step as call requests are sent, received, accepted or ignored between the
 * user and another user. Request rows are looked up by user pair and a kind value, 1 on the
 * sending path and 2 on the receiving path, and are then created or refreshed. Accepting on either
 * side deletes both kinds and creates or refreshes a MessageNote for the other user. Each path
 * also updates the folder message, greet relation and request status helpers, and most end by
 * notifying MessageObservers.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.RequestCall;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.ChatDao;
import com.zennorix.huijiao.dao.MessageNoteDao;
import com.zennorix.huijiao.dao.RequestCallDao;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;

/**
 *  申请\接受申请[聊天气泡]
 */
public class ChatMessageManager {
    /**
     * Volatile so that a non-null value read without the lock always points to a fully built
     * object, which the double-checked getInstance needs.
     */
    private static volatile ChatMessageManager instance;

    private ChatMessageManager() {
    }

    public static ChatMessageManager getInstance() {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存申请
     */
    public void sendApplyCall(int targetUserId) {
        // Reuses an existing kind 1 request by refreshing its timestamp, so repeated requests to
        // one user keep a single row; otherwise it creates one marked ACTION_SEND.
        AppLogUtil.i("ApplyCallManagerNew", "sendApplyCall " + targetUserId);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        RequestCall call = requestCallDao.getRequest(myUserId, targetUserId, 1);
        if (call == null) {
            call = new RequestCall();
            call.setAction(RequestCall.ACTION_SEND);
            call.setBelongUserId(myUserId);
            call.setChatMsgType(1);
            call.setInfoNum(0);
            call.setTargetUserId(targetUserId);
            call.setTimestamp(System.currentTimeMillis());
            requestCallDao.addRequest(call);
        } else {
            call.setTimestamp(System.currentTimeMillis());
            try {
                requestCallDao.update(call);
            } catch (SQLException e) {
                // A failed update is printed, and the rest of the method still runs.
                e.printStackTrace();
            }
        }

        ChatRecordManager.getInstance().saveApplyCallSuccessHint(targetUserId);

        // This note is not stored here; it only supplies the message type and id passed to the
        // folder message update below.
        ChatNote note = new ChatNote();
        note.setIsStrangerChat(0);
        note.setBelongUserId(UserConfig2.getMyUserIdInt());
        note.setChatMsgType(ChatNote.CHAT_TYPE_HINT);
        note.setContent("已申请，请耐心等待对方回应");
        note.setFromUserId(UserConfig2.getMyUserIdInt());
        note.setState(2);
        note.setTimestamp(System.currentTimeMillis());
        note.setToUserId(targetUserId);
        note.setReaded(true);
        User user = UserInfoManager.getInstance().getUserInfo(targetUserId);
        String title;
        // The title falls back to a generic text when no user info is returned.
        if (user != null) {
            title = "你向" + user.getNickname() + "发了一个通话申请";
        } else {
            title = "你发出了一个通话申请";
        }
        MessageManager.getInstance().updateJustOnlieFolderMessage(note.getChatMsgType(), "",
                title, note.getChatMsgId(), false, 0, "");
        GreetRelationManager.getInstance().sendGreet(targetUserId);
        RequestCallStatusHelper.sendRequestCall(targetUserId, 0);

        MessageObservers.onMessageChanged();
    }

    /**
     * 同意
     *
     * @param targetUserId 发送申请人id 自己为接收方
     */
    public void sendAgreeCall(int targetUserId) {
        // Deletes both request kinds for the pair so no pending request is left in either
        // direction. It then marks the chat as agreed and removes the target's greet message
        // before building the message entry.
        AppLogUtil.i("ApplyCallManagerNew", "sendAgreeCall targetUserId:" + targetUserId);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        requestCallDao.deleteRequest(myUserId, targetUserId, 1);
        requestCallDao.deleteRequest(myUserId, targetUserId, 2);

        //设置消息状态为已开通
        ChatDao.getInstance().setAgreeApplyCall(myUserId, targetUserId);

        //清除对方申请信息
        GreetMessageManager.getInstance().delete(targetUserId);

        //接受方生成messageNote
        MessageNoteDao messageNoteDao = MessageNoteDao.getInstance();
        // An existing entry only gets its last chat time refreshed and keeps its content; a new
        // one is created with relation 16 and a fixed text.
        MessageNote messageNote = messageNoteDao.getMessageByUserId(targetUserId);
        if (messageNote != null) {
            messageNote.setLastChatTime(System.currentTimeMillis());
            try {
                messageNoteDao.update(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            messageNote = new MessageNote();
            messageNote.setInfoNum(0);
            messageNote.setContent("我们可以免费电话啦！");
            messageNote.setTargetUserId(targetUserId);
            messageNote.setTimestamp(System.currentTimeMillis());
            messageNote.setBelongUserId(UserConfig2.getMyUserIdInt());
            messageNote.setChatMsgType(1);
            messageNote.setRelation(16);
            try {
                messageNoteDao.create(messageNote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GreetRelationManager.getInstance().sendGreet(targetUserId);
        RequestCallStatusHelper.setRequestCallToWaitCallStatus(targetUserId);
        MessageObservers.onMessageChanged();
    }

    /**
     * 忽略申请
     */
    public void ignoreApplyCall(int targetUserId) {
        // Only marks the chat as ignored. Request rows, message entries and request status are
        // left as they were, and no observers are notified.
        int myUserId = UserConfig2.getMyUserIdInt();
        //设置消息状态为忽略申请
        ChatDao.getInstance().setIgnoreApplyCall(myUserId, targetUserId);
    }

    /**
     * Upserts the kind 2 request from the target. Both a new and an existing row get chat type
     * 1101 and the current time, and the folder message title is built from nickname as given.
     */
    public void receiveApplyCall(int targetUserId, String nickname,
        String smallUrl, long timeStamp) {
        AppLogUtil.i("ApplyCallManagerNew", "receiveApplyCall " + targetUserId + " " + nickname);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        RequestCall call = requestCallDao.getRequest(myUserId, targetUserId, 2);
        boolean isUpdate = true;
        if (call == null) {
            isUpdate = false;
            call = new RequestCall();
            call.setAction(RequestCall.ACTION_RECEIVE);
            call.setBelongUserId(myUserId);
            call.setTargetUserId(targetUserId);
        }
        call.setChatMsgType(1101);
        call.setTimestamp(System.currentTimeMillis());
        if (isUpdate) {
            try {
                AppLogUtil.i("ApplyCallManagerNew", "更新申请消息:" + call.getTargetUserId() + "/" + call.getInfoNum() + "/" + call.getContent());
                requestCallDao.update(call);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLogUtil.i("ApplyCallManagerNew", "创建申请消息:" + call.getTargetUserId() + "/" + call.getInfoNum() + "/" + call.getContent());
            requestCallDao.addRequest(call);
        }
        String title = nickname + "向你发起通话申请";
        MessageManager.getInstance().updateJustOnlieFolderMessage(1, nickname,
                title, 0L, true, 0, "");
        GreetRelationManager.getInstance().receiveGreet(targetUserId);
        // Always true for a newly created row. For an existing row it depends on the action
        // already stored, so request status is updated only for rows marked ACTION_RECEIVE.
        if (call.getAction() == RequestCall.ACTION_RECEIVE) {
            AppLogUtil.i("ApplyCallManagerNew", "receiveRequestCall RequestStatusManager.receiveRequestCall");
            RequestCallStatusHelper.receiveRequestCall(targetUserId, timeStamp);
        }
    }

    /**
     * 收到同意通知
     */
    public void receiverAgreeCall(int targetUserId, String nickname) {
        // Runs for the user who applied when the other side accepts. Both request kinds are
        // deleted, the chat is marked agreed, and the message entry shows the agreeing user's
        // nickname.
        AppLogUtil.i("ApplyCallManagerNew", "receiverAgreeCall " + targetUserId);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        requestCallDao.deleteRequest(myUserId, targetUserId, 1);
        requestCallDao.deleteRequest(myUserId, targetUserId, 2);

        //设置消息状态为对同意方已开通
        ChatDao.getInstance().setAgreeApplyCall(myUserId, targetUserId);

        //申请方生成messageNote，并且显示是同意方的昵称
        nickname = "[" + nickname + "]";
        // One timestamp is taken so that a refreshed entry and a new entry use the same value; for
        // example, nickname "abc" is stored as content "[abc]".
        long timestamp = System.currentTimeMillis();
        MessageNoteDao messageNoteDao = MessageNoteDao.getInstance();
        MessageNote messageNote = messageNoteDao.getMessageByUserId(targetUserId);
        // Unlike sendAgreeCall, an existing entry here also has its type reset to 1 and its
        // content replaced by the bracketed nickname.
        if (messageNote != null) {
            messageNote.setChatMsgType(1);
            messageNote.setContent(nickname);
            messageNote.setLastChatTime(timestamp);
            try {
                messageNoteDao.update(messageNote);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            messageNote = new MessageNote();
            messageNote.setInfoNum(0);
            messageNote.setContent(nickname);
            messageNote.setTargetUserId(targetUserId);
            messageNote.setTimestamp(timestamp);
            messageNote.setBelongUserId(UserConfig2.getMyUserIdInt());
            messageNote.setChatMsgType(1);
            messageNote.setRelation(16);
            try {
                messageNoteDao.create(messageNote);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GreetRelationManager.getInstance().receiveGreet(targetUserId);
        AppLogUtil.i("ApplyCallManagerNew", "receiveAgreeRequestCall RequestStatusManager.setRequestCallToWaitCallStatus");
        RequestCallStatusHelper.setRequestCallToWaitCallStatus(targetUserId);
        MessageObservers.onMessageChanged();
    }
}
