/*
 * A plain holder of a label's name and url strings, with getters and setters only.
 */
package com.zennorix.huijiao.bean;

public class DynamicLabel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
