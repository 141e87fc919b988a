package com.zennorix.huijiao.hotline.eventbus;

/**
 * Kick notice from the signal push; delivered as {@link CmdFromManagerEvent}.
 */
public class IntEventO extends CmdFromManagerEvent {
    public IntEventO(int value) {
        super(value);
    }
}
