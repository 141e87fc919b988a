/*
 * Plain pair of a name and an integer count, both public and mutable.
 */
package com.zennorix.huijiao.model;

public class NamedCount {
    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }
    public String name;

    public int count;
}
