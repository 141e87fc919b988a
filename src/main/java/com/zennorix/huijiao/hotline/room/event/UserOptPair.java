/*
 * Read-only pair of two longs, a user id and an opt value, both fixed at construction.
 */
package com.zennorix.huijiao.hotline.room.event;

/**
 * @desc 用户操作键值对（用userId为key标识该键值对）
 */
public class UserOptPair {
    private long userId;
    private long opt;

    public UserOptPair(long uid, long opt) {
        this.userId = uid;
        this.opt = opt;
    }

    public long getUserId() {
        return userId;
    }

    public long getOpt() {
        return opt;
    }


}
