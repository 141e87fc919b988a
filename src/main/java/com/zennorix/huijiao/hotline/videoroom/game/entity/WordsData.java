/*
 * One truth-or-dare question: its numeric id and its display text, held in plain fields with
 * getters and setters.
 */
package com.zennorix.huijiao.hotline.videoroom.game.entity;

/**
 * A truth-or-dare question the room shows.
 */
public class WordsData {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
