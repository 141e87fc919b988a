/*
 * Read-only holder of a sender uid, a request id, one result index, a count and a list of indexes,
 * all fixed by the constructor.
 */
package com.zennorix.huijiao.hotline.room.event;

import java.util.List;

public class ResultIndexInfo {
    private long fromUid;
    private int requestId;
    private int resultIndex;
    private int resultIndexesCount;
    private List<Integer> resultIndexesList;

    public ResultIndexInfo(long fromUid, int id, int resultIndex, int resultIndexesCount, List<Integer> resultIndexesList) {
        this.fromUid = fromUid;
        // The constructor's id argument is stored as requestId and read back through getId.
        this.requestId = id;
        this.resultIndex = resultIndex;
        // The count is stored as given and is not checked against the list's size.
        this.resultIndexesCount = resultIndexesCount;
        this.resultIndexesList = resultIndexesList;
    }

    public long getFromUid() {
        return fromUid;
    }

    public int getId() {
        return requestId;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public int getResultIndexesCount() {
        return resultIndexesCount;
    }

    public List<Integer> getResultIndexesList() {
        return resultIndexesList;
    }
}
