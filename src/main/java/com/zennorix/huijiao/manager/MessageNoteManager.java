package com.zennorix.huijiao.manager;

/** Message rows under the name MessageNoteManager: MessageManager's instance. */
public class MessageNoteManager {

    public static MessageManager getInstance() {
        return MessageManager.getInstance();
    }
}
