/*
 * An ORMLite index row that places one post in a user's timelines. It records the post id, the
 * publisher, a timestamp, separate order values for the followed list and the realtime list, and
 * flags for which of the two lists hold the row. The string constants equal field names, so they
 * can serve as column names. compareTo sorts newest first by timestamp, the reverse of
 * DynamicNotice.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

// 动态 时间序列简明信息
public class FriendDynamic implements Comparable<FriendDynamic>{
	public static final String IS_FRIEND_DYNAMIC="isFriendDynamic";
	public static final String FR_TIME_ORDER="frdtimeorder";
	public static final String RL_TIME_ORDER="rltimeorder";
	public static final String DYNAMIC_ID="dynamicId";
	public static final String BELONG_USER_ID="belongUserId";

    public static final String TARGET_USER_ID="targetUserId"; // 动态发布者ID
	/**
	 * The value is "timestamp", the field name; only the constant name is split differently.
	 */
	public static final String TIMES_TAMP="timestamp";
	public static final String IS_REALTIME_DYNAMIC="isRealtimeDynamic";
	
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * A separate ordering value for each list, so one row can hold a different position in the
	 * followed list and in the realtime list.
	 */
	@DatabaseField
	private long frdtimeorder;
	
	@DatabaseField
	private long rltimeorder;
	
	@DatabaseField
	private int type;  // 动态类型
	
	@DatabaseField
	private long dynamicId;// 动态ID
	
	@DatabaseField
	private int targetUserId;// 发布者ID
	
	@DatabaseField
	private long timestamp;

	@DatabaseField
	private int belongUserId;
	
	/**
	 * Both flags default to false, so a row is in neither list until a setter marks it.
	 */
	@DatabaseField
	private boolean isRealtimeDynamic=false;  // 是否是当前动态
	@DatabaseField
	private boolean isFriendDynamic=false;  // 是否这个动态存在于 关注的mapping表里

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getRltimeorder() {
		return rltimeorder;
	}

	public void setRltimeorder(long rltimeorder) {
		this.rltimeorder = rltimeorder;
	}

	public long getFrdtimeorder() {
		return frdtimeorder;
	}

	public void setFrdtimeorder(long frdtimeorder) {
		this.frdtimeorder = frdtimeorder;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public int getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getBelongUserId() {
		return belongUserId;
	}

	public void setBelongUserId(int belongUserId) {
		this.belongUserId = belongUserId;
	}

	public boolean isRealtimeDynamic() {
		return isRealtimeDynamic;
	}

	public void setRealtimeDynamic(boolean isRealtimeDynamic) {
		this.isRealtimeDynamic = isRealtimeDynamic;
	}

	public boolean isFriendDynamic() {
		return isFriendDynamic;
	}

	public void setFriendDynamic(boolean isFriendDynamic) {
		this.isFriendDynamic = isFriendDynamic;
	}

	/**
	 * Descending: a timestamp of 300 against 100 returns -1, so 300 sorts before 100; equal
	 * timestamps return 0, so their order depends on the sort used.
	 */
	@Override
	public int compareTo(FriendDynamic dnamic) {
		if (getTimestamp()==dnamic.getTimestamp()) {
			return 0;
		}else if(getTimestamp()>dnamic.getTimestamp()){
			return -1;
		}else{
			return 1;
		}
	}
	
	
	
}
