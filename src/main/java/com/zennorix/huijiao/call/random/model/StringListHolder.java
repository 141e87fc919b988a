package com.zennorix.huijiao.call.random.model;

import java.util.List;

/** Avatar urls for the random call waiting page. */
public class StringListHolder {
    public List<String> items;

    public StringListHolder(List<String> items) {
        this.items = items;
    }
}
