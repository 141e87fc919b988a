package com.zennorix.huijiao.message.chat;

/**
 * What a free call to another user would be now (CallManager.getCallRelation): allowed, to be
 * requested, requested by them, limited, or blocked by either side's blacklist.
 */
public enum CallRelation {
    PHONE,
    REQUEST,
    RECEIVE_REQ,
    LIMITED,
    IN_MY_BLACK_LIST,
    IN_TARGET_BLACK_LIST
}
