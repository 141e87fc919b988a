package com.zennorix.huijiao.dynamic.view;

/**
 * A topic tag shown in TagContainerLayoutEx; a deletable tag shows a cross.
 */
public class TagItem {
    private final String content;
    private boolean deletable;

    public TagItem(String content, boolean deletable) {
        this.content = content;
        this.deletable = deletable;
    }

    public String getContent() {
        return content;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
