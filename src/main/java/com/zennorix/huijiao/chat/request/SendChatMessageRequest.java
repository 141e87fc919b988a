package com.zennorix.huijiao.chat.request;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.manager.ChatRecordManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.volley.http.ResponseCallback;

/**
 * Sends one text message to a user. Once the server takes it, it is kept as a stranger-chat
 * record of mine, which the reply screens list and count.
 */
public class SendChatMessageRequest extends ResponseCallback {
    private ChatNote note;

    /** @param source where the message was written, sent as the "source" parameter */
    public void post(int targetUserId, String content, int source) {
        int myUserId = UserConfig2.getMyUserIdInt();
        note = new ChatNote();
        note.setBelongUserId(myUserId);
        note.setFromUserId(myUserId);
        note.setToUserId(targetUserId);
        note.setChatMsgType(1);
        note.setIsStrangerChat(1);
        note.setContent(content);
        note.setReaded(true);
        HttpRequestBuilder builder = new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("3980/sendMessageToUser.html"));
        builder.addParam("content", content, false);
        builder.addParams("userId", UserConfig2.getMyUserId(), "targetUserId", targetUserId,
                "chatMsgType", "1", "type", 10, "source", String.valueOf(source));
        builder.withCommonParam(true);
        builder.withCookie(false);
        builder.setCallback(this).build().execute();
    }

    @Override
    public boolean onSuccess(String response) {
        note.setState(2);
        note.setTimestamp(System.currentTimeMillis());
        ChatRecordManager.getInstance().saveStrangerChatRecord(note);
        return false;
    }

    @Override
    public boolean onFail(String response) {
        AppLogUtil.i("SendChatMessageRequest", "send to " + note.getToUserId() + " failed: " + response);
        return false;
    }
}
