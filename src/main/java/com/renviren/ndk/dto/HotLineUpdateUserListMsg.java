/*
 * UiMsg holding a HotLineStageUser list, shaped like HotLineUpdateStageUserListMsg but with the
 * field private, so Java callers use its getter and setter.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;

public class HotLineUpdateUserListMsg extends UiMsg {
    private ArrayList<HotLineStageUser> stageUserList;

    public ArrayList<HotLineStageUser> getStageUserList() {
        return stageUserList;
    }

    public void setStageUserList(ArrayList<HotLineStageUser> stageUserList) {
        this.stageUserList = stageUserList;
    }
}
