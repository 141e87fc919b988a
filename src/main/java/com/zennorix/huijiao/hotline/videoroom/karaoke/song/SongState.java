/*
 * Mutable holder for one int state; the constructor always overwrites the -1 field default.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

public class SongState {
    private int state = -1;

    public SongState(int state){
        this.state = state;
    }

    public int getCurrentState() {
        return state;
    }

    public void setCurrentState(int currentState) {
        this.state = currentState;
    }
}
