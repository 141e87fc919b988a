package com.zennorix.huijiao.search;

/**
 * A header row of the search results: type is "user", "user_more" or "room".
 */
public class SearchCategory {
    public final String type;

    public SearchCategory(String type) {
        this.type = type;
    }
}
