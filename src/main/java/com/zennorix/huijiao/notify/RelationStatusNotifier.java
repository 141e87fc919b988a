/*
 * Delivers relation and status changes for a user to registered listeners, always on the main
 * thread. Before notifying, updateRelation also adjusts the stored message note and request status
 * for some relation codes. Registration ignores duplicates, so each listener hears each change
 * once. Unlike the other notifiers, it does not check the calling thread.
 */
package com.zennorix.huijiao.notify;

import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.RequestStatusManager;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelationStatusNotifier{
    private static List<RelationStatusListener> listeners = new ArrayList<>();
    
    public static void registListener(RelationStatusListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregistListener(RelationStatusListener listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static void updateRelation(final int userId, final int relation) {

        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // For relation 1, 5 or 6, a message note with relation 31 is rewritten to 16,
                // saved and announced to MessageObservers. Notes with any other relation are left
                // alone.
                if (relation == 1
                        || relation == 6
                        || relation == 5) {
                    MessageManager messageManager = MessageManager.getInstance();
                    MessageNote messageNote = messageManager.getMessageByTargetUserId(userId);
                    if (messageNote != null) {
                        if (messageNote.getRelation() == 31) {
                            messageNote.setRelation(16);
                            messageManager.updateMessage(messageNote);
                            MessageObservers.onMessageChanged();
                        }
                    }

                    // Only relation 1 also clears the request status for this user, passed as a
                    // one-element list.
                    if (relation == 1) {
                        List<Integer> users = new ArrayList<Integer>();
                        users.add(userId);
                        RequestStatusManager.getInstance().deleteUserStatus(users);
                    }
                }

                // Listeners hear the change only after the stored note above has been updated.
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    RelationStatusListener listener = (RelationStatusListener) it.next();
                    listener.onRelationChanged(userId, relation);
                }
            }
        });
    }
    
    public static void updateStatus(final int userId, final int status) {

        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                    RelationStatusListener listener = (RelationStatusListener) it.next();
                    listener.onStatusChanged(userId, status);
                }
            }
        });
    }

    public interface RelationStatusListener {
        public void onRelationChanged(int userId, int relation);
        public void onStatusChanged(int userId, int status);
    }
}
