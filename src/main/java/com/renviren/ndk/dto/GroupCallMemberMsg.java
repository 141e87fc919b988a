/*
 * Mutable UiMsg describing a group call: its name and topic, a total count, an array of empty
 * seats and a list of GroupMemberInfo entries. Every setter stores the given reference as is, so
 * arrays and lists are shared with the caller.
 */
package com.renviren.ndk.dto;

import java.util.ArrayList;

public class GroupCallMemberMsg extends UiMsg {
	private String groupName, groupTopic;
	private int totalNum;
	private int[] emptySeats;
	private ArrayList<GroupMemberInfo> memberList;

	public ArrayList<GroupMemberInfo> getMemberList() {
		return memberList;
	}

	public void setMemberList(ArrayList<GroupMemberInfo> memberList) {
		this.memberList = memberList;
	}

	public String getGroupTopic() {
		return groupTopic;
	}

	public void setGroupTopic(String groupTopic) {
		this.groupTopic = groupTopic;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int[] getEmptySeats() {
		return emptySeats;
	}

	public void setEmptySeats(int[] emptySeats) {
		this.emptySeats = emptySeats;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Prints only name, topic and members. totalNum, emptySeats and the base UiMsg fields are left
	 * out. The member list renders through GroupMemberInfo.toString for each entry, or as null if
	 * it was never set.
	 */
	@Override
	public String toString() {
		return " groupName:"+groupName+" /groupTopic:"+groupTopic+" /members:"
				+memberList;

	}

	
}
