/*
 * Serializable game message with an event code and a list of topic-to-user pairs. The three
 * constants give the codes: 2001 opens the game, 2002 closes it and 2003 carries data. The nested
 * value class is Serializable as well, so a model with its list can be serialized whole.
 */
package com.zennorix.huijiao.call.random.bean;

import java.io.Serializable;
import java.util.List;

public class BLGameTruthTopicModel implements Serializable {
    // 打开游戏
    public static final int BLGameTruthTopicEventOpen = 2001;
    // 关闭游戏
    public static final int BLGameTruthTopicEventClose = 2002;
    // 游戏数据
    public static final int BLGameTruthTopicEventData = 2003;

    // event 2001:真心话大冒险游戏打开, 2002:真心话大冒险游戏关闭
    private int event;
    /**
     * Stays null unless it is set through the setter or the two-argument constructor.
     */
    private List<BLGameTruthTopicValue> values;

    public BLGameTruthTopicModel() {
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setValues(List<BLGameTruthTopicValue> values) {
        this.values = values;
    }

    public List<BLGameTruthTopicValue> getValues() {
        return values;
    }

    /**
     * One topic string paired with the int id of the user it belongs to; both fields default to
     * null and 0 when the no-arg constructor is used.
     */
    public static class BLGameTruthTopicValue implements Serializable{
        //话题
        private String truthTopic;
        //对应用户ID
        private int userId;

        public BLGameTruthTopicValue() {
        }

        public String getTruthTopic() {
            return truthTopic;
        }

        public void setTruthTopic(String truthTopic) {
            this.truthTopic = truthTopic;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public BLGameTruthTopicValue(int userId, String truthTopic) {
            this.userId = userId;
            this.truthTopic = truthTopic;
        }
    }

    public BLGameTruthTopicModel(int event, List<BLGameTruthTopicValue> values) {
        this.event = event;
        this.values = values;
    }
}
