/*
 * A plain holder of a group's id, name, member list, message text and timestamp, with getters and
 * setters only.
 */
package com.zennorix.huijiao.bean;

import java.util.List;

public class DiscussionGroup {
    private long groupId;
    private String groupName;
    /**
     * The setter stores the list reference as given and the getter hands it back, so changes are
     * shared; it stays null until set.
     */
    private List<GroupMember> groupMembers;
    private String msg;
    /**
     * A long whose unit is not fixed in this class.
     */
    private long timestamp;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupMember> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<GroupMember> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
