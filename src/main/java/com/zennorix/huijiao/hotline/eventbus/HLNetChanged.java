package com.zennorix.huijiao.hotline.eventbus;

/**
 * Network-state event. toString maps BAD to "bad", BROKEN to "broken", and anything else,
 * including GOOD or null, to "good".
 */
public class HLNetChanged extends BaseEvent2 {
    private STATE state;

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public enum STATE {
        GOOD, BROKEN, BAD
    }

    public HLNetChanged(STATE state) {
        this.setState(state);
    }

    @Override
    public String toString() {
        String ret = "good";
        if (this.state == STATE.BAD) {
            ret = "bad";
        } else if (this.state == STATE.BROKEN) {
            ret = "broken";
        }
        // For example, state BAD yields " net state:bad", with the leading space.
        return " net state:" + ret;
    }

}
