package com.zennorix.huijiao.call;

/** The kind of a 1:1 call; getValue() is the code sent with call records and game info. */
public enum CallType {
    DIRECT_CALL(1),
    RANDOM_CALL(2),
    MOOD_CALL(3);

    private final int value;

    CallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
