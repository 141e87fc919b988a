/*
 * Plain holder for an input dialog's title, content text, word limit and two buttons, with getters
 * and setters only.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * A text input dialog an H5 page asks the app to show.
 */
public class H5Input {
    private String title;
    private String content;
    /**
     * 0 when unset; nothing here enforces the limit.
     */
    private int maxWords;
    /**
     * Buttons reuse H5Alert.Button, so each is a label and an action string.
     */
    private H5Alert.Button ok;
    private H5Alert.Button cancel;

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

    public int getMaxWords() {
        return maxWords;
    }

    public void setMaxWords(int maxWords) {
        this.maxWords = maxWords;
    }

    public H5Alert.Button getOk() {
        return ok;
    }

    public void setOk(H5Alert.Button ok) {
        this.ok = ok;
    }

    public H5Alert.Button getCancel() {
        return cancel;
    }

    public void setCancel(H5Alert.Button cancel) {
        this.cancel = cancel;
    }
}
