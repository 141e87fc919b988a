/*
 * Integer and string codes for call, group-call, game and microphone messages. Each constant
 * carries a fixed value that code elsewhere reads through getValue. None of the enums maps a raw
 * value back to a constant.
 */
package com.zennorix.huijiao.call.service;

public interface CallProtorol {
    public enum CreateGroupRes  {
        /**
         * The values run 0 to 8 in declaration order, so SUCCESS is 0 and FAIL_HOST_TRANSFER is 8;
         * a new constant needs its own explicit code.
         */
        SUCCESS(0), CREATING(1), FAIL_NOT_SATISFY(2), FAIL_HOST_GONE(3),FAIL_OTHER_REASON(4) ,FAIL_LIMIT_EXCEEDED(5) , FAIL_SENSITIVE_WORD(6),FAIL_MEMBER_REFUSED(7) , FAIL_HOST_TRANSFER(8);
        private int value;

        CreateGroupRes(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum JoinGroupRes {
        /**
         * These two codes are not adjacent to ordinals, so always send getValue rather than
         * ordinal().
         */
        AGREE(5110), REFUSE(5111);
        private int value;

        JoinGroupRes(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GroupStatus {
        /**
         * IDLE is 0 and TALKING is 1, although TALKING is declared first, so ordinal() and
         * getValue differ here.
         */
        TALKING(1), IDLE(0);
        private int value;

        GroupStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum GroupCallMemberStatus {
        ACCEPT(7), ABSENT(22);

        private int value;

        GroupCallMemberStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum GameMsgType {
        /**
         * Each string value equals the constant's own name, so name() and getValue currently give
         * the same text.
         */
        start("start"),
        exit("exit"),
        data("data");

        private String value;

        GameMsgType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }



    public enum StartGroupCallRes {
        OK(0), SER_ERROR(1), OUT_GROUP(2);

        private int value;

        StartGroupCallRes(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    enum MicResult {
        /**
         * OK is 1 here, while OK in StartGroupCallRes is 0, so the two results must not be
         * compared by raw value.
         */
        OK(1), EXCEPTION(0);

        private int value;

        MicResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
