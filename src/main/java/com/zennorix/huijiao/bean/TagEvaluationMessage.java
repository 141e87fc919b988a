/*
 * Holds one tag evaluation message as plain properties: the other user's nickname, picture and id,
 * the tag, the call times, a float score, a status and four long counters named all, great, normal
 * and low. There is no persistence or validation, and toString prints every field for logging.
 */
package com.zennorix.huijiao.bean;

public class TagEvaluationMessage {
	/**
	 * The four status values run from 0 to 3; the status field of a new instance is 0, so it
	 * equals STATUS_NOT_EVALUATE until setStatus is called.
	 */
	public static final int STATUS_NOT_EVALUATE=0;
	public static final int STATUS_HAS_EVALUATE=1;
	public static final int STATUS_BE_EVALUATED=2;
	public static final int STATUS_BE_REPLIED=3;
	
	
	/**
	 * cusorId is a long, while the ids below are ints; nothing here ties it to either of them.
	 */
	private long cusorId;
	private String nickname;
	private String smallUrl;
	private int targetUserId;
	private int tagId;
	private String tagName;
	private long callEndTime;
	private long callTime;
	private float score;
	private int status;
	private long createOn;
	/**
	 * The four counters are independent fields: nothing here keeps all equal to the sum of the
	 * other three, so callers must set each one.
	 */
	private long all;
	private long great;
	private long normal;
	private long low;
	
	public long getAll() {
		return all;
	}
	public void setAll(long all) {
		this.all = all;
	}
	public long getGreat() {
		return great;
	}
	public void setGreat(long great) {
		this.great = great;
	}
	public long getNormal() {
		return normal;
	}
	public void setNormal(long normal) {
		this.normal = normal;
	}
	public long getLow() {
		return low;
	}
	public void setLow(long low) {
		this.low = low;
	}
	public long getCusorId() {
		return cusorId;
	}
	public void setCusorId(long cusorId) {
		this.cusorId = cusorId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSmallUrl() {
		return smallUrl;
	}
	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}
	public int getTargetUserId() {
		return targetUserId;
	}
	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public long getCallEndTime() {
		return callEndTime;
	}
	public void setCallEndTime(long callEndTime) {
		this.callEndTime = callEndTime;
	}
	public long getCallTime() {
		return callTime;
	}
	public void setCallTime(long callTime) {
		this.callTime = callTime;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCreateOn() {
		return createOn;
	}
	public void setCreateOn(long createOn) {
		this.createOn = createOn;
	}
	/**
	 * Null strings print as null and unset numbers as 0 or 0.0, so the output shows unset fields
	 * instead of failing.
	 */
	@Override
	public String toString() {
		return "TagEvaluationMessage [cusorId=" + cusorId + ", nickname=" + nickname + ", smallUrl=" + smallUrl
				+ ", targetUserId=" + targetUserId + ", tagId=" + tagId + ", tagName=" + tagName + ", callEndTime="
				+ callEndTime + ", callTime=" + callTime + ", score=" + score + ", status=" + status + ", createOn="
				+ createOn + ", all=" + all + ", great=" + great + ", normal=" + normal + ", low=" + low + "]";
	}
	
}
