/*
 * UiMsg holding a HotLineStageUser list. The field is public, so it can be changed directly as
 * well as through the setter.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;

public class HotLineUpdateStageUserListMsg extends UiMsg {
    public ArrayList<HotLineStageUser> stageUserList; 

    public ArrayList<HotLineStageUser> getStageUserList() {
        return stageUserList;
    }

    public void setStageUserList(ArrayList<HotLineStageUser> stageUserList) {
        this.stageUserList = stageUserList;
    }

}
