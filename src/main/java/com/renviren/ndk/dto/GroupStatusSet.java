/*
 * UiMsg wrapping a list of GroupStatus entries stored by reference. toString prints the list
 * directly followed by the base UiMsg text.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;

public class GroupStatusSet extends UiMsg {

    private ArrayList<GroupStatus> statusSet;

    public ArrayList<GroupStatus> getStatusSet() {
        return statusSet;
    }

    public void setStatusSet(ArrayList<GroupStatus> statusSet) {
        this.statusSet = statusSet;
    }

    @Override
    public String toString() {
        return "GroupStatusSet.toString "+statusSet+super.toString();
    }

}
