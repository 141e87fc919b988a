/*
 * A plain holder of a badge's title and content text, with one getter and setter per field and no
 * logic.
 */
package com.zennorix.huijiao.bean;

public class BadgeDesc {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
