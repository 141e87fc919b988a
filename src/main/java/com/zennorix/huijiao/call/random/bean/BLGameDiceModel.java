/*
 * Carries one dice event with a list of per-user rolls. Each BLGameDiceValue built from a userId
 * draws its number from one Random shared by all values. The no-argument constructors and setters
 * allow either object to be built empty and filled in later; such a value keeps number at 0 until
 * set, which is outside 1..6.
 */
package com.zennorix.huijiao.call.random.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * A dice game message between the two sides of a call: event 2001 opens the dice, 2002 closes
 * them, 2003 carries a roll.
 */
public class BLGameDiceModel implements Serializable {

    private int event;
    private List<BLGameDiceValue> values;

    public BLGameDiceModel() {
    }

    public BLGameDiceModel(int event, List<BLGameDiceValue> values) {
        this.event = event;
        this.values = values;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public List<BLGameDiceValue> getValues() {
        return values;
    }

    public void setValues(List<BLGameDiceValue> values) {
        this.values = values;
    }

    public static class BLGameDiceValue implements Serializable {
        /**
         * Being static, it is not part of the serialized form, and every roll in the process comes
         * from this one generator.
         */
        private static final Random RANDOM = new Random();

        private int userId;
        // 点数 1..6
        private int number;

        public BLGameDiceValue() {
        }

        /** A new roll of the given user. */
        public BLGameDiceValue(int userId) {
            this.userId = userId;
            // nextInt(6) gives 0 to 5, so adding 1 yields 1 to 6. For example, a draw of 0 becomes
            // a roll of 1, and a draw of 5 becomes a roll of 6.
            this.number = RANDOM.nextInt(6) + 1;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
