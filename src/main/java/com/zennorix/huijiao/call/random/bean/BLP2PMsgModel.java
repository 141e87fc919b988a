package com.zennorix.huijiao.call.random.bean;

import java.io.Serializable;

/**
 * A message sent to the other side of a call: type 1001 tuya strokes, 1002 dice, 1004 truth
 * topic; content is the JSON of that type's model.
 */
public class BLP2PMsgModel implements Serializable {

    private int userId;
    private int type;
    private String content;

    public BLP2PMsgModel() {
    }

    public BLP2PMsgModel(int userId, int type, String content) {
        this.userId = userId;
        this.type = type;
        this.content = content;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
