/*
 * Holds one sign-in entry's day, flower count, type, fragment id, share URL and reward flag as
 * plain properties, with two pairs of int constants and no checks in any setter.
 */
package com.zennorix.huijiao.bean;

public class SignInfo {
	/**
	 * Nothing here checks that type holds one of these values; a new instance has type 0, which
	 * matches neither of them.
	 */
	public final static int TYPE_FLOWER = 1;
	public final static int TYPE_FRAGMENT = 2;
	public final static int FRAGMENT_TYPE_NORMAL = 1;
	public final static int FRAGMENT_TYPE_SHARE = 0;
	private int day;
	private int flowerNum;
	private int type;
	/**
	 * isSigned starts at 1, unlike the other int fields, which start at 0, so a new instance
	 * reports 1 here until setIsSigned changes it.
	 */
	private int isSigned = 1;
	private int fragmentId;
	private String shareUrl;
	private int isNormalReward;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlowerNum() {
		return flowerNum;
	}

	public void setFlowerNum(int flowerNum) {
		this.flowerNum = flowerNum;
	}

	public int getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(int isSigned) {
		this.isSigned = isSigned;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getIsNormalReward() {
		return isNormalReward;
	}

	public void setIsNormalReward(int isNormalReward) {
		this.isNormalReward = isNormalReward;
	}
}
