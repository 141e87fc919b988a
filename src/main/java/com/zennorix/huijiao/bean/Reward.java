/*
 * Maps one reward row for ORMLite. Every field carries @DatabaseField, so each becomes a column
 * named after the field, and the string constants repeat those names for building queries by
 * column. Getters and setters only copy values, and the database fills id on insert.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

public class Reward {
	/**
	 * These constants must stay equal to the field names below; renaming a field without its
	 * constant makes queries name a column that no longer exists.
	 */
	public static final String TASK_CODE = "taskCode";
	public static final String USER_ID="userId";
	public static final String REWARD_ID="rewardID";
	public static final String REWARD_TIME="rewardTime";
	public static final String IS_SHOWED="isShowed";
	
	@DatabaseField
	private String taskCode;
	@DatabaseField
	private String taskTitle;
	@DatabaseField
	private String taskContent;
	@DatabaseField
	private String rewardType;
	@DatabaseField
	private String badgeName;
	@DatabaseField
	private int rewardNum;
	@DatabaseField
	private String rewardUrl;
	@DatabaseField
	private long rewardTime;
	/**
	 * rewardID is a plain stored column, separate from the generated key id; nothing here marks it
	 * unique, so two rows can hold the same rewardID.
	 */
	@DatabaseField
	private long rewardID;
	/**
	 * generatedId makes ORMLite assign this value when a row is created, so the id of a new object
	 * stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int isShowed;
	
	
	public String getTaskCode() {
		return taskCode;
	}
	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
	public String getTaskTitle() {
		return taskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	public String getTaskContent() {
		return taskContent;
	}
	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}
	public String getRewardType() {
		return rewardType;
	}
	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}
	public String getBadgeName() {
		return badgeName;
	}
	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}
	public int getRewardNum() {
		return rewardNum;
	}
	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}
	public String getRewardUrl() {
		return rewardUrl;
	}
	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}
	public long getRewardTime() {
		return rewardTime;
	}
	public void setRewardTime(long rewardTime) {
		this.rewardTime = rewardTime;
	}
	public long getRewardID() {
		return rewardID;
	}
	public void setRewardID(long rewardID) {
		this.rewardID = rewardID;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getIsShowed() {
		return isShowed;
	}
	public void setIsShowed(int isShowed) {
		this.isShowed = isShowed;
	}
	/**
	 * The text lists the task and reward fields and isShowed, but leaves out id and userId.
	 */
	@Override
	public String toString() {
		return "Reward [taskCode=" + taskCode + ", taskTitle=" + taskTitle + ", taskContent=" + taskContent
				+ ", rewardType=" + rewardType + ", badgeName=" + badgeName + ", rewardNum=" + rewardNum
				+ ", rewardUrl=" + rewardUrl + ", rewardTime=" + rewardTime + ", rewardID=" + rewardID + ", isShowed="
				+ isShowed + "]";
	}

	
}
