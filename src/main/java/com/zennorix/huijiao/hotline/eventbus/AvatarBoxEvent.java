/*
 * Carries one avatar-box URL string, set once and read through its getter.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class AvatarBoxEvent {
    public AvatarBoxEvent(String avatarBoxUrl) {
        this.avatarBoxUrl = avatarBoxUrl;
    }

    private String avatarBoxUrl;

    public String getAvatarBoxUrl() {
        return avatarBoxUrl;
    }

}
