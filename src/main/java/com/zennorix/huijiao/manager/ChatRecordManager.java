package com.zennorix.huijiao.manager;

/** The ChatManager under the name ChatRecordManager: its one instance. */
public class ChatRecordManager extends ChatManager {

    ChatRecordManager() {
    }

    public static ChatRecordManager getInstance() {
        return (ChatRecordManager) ChatManager.getInstance();
    }
}
