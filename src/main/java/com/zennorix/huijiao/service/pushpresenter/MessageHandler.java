/*
 * Refreshes the main message list and fans the results out. comeOn schedules the single Impl
 * through PushHandler. run loads the message list and sorts each entry into missed-call, system or
 * chat notices. It routes call messages and saves the list, plus the latest attention or mention
 * entry, to MessageManager, then notifies observers and shows the notices. It then starts
 * follow-up loads: the system chat, greetings, and a chat batch for each positive target user id.
 * Only the main query holds the busy flag; follow-up loads run after it is cleared. The static
 * handlerChatBat and handlerChatList are shared with ChatHandler and GreetHandler.
 */
package com.zennorix.huijiao.service.pushpresenter;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.ChatMessageManager;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.notify.ChatObservers;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.service.NoticeCount;
import com.zennorix.huijiao.service.pushinteractor.QueryChatInteractor;
import com.zennorix.huijiao.service.pushinteractor.QueryGreetInteractor;
import com.zennorix.huijiao.service.pushinteractor.QueryMessageInteractor;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageHandler extends PushHandler<MessageHandler.Impl> {

    private static final String TAG = "MessageHandler";

    public void comeOn() {
        super.onCome(Impl.class);
    }

    public static class Impl extends PushHandler.Impl {

        @Override
        public void run() {
            idle = false;
            new QueryMessageInteractor().relLoad(new QueryMessageInteractor.OnQueryMesssageListener() {
                @Override
                public void onSuccess(List<MessageNote> result, MessageNote latestAtMsg, MessageNote latestAttentionMsg) {
                    AppLogUtil.info(TAG, "QueryMessageInteractor relLoad onSuccess");
                    // Collects notices for the whole list so they are shown together by notice()
                    // after the list is saved.
                    NoticeCount noticeCount = new NoticeCount();
                    MessageManager messageManager = MessageManager.getInstance();

                    boolean hasSystemMsg = false;
                    for (MessageNote msgNote : result) {
                        // Chat message type 4 is counted as a missed call whatever its target, and
                        // skips the system and chat branches below.
                        if (msgNote.getChatMsgType() == 4) {
                            noticeCount.addMissedCall(msgNote.getTargetUserId(), msgNote.getNickname(), msgNote.getContent(), msgNote.getTimestamp(), msgNote.getMsgId());
                        } else {
                            // System entries are not added to noticeCount here. Their notice comes
                            // later from preLoadSystemMsg, whose result goes through
                            // handlerChatList and addSystemMessage.
                            if (msgNote.getTargetUserId() == 0) {
                                //系统消息
                                hasSystemMsg = true;
                                // Stays 0 when the content is null, is not JSON, has no
                                // shareContent, or lacks either key. The catch keeps one malformed
                                // entry from stopping the loop.
                                long noticeId = 0L;
                                final String content = msgNote.getContent();
                                if (null != content) {
                                    try {
                                        JSONObject shareObj = JSONObject.parseObject(content).getJSONObject("shareContent");
                                        if ((null != shareObj) && shareObj.containsKey("shareable") &&
                                                shareObj.containsKey("systemNoticeId")) {
                                            noticeId = shareObj.getLongValue("systemNoticeId");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Recorded for each system entry, including those whose notice id
                                // stayed 0.
                                RecordAgent.recordRealTime("PUSH", "msgid", String.valueOf(msgNote.getMsgId()), "noticeid", String.valueOf(noticeId), "type", "recv_push");
                            } else if (msgNote.getTargetUserId() == -1002) {
                                // Read before saveMainMessageList below, so it compares against
                                // the previously stored entry, not this batch.
                                MessageNote previousMsg = messageManager.getMessageByTargetUserId(-1002);
                                // Counted only when infoNum changed. For example, a stored count
                                // of 3 and an incoming 3 is skipped, while an incoming 4 raises a
                                // notice.
                                if (previousMsg == null ||
                                        previousMsg.getInfoNum() != msgNote.getInfoNum()) {
                                    noticeCount.addChat(msgNote.getTargetUserId(), msgNote.getNickname(), msgNote.getContent(), msgNote.getChatMsgType(), msgNote.getTimestamp(), msgNote.getInfoNum(), msgNote.getMsgId());
                                }
                            } else {
                                //私信
                                noticeCount.addChat(msgNote.getTargetUserId(), msgNote.getNickname(), msgNote.getContent(), msgNote.getChatMsgType(), msgNote.getTimestamp(), msgNote.getInfoNum(), msgNote.getMsgId());
                            }
                        }

                        // The type field is checked separately from chat message type, for every
                        // entry including missed calls and system entries.
                        if (msgNote.getType() == 7) {
                            MessageHandler.Impl.handleReceiveApplyCallMessage(msgNote.getTargetUserId(), msgNote.getNickname(),
                                    msgNote.getContent(), msgNote.getTimestamp());
                        } else if (msgNote.getType() == 8) {
                            MessageHandler.Impl.handleReceiveAgreeCallMessage(msgNote.getTargetUserId(), msgNote.getContent());
                        }
                    }

                    // Taken before the attention or mention entry is appended, so those extra
                    // entries are not preloaded.
                    final List<Integer> preLoadList = getUserIdList(result);

                    // At most one extra entry is appended, and the attention message wins when
                    // both exist. This changes the list handed over by the query.
                    if (latestAttentionMsg != null) {
                        result.add(latestAttentionMsg);
                    } else if (latestAtMsg != null) {
                        result.add(latestAtMsg);
                    }
                    // Saved before observers and notices fire, so listeners read the new list.
                    messageManager.saveMainMessageList(result);
                    MessageObservers.onMessageChanged();
                    noticeCount.notice();


                    // The follow-up loads below start without being awaited, and idle is reset
                    // right after them.
                    if (hasSystemMsg) {
                        preLoadSystemMsg();
                    }

                    if (latestAtMsg != null || latestAttentionMsg != null) {
                        preLoadGreet();
                    }

                    // getUserIdList never returns null; the size check only skips an empty batch
                    // request.
                    if (preLoadList != null && preLoadList.size() > 0) {
                        preLoadChatBat(preLoadList);
                    }

                    idle = true;
                    runIfHasDelayTask();
                }

                @Override
                public void onFail() {
                    AppLogUtil.info(TAG, "QueryMessageInteractor relLoad onFail");
                    // As with success, the flag is freed. The pending request is dropped, so a
                    // later comeOn starts a fresh run.
                    idle = true;
                    clearRun();
                }
            });
        }


        /**
         * Keeps only positive ids, in list order, with duplicates. The 0 and -1002 entries are
         * therefore never preloaded.
         */
        private List<Integer> getUserIdList(List<MessageNote> messageNoteList) {
            List<Integer> idList = new ArrayList<>();
            if (messageNoteList != null && messageNoteList.size() > 0) {
                for (MessageNote msgNote : messageNoteList) {
                    if (msgNote.getTargetUserId() > 0) {
                        idList.add(msgNote.getTargetUserId());
                    }
                }
            }
            return idList;
        }

        private void preLoadGreet() {
            AppLogUtil.info(TAG, "preLoadGreet...");
            new QueryGreetInteractor().preLoad(new QueryGreetInteractor.OnQueryGreetListener() {
                @Override
                public void onSuccess(List<Greet> result) {
                    AppLogUtil.info(TAG, "QueryGreetInteractor preLoad onSuccess");
                    // An empty or null result does nothing: no save, no notices, no preload.
                    if (result != null && result.size() > 0) {
                        GreetManager.getInstance().saveOrUpdateList(result);
                        List<Integer> preLoadList = new ArrayList<Integer>();
                        NoticeCount noticeCount = new NoticeCount();
                        for (Greet greet : result) {
                            // Each greeting counts as one unread item, whatever it holds.
                            noticeCount.addChat(greet.getTargetUserId(), greet.getNickname(), greet.getContent(), greet.getChatMsgType(), greet.getTimestamp(), 1, greet.getChatMsgId());
                            preLoadList.add(greet.getTargetUserId());
                            if(greet.getType() == 7) {
                                MessageHandler.Impl.handleReceiveApplyCallMessage(greet.getTargetUserId(),
                                        greet.getNickname(),
                                        greet.getContent(),
                                        greet.getTimestamp());
                            }else if (greet.getType() == 8){
                                MessageHandler.Impl.handleReceiveAgreeCallMessage(greet.getTargetUserId(),
                                        greet.getContent());
                            }
                        }
                        noticeCount.notice();
                        // Runs inside the greeting callback, after the main run has already
                        // cleared the busy flag.
                        preLoadChatBat(preLoadList);
                    }
                }

                @Override
                public void onFail() {
                    AppLogUtil.info(TAG, "QueryGreetInteractor preLoad onFail");
                }
            });
        }

        private void preLoadSystemMsg() {
            AppLogUtil.info(TAG, "preLoadSystemMsg...");
            // User id 0 loads the system conversation, which handlerChatList recognises by
            // fromUserId 0.
            new QueryChatInteractor().relLoad(0, new QueryChatInteractor.OnQueryChatListener() {
                @Override
                public void onSuccess(List<ChatNote> result) {
                    AppLogUtil.info(TAG, "QueryChatInteractor relLoad onSuccess");
                    MessageHandler.Impl.handlerChatList(result);
                }

                @Override
                public void onFail() {
                    AppLogUtil.info(TAG, "QueryChatInteractor relLoad onFail");
                }
            });
        }

        /**
         * Failures are only logged. The main message list is already saved and nothing is retried.
         */
        private void preLoadChatBat(List<Integer> idList) {
            AppLogUtil.info(TAG, "preLoadChatBat...");
            new QueryChatInteractor().preLoad(idList, new QueryChatInteractor.OnPreLoadChatListener() {
                @Override
                public void onSuccess(Map<Integer, List<ChatNote>> resultMap) {
                    AppLogUtil.info(TAG, "QueryChatInteractor preLoad onSuccess");
                    MessageHandler.Impl.handlerChatBat(resultMap);
                }

                @Override
                public void onFail() {
                    AppLogUtil.info(TAG, "QueryChatInteractor preLoad onFail");
                }
            });
        }

        /**
         * Treats each non-empty list in the map as one conversation. It routes its call messages,
         * saves it, and notifies ChatObservers using the first note's sender as the conversation
         * id. The map keys are not used. MessageObservers fire once per conversation. Unlike
         * handlerChatList, it raises no notices.
         */
        public static void handlerChatBat(Map<Integer, List<ChatNote>> resultMap) {
            AppLogUtil.info(TAG, "handlerChatBat");
            if (resultMap != null && resultMap.size() > 0) {
                for (List<ChatNote> chatNoteList : resultMap.values()) {
                    if (chatNoteList != null && chatNoteList.size() > 0) {
                        for (ChatNote chatNote : chatNoteList) {
                            if (chatNote.getType() == 7) {
                                MessageHandler.Impl.handleReceiveApplyCallMessage(chatNote.getFromUserId(), chatNote.getNickName(),
                                        chatNote.getContent(), chatNote.getTimestamp());
                            } else if (chatNote.getType() == 8) {
                                MessageHandler.Impl.handleReceiveAgreeCallMessage(chatNote.getFromUserId(), chatNote.getContent());
                            }
                        }
                        MessageManager.getInstance().saveCurrentUserChat(chatNoteList);
                        AppLogUtil.info(TAG, "handlerChatBat target user id = " + chatNoteList.get(0).getFromUserId());
                        ChatObservers.onChatChanged(chatNoteList.get(0).getFromUserId(), chatNoteList);
                        MessageObservers.onMessageChanged();
                    }
                }
            }
        }

        public static void handlerChatList(List<ChatNote> result) {
            AppLogUtil.info(TAG, "handlerChatList");
            // Null or empty input returns before anything is logged, saved or notified, since
            // later steps read the first note.
            if (result == null || result.size() == 0) return;
            AppLogUtil.info(TAG, "handlerChatList:" + result.get(0).toString());
            NoticeCount noticeCount = new NoticeCount();
            for (ChatNote chatNote : result) {
                // A note from user 0 counts as a system notice only if the current user did not
                // send it. Otherwise it falls to the branches below.
                if (chatNote.getFromUserId() == 0 && !chatNote.getIsMeUser()) { //系统消息
                    noticeCount.addSystemMessage(chatNote.getNickName(), chatNote.getContent(), chatNote.getChatMsgType(), chatNote.getShowType(), chatNote.getTimestamp(),
                            chatNote.getChatMsgId());
                    // Extracts the notice id the same way as the message list loop, defaulting to
                    // 0 for any parse problem.
                    long noticeId = 0L;
                    final String content = chatNote.getContent();
                    if (null != content) {
                        try {
                            JSONObject shareObj = JSONObject.parseObject(content).getJSONObject("shareContent");
                            if ((null != shareObj) && shareObj.containsKey("shareable") &&
                                    shareObj.containsKey("systemNoticeId")) {
                                noticeId = shareObj.getLongValue("systemNoticeId");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    RecordAgent.recordRealTime("PUSH", "msgid", String.valueOf(chatNote.getChatMsgId()), "noticeid", String.valueOf(noticeId), "type", "recv_push");
                } else if (chatNote.getChatMsgType() == ChatNote.CHAT_TYPE_MISSED_CALL) { //未接来电
                    noticeCount.addMissedCall(chatNote.getFromUserId(), chatNote.getNickName(), chatNote.getContent(), chatNote.getTimestamp(),
                            chatNote.getChatMsgId());
                } else {
                    // Each remaining note counts as one unread chat item.
                    noticeCount.addChat(chatNote.getFromUserId(), chatNote.getNickName(), chatNote.getContent(), chatNote.getChatMsgType(), chatNote.getTimestamp(),
                            1, chatNote.getChatMsgId()); //私信
                }
                if (chatNote.getType() == 7) {
                    // 请求和同意语音聊天
                    MessageHandler.Impl.handleReceiveApplyCallMessage(chatNote.getFromUserId(), chatNote.getNickName(), chatNote.getContent(), chatNote.getTimestamp());
                } else if (chatNote.getType() == 8) {
                    MessageHandler.Impl.handleReceiveAgreeCallMessage(chatNote.getFromUserId(), chatNote.getContent());
                }
            }
            AppLogUtil.info(TAG, "save and notify");
            // Sorts the caller's list in place, using ChatNote's own ordering. Notices were
            // already collected in the original order, but the conversation id below comes from
            // the first note after sorting.
            Collections.sort(result);
            MessageManager.getInstance().saveCurrentUserChat(result);
            ChatObservers.onChatChanged(result.get(0).getFromUserId(), result);
            MessageObservers.onMessageChanged();
            // Notices are shown last, after the chat is saved and both observer groups have been
            // told.
            noticeCount.notice();
        }

        /**
         * Shared entry point for type 7 notes from messages, greetings and chats, so every source
         * reaches ChatMessageManager the same way.
         */
        public static void handleReceiveApplyCallMessage(int fromUserId, String nickName,
                                                         String content, long timestamp) {
            ChatMessageManager.getInstance().receiveApplyCall(fromUserId, nickName, content, timestamp);
        }

        /**
         * Shared entry point for type 8 notes from every source.
         */
        public static void handleReceiveAgreeCallMessage(int fromUserId, String content) {
            ChatMessageManager.getInstance().receiverAgreeCall(fromUserId, content);
        }


    }

}
