package com.zennorix.huijiao.call.random.model;

/** Asks the current call screen to hang up and leave the voice room. */
public class RandomCallEvent {

    @Override
    public String toString() {
        return "RandomCallEvent";
    }
}
