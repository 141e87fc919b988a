/*
 * Holds the keyword of one search as a mutable, non-null field.
 */
package com.zennorix.huijiao.search;

import android.support.annotation.NonNull;

public class SearchQuery {

    @NonNull
    public String keyword;

    public SearchQuery(@NonNull String keyword) {
        this.keyword = keyword;
    }

}
