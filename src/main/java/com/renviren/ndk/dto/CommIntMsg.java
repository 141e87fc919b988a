/*
 * UiMsg carrying a single int value that has no setter, so it is read-only from Java code.
 */
package com.renviren.ndk.dto;

public class CommIntMsg extends UiMsg{
    private int value;

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        String baseString = super.toString();
        return "CommIntMsg.toString value:"+value+"/"+baseString;
    }
}
