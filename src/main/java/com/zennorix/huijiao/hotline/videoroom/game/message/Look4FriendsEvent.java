/*
 * Carries a Look4FriendsInfo response, fixed at construction, for delivery as an event object.
 */
package com.zennorix.huijiao.hotline.videoroom.game.message;

import com.zennorix.huijiao.bean.Look4FriendsInfo;

public class Look4FriendsEvent {


    private final Look4FriendsInfo response;

    public Look4FriendsEvent(Look4FriendsInfo response) {
        this.response = response;
    }

    public Look4FriendsInfo getResponse() {
        return response;
    }
}
