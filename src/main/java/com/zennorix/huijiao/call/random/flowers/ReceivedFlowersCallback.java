package com.zennorix.huijiao.call.random.flowers;

/** A call page that shows flowers sent to this user. */
public interface ReceivedFlowersCallback {
    void setReceivedFlowers(int flowerCount, int fromUserId);
}
