/*
 * Plain data holder for one task entry: thirteen private fields, each with a matching getter and
 * setter, and a toString that prints every field, with no validation or logic between them.
 */
package com.zennorix.huijiao.bean;

public class Task {
	private String taskCode;
	private String title;
	private String content;
	private String validPeriod;
	/**
	 * Kept as a plain int that the setter stores unchecked, so any integer is accepted and a fresh
	 * instance reads 0.
	 */
	private int showType;
	private String contentImg;
	private String detailUrl;
	/**
	 * A primitive long, so an unset value reads as 0 rather than null, unlike the String fields
	 * around it.
	 */
	private long receiveTime;
	private String goCode;
	private String rewardDesc;
	private String rewardUrl;
	/**
	 * Also a primitive, so a task whose flag was never set reports 0.
	 */
	private int isNew;//是否是新添加的任务
	/**
	 * Held as free text; nothing here limits which status strings may be stored.
	 */
	private String status;
	
	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getValidPeriod() {
		return validPeriod;
	}

	public void setValidPeriod(String validPeriod) {
		this.validPeriod = validPeriod;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	
	public String getGoCode() {
		return goCode;
	}

	public void setGoCode(String goCode) {
		this.goCode = goCode;
	}

	public String getRewardDesc() {
		return rewardDesc;
	}

	public void setRewardDesc(String rewardDesc) {
		this.rewardDesc = rewardDesc;
	}

	public String getRewardUrl() {
		return rewardUrl;
	}

	public void setRewardUrl(String rewardUrl) {
		this.rewardUrl = rewardUrl;
	}
	
	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * String concatenation prints unset String fields as the text null and unset numbers as 0, so
	 * a freshly created Task can be printed without error.
	 */
	@Override
	public String toString() {
		return "Task [taskCode=" + taskCode + ", title=" + title + ", content=" + content + ", validPeriod=" + 
				validPeriod + ", showType=" + showType + ", contentImg=" + contentImg + ", detailUrl=" + detailUrl + 
				", receiveTime=" + receiveTime + ", goCode=" + goCode + ", rewardDesc=" + rewardDesc + ", rewardUrl=" + 
				rewardUrl + ", isNew=" + isNew + ", status=" + status + "]";

	}
	
}
