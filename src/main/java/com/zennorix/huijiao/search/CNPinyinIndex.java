package com.zennorix.huijiao.search;

import java.io.Serializable;

/**
 * A search hit: the matched item and the matched character span [start, end) of its text.
 */
public class CNPinyinIndex<T extends CN> implements Serializable {
    public final CNPinyin<T> cnPinyin;
    public final int start;
    public final int end;
    private String searchUidName;

    public CNPinyinIndex(CNPinyin<T> cnPinyin, int start, int end) {
        this.cnPinyin = cnPinyin;
        this.start = start;
        this.end = end;
    }

    public void setSearchUidName(String searchUidName) {
        this.searchUidName = searchUidName;
    }
}
