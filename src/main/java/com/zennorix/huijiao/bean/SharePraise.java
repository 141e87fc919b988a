/*
 * Maps one praise on a call share for ORMLite: each annotated field becomes a column of the same
 * name, and the constants below name those columns for queries. It records who gave the praise,
 * when, and the resend state: status, resend count, failure reason and last resend time. compareTo
 * sorts praises by createOn, oldest first.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

public class SharePraise implements Comparable<SharePraise>{
	/**
	 * Filled by the database when the row is created, and 0 before that.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String callShareKey;
	@DatabaseField
	private int callShareUserId;
	@DatabaseField
	private int status;
	@DatabaseField
	private int userId;
	@DatabaseField
	private String nickname;
	@DatabaseField
	private String remarkName;
	@DatabaseField
	private long createOn;
	@DatabaseField
	private String smallUrl;
    @DatabaseField
    private int resendCount;//重新发送次数
    @DatabaseField
    private String failReason;//失败原因
    @DatabaseField
    private long lastResendTime;//上次重新发送的时间
	
	/**
	 * Each value equals a field name and so also its column name; keep the two in step when
	 * renaming, or queries that use the constant will point at a missing column.
	 */
	public static final String CALL_SHARE_KEY = "callShareKey";
	public static final String CALL_SHARE_USER_ID = "callShareUserId";
	public static final String USER_ID = "userId";
	public static final String CREATE_ON = "createOn";
	public static final String STATUS = "status";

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public void setCreateOn(long createOn) {
		this.createOn = createOn;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public long getCreateOn() {
		return createOn;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

    /**
     * Prints only the details of the user who gave the praise and createOn, not the share keys,
     * status or resend fields.
     */
    @Override
    public String toString()
    {
        return "[SharePraise::: userId="+userId
                +" nickname="+nickname
                +" remarkName="+remarkName
                +" createOn="+createOn
                +" smallUrl="+smallUrl+"]";
    }

	/**
	 * Uses explicit comparisons, so a large gap in createOn cannot overflow as an int difference
	 * would. For example, 500 against 300 returns 1. Equal times return 0, and a null argument
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(SharePraise s) {
        return createOn < s.createOn ? -1 : (createOn > s.createOn ? 1 : 0);
	}
}
