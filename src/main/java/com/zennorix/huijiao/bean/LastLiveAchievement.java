/*
 * Holds the results of the last live broadcast: new fans, praise and viewers, its duration, and
 * the type of room it ran in.
 */
package com.zennorix.huijiao.bean;

/**
 * 上次开播成就
 */
public class LastLiveAchievement {
	private int newFans;
	private int newPraise;
	private int newViewUser;
	/**
	 * Starts at 0, so a duration that was never set reads as zero length.
	 */
	private long duration = 0l;

	/**
	 * Defaults to BLRoomType (0); the setter does not check that a value is one of the two
	 * constants below.
	 */
	private int roomType = BLRoomType; // 默认是本应用的房间
	
	

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getNewViewUser() {
		return newViewUser;
	}

	public void setNewViewUser(int newViewUser) {
		this.newViewUser = newViewUser;
	}

	public int getNewPraise() {
		return newPraise;
	}

	public void setNewPraise(int newPraise) {
		this.newPraise = newPraise;
	}

	public int getNewFans() {
		return newFans;
	}

	public void setNewFans(int newFans) {
		this.newFans = newFans;
	}

	/**
	 * Room types for roomType: 0 is a room of this app and 1 is a third-party room.
	 */
	public static final int BLRoomType = 0; //本应用的房间
	public static final int MERoomType = 1; //第三方房间
}
