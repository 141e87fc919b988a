package com.zennorix.huijiao.hotline.room.bean;

public interface RoomTemplateType {
    /**
     * 0 is also an int field's default, so an unset template reads as unknown.
     */
    int ROOMTYPE_UNKNOW = 0; //未知
    int ROOMTYPE_THREE = 1; //三人房
    int ROOMTYPE_SIX = 2; //六人房
    int ROOMTYPE_RADIO = 3; //电台
}
