/*
 * Gives each handler subclass one lazily created Impl per Impl class, held in a static map that is
 * touched only inside main-thread tasks. onCome posts to the main thread, creates the Impl by
 * reflection on first use, then runs it when idle or flags a delayed run. Each Impl must clear
 * idle when its query starts and set it again before calling runIfHasDelayTask or clearRun. This
 * is what limits each handler to one query in flight plus at most one queued repeat.
 */
package com.zennorix.huijiao.service.pushpresenter;

import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class PushHandler<T extends PushHandler.Impl> {

    /**
     * Keyed by the Impl class, so MessageHandler and GreetHandler each get one shared Impl however
     * many handler objects exist.
     */
    private static HashMap<Class, Object> ins = new HashMap<>();

    protected void onCome(final Class<T> clazz) {
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Impl handler = (Impl) ins.get(clazz);
                if (handler == null) {
                    handler = newHandler(clazz);
                    ins.put(clazz, handler);
                }
                if (handler.isIdle()) {
                    handler.run();
                } else {
                    handler.delayRun();
                }
            }
        });
    }

    private T newHandler(Class<T> clazz) {
        T handler = null;
        try {
            // Needs a no-argument constructor on the Impl class. Any exception is printed and null
            // is returned.
            Class handlerClazz = Class.forName(clazz.getName());
            Constructor constructor = handlerClazz.getDeclaredConstructor();
            handler = (T) constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handler;
    }

    protected static abstract class Impl implements Runnable {
        protected boolean idle = true;
        private boolean hasDelayRun = false;

        public boolean isIdle() {
            return idle;
        }

        /**
         * Setting the flag again while it is already set still produces only one replay.
         */
        public void delayRun() {
            hasDelayRun = true;
        }

        public void clearRun() {
            hasDelayRun = false;
        }

        protected void runIfHasDelayTask() {
            // The flag is reset before run, so a request arriving during the replay is recorded
            // afresh and triggers one more run.
            if (hasDelayRun) {
                hasDelayRun = false;
                run();
            }
        }
    }


}
