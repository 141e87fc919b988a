/*
 * Wraps a single mutable boolean, playingAccompany, fixed at construction and changeable
 * afterwards through its setter; the class has no other behaviour.
 */
package com.zennorix.huijiao.dynamic.state;

/**
 * 伴奏状态
 */
public class AccompanyState {

    private boolean playingAccompany;

    public AccompanyState(boolean playingAccompany) {
        this.playingAccompany = playingAccompany;
    }

    public boolean isPlayingAccompany() {
        return playingAccompany;
    }

    public void setPlayingAccompany(boolean playingAccompany) {
        this.playingAccompany = playingAccompany;
    }
}
