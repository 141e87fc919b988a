/*
 * Mutable event carrying a single string, set by the constructor and replaceable through the
 * setter. toString prints it in quotes.
 */
package com.zennorix.huijiao.hotline.room.event;

public class PopupBroadcastEvent {
    private String eventString;

    public PopupBroadcastEvent(String eventString) {
        this.eventString = eventString;
    }

    public String getEventString() {
        return eventString;
    }

    public void setEventString(String eventString) {
        this.eventString = eventString;
    }

    @Override
    public String toString() {
        return "PopupBroadcastEvent{" +
                "eventString='" + eventString + '\'' +
                '}';
    }
}
