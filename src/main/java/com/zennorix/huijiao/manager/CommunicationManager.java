package com.zennorix.huijiao.manager;

/** Communication states under the name CommunicationManager: FriendManager's instance. */
public class CommunicationManager {

    public static FriendManager getInstance() {
        return FriendManager.getInstance();
    }
}
