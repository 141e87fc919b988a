/*
 * Loads the main-page message notes through TaskExecutor and sorts them. The list is then handed
 * to a Handler as a Message, with the caller's what code and the list as obj.
 */
package com.zennorix.huijiao.chat;

import android.os.Handler;

import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageLoader {
    public static void loadMessage(Handler target, int what) {
        TaskExecutor.execute(new MessageLoadTask(target, what));
    }

    protected static class MessageLoadTask implements Runnable {
        private Handler target;
        private int what = 0;

        protected MessageLoadTask(Handler target, int what) {
            this.target = target;
            this.what = what;
        }

        public void run() {
            List<MessageNote> messages = MessageManager.getInstance().getMainPageMessage();
            // A null result becomes an empty list, so the receiver always gets a non-null list in
            // obj.
            if (null == messages) {
                messages = new ArrayList<MessageNote>();
            }

            if (messages.size() > 0) {
                // Sorting uses MessageNote's own natural ordering.
                Collections.sort(messages);
            }

            // With a null Handler, the loaded list is dropped.
            if (target != null) {
                target.sendMessage(target.obtainMessage(what, messages));
            }
        }
    }
}
