package com.yy.yycloud.bs2.transfer;

/**
 * A transfer whose state can be saved as text and restored to resume it.
 */
public interface PersistableTransfer {

    String serialize();

    void deserialize(String json);
}
