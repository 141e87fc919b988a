/*
 * Keeps the local store of call requests between the current user and other users in step with
 * chat records, the message list and per-user request status. Each request row is looked up by the
 * current user id, the other user's id and an action marking it as sent or received. Outgoing,
 * incoming, agreement and reply events write or delete those rows through RequestCallDao, save a
 * ChatNote through ChatManager and refresh a folder summary through MessageManager; several also
 * push a status change through RequestStatusManager and notify MessageObservers. Listing, deleting
 * and clearing remove the message entry for user id -1003 once getLastRequestCallItem finds no row
 * left.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.bean.RequestCall;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.dao.MessageNoteDao;
import com.zennorix.huijiao.dao.RequestCallDao;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton with no state of its own; every method reads the current user id from
 * UserConfig2 at call time, so results follow whichever account is active when the method runs.
 */
public class RequestCallManager {
    /**
     * volatile is needed for the double-checked locking below, so a thread that skips the lock
     * cannot see a reference to a partly constructed instance.
     */
    private static volatile RequestCallManager instance;

    private RequestCallManager() {
    }

    public static RequestCallManager getInstance() {
        // The first check avoids taking the lock once the instance exists; the second, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (RequestCallManager.class) {
                if (instance == null) {
                    instance = new RequestCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records my request to targetUserId. If that user already has a received row from me, the row
     * is updated in place and keeps its action and unread count; otherwise any old sent row is
     * replaced by a fresh one. In both cases a stranger chat note is saved, the folder summary is
     * refreshed, the target's status is updated and observers are notified.
     */
    public void sendRequestCall(int targetUserId, String content, int tagId, String tagName, int source, String extension) {
        AppLogUtil.i("RequestCallManager", "sendRequestCall targetUserId:" + targetUserId +
                "/content:" + content +
                "/tagId:" + tagId +
                "/tagName:" + tagName);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        RequestCall requestCall = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_RECEIVE);
        if (requestCall == null) {
            AppLogUtil.i("RequestCallManager", "sendRequestCall RequestCallDao addRequest");
            // Deleting before adding means repeating a send to the same user leaves one sent row
            // with the newest content instead of piling up rows.
            requestCallDao.deleteRequest(myUserId, targetUserId, RequestCall.ACTION_SEND);
            RequestCall saveRequest = new RequestCall();
            saveRequest.setAction(RequestCall.ACTION_SEND);
            saveRequest.setBelongUserId(myUserId);
            saveRequest.setChatMsgType(1);
            saveRequest.setContent(content);
            // My own outgoing request starts with no unread count; receiveRequestCall is what
            // raises infoNum when the other side writes back.
            saveRequest.setInfoNum(0);
            saveRequest.setTagId(tagId);
            saveRequest.setTagName(tagName);
            saveRequest.setTargetUserId(targetUserId);
            saveRequest.setTimestamp(System.currentTimeMillis());
            saveRequest.setSource(source);
            saveRequest.setExtension(extension);
            requestCallDao.addRequest(saveRequest);
            // The list is read only for the log line below; nothing else uses it.
            List<RequestCall> list = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_SEND);
            AppLogUtil.i("RequestCallManager", "requestList>>" + list);
        } else {
            // Only content, tag, time, source and extension change here; an update failure is
            // printed and the method still goes on to save the chat and update status.
            requestCall.setContent(content);
            requestCall.setTagId(tagId);
            requestCall.setTagName(tagName);
            requestCall.setTimestamp(System.currentTimeMillis());
            requestCall.setSource(source);
            requestCall.setExtension(extension);
            try {
                requestCallDao.update(requestCall);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        ChatManager chatManager = ChatManager.getInstance();
        ChatNote chat = new ChatNote();
        // Marked as a stranger chat so that agreeRequestCall or receiveAgreeRequestCall can later
        // convert it with updateStrangerChat2NormalChat, or clearSendRequstCall can drop it
        // through cleanStrangerChat.
        chat.setIsStrangerChat(1);
        chat.setBelongUserId(UserConfig2.getMyUserIdInt());
        chat.setChatMsgType(ChatNote.CHAT_TYPE_TEXT);
        chat.setTagId(tagId);
        chat.setTagName(tagName);
        chat.setContent(content);
        chat.setFromUserId(UserConfig2.getMyUserIdInt());
        chat.setState(2);
        chat.setTimestamp(System.currentTimeMillis());
        chat.setToUserId(targetUserId);
        // Set as read because the message is my own.
        chat.setReaded(true);
        chat.setSource(source);
        chat.setExtension(extension);
        AppLogUtil.i("RequestCallManager", "sendRequestCall ChatManager saveChatRecord " + chat);
        chatManager.saveChatRecord(chat);
        // 将发出电话申请的消息中也显示一条聊天消息
        String toastText;
        // When no user info is found, the summary falls back to a text without a nickname.
        User userInfo = UserManager.getInstance().getUserInfo(targetUserId);
        if (userInfo != null) {
            toastText = "你向" + userInfo.getNickname() + "发了一个招呼";
        } else {
            toastText = "你发出了一个招呼";
        }
        // Passes false and a zero tag with an empty tag name, where receiveRequestCall passes true
        // and the chat's own tag.
        MessageManager.getInstance().updateJustOnlieFolderMessage(chat.getChatMsgType(), "", toastText, chat.getChatMsgId(), false, 0, "");
        // 更新对方状态
        AppLogUtil.i("RequestCallManager", "sendRequestCall RequestStatusManager.sendRequestCall");
        RequestStatusManager.sendRequestCall(targetUserId, tagId);
        MessageObservers.onMessageChanged();
    }

    /**
     * Accepting a request from targetUserId: both request rows for the pair are removed, earlier
     * stranger chat is turned into normal chat, a fixed text message from me is saved, the message
     * list entry is updated or created, and the target's status moves to waiting for a call.
     */
    public void agreeRequestCall(int targetUserId) {
        AppLogUtil.i("RequestCallManager", "agreeRequestCall targetUserId:" + targetUserId);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        // Both directions are deleted because once either side agrees neither pending request
        // should remain listed.
        requestCallDao.deleteRequest(myUserId, targetUserId, RequestCall.ACTION_SEND);
        requestCallDao.deleteRequest(myUserId, targetUserId, RequestCall.ACTION_RECEIVE);

        ChatManager chatManager = ChatManager.getInstance();
        // Conversion runs before the new record is saved; the ChatNote built below does not set
        // isStrangerChat, unlike the one in sendRequestCall.
        chatManager.updateStrangerChat2NormalChat(myUserId, targetUserId);
        // 保存信息
        ChatNote chat = new ChatNote();
        chat.setBelongUserId(UserConfig2.getMyUserIdInt());
        chat.setChatMsgType(ChatNote.CHAT_TYPE_TEXT);
        chat.setContent("我们可以免费电话啦！");

        chat.setFromUserId(UserConfig2.getMyUserIdInt());
        chat.setState(2);
        chat.setTimestamp(System.currentTimeMillis());
        chat.setToUserId(targetUserId);
        chat.setReaded(true);
        AppLogUtil.i("RequestCallManager", "agreeRequestCall ChatManager saveChatRecord " + chat);
        chatManager.saveChatRecord(chat);
        MessageNoteDao messageNoteDao = MessageNoteDao.getInstance();
        // The lookup is by targetUserId alone; whether an entry exists decides between updating it
        // and creating a new one.
        MessageNote m = messageNoteDao.getMessageByUserId(targetUserId);
        if (m != null) {
            // The tag fields copied here come from a chat whose tag this method never sets.
            m.setChatMsgType(chat.getChatMsgType());
            m.setContent(chat.getContent());
            // An existing entry gets lastChatTime from the chat, while a new entry below gets
            // timestamp from the clock instead.
            m.setLastChatTime(chat.getTimestamp());
            m.setTagId(chat.getTagId());
            m.setTagName(chat.getTagName());
            try {
                messageNoteDao.update(m);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            MessageNote newMessage = new MessageNote();
            newMessage.setInfoNum(0);
            newMessage.setContent(chat.getContent());
            newMessage.setTargetUserId(targetUserId);
            newMessage.setTimestamp(System.currentTimeMillis());
            newMessage.setBelongUserId(UserConfig2.getMyUserIdInt());
            newMessage.setChatMsgType(chat.getChatMsgType());
            newMessage.setTagId(chat.getTagId());
            newMessage.setTagName(chat.getTagName());
            // Uses the same relation value, 16, as the new entries created in
            // receiveAgreeRequestCall.
            newMessage.setRelation(16);
            try {
                // Any exception from create is printed and swallowed, so status update and
                // notification still run.
                messageNoteDao.create(newMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 更新对方状态
        AppLogUtil.i("RequestCallManager", "agreeRequestCall RequestStatusManager.setRequestCallToWaitCallStatus");
        // Status changes only after local records are written, so observers notified next see the
        // stored state.
        RequestStatusManager.setRequestCallToWaitCallStatus(targetUserId);
        MessageObservers.onMessageChanged();
    }

    /**
     * Handles a request message arriving from chat.getFromUserId(). The chat is stored as a
     * stranger record, then one request row for the pair is updated or created and its unread
     * count raised. The folder summary is refreshed, and status is pushed only when the row holds
     * the received action; no observer notification is sent here.
     */
    public void receiveRequestCall(ChatNote chat) {
        AppLogUtil.i("RequestCallManager", "receiveRequestCall chat:" + chat);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        int targetUserId = chat.getFromUserId();
        // 保存消息
        chat.setBelongUserId(UserConfig2.getMyUserIdInt());
        chat.setIsStrangerChat(1);

        ChatManager.getInstance().saveStrangerChatRecord(chat);
        // 先查收到的申请，没有再查发出的申请
        RequestCall request = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_RECEIVE);
        if (request == null) {
            AppLogUtil.i("RequestCallManager", "receiveRequestCall RequestCall.ACTION_RECEIVE null");
            request = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_SEND);
        }
        // Captured before the new row is built, so it decides between update and addRequest below.
        boolean hadSave = request != null;
        if (request == null) {
            AppLogUtil.i("RequestCallManager", "receiveRequestCall RequestCall.ACTION_SEND null");
            request = new RequestCall();
            request.setAction(RequestCall.ACTION_RECEIVE);
            request.setBelongUserId(myUserId);
            request.setTargetUserId(targetUserId);
        }
        request.setChatMsgType(1);
        request.setContent(chat.getContent());
        // Each incoming message raises the count by one; for example a row at infoNum 2 becomes 3
        // until setRequestCallMessagaeReaded or setAllReceiveApplyReaded sets it back to 0.
        request.setInfoNum(request.getInfoNum() + 1);
        request.setTagId(chat.getTagId());
        request.setTagName(chat.getTagName());
        // The row takes the chat's own timestamp, not the local clock, so its age for later expiry
        // follows the message time.
        request.setTimestamp(chat.getTimestamp());
        request.setSource(chat.getSource());
        request.setExtension(chat.getExtension());
        if (hadSave) {
            try {
                AppLogUtil.i("RequestCallManager", "更新申请消息:" + request.getTargetUserId() + "/" + request.getInfoNum() + "/" + request.getContent());
                requestCallDao.update(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppLogUtil.i("RequestCallManager", "创建申请消息:" + request.getTargetUserId() + "/" + request.getInfoNum() + "/" + request.getContent());
            requestCallDao.addRequest(request);
        }

        // 更新在线列表，更新特别标记的聊天内容
        String content;
        // Tagged messages show their content alone; with tagId 0 or below the sender's nickname is
        // prefixed, so nickname Amy and content hi give Amy:hi.
        if (chat.getTagId() > 0) {
            content = chat.getContent();
        } else {
            content = chat.getNickName() + ":" + chat.getContent();
        }
        MessageManager.getInstance().updateJustOnlieFolderMessage(chat.getChatMsgType(), chat.getNickName(), content, chat.getChatMsgId(), true, chat.getTagId(), chat.getTagName());
        // A reused sent row keeps ACTION_SEND, so this status call is skipped in that case.
        if (request.getAction() == RequestCall.ACTION_RECEIVE) {
            AppLogUtil.i("RequestCallManager", "receiveRequestCall RequestStatusManager.receiveRequestCall");
            RequestStatusManager.receiveRequestCall(targetUserId, 0L);
        }
    }

    /**
     * Handles the other side agreeing to my request. It mirrors agreeRequestCall, but saves the
     * incoming chat as given instead of a fixed text and takes message list fields from it.
     */
    public void receiveAgreeRequestCall(ChatNote chat) {
        AppLogUtil.i("RequestCallManager", "receiveAgreeRequestCall chat:" + chat);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserIdInt = UserConfig2.getMyUserIdInt();
        int targetUserId = chat.getFromUserId();
        // 对方同意自己的申请后，自己向对方发出和对方向自己发出的申请都不存在了
        requestCallDao.deleteRequest(myUserIdInt, targetUserId, RequestCall.ACTION_SEND);
        requestCallDao.deleteRequest(myUserIdInt, targetUserId, RequestCall.ACTION_RECEIVE);

        ChatManager chatManager = ChatManager.getInstance();
        // 先将聊天记录更新为正常聊天，并保存聊天记录
        chatManager.updateStrangerChat2NormalChat(myUserIdInt, targetUserId);
        // Unlike receiveRequestCall, belongUserId and the stranger flag on the incoming chat are
        // left as the caller set them.
        chatManager.saveChatRecord(chat);
        MessageNoteDao messageNoteDao = MessageNoteDao.getInstance();
        // Same update-or-create branch as in agreeRequestCall, with content, type, time and tag
        // taken from the incoming chat.
        MessageNote m = messageNoteDao.getMessageByUserId(targetUserId);
        if (m != null) {
            m.setChatMsgType(chat.getChatMsgType());
            m.setContent(chat.getContent());
            m.setLastChatTime(chat.getTimestamp());
            m.setTagId(chat.getTagId());
            m.setTagName(chat.getTagName());
            try {
                messageNoteDao.update(m);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            MessageNote newMessage = new MessageNote();
            newMessage.setInfoNum(0);
            newMessage.setContent(chat.getContent());
            newMessage.setTargetUserId(targetUserId);
            // A new entry is stamped with the local clock rather than the chat's timestamp, while
            // an existing one gets lastChatTime from the chat.
            newMessage.setTimestamp(System.currentTimeMillis());
            newMessage.setBelongUserId(UserConfig2.getMyUserIdInt());
            newMessage.setChatMsgType(chat.getChatMsgType());
            newMessage.setTagId(chat.getTagId());
            newMessage.setTagName(chat.getTagName());
            newMessage.setRelation(16);
            try {
                messageNoteDao.create(newMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLogUtil.i("RequestCallManager", "receiveAgreeRequestCall RequestStatusManager.setRequestCallToWaitCallStatus");
        // Both sides of an agreement end in the same waiting-for-call status.
        RequestStatusManager.setRequestCallToWaitCallStatus(targetUserId);
        MessageObservers.onMessageChanged();
    }

    /**
     * Builds list items for my sent requests. Before reading, clearRequest gets a cutoff of now
     * minus the configured age; for example now 1000000 and age 600000 give 400000. Each remaining
     * row becomes a MessageNote carrying its time, content, unread count and tag, plus the
     * target's city, nickname and avatar when known.
     */
    public List<MessageNote> getSendRequestCall() {
        AppLogUtil.i("RequestCallManager", "getSendRequestCall");
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        requestCallDao.clearRequest(myUserId, RequestCall.ACTION_SEND, System.currentTimeMillis() - UserConfig2.getMillisOfDestoryedApplyMsg());
        List<RequestCall> requestCallList = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_SEND);
        List<MessageNote> list = new ArrayList<>();
        UserManager userInfoHelper = UserManager.getInstance();
        for (RequestCall request : requestCallList) {
            // When no user is found, city, nickname and small url stay unset on the item.
            User user = userInfoHelper.getUser(request.getTargetUserId());
            MessageNote message = new MessageNote();
            message.setBelongUserId(myUserId);
            message.setChatMsgType(request.getChatMsgType());
            message.setTargetUserId(request.getTargetUserId());
            message.setTimestamp(request.getTimestamp());
            message.setContent(request.getContent());
            message.setInfoNum(request.getInfoNum());
            // Both timestamp and lastChatTime take the request's time, as no separate last chat
            // time is stored on a request row.
            message.setLastChatTime(request.getTimestamp());
            if (user != null) {
                message.setCityName(user.getCity());
                message.setNickname(user.getNickname());
                message.setSmallUrl(user.getSmallUrl());
            }
            message.setTagId(request.getTagId());
            message.setTagName(request.getTagName());
            list.add(message);
        }
        // An empty sent list alone is not enough, since getLastItem is queried with only the user
        // id; the -1003 entry is removed only when no row at all is returned.
        if (list.size() == 0 && getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
        AppLogUtil.i("RequestCallManager", "getSendRequestCall " + list);
        return list;
    }

    /**
     * Same as getSendRequestCall but for received requests, with the same cutoff and -1003 check.
     */
    public List<MessageNote> getReceiveRequestCall() {
        AppLogUtil.i("RequestCallManager", "getReceiveRequestCall");
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        // Runs before the read, so expired received rows never appear in the returned list.
        requestCallDao.clearRequest(myUserId, RequestCall.ACTION_RECEIVE, System.currentTimeMillis() - UserConfig2.getMillisOfDestoryedApplyMsg());
        List<RequestCall> requestCallList = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_RECEIVE);
        List<MessageNote> list = new ArrayList<>();
        UserManager userInfoHelper = UserManager.getInstance();
        for (RequestCall request : requestCallList) {
            User user = userInfoHelper.getUser(request.getTargetUserId());
            MessageNote message = new MessageNote();
            message.setBelongUserId(myUserId);
            message.setChatMsgType(request.getChatMsgType());
            message.setTargetUserId(request.getTargetUserId());
            message.setTimestamp(request.getTimestamp());
            message.setContent(request.getContent());
            message.setInfoNum(request.getInfoNum());
            message.setLastChatTime(request.getTimestamp());
            if (user != null) {
                message.setCityName(user.getCity());
                message.setNickname(user.getNickname());
                message.setSmallUrl(user.getSmallUrl());
            }
            message.setTagId(request.getTagId());
            message.setTagName(request.getTagName());
            list.add(message);
        }
        if (list.size() == 0 && getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
        AppLogUtil.i("RequestCallManager", "getReceiveRequestCall " + list);
        return list;
    }

    /**
     * Removes my sent request to one user. The -1003 entry is dropped only if that was the last
     * row, and the target's status is cleared whether or not a received row for that user remains.
     */
    public void deleteSendRequestCall(int targetUserId) {
        AppLogUtil.i("RequestCallManager", "deleteSendRequestCall " + targetUserId);
        RequestCallDao.getInstance().deleteRequest(UserConfig2.getMyUserIdInt(), targetUserId, RequestCall.ACTION_SEND);
        // deleteUserStatus takes a list, so the single id is wrapped in a one-element list.
        List<Integer> deleteSet = new ArrayList<>();
        deleteSet.add(targetUserId);
        // Checked after the delete, so removing the final row also removes the entry.
        if (getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
        RequestStatusManager.deleteUserStatus(deleteSet);
        MessageObservers.onMessageChanged();
    }

    /**
     * Received-side twin of deleteSendRequestCall with the same ordering.
     */
    public void deleteReceiveRequsetCall(int targetUserId) {
        AppLogUtil.i("RequestCallManager", "deleteReceiveRequsetCall " + targetUserId);
        RequestCallDao.getInstance().deleteRequest(UserConfig2.getMyUserIdInt(), targetUserId, RequestCall.ACTION_RECEIVE);
        List<Integer> deleteSet = new ArrayList<>();
        deleteSet.add(targetUserId);
        if (getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
        RequestStatusManager.deleteUserStatus(deleteSet);
        MessageObservers.onMessageChanged();
    }

    /**
     * Removes all my sent requests. Target ids are read before the clear because the rows are gone
     * afterwards, and the stranger chats with those users are cleaned. Unlike the single-delete
     * methods, neither RequestStatusManager nor MessageObservers is called.
     */
    public void clearSendRequstCall() {
        AppLogUtil.i("RequestCallManager", "clearSendRequstCall ");
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        List<RequestCall> list = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_SEND);
        // A null or empty list skips cleanStrangerChat, which then never receives an empty array.
        if (list != null && list.size() > 0) {
            Integer[] deleteStrangerChatUserIds = new Integer[list.size()];
            for (int i = 0, len = deleteStrangerChatUserIds.length; i < len; i++) {
                deleteStrangerChatUserIds[i] = list.get(i).getTargetUserId();
            }
            ChatManager.getInstance().cleanStrangerChat(deleteStrangerChatUserIds);
        }
        // This clearRequest takes no cutoff, unlike the one used when listing.
        requestCallDao.clearRequest(myUserId, RequestCall.ACTION_SEND);
        if (getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
    }

    /**
     * Received-side twin of clearSendRequstCall, with the same read-then-clear order.
     */
    public void clearReceiveRequestCall() {
        AppLogUtil.i("RequestCallManager", "clearReceiveRequestCall ");
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        List<RequestCall> list = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_RECEIVE);
        if (list != null && list.size() > 0) {
            Integer[] deleteStrangerChatUserIds = new Integer[list.size()];
            for (int i = 0, len = deleteStrangerChatUserIds.length; i < len; i++) {
                deleteStrangerChatUserIds[i] = list.get(i).getTargetUserId();
            }
            ChatManager.getInstance().cleanStrangerChat(deleteStrangerChatUserIds);
        }
        requestCallDao.clearRequest(myUserId, RequestCall.ACTION_RECEIVE);
        if (getLastRequestCallItem() == null) {
            MessageManager.getInstance().deleteMessageByUserId(-1003);
        }
    }

    /**
     * Records my reply to a pending exchange with targetUserId. Whichever rows exist, sent or
     * received, get the new type and content, one shared timestamp and a cleared tag; then the
     * folder summary shows the reply, with the nickname when known.
     */
    public void updateRequestCallMessage(int targetUserId, int chatMsgType, String content) {
        AppLogUtil.i("RequestCallManager", "updateRequestCallMessage targetUserId:" + targetUserId +
                "/content:" + content);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        // Read once so both rows get the same time.
        long currentTimestamp = System.currentTimeMillis();
        // 更新我给他人发的申请消息
        RequestCall requestCall = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_SEND);
        if (requestCall != null) {
            AppLogUtil.i("RequestCallManager", "updateRequestCallMessage send notnull");
            requestCall.setChatMsgType(chatMsgType);
            requestCall.setContent(content);
            requestCall.setTimestamp(currentTimestamp);
            // Clearing the tag means a replied row no longer carries the tag of the first request.
            requestCall.setTagId(0);
            requestCall.setTagName("");
            try {
                requestCallDao.update(requestCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 更新对方给我发的申请消息
        RequestCall requestCall1 = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_RECEIVE);
        if (requestCall1 != null) {
            AppLogUtil.i("RequestCallManager", "updateRequestCallMessage recev notnull");
            requestCall1.setChatMsgType(chatMsgType);
            requestCall1.setContent(content);
            requestCall1.setTimestamp(currentTimestamp);
            requestCall1.setTagId(0);
            requestCall1.setTagName("");
            try {
                requestCallDao.update(requestCall1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays empty when user info is missing and is passed to the summary as given.
        String nickname = "";
        String messageShow;
        User userInfo = UserManager.getInstance().getUserInfo(targetUserId);
        if (userInfo != null) {
            nickname = userInfo.getNickname();
            messageShow = "回复" + nickname + ":" + content;
        } else {
            messageShow = "回复TA:" + content;
        }
        // A message id of 0, false and an empty zero tag are passed, as in sendRequestCall.
        MessageManager.getInstance().updateJustOnlieFolderMessage(
                chatMsgType,
                nickname,
                messageShow,
                0,
                false,
                0,
                "");
    }

    /**
     * Resets the unread count to 0 on both request rows with this user, so
     * getRequestCallUnreadedInfoNum drops by their previous counts; a missing row is skipped and
     * update errors are printed.
     */
    public void setRequestCallMessagaeReaded(int targetUserId) {
        AppLogUtil.i("RequestCallManager", "setRequestCallMessagaeReaded targetUserId:" + targetUserId);
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        RequestCall requestCall = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_RECEIVE);
        if (requestCall != null) {
            requestCall.setInfoNum(0);
            try {
                requestCallDao.update(requestCall);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RequestCall requestCall1 = requestCallDao.getRequest(myUserId, targetUserId, RequestCall.ACTION_SEND);
        if (requestCall1 != null) {
            requestCall1.setInfoNum(0);
            try {
                requestCallDao.update(requestCall1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums infoNum over all received and sent rows; for example received rows with 2 and 1 and one
     * sent row with 3 give 6.
     */
    public int getRequestCallUnreadedInfoNum() {
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        int myUserId = UserConfig2.getMyUserIdInt();
        List<RequestCall> receivedRequests = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_RECEIVE);
        List<RequestCall> sentRequests = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_SEND);
        int num = 0;
        for (RequestCall request : receivedRequests) {
            num += request.getInfoNum();
        }
        for (RequestCall request : sentRequests) {
            num += request.getInfoNum();
        }
        return num;
    }

    public void setAllSendApplyReaded() {
        // Bulk-sets the infoNum column to 0 on every sent row of mine; the string must match the
        // stored column name for the update to apply.
        RequestCallDao.getInstance().updateRequestBat(UserConfig2.getMyUserIdInt(), RequestCall.ACTION_SEND, "infoNum", 0);
    }

    public void setAllReceiveApplyReaded() {
        RequestCallDao.getInstance().updateRequestBat(UserConfig2.getMyUserIdInt(), RequestCall.ACTION_RECEIVE, "infoNum", 0);
    }

    /**
     * Used by the listing, delete and clear methods as an emptiness test: null means no request
     * rows remain for this user.
     */
    public RequestCall getLastRequestCallItem() {
        int myUserIdInt = UserConfig2.getMyUserIdInt();
        return RequestCallDao.getInstance().getLastItem(myUserIdInt);
    }

    /**
     * list1 is created empty and never filled, so the result is the received-row count, with a
     * null list counted as 0; for example 4 received rows give 4. No expiry cutoff is applied
     * first, unlike getReceiveRequestCall.
     */
    public int getApplyCallNum() {
        int myUserId = UserConfig2.getMyUserIdInt();
        RequestCallDao requestCallDao = RequestCallDao.getInstance();
        List<RequestCall> list1 = new ArrayList<>();
        List<RequestCall> list2 = requestCallDao.getRequestList(myUserId, RequestCall.ACTION_RECEIVE);
        return list1.size() + (list2 == null ? 0 : list2.size());
    }
}
