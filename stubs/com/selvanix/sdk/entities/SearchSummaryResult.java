// Stand-in for the Xiami music SDK's search summary model.
package com.selvanix.sdk.entities;

public class SearchSummaryResult {
    private ExactSearch exactSearch;

    public ExactSearch getExactSearch() {
        return exactSearch;
    }
}
