package com.zennorix.huijiao.call.random.flowers;

/** A call page that shows the user's flowers and the result of sending them. */
public interface FlowersCallback {
    void setAvailableFlowers(int availableFlowers);

    void setSendFlowersResult(int count);
}
