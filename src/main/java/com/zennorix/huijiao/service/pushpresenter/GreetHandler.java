/*
 * Refreshes greetings through the shared PushHandler scheduling. comeOn queues the single Impl on
 * the main thread. Impl.run loads greetings, saves them through GreetManager and routes type 7 and
 * type 8 greetings to the call handlers in MessageHandler.Impl. It then preloads, in one batch,
 * the chats of every greeting's target user. The busy flag is cleared and a request that arrived
 * during the query is replayed once. On failure the pending request is dropped.
 */
package com.zennorix.huijiao.service.pushpresenter;

import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.manager.GreetManager;
import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.service.pushinteractor.QueryChatInteractor;
import com.zennorix.huijiao.service.pushinteractor.QueryGreetInteractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GreetHandler extends PushHandler<GreetHandler.Impl> {

    public void comeOn() {
        super.onCome(Impl.class);
    }

    public static class Impl extends PushHandler.Impl {

        @Override
        public void run() {
            // Set before the query starts, so a comeOn arriving meanwhile is turned into delayRun
            // instead of a second query.
            idle = false;
            new QueryGreetInteractor().relLoad(new QueryGreetInteractor.OnQueryGreetListener() {
                @Override
                public void onSuccess(List<Greet> result) {
                    GreetManager.getInstance().saveOrUpdateList(result);

                    // Ids are added once per greeting without removing duplicates, so a user with
                    // two greetings is requested twice in the batch.
                    List<Integer> userIdList = new ArrayList<>();
                    for (Greet greet : result) {
                        userIdList.add(greet.getTargetUserId());
                        // Type 7 and type 8 are both routed after the greeting is already saved.
                        // Other types are only stored and preloaded.
                        if(greet.getType() == 7) {
                            MessageHandler.Impl.handleReceiveApplyCallMessage(greet.getTargetUserId(),
                                    greet.getNickname(),
                                    greet.getContent(),
                                    greet.getTimestamp());
                        }else if(greet.getType() == 8) {
                            MessageHandler.Impl.handleReceiveAgreeCallMessage(greet.getTargetUserId(), greet.getContent());
                        }
                    }

                    // The batch preload is started without waiting for it. idle becomes true right
                    // after, so a replayed run can overlap this preload.
                    preLoadChatBat(userIdList);

                    idle = true;
                    runIfHasDelayTask();
                }

                @Override
                public void onFail() {
                    idle = true;
                    clearRun();
                }
            });
        }

        /**
         * Hands the batch result to MessageHandler.Impl.handlerChatBat, which saves each
         * conversation and notifies observers without raising notices.
         */
        private void preLoadChatBat(List<Integer> idList) {
            new QueryChatInteractor().preLoad(idList, new QueryChatInteractor.OnPreLoadChatListener() {
                @Override
                public void onSuccess(Map<Integer, List<ChatNote>> resultMap) {
                    MessageHandler.Impl.handlerChatBat(resultMap);
                }

                @Override
                public void onFail() {
                }
            });
        }

    }

}
