/*
 * Runs chat refreshes per user. It keeps one Impl per user id in a static map, so a request that
 * arrives while that user's query is still running is folded into one follow-up run instead of
 * starting a second query. comeOn picks or creates the user's handler and either starts it or
 * flags a delayed run. Impl.run loads that user's chat, hands it to
 * MessageHandler.Impl.handlerChatList, marks itself idle and replays at most one pending request.
 * On failure it drops the pending request.
 */
package com.zennorix.huijiao.service.pushpresenter;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.service.pushinteractor.QueryChatInteractor;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.HashMap;
import java.util.List;

public class ChatHandler {

    private static final String TAG = "ChatHandler";

    /**
     * Keyed by user id and shared by every ChatHandler instance, so two instances asking for the
     * same user reach the same Impl and its busy flag.
     */
    private static HashMap<Integer, Impl> map = new HashMap<>();

    public void comeOn(int id) {
        if (!map.containsKey(id)) {
            Impl handler = new Impl();
            // The user id must be set before run, because run reads it to build the query.
            handler.setUserId(id);
            map.put(id, handler);
            handler.run();
        } else {
            Impl handler = map.get(id);
            if (handler.isIdle()) {
                handler.run();
            } else {
                // Any number of calls while busy collapse into a single flag, so one replay
                // follows however many requests arrived.
                handler.delayRun();
            }
        }
    }

    public static class Impl extends PushHandler.Impl {

        /**
         * Selects whose chat run loads. It stays fixed for the life of this map entry.
         */
        private int userId;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            idle = false;
            new QueryChatInteractor().relLoad(userId, new QueryChatInteractor.OnQueryChatListener() {
                @Override
                public void onSuccess(List<ChatNote> result) {
                    AppLogUtil.info(TAG, "QueryChatInteractor onSuccess");
                    MessageHandler.Impl.handlerChatList(result);
                    idle = true;
                    runIfHasDelayTask();
                }

                @Override
                public void onFail() {
                    idle = true;
                    // A pending request is discarded on failure, so the next comeOn for this user
                    // starts a fresh run.
                    clearRun();
                }
            });
        }
    }

}
