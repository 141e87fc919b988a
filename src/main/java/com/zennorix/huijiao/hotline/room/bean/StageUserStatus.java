package com.zennorix.huijiao.hotline.room.bean;

public interface StageUserStatus {
    /**
     * 0 is an int field's default, so an unset status reads as grabbable.
     */
    int EMPTY = 0; // 可抢
    int USED = 1;  // 已占用
    int LOCK = 2;  // 房主锁定

}
