/*
 * An ORMLite row for one notice about a post: who acted, whether it was a praise or a reply, its
 * text and time, a snapshot of the post, the user the row belongs to, and a read flag. The string
 * constants equal field names, so they can serve as column names in queries. compareTo orders
 * notices by createOn with the oldest first.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 动态通知消息
 */
public class DynamicNotice implements Comparable<DynamicNotice>{

	public static final String MESSAGE_ID = "msgId";
	public static final String CREATE_ON = "createOn";
	public static final String IS_PRAISE = "isPraise";
	public static final String BELONG_USER_ID = "belongUserId";
	public static final String READED = "readed";
	
	/**
	 * Local key generated on insert, separate from msgId.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private long msgId;
	/** 用户ID */
	@DatabaseField
	private int fromUserId;
	/** 昵称 */
	@DatabaseField
	private String fromNickname;
	/** 头像 */
	@DatabaseField
	private String fromSmallUrl;
	/** 是否点赞 */
	@DatabaseField
	private int isPraise;
	/** 回复内容  */
	@DatabaseField
	private String content;
	/** 时间戳 */
	@DatabaseField
	private long createOn;
	
	
	
	/** 动态信息 */
	@DatabaseField
	private long dynamicId;
	@DatabaseField
	private int dynamicUserId;
	@DatabaseField
	private long dynamicCreateOn;
	/** 动态是否已删除 */
	@DatabaseField
	private int dynamicIsDelete;
	@DatabaseField
	private String dynamicSmallUrl;
	
	/**
	 * Public and also exposed through getters and setters; both ways reach the same value.
	 */
	@DatabaseField
	public int belongUserId;
	/**
	 * The column is created with a default of false, so a new notice counts as unread unless
	 * setReaded(true) is called first.
	 */
	@DatabaseField(defaultValue="false")
	private boolean readed;
	
	
	@DatabaseField
	private int isReply;//是否是回复消息


	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromNickname() {
		return fromNickname;
	}

	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}

	public String getFromSmallUrl() {
		return fromSmallUrl;
	}

	public void setFromSmallUrl(String fromSmallUrl) {
		this.fromSmallUrl = fromSmallUrl;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateOn() {
		return createOn;
	}

	public void setCreateOn(long createOn) {
		this.createOn = createOn;
	}

	public long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public int getDynamicUserId() {
		return dynamicUserId;
	}

	public void setDynamicUserId(int dynamicUserId) {
		this.dynamicUserId = dynamicUserId;
	}

	public long getDynamicCreateOn() {
		return dynamicCreateOn;
	}

	public void setDynamicCreateOn(long dynamicCreateOn) {
		this.dynamicCreateOn = dynamicCreateOn;
	}

	public int getDynamicIsDelete() {
		return dynamicIsDelete;
	}

	public void setDynamicIsDelete(int dynamicIsDelete) {
		this.dynamicIsDelete = dynamicIsDelete;
	}

	public String getDynamicSmallUrl() {
		return dynamicSmallUrl;
	}

	public void setDynamicSmallUrl(String dynamicSmallUrl) {
		this.dynamicSmallUrl = dynamicSmallUrl;
	}
	
	

	public int getBelongUserId() {
		return belongUserId;
	}

	public void setBelongUserId(int belongUserId) {
		this.belongUserId = belongUserId;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	/**
	 * Orders by createOn ascending using explicit comparisons, not subtraction, which avoids
	 * overflow when a long difference is cast to int. For example, createOn 100 against 200
	 * returns -1, so a sort puts 100 first; equal times return 0.
	 */
	@Override
	public int compareTo(DynamicNotice noti) {
		if(getCreateOn()==noti.getCreateOn()){
			return 0;
		}else if(getCreateOn()>noti.getCreateOn()){
			return 1;
		}else{
			return -1;
		}
	}

	/**
	 * isReply is not included in the output.
	 */
	@Override
	public String toString() {
		return "DynamicNotice [id=" + id + ", msgId=" + msgId + ", fromUserId="
				+ fromUserId + ", fromNickname=" + fromNickname
				+ ", fromSmallUrl=" + fromSmallUrl + ", isPraise=" + isPraise
				+ ", content=" + content + ", createOn=" + createOn
				+ ", dynamicId=" + dynamicId + ", dynamicUserId="
				+ dynamicUserId + ", dynamicCreateOn=" + dynamicCreateOn
				+ ", dynamicIsDelete=" + dynamicIsDelete
				+ ", dynamicSmallUrl=" + dynamicSmallUrl + ", belongUserId="
				+ belongUserId + ", readed=" + readed + "]";
	}


	public int getIsReply() {
		return isReply;
		
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}
	
	

}
