/*
 * Pairs an int topic id with its list of text lines; lines stays null until it is set.
 */
package com.zennorix.huijiao.call.random.bean.content;

import java.util.List;

public class TopicList {
    private int topic_id;
    private List<String> lines;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
