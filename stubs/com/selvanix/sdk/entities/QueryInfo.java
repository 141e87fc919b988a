// Stand-in for the Xiami music SDK's QueryInfo: the total count of a paged query.
package com.selvanix.sdk.entities;

public class QueryInfo {
    private int resultCount;

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
