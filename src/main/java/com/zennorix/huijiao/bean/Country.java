/*
 * A plain holder of a country's id, display name and sortKey, all strings. Nothing here computes
 * sortKey or sorts by it.
 */
package com.zennorix.huijiao.bean;

public class Country {
    private String id;
    private String name;
    private String sortKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
