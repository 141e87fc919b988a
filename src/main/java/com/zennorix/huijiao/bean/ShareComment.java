/*
 * Maps one comment on a call share for ORMLite: each annotated field is stored as a column of the
 * same name, and the constants below name the columns used for lookups. Besides the sender and
 * receiver names and the text, it keeps resend bookkeeping: status, a resend count, the last
 * failure reason and the last resend time. compareTo orders comments by createOn alone, so sorting
 * a list puts the oldest first.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

public class ShareComment implements Comparable<ShareComment>{
	/**
	 * Assigned by the database on insert, so a comment that has not been saved yet reads 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * callShareKey and callShareUserId tie the comment to a share, while callShareCommentKey and
	 * clientKey are two separate string keys kept side by side.
	 */
	@DatabaseField
	private String callShareKey;
	@DatabaseField
	private int callShareUserId;
	@DatabaseField
	private String callShareCommentKey;
	@DatabaseField
	private int fromUserId;
	@DatabaseField
	private int toUserId;
	@DatabaseField
	private String fromNickname;
	@DatabaseField
	private String fromRemarkName;
	@DatabaseField
	private String toNickname;
	@DatabaseField
	private String toRemarkName;
	@DatabaseField
	private String content;
	@DatabaseField
	private long createOn;
	/**
	 * Stored as an int, not a boolean; the values it takes are set by callers.
	 */
	@DatabaseField
	private int isReply;
	@DatabaseField
	private String fromSmallUrl;
	@DatabaseField
	private String clientKey;//通话分享评论键key
    @DatabaseField
    private int status;//评论状态
    @DatabaseField
    private int resendCount;//重新发送次数
    @DatabaseField
    private String failReason;//失败原因
    @DatabaseField
    private long lastResendTime;//上次重新发送的时间
	
	/**
	 * Each constant equals a field name, which is also its column name, so changing either side
	 * alone breaks the queries that use the constant.
	 */
	public static final String CALL_SHARE_KEY = "callShareKey";
	public static final String CALL_SHARE_USER_ID = "callShareUserId";
	public static final String CALL_SHARE_COMMENT_KEY = "callShareCommentKey";
	public static final String CREATE_ON = "createOn";
    /**
     * STATUS is the only resend-related column given a constant here.
     */
    public static final String STATUS = "status";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCallShareKey() {
		return callShareKey;
	}

	public void setCallShareKey(String callShareKey) {
		this.callShareKey = callShareKey;
	}

	public int getCallShareUserId() {
		return callShareUserId;
	}

	public void setCallShareUserId(int callShareUserId) {
		this.callShareUserId = callShareUserId;
	}

	public String getCallShareCommentKey() {
		return callShareCommentKey;
	}

	public void setCallShareCommentKey(String callShareCommentKey) {
		this.callShareCommentKey = callShareCommentKey;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getFromNickname() {
		return fromNickname;
	}

	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}

	public String getFromRemarkName() {
		return fromRemarkName;
	}

	public void setFromRemarkName(String fromRemarkName) {
		this.fromRemarkName = fromRemarkName;
	}

	public String getToNickname() {
		return toNickname;
	}

	public void setToNickname(String toNickname) {
		this.toNickname = toNickname;
	}

	public String getToRemarkName() {
		return toRemarkName;
	}

	public void setToRemarkName(String toRemarkName) {
		this.toRemarkName = toRemarkName;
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

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}


	public String getFromSmallUrl() {
		return fromSmallUrl;
	}

	public void setFromSmallUrl(String fromSmallUrl) {
		this.fromSmallUrl = fromSmallUrl;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResendCount() {
        return resendCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public long getLastResendTime() {
        return lastResendTime;
    }

    public void setLastResendTime(long lastResendTime) {
        this.lastResendTime = lastResendTime;
    }

	/**
	 * Leaves out id, the share keys, clientKey and the resend fields; null strings print as null.
	 */
	@Override
	public String toString()
	{
		return "[ShareComment::: callShareCommentKey=" + callShareCommentKey + " fromUserId="+fromUserId
			+ " fromNickname=" + fromNickname + " fromRemarkName=" + fromRemarkName + " toUserId=" + toUserId
			+ " toNickname=" +toNickname + " toRemarkName=" + toRemarkName
			+ " content="+content + " createOn=" + createOn + " isReply=" + isReply
			+ " fromSmallUrl=" + fromSmallUrl + "]";
	}

	/**
	 * Compares with explicit less-than and greater-than tests instead of subtracting, because a
	 * long difference cast to int could overflow and flip the sign. For example, createOn 1000
	 * against 2000 gives -1, and 1000 against 1000 gives 0. A null argument throws
	 * NullPointerException when s.createOn is read.
	 */
	@Override
	public int compareTo(ShareComment s){
        return createOn < s.createOn ? -1 : (createOn > s.createOn ? 1 : 0);
	}
}
