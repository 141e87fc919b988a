package com.zennorix.huijiao.hotline.room.bean;

/**
 * A listener's link-mic state: NORMAL, or LOADING while waiting in the queue.
 */
public enum AudienceStatus {
    NORMAL, LOADING
}
